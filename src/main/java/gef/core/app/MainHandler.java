/*
 * Runs on its creating thread's looper; a message with what 1 carrying a View becomes the
 * activity's content, and all other messages are ignored.
 */
package gef.core.app;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 主要的处理程序 - 用于游戏界面的显示
 */
final class MainHandler extends Handler {
	final GEFActivity activity;

	MainHandler(GEFActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			if ((message.obj != null) && (message.obj instanceof View)) {
				this.activity.setContentView((View)message.obj);
			}
			break;
		default:
			return;
		}
	}
}
