/*
 * Static helpers shared across the game: random numbers, big-endian byte decoding, resource image
 * loading, rectangle tests, text drawing, null-aware array serialization over data streams, and
 * integer trigonometry. The trig methods work in whole degrees and use two lookup tables that
 * share a 12-bit fixed-point scale, so tan results and the ratio searched by atan2Degrees are
 * directly comparable. The spin transition keeps its state in static fields: setSpinDirection arms
 * it, each drawSpinning call draws one frame and advances it, and isIdle reports when it has
 * finished. drawScrollingText also keeps static state, so only one scrolling string is tracked at
 * a time.
 */
package brivinix.android.game;

import gef.game.view.GameImage;
import gef.game.view.Graphics;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

public final class GameUtil {
	/**
	 * Shared by randomBelow and randomRange, so every caller draws from one sequence.
	 */
	public static final Random random = new Random();
	/**
	 * Pixel shift applied by drawScrollingText to lastText; it is reset to 0 whenever a different
	 * string is passed.
	 */
	private static int scrollOffset = 0;
	private static String lastText = "";
	/**
	 * Start angles, in degrees, of the four quarter arcs drawn by drawSpinning; allocated lazily
	 * by setSpinDirection.
	 */
	private static short[] spinAngles;
	/**
	 * -1 or 1 while a spin is running, 0 when idle; drawSpinning sets it back to 0 once the sweep
	 * completes.
	 */
	private static byte spinDirection;
	private static final int[] sinTable;
	private static final int[] tanTable;

	public static final int randomBelow(int bound) {
		// A bound of 0 yields 0 rather than throwing; otherwise the result lies in 0 to bound
		// minus 1.
		return bound == 0 ? 0 : Math.abs(random.nextInt()) % bound;
	}

	public static final int randomRange(int min, int max) {
		// Result covers min to max minus 1; with min equal to max it returns min.
		return randomBelow(max - min) + min;
	}

	/**
	 * Reads length bytes big-endian starting at offset, so {0x01, 0x02} with length 2 gives 258;
	 * lengths 1 and 2 are then sign-extended, so {0xFF} with length 1 gives -1.
	 */
	public static final int bytesToInt(byte[] data, int offset, int length) {
		int value = 0;

		for(int i = length - 1; i >= 0; --i) {
			int shift = ((length - i - 1) << 3);
			value |= (data[offset + i] & 255) << shift;
		}

		switch(length) {
		case 1:
			value = (byte)value;
			break;
		case 2:
			value = (short)value;
		}

		return value;
	}

	/**
	 * Prepends a slash and appends .png to the name; any failure while loading is swallowed and
	 * null is returned, so callers must check for null.
	 */
	public static final GameImage loadImage(String name) {
		GameImage image = null;

		try {
			image = GameImage.fromResource("/" + name + ".png");
		} catch(Exception e) {

		}

		return image;
	}

	/**
	 * Direction -1 sets the arcs to 0, 90, 180 and 270 and direction 1 sets them to 90, 180, 270
	 * and 360; any other value stores the direction but leaves the angles unchanged.
	 */
	public static void setSpinDirection(byte direction) {
		if(spinAngles == null) {
			spinAngles = new short[4];
		}

		spinDirection = direction;
		if(spinDirection == -1) {
			spinAngles[0] = 0;
			spinAngles[1] = 90;
			spinAngles[2] = 180;
			spinAngles[3] = 270;
		} else if(spinDirection == 1) {
			spinAngles[0] = 90;
			spinAngles[1] = 180;
			spinAngles[2] = 270;
			spinAngles[3] = 360;
		}

	}

	/**
	 * Does nothing unless setSpinDirection has armed a spin; each call draws one frame and moves
	 * every arc by 8 degrees.
	 */
	public static void drawSpinning(Graphics g) {
		if(spinDirection != 0) {
			g.setColor(0);

			int cx = ScreenConfig.centerX;
			int cy = ScreenConfig.centerY;
			int squared = cx * cx + cy * cy;

			// 整数牛顿迭代求屏幕中心到角落的距离
			int radius;
			if(squared > 0) {
				int estimate = squared;

				while(true) {
					// One Newton step, computed as (squared / estimate + estimate) >> 1 because +
					// binds tighter than >>. For centre 3,4 the squared value is 25 and the
					// estimates run 25, 13, 7, 5, stopping at radius 5 when the next step no
					// longer shrinks.
					radius = squared / estimate + estimate >> 1;
					if(radius >= estimate || radius <= 0) {
						break;
					}

					estimate = radius;
				}
			} else {
				radius = 0;
			}

			// The arc box is a square of side 2 times radius centred on the screen centre, so the
			// arcs reach every corner of the screen.
			int left = ScreenConfig.centerX - radius;
			int top = ScreenConfig.centerY - radius;

			for(int i = 0; i < spinAngles.length; ++i) {
				g.fillArc(left, top, radius << 1, radius << 1, -spinAngles[i], 90 - spinAngles[0]);
			}

			// 推进旋转角度，转满后停止动画
			for (int i = 0; i < spinAngles.length; ++i) {
				spinAngles[i] = (short)(spinAngles[i] + (spinDirection == -1 ? 8 : -8));
			}
			// Direction -1 climbs from 0 and stops after 12 frames, at 96; direction 1 falls from
			// 90 and stops after 12 frames, at -6.
			if ((spinDirection == -1 && spinAngles[0] >= 90) || (spinDirection == 1 && spinAngles[0] < 0)) {
				spinDirection = 0;
			}
		}

	}

	/**
	 * True when no spin is running, including before any spin has been started.
	 */
	public static boolean isIdle() {
		return spinDirection == 0;
	}

	/**
	 * Fills from the origin and restores the caller's colour afterwards, so surrounding drawing is
	 * unaffected.
	 */
	public static final void fillRect(Graphics g, int width, int height, int color) {
		int oldColor = g.getColor();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.setColor(oldColor);
	}

	/**
	 * Bounds are inclusive and the two corners may be given in either order, so (5,5) lies inside
	 * both (0,0)-(10,10) and (10,10)-(0,0).
	 */
	public static final boolean isInRect(int x, int y, int x1, int y1, int x2, int y2) {
		return (x1 > x2 ? x <= x1 && x >= x2 : x >= x1 && x <= x2)
				&& (y1 > y2 ? y <= y1 && y >= y2 : y >= y1 && y <= y2);
	}

	/**
	 * Draws the text four times, one pixel off in each direction, in the outline colour, then
	 * draws it in the fill colour on top, and finally restores the caller's colour.
	 */
	public static final void drawOutlinedText(Graphics g, String text, int x, int y) {
		int oldColor = g.getColor();
		g.setColor(6369797);
		g.drawString(text, x - 1, y, 17);
		g.drawString(text, x + 1, y, 17);
		g.drawString(text, x, y - 1, 17);
		g.drawString(text, x, y + 1, 17);
		g.setColor(16579514);
		g.drawString(text, x, y, 17);
		g.setColor(oldColor);
	}

	/**
	 * Treats rect as x1, y1, x2, y2 and shifts it in place; the sums are cast back to short, so
	 * they wrap when out of range. A null rect is ignored.
	 */
	public static void offsetRect(short[] rect, int dx, int dy) {
		if(rect != null) {
			rect[0] = (short)(rect[0] + dx);
			rect[1] = (short)(rect[1] + dy);
			rect[2] = (short)(rect[2] + dx);
			rect[3] = (short)(rect[3] + dy);
		}

	}

	/**
	 * Writes the shifted copy of source into target and leaves source unchanged; nothing happens
	 * if either array is null or their lengths differ.
	 */
	public static void translateRect(short[] source, short[] target, int dx, int dy) {
		if(source != null && target != null && source.length == target.length) {
			target[0] = (short)(source[0] + dx);
			target[1] = (short)(source[1] + dy);
			target[2] = (short)(source[2] + dx);
			target[3] = (short)(source[3] + dy);
		}

	}

	public static final boolean rectsOverlap(short[] first, short[] second) {
		if (first != null && second != null) {
        	// Edges count as touching: {0,0,10,10} and {10,10,20,20} overlap. Corners must be
        	// ordered min then max for this test to hold.
        	return first[0] <= second[2] && second[0] <= first[2] && first[1] <= second[3] && second[1] <= first[3];
		}
		return false;
	}

	public static final void drawScrollingText(Graphics g, String text, int x, int y, int width, int height) {
		// A new string restarts the scroll from offset 0; calling this again with the same string
		// continues from where the previous frame stopped.
		if(text != null && text != "") {
			if(!lastText.equals(text)) {
				scrollOffset = 0;
				lastText = text;
			}

			g.clipRect(x, y, width - 3, height);
			g.drawString(text, x - scrollOffset, y, 20);
			// Each call scrolls the text 6 pixels; once the whole string has left on the left, the
			// offset becomes -width so the text re-enters from the right edge of the box.
			scrollOffset += 6;
			if(scrollOffset > ScreenConfig.fontSmall.stringWidth(text)) {
				scrollOffset = -width;
			}

			// Resets the clip to the full screen so later drawing is not confined to the text box.
			g.clipRect(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		}

	}

	/**
	 * Layout is a presence boolean, then a short length, then each int; readIntArray reads back
	 * the same order.
	 */
	public static final void writeIntArray(int[] values, DataOutputStream stream) throws IOException {
		if(values == null) {
			stream.writeBoolean(false);
		} else {
			stream.writeBoolean(true);
			int length = values.length;
			stream.writeShort(length);

			for(int i = 0; i < length; ++i) {
				stream.writeInt(values[i]);
			}
		}

	}

	/**
	 * A false flag yields null, which keeps a null array distinct from an empty one across a write
	 * and read.
	 */
	public static final int[] readIntArray(DataInputStream stream) throws IOException {
		int[] values = null;
		if(stream.readBoolean()) {
			int length = stream.readShort();
			values = new int[length];

			for(int i = 0; i < length; ++i) {
				values[i] = stream.readInt();
			}
		}

		return values;
	}

	/**
	 * Same presence flag and short length layout as writeIntArray, with each element written as a
	 * short.
	 */
	public static final void writeShortArray(short[] values, DataOutputStream stream) throws IOException {
		if(values == null) {
			stream.writeBoolean(false);
		} else {
			stream.writeBoolean(true);
			int length = values.length;
			stream.writeShort(length);

			for(int i = 0; i < length; ++i) {
				stream.writeShort(values[i]);
			}
		}

	}

	public static final short[] readShortArray(DataInputStream stream) throws IOException {
		short[] values = null;
		if(stream.readBoolean()) {
			short length = stream.readShort();
			values = new short[length];

			for(int i = 0; i < length; ++i) {
				values[i] = stream.readShort();
			}
		}

		return values;
	}

	/**
	 * Writes the row count as an int, then each row's own int length and bytes, so rows of
	 * different lengths round-trip.
	 */
	public static final void writeByteMatrix(byte[][] matrix, DataOutputStream stream) throws IOException {
		if(matrix == null) {
			stream.writeBoolean(false);
		} else {
			stream.writeBoolean(true);
			stream.writeInt(matrix.length);

			for(int i = 0; i < matrix.length; ++i) {
				stream.writeInt(matrix[i].length);

				for(int j = 0; j < matrix[i].length; ++j) {
					stream.writeByte(matrix[i][j]);
				}
			}
		}

	}

	public static final byte[][] readByteMatrix(DataInputStream stream) throws IOException {
		byte[][] matrix = null;
		if(stream.readBoolean()) {
			matrix = new byte[stream.readInt()][];

			for(int i = 0; i < matrix.length; ++i) {
				matrix[i] = new byte[stream.readInt()];

				for(int j = 0; j < matrix[i].length; ++j) {
					matrix[i][j] = stream.readByte();
				}
			}
		}

		return matrix;
	}

	private GameUtil() {
	}

	/**
	 * Returns radius times sin(angle) in whole degrees, with the table holding the 0 to 90 degree
	 * quarter. For sin(r, 210), the angle becomes 30 with sign -1, giving -(sinTable[30] * r) >>
	 * 12.
	 */
	public static int sin(int radius, int angle) {
		angle %= 360;
		if(angle < 0) {
			angle += 360;
		}

		byte sign = 1;
		if(angle > 180) {
			angle -= 180;
			sign = -1;
		}

		if(angle > 90) {
			angle = 180 - angle;
		}

		return sinTable[angle] * sign * radius >> 12;
	}

	/**
	 * Folds the angle into 0 to 90 and uses sinTable at 90 minus that angle. For cos(r, 120), the
	 * sign is -1, 120 folds to 60, and the lookup is sinTable[30].
	 */
	public static int cos(int radius, int angle) {
		angle %= 360;
		if(angle < 0) {
			angle += 360;
		}

		byte sign = 1;
		if(angle > 90 && angle < 270) {
			sign = -1;
		}

		if(angle >= 270) {
			angle = 360 - angle;
		}

		if(angle >= 180) {
			angle -= 180;
		}

		if(angle >= 90) {
			angle = 180 - angle;
		}

		angle = 90 - angle;
		return sinTable[angle] * sign * radius >> 12;
	}

	/**
	 * Result keeps the table's 12-bit scale and is not multiplied by a radius; 90 and 270 degrees
	 * throw, and 100 degrees returns -tanTable[80].
	 */
	public static final int tan(int angle) {
		angle %= 180;
		if(angle < 0) {
			angle += 180;
		}

		if(angle == 90) {
			throw sneakyThrow(new Exception("tan(int angle):angle is unavailable!"));
		} else {
			byte sign = 1;
			if(angle > 90) {
				angle = 180 - angle;
				sign = -1;
			}

			return tanTable[angle] * sign;
		}
	}

	/**
	 * Angle in degrees from 0 to 359 of the vector, with dy positive counted toward 90. The
	 * fraction |dy|/|dx| is scaled by 4096, the nearest tanTable index gives an angle from 0 to
	 * 89, and that angle is mapped into the quadrant set by the signs.
	 */
	public static final int atan2Degrees(int dx, int dy) {
		if(dx == 0) {
			return dy >= 0 ? 90 : 270;
		} else {
			int ratio = ((dy >= 0 ? dy : -dy) << 12) / (dx >= 0 ? dx : -dx);
			int low = 0;
			int high = tanTable.length - 1;
			// span counts the entries between low and high inclusive; once it is 2 or fewer, the
			// entry nearer to ratio wins.
			int span = tanTable.length;

			// 在正切表中二分查找最接近的角度
			int angle;
			while(true) {
				if(span <= 2) {
					if(ratio - tanTable[low] < tanTable[high] - ratio) {
						angle = low;
					} else {
						angle = high;
					}
					break;
				}

				angle = (span >> 1) + low;
				if(tanTable[angle] == ratio) {
					break;
				}

				if(ratio > tanTable[angle]) {
					low = angle;
					span = high - angle + 1;
				} else {
					high = angle;
					span = angle - low + 1;
				}
			}

			if(dx >= 0 && dy >= 0) {
				return angle;
			}
			if(dx < 0 && dy >= 0) {
				return 180 - angle;
			}
			if(dx < 0 && dy < 0) {
				return angle + 180;
			}
			if(dx >= 0 && dy < 0) {
				angle = 360 - angle;
			}

			return angle;
		}
	}

	/**
	 * Estimates the distance as max + min - min/2 - min/4 + min/8, roughly max + 3/8 of min. For 8
	 * and 6 it gives 0 + 14 - 3 - 1 = 10, which is exact.
	 */
	public static final int approxDistance(int dx, int dy) {
		if(dx < 0) {
			dx = -dx;
		}

		if(dy < 0) {
			dy = -dy;
		}

		int min;
		if(dx > dy) {
			min = dy;
		} else {
			min = dx;
		}

		return (min >> 3) + (dy + dx - (min >> 1) - (min >> 2));
	}

	// 抛出未声明的受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The erased cast lets a checked Exception escape without a throws clause; the
		// RuntimeException return type lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}

	static {
        sinTable = new int[]{0, 71, 142, 214, 285, 357, 428, 499, 570, 641, 711, 781, 851, 921, 990, 1060, 1128, 1197, 1265, 1333, 1400, 1468, 1534, 1600, 1665, 1730, 1795, 1859, 1922, 1985, 2048, 2109, 2170, 2230, 2290, 2349, 2407, 2464, 2521, 2577, 2632, 2686, 2740, 2793, 2845, 2896, 2946, 2995, 3043, 3091, 3137, 3183, 3227, 3271, 3313, 3355, 3395, 3434, 3473, 3510, 3547, 3582, 3616, 3649, 3681, 3712, 3741, 3770, 3797, 3823, 3849, 3872, 3895, 3917, 3937, 3956, 3974, 3991, 4006, 4020, 4033, 4045, 4056, 4065, 4073, 4080, 4086, 4090, 4093, 4095, 4096};
        tanTable = new int[]{0, 71, 142, 214, 285, 358, 430, 502, 575, 649, 722, 795, 870, 945, 1020, 1097, 1173, 1251, 1330, 1410, 1489, 1572, 1654, 1738, 1822, 1908, 1997, 2086, 2177, 2269, 2364, 2461, 2559, 2659, 2762, 2867, 2975, 3085, 3199, 3316, 3436, 3559, 3688, 3819, 3955, 4096, 4241, 4392, 4548, 4713, 4881, 5059, 5243, 5437, 5637, 5850, 6072, 6307, 6555, 6816, 7094, 7391, 7706, 8039, 8399, 8788, 9203, 9651, 10138, 10666, 11261, 11897, 12611, 13403, 14296, 15286, 16441, 17749, 19281, 21083, 23233, 25847, 29146, 33367, 38978, 46811, 58723, 78283, 118062, 236241};
    }
}
