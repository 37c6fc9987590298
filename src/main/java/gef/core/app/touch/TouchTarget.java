/*
 * Base for a touch area whose hit test relies only on contains(), returning 1 when true and -1
 * otherwise, without reading the event's coordinates. onTouch tracks pressed: down on a hit sets
 * it, up on a hit clears it, and move keeps it while inside and clears it when outside. Misses and
 * other actions return false.
 */
package gef.core.app.touch;

import android.view.MotionEvent;

/**
 * 触摸目标基类
 */
public abstract class TouchTarget {
	protected int hit;
	protected boolean pressed;
	private boolean enabled;
	
	/**
	 * 判断触碰屏幕的功能是否被激活
	 * 
	 * @return 被激活为 true，否则为 false
	 */
	public final boolean isEnabled ()
	{
		return this.enabled;
	}
	
	public abstract boolean contains ();
	
	protected final boolean onTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			hit = hitTest(event);
			
			if (hit >= 0) {
				pressed = true;
			}
			else {
				pressed = false;
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
			hit = hitTest(event);
			
			if (hit >= 0) {
				pressed = false;
			}
			else {
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			hit = hitTest(event);
			
			if (hit >= 0) {
				if (!pressed) {
					pressed = true;
				}
			}
			else {
				pressed = false;
				return false;
			}
			break;
		default:
			return false;
		}
		return true;
	}
	
	private int hitTest(MotionEvent event) {
		return (!contains() ? -1 : 1);
	}
}
