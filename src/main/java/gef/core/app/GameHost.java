/*
 * Static access point to the current activity, set by attach from onCreate. It opens asset
 * streams, hands views to the activity's handler so they are set on its thread, and records screen
 * width and height. openAsset and showView do nothing useful before attach: openAsset returns null
 * and showView drops the view.
 */
package gef.core.app;

import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 持有游戏宿主对象引用 - 用于静态化的功能支持
 * 
 */
public final class GameHost {
	private static GEFActivity current;
	
	private GameHost() {
	}
	
	public static GEFActivity getActivity() {
		return current;
	}
	
	/**
	 * 通过资产文件读出打开输入流
	 * 
	 * @param fileName 资产文件名
	 * @return 指定资产文件数据输入流，没有宿主时为 null
	 */
	public static DataInputStream openAsset(String fileName) {
		try {
			if (current == null) {
				return null;
			}
			// IOException is passed through rethrow, so callers get the checked exception without
			// this method declaring it.
			return new DataInputStream(current.getAssets().open(fileName));
		} catch (IOException e) {
			throw rethrow(e);
		}
	}
	
	/**
	 * 通过主线程的处理程序设置游戏视图
	 * 
	 * @param view 游戏获得的视图
	 */
	public static void showView(View view) {
		if ((view != null) && (current != null)) {
			Message message = new Message();
			message.what = 1;
			message.obj = view;
			current.handler.sendMessage(message);
		}
	}
	
	public static void attach(GEFActivity activity) {
		current = activity;
		int contentBottom = activity.getWindow().findViewById(android.R.id.content).getBottom();
		DisplayMetrics metrics = new DisplayMetrics();
		current.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		// Height is the display height minus the content view's bottom coordinate, so 1920 with a
		// bottom of 0 gives 1920.
		screenHeight = metrics.heightPixels - contentBottom;
	}
	
	/**
	 * 抛出受检异常而无需在方法上声明
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so the checked exception escapes unchanged; the return type
		// lets callers write throw rethrow(e).
		throw (T) thrown;
	}
	
	public static int screenWidth;
	public static int screenHeight;
}
