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
	/**
	 * A six-slot ring buffer that is empty when both indexes match. update drains one entry per
	 * call and falls back to pendingState when empty.
	 */
	private static int[] keyQueue = new int[6];

	public static void reset() {
		InputState.held = 0;
		InputState.justPressed = 0;
		InputState.justReleased = 0;
		InputState.doubleTapped = 0;
		InputState.lastPressed = 0;
		InputState.tapTimer = 0;
		InputState.pendingState = 0;
		int i = 0;
		while (i < 6) {
			InputState.keyQueue[i] = 0;
			++i;
		}
		InputState.readIndex = 0;
		InputState.writeIndex = 0;
	}
	public static boolean isHeld(int bit) {
		return (InputState.held & bit) != 0;
	}
	
	public static void update() {//更新按键状态并检测双击
		int n;
		if (InputState.writeIndex == InputState.readIndex) {
			n = InputState.pendingState;
		} else {
			n = InputState.keyQueue[InputState.readIndex];
			InputState.readIndex = (InputState.readIndex + 1) % 6;
		}
		// Edges against the last state: held 0b01 with n 0b11 gives justPressed 0b10 and
		// justReleased 0.
		InputState.justPressed = ~InputState.held & n;
		InputState.justReleased = InputState.held & ~n;
		InputState.held = n;
		++InputState.tapTimer;
		if (InputState.justPressed != 0) {
			// The same press mask repeated within 6 updates counts as a double tap. lastPressed is
			// then cleared, so a third press starts a new pair. doubleTapped lasts one update.
			if (InputState.lastPressed != 0 && InputState.tapTimer < 6 && InputState.lastPressed == InputState.justPressed) {
				InputState.doubleTapped = InputState.justPressed;
				InputState.lastPressed = 0;
			} else {
				InputState.tapTimer = 0;
				InputState.doubleTapped = 0;
				InputState.lastPressed = InputState.justPressed;
			}
		} else if (InputState.doubleTapped != 0) {
			InputState.doubleTapped = 0;
		}
	}
	public static boolean isDoubleTapped(int bit) {
		return (InputState.doubleTapped & bit) != 0;
	}
	public static boolean anyJustPressed() {
		return InputState.justPressed != 0;
	}
	public static boolean isJustPressed(int bit) {
		// A bit of 0 asks whether nothing was just pressed.
		return bit == 0 && InputState.justPressed == 0 || (InputState.justPressed & bit) != 0;
	}
}
