/*
 * Replaces getHolder on every SurfaceView, through GameTestBase's @Config. The holder it returns
 * wraps the one static screen bitmap in a new Canvas on each lockCanvas, so each frame draws over
 * the last and the test helpers read pixels from it.
 */
package brivinix.android.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Robolectric's SurfaceHolder gives no canvas, so every frame would be skipped. This holder draws
 * each frame onto one 800x480 bitmap, which screenshots and tests read.
 */
@Implements(SurfaceView.class)
public class ScreenShadow extends ShadowSurfaceView {
	/**
	 * Created on the first lockCanvas and static, so it outlives any one view, and later
	 * activities draw into the same bitmap.
	 */
	public static Bitmap screen;

	private final SurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			if (screen == null) {
				screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
			}
			return new Canvas(screen);
		}
	};

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}
}
