/*
 * Holds touch targets and offers each event to every enabled target in list order. dispatch
 * returns false at once while inactive, or otherwise true if any target reported handling.
 */
package gef.core.app.touch;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 触摸调度器
 */
public final class TouchDispatcher {
	private ArrayList<TouchTarget> targets;
	private boolean active;
	private boolean pending;
	
	/**
	 * 构造
	 */
	public TouchDispatcher() {
		this.targets = new ArrayList<TouchTarget>();
	}
	
	/**
	 * 遍历触摸目标（不做任何处理）
	 */
	public final void flush() {
		if (this.pending) {
			for (TouchTarget target : this.targets) {
			}
		}
	}
	
	/**
	 * 触摸操作调度 - 将事件分发给已启用的目标
	 * 
	 * @param event 触摸事件
	 * @return 处理成功为 true，否则为 false
	 */
	public final boolean dispatch(MotionEvent event) {
		if (!this.active) {
			return false;
		}
		
		boolean result = false;
		Iterator<TouchTarget> iter = this.targets.iterator();
		while (iter.hasNext()) {
			TouchTarget target = iter.next();
			// Iteration continues after a target handles the event, so every enabled target sees
			// it.
			if ((target.isEnabled()) && (target.onTouch(event))) {
				result = true;
			}
		}
		return result;
	}
}
