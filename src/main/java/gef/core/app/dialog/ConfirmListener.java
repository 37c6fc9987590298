/*
 * Callbacks for ConfirmDialog's positive and negative buttons.
 */
package gef.core.app.dialog;

/**
 * 处理确认对话框的相应操作
 */
public interface ConfirmListener {
	void onConfirm();
	void onCancel();
}
