/*
 * Wraps an AlertDialog.Builder with positive and negative buttons that both report to onClick. The
 * listener is optional and should be set before show. Each answer first cancels the dialog and
 * then calls onConfirm or onCancel; other button ids do nothing.
 */
package gef.core.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 用于确认操作的对话框
 */
public final class ConfirmDialog implements DialogInterface.OnClickListener {
	private AlertDialog.Builder builder;
	private ConfirmListener listener;
	
	public ConfirmDialog(Context context, String title, String message, String okButton, String cancelButton) {
		this.builder = new AlertDialog.Builder(context);
		this.builder.setTitle(title);
		this.builder.setMessage(message);
		this.builder.setPositiveButton(okButton, this);
		this.builder.setNegativeButton(cancelButton, this);
	}
	
	public final void show() {
		this.builder.show();
	}
	
	public final void setListener(ConfirmListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		if (whichButton == DialogInterface.BUTTON_POSITIVE) {
			dialog.cancel();
			if (this.listener != null) {
				this.listener.onConfirm();
			}
		} else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
			dialog.cancel();
			if (this.listener != null) {
				this.listener.onCancel();
			}
		}
	}
}
