/*
 * Turns one key bitmask per update into held, just-pressed, just-released and double-tap bits.
 * update() takes the queued mask at readIndex when it differs from writeIndex, and otherwise takes
 * pendingState. It compares that mask with the previous held mask, so update must run once per
 * tick. tapTimer counts the updates since the last lone press.
 */
package brivinix.android.game;

public final class InputState {
	public static int justPressed;
	public static int pendingState;
	private static int held;
	private static int justReleased;
	private static int doubleTapped;
	private static int lastPressed;
	private static int tapTimer;
	private static int writeIndex;
	private static int readIndex;
	private static int[] keyQueue = new int[6];

	public static void reset() {
		held = 0;
		justPressed = 0;
		justReleased = 0;
		doubleTapped = 0;
		lastPressed = 0;
		tapTimer = 0;
		pendingState = 0;
		int i = 0;
		while (i < keyQueue.length) {
			keyQueue[i] = 0;
			++i;
		}
		readIndex = 0;
		writeIndex = 0;
	}
	public static boolean isHeld(int bit) {
		return (held & bit) != 0;
	}
	
	public static void update() {//更新按键状态并检测双击
		int n;
		if (writeIndex == readIndex) {
			n = pendingState;
		} else {
			n = keyQueue[readIndex];
			readIndex = (readIndex + 1) % keyQueue.length;
		}
		justPressed = ~held & n;
		justReleased = held & ~n;
		held = n;
		++tapTimer;
		if (justPressed != 0) {
			// A double tap is the same mask pressed again soon after. For example, a press at one
			// update and another two updates later gives tapTimer 2 < 6. Clearing lastPressed
			// makes a third press start a new pair, and doubleTapped lasts only one update.
			if (lastPressed != 0 && tapTimer < 6 && lastPressed == justPressed) {
				doubleTapped = justPressed;
				lastPressed = 0;
			} else {
				tapTimer = 0;
				doubleTapped = 0;
				lastPressed = justPressed;
			}
		} else if (doubleTapped != 0) {
			doubleTapped = 0;
		}
	}
	public static boolean isDoubleTapped(int bit) {
		return (doubleTapped & bit) != 0;
	}
	public static boolean anyJustPressed() {
		return justPressed != 0;
	}
	public static boolean isJustPressed(int bit) {
		// Passing 0 asks whether nothing was just pressed.
		return bit == 0 && justPressed == 0 || (justPressed & bit) != 0;
	}
}
