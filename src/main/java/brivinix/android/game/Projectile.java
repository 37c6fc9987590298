/*
 * Ten reusable projectile slots, each holding a byte array data and a short array cells, both read
 * through getValue and setValue. data[0] is the phase: 0 idle, 1 tracing, 2 impact playing.
 * updateAll traces phase-1 slots with traceRay, which moves the point in cells[1] and cells[2].
 * When a flight ends, the slot claims one of ten shared impact pools, and once that pool finishes
 * it is freed and the slot reset. initSlots must run first, because the other methods index slots
 * directly.
 */
package brivinix.android.game;

import gef.game.view.Graphics;

import java.util.Vector;

public final class Projectile {
	/**
	 * Filled with traced points only while DebugLog.recordPaths is on.
	 */
	public static Vector debugPath;
	private static Projectile[] slots;
	/**
	 * Ten impact pools shared by all slots; impactFree[i] marks impacts[i] as claimable.
	 */
	private static SpritePool[] impacts = new SpritePool[10];
	private static boolean[] impactFree = new boolean[10];

	/**
	 * An 8 by 8 box centred on a ray point, translated into tmpBox for actor tests.
	 */
	private static final short[] corners = new short[] { -4, -4, 4, 4 };
	private static short[] tmpBox = new short[4];

	private byte[] data;
	private short[] cells;
	private byte age;
	private SpritePool impact;
	/**
	 * traceRay gives up with -1 once it has been called more than 10 times for this slot.
	 */
	private int tries;
	/**
	 * How the flight ended: 0 off-map or terrain, 1 actor hit, 2 aged out.
	 */
	private byte mode = (byte) -1;

	/**
	 * Non-negative indexes read data and negative ones read cells, so -2 reads cells[2].
	 * cells[0] cannot be reached, because -0 is data[0].
	 */
	private short getValue(int index) {
		return index >= 0 ? this.data[index] : this.cells[-index];
	}

	/**
	 * Each call replaces every slot and pool and frees all impacts; data[3] receives the slot
	 * index.
	 */
	public static void initSlots() {
		if (slots == null) {
			slots = new Projectile[10];
		}

		for (int i = 0; i < slots.length; ++i) {
			slots[i] = new Projectile();
			slots[i].reset();
			slots[i].data[3] = (byte) i;
		}
		for (int i = 0; i < impacts.length; i++) {
			impacts[i] = new SpritePool((short) -1, (short) -1, 1);
			impactFree[i] = true;
		}
	}

	private void setValue(int index, int value) {
		if (index >= 0) {
			this.data[index] = (byte) value;
		} else {
			this.cells[-index] = (short) value;
		}

	}

	/**
	 * Phase 1 draws a line of random length 20 to 40 from the screen point back along the angle in
	 * cells[4], raised by cells[3]. Phase 2 draws impact frame cells[3] for mode 0, frame 1 for
	 * mode 2, and frame 0 otherwise.
	 */
	public static void drawSlot(Graphics g, int slot) {
		if (slot >= 0 && slot < slots.length) {
			Projectile projectile = slots[slot];
			switch (projectile.getValue(0)) {
			case 1: {
				int x = projectile.getValue(-1) - Camera.getScrollX();
				int y = projectile.getValue(-2) - Camera.getScrollY()
						- projectile.getValue(-3);
				short lineAngle = projectile.getValue(-4);
				int length = GameUtil.randomRange(20, 40);
				int tailX = x - GameUtil.cos(length, lineAngle);
				int tailY = y - -GameUtil.sin(length, lineAngle);
				g.setColor(16776960);
				g.drawLine(x, y, tailX, tailY);
				break;
			}
			case 2: {
				if (projectile.impact == null || projectile.impact.animIndex < 0
						|| projectile.impact.spriteId < 0) {
					return;
				}

				short frame = projectile.mode == 0 ? projectile.getValue(-3)
						: (projectile.mode == 2 ? (short) 1 : 0);
				projectile.impact.draw(g, projectile.getValue(-1),
						projectile.getValue(-2), frame, false);
			}
			}
		}
	}

	public static void updateAll() {
		for (int i = 0; i < slots.length; i++) {
			Projectile projectile = slots[i];
			switch (projectile.getValue(0)) {
			case 1: {
				projectile.age++;
				boolean ended = false;
				// Leaving the map, a nonzero trace result and an age above 3 each end the flight.
				// traceRay still runs off-map, and the later test wins, so age 4 gives mode 2 even
				// after a hit.
				if (!GameUtil.isInRect(projectile.getValue(-1), projectile.getValue(-2), 0, 0,
						Game.tileMap.getPixelWidth(), Game.tileMap.getPixelHeight())) {
					projectile.mode = 0;
					ended = true;
				}
				int hit = projectile.traceRay();
				if (hit != 0) {
					if (hit == -1) {
						projectile.mode = 0;
						ended = true;
					} else {
						if (hit == -2) {
							projectile.mode = 1;
						}
						ended = true;
					}
				}
				if (projectile.age > 3) {
					projectile.mode = 2;
					ended = true;

				}

				if (ended) {
					projectile.setValue(0, 2);
					SpritePool match = null;
					// Takes the first free pool. If none is free, impact stays null.
					for (int i1 = 0; i1 < impacts.length; i1++) {
						if (impactFree[i1]) {
							match = impacts[i1];
							impactFree[i1] = false;
							break;
						}
					}
					projectile.impact = match;
					switch (projectile.mode) {
					default:
						break;
					}
				}
				break;
			}
			case 2: {
				// The finished pool is found by identity, reset and marked free, then the slot
				// returns to phase 0.
				if (projectile.impact.isFinished()) {
					SpritePool impact = projectile.impact;
					for (int i1 = 0; i1 < impacts.length; i1++) {
						if (impacts[i1] == impact) {
							impactFree[i1] = true;
							impacts[i1].reset((short) -1, (short) -1, -1);
							break;
						}
					}
					projectile.reset();
				}
			}
			}
		}

	}

	public static void drawAll() {
		for (int i = 0; i < slots.length; ++i) {
			if (slots[i].getValue(0) != 0) {
				DrawQueue.enqueue((short) i, (byte)2,
						slots[i].getValue(-1), slots[i].getValue(-2), slots[i].getValue(-3));
			}
		}

	}

	/**
	 * Fresh arrays start all zero, so phase 0 marks the slot idle and every coordinate reads 0.
	 */
	private void reset() {
		this.data = new byte[5];
		this.cells = new short[6];
		this.setValue(0, 0);
		this.setValue(1, 0);
		this.setValue(2, 0);
		this.setValue(-4, 0);
		this.age = 0;
		this.tries = 0;
		this.mode = (byte) -1;
	}

	/**
	 * Scratch state for traceRay; it is static and shared by all slots.
	 */
	private static int stepDx;
	private static int stepDy;
	private static int startX;
	private static int startY;
	private static int curX;
	private static int curY;
	private static int stepCount;
	private static int stepXs;
	private static int stepYs;
	private static int angle;

	// 返回 0：未碰撞；-1：撞到地形或超过尝试次数；-2：撞到角色
	private int traceRay() {
		int result = -1;
		++this.tries;
		if (this.tries > 10) {
			return result;
		} else {
			stepDx = this.getValue(1);
			stepDy = this.getValue(2);
			startX = this.getValue(-1);
			startY = this.getValue(-2);
			curX = startX;
			curY = startY;
			int lastX = curX;
			int lastY = curY;
			angle = this.getValue(-4);
			// Same stepping as Actor.slideTowards: stepDx 12 and stepDy 3 give stepCount 3, with
			// steps of 4 and 1.
			if (Math.abs(stepDx) < 4 && Math.abs(stepDy) < 4) {
				stepCount = 1;
				stepXs = stepDx;
				stepYs = stepDy;
			} else {
				stepCount = ((Math.abs(stepDx) > Math.abs(stepDy) ? Math
						.abs(stepDx) : Math.abs(stepDy)) << 8) / 4 >> 8;
				stepXs = (stepDx << 8) / stepCount >> 8;
				stepYs = (stepDy << 8) / stepCount >> 8;
			}

			result = 0;

			for (int step = 0; step < stepCount; ++step) {
				try {
					if (Math.abs(stepXs) >= Math.abs(stepYs)) {
						curX += stepXs;
						if (angle != 90 && angle != 270) {
							curY = -(curX - startX)
									* GameUtil.tan(angle) >> 12;
							curY += startY;
						}
					} else {
						curY += stepYs;
						if (angle != 90 && angle != 270) {
							curX = (-(curY - startY) << 16) / GameUtil
									.tan(angle);
							curX = curX >> 4;
							curX += startX;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (DebugLog.recordPaths) {
					debugPath.addElement(new int[] { curX, curY });
				}

				// Terrain with bit 2 set stops the ray.
				if ((Game.tileMap.terrainAt(curX, curY) & 2) == 2) {
					result = -1;
					break;
				}

				// Only actors with type flag 1, attribute flag 8 set and attribute flag 128 clear
				// can be hit. This break leaves only this loop; the check below then ends the
				// stepping.
				for (int i = 0; i < Game.blockerCount; i++) {
					Actor actor = Game.getActor(Game.blockerIds[i]);
					if (actor != null && actor.hasFlag(1)) {
						if (actor.hasAttrFlag(1 << 3) && !actor.hasAttrFlag(1 << 7)) {
							GameUtil.translateRect(corners, tmpBox, curX, curY);
							if (actor.collidesWith(tmpBox)) {
								result = -2;
								break;
							}
						}

					}
				}
				// lastX and lastY advance only on clear steps, so the stored point is the last
				// free one, not the one that hit.
				if (result == 0) {
					lastX = curX;
					lastY = curY;
				} else {
					break;
				}
			}

			this.setValue(-1, lastX);
			this.setValue(-2, lastY);
			return result;
		}
	}
}
