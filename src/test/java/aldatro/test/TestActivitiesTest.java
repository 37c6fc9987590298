/*
 * Two Robolectric tests. The first builds the aldatro.test AldaTroActivity, checks that it has no
 * title bar, sends a touch to its TestSurfaceView and checks the logged text, then checks that the
 * view's run thread ends after the activity is destroyed. The second builds the cpp.test activity
 * of the same name and checks that its content is the main layout with non-empty text in the first
 * child.
 */
package aldatro.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import cpp.test.LayoutIds;

/** The two test activities. */
@RunWith(RobolectricTestRunner.class)
public class TestActivitiesTest {

	@Test
	public void surfaceActivityHasNoTitleAndLogsTouches() throws InterruptedException {
		ActivityController<AldaTroActivity> controller = Robolectric.buildActivity(AldaTroActivity.class).setup();
		AldaTroActivity activity = controller.get();
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		ViewGroup content = activity.findViewById(android.R.id.content);
		TestSurfaceView view = (TestSurfaceView) content.getChildAt(0);
		// Builds a down event at (12, 34); action 0 is ACTION_DOWN, which is why the log reads
		// event=0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 34, 0));
		assertEquals("event=0,getX()=12.0,getY()=34.0", ShadowLog.getLogsForTag("onTouchEvent").get(0).msg);

		// the view's thread ends with the activity
		assertTrue(pollingThreadAlive());
		controller.pause().stop().destroy();
		// Polls up to 100 times at 10 ms, allowing the thread about one second to finish.
		for (int i = 0; i < 100 && pollingThreadAlive(); i++) {
			Thread.sleep(10);
		}
		assertFalse(pollingThreadAlive());
	}

	private static boolean pollingThreadAlive() {
		// The thread is found by any stack frame inside TestSurfaceView.run, since the test holds
		// no reference to it.
		return Thread.getAllStackTraces().values().stream().anyMatch(trace -> Arrays.stream(trace)
				.anyMatch(f -> f.getClassName().equals(TestSurfaceView.class.getName()) && f.getMethodName().equals("run")));
	}

	@Test
	public void layoutActivityShowsTheMainLayout() {
		// Fully qualified because this class shares its simple name with the activity used in the
		// first test.
		cpp.test.AldaTroActivity activity = Robolectric.buildActivity(cpp.test.AldaTroActivity.class).setup().get();
		assertEquals("main", activity.getResources().getResourceEntryName(LayoutIds.mainLayout));
		ViewGroup content = activity.findViewById(android.R.id.content);
		LinearLayout layout = (LinearLayout) content.getChildAt(0);
		assertFalse(((TextView) layout.getChildAt(0)).getText().toString().isEmpty());
	}
}
