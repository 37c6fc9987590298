/*
 * Tests the engine through an empty GEFActivity subclass, with a Recorder in place of a game that
 * logs which lifecycle calls it receives. The back key goes straight to onKeyDown, and the latest
 * AlertDialog is driven through its buttons. The call log, isFinishing and ShadowProcess then show
 * what confirm and cancel did. Two further tests use the activity only as the context for the
 * record store and for drawing and decoding a GameImage.
 */
package gef.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import gef.core.app.AppLifecycle;
import gef.core.app.GEFActivity;
import gef.core.store.RecordStore;
import gef.core.store.RecordStoreException;
import gef.game.view.GameImage;
import gef.game.view.Graphics;

/** The engine as a library, through a bare GEFActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest {
	/**
	 * Adds nothing, so only GEFActivity's own behaviour is tested. It is public and static so
	 * Robolectric can create it.
	 */
	public static class Bare extends GEFActivity {
	}

	static class Recorder extends AppLifecycle {
		/**
		 * Call names in order, compared as one list string such as [pause, destroy].
		 */
		final List<String> calls = new ArrayList<>();

		@Override
		public void onStart() {
			calls.add("start");
		}

		@Override
		public void pause() {
			calls.add("pause");
		}

		@Override
		public void resume() {
			calls.add("resume");
		}

		@Override
		public void destroy() {
			calls.add("destroy");
		}
	}

	private Bare start(Recorder game) {
		// Only create() runs, and the game is set after it, so the log starts empty.
		Bare activity = Robolectric.buildActivity(Bare.class).create().get();
		activity.game = game;
		return activity;
	}

	private AlertDialog back(Bare activity) {
		// Also asserts that back is consumed, which means onKeyDown returns true.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void backDialogConfirmDestroysFinishesAndKills() {
		Recorder game = new Recorder();
		Bare activity = start(game);
		AlertDialog dialog = back(activity);
		assertEquals("[pause]", game.calls.toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirm adds destroy after the pause that back caused, finishes the activity and kills
		// the process.
		assertEquals("[pause, destroy]", game.calls.toString());
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void backDialogCancelResumes() {
		Recorder game = new Recorder();
		Bare activity = start(game);
		back(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[pause, resume]", game.calls.toString());
		assertFalse(activity.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		// Back before the game is set still asks, and cancel leaves the activity as it is
		Bare early = Robolectric.buildActivity(Bare.class).create().get();
		back(early).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(early.isFinishing());
	}

	@Test
	public void recordStoreKeepsWholeRecordsAndStaysOpenAfterInsert() throws Exception {
		start(new Recorder());
		// insertValue returns 1 for the first record. The readback after updateValue shows that
		// the whole record was replaced.
		RecordStore rs = RecordStore.open("t");
		assertEquals(0, rs.count());
		assertEquals(1, rs.insertValue(new byte[] { 7, 8, 9 }));
		assertEquals(1, rs.count());
		assertArrayEquals(new byte[] { 7, 8, 9 }, rs.readValue());
		rs.updateValue(new byte[] { 1, 2, 3 }, 3);
		assertArrayEquals(new byte[] { 1, 2, 3 }, rs.readValue());
		rs.close();
		try {
			RecordStore.open("").readValue();
			fail("a store without a name has no database");
		} catch (RecordStoreException expected) {
		}
	}

	@Test
	public void imagesCropDecodeAndDraw() throws Exception {
		start(new Recorder());
		// from target P on the platform rejects clip ops other than intersect and difference
		ReflectionHelpers.callStaticMethod(Canvas.class, "setCompatibilityVersion", ClassParameter.from(int.class, 34));
		GameImage image = GameImage.create(40, 20);
		Graphics g = image.getGraphics();
		// Each clipRect replaces the clip instead of narrowing it: the width is 5 after the 5x5
		// rectangle, then 40 after the full image.
		g.clipRect(2, 3, 5, 5);
		assertEquals(5, g.getClipWidth());
		g.clipRect(0, 0, 40, 20);
		assertEquals(40, g.getClipWidth());
		g.setColor(0x00FF00);
		// Fills columns 10 to 39 green, then crops an 8x6 area at 10,5 from inside that fill.
		g.fillRect(10, 0, 30, 20);
		GameImage part = GameImage.crop(image, 10, 5, 8, 6);
		assertEquals(8, part.getWidth());
		assertEquals(6, part.getHeight());

		// A 3x2 red PNG encoded in memory. fromBytes gets the byte count and must report the
		// bitmap's size back.
		Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		GameImage decoded = GameImage.fromBytes(png.toByteArray(), png.size());
		assertEquals(3, decoded.getWidth());
		assertEquals(2, decoded.getHeight());
	}
}
