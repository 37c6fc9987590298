/*
 * Handles the exit dialog's answer: confirm destroys any game, finishes the activity and kills the
 * process, while cancel resumes the game paused when the dialog opened.
 */
package gef.core.app;

import android.os.Process;

import gef.core.app.dialog.ConfirmListener;

/**
 * 用于处理退出对话框的接口类
 */
final class ExitDialogListener implements ConfirmListener {
	final GEFActivity activity;

	ExitDialogListener(GEFActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onConfirm() {
		if (this.activity.game != null) {
			this.activity.game.destroy();
		}
		this.activity.finish();
		Process.killProcess(Process.myPid());
	}
	
	@Override
	public final void onCancel() {
		if (this.activity.game != null) {
			this.activity.game.resume();
		}
	}
}
