/*
 * Base for game entities whose state sits in the short array attrs. attrs[6] picks the TileMap in
 * Game.tileMaps, attrs[7] the frame, attrs[8] and attrs[9] the position, attrs[2] per-instance
 * flag bits, attrs[3] the state handed to handleState, and attrs[15] the kind that selects
 * mirroring. On each tick, update() runs route and wait handling through Game and then the
 * subclass's handleState. draw() renders the frame and advances it through applyAnimation. move()
 * and slideTowards() change the position; move() also checks terrain, the camera rect and
 * collectable Walker2 actors along the way. load and save handle the same fields in the same
 * order.
 */
package brivinix.android.game;

import android.util.Log;

import gef.game.view.Graphics;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public abstract class Actor {
	public static int gravityTicks;
	/**
	 * Pixels still to cover in the current move() call. It is static, so every actor shares it,
	 * and it only has meaning inside that call.
	 */
	private static int stepsLeft;
	private static short[] scratchBuffer = new short[4];
	/**
	 * When false, draw() returns before applyAnimation, so frames stop advancing for every actor.
	 */
	public static boolean autoSelect = true;
	public static byte gravityStep = 1;
	public static byte gravityInterval = 1;
	public short posA, posB;
	public short posC;
	/**
	 * Set by attach. TimedTrigger counts it down and, when it reaches zero, clears parent.waiting.
	 */
	protected int countdown;
	protected boolean repeat;
	public byte[][] layers;
	/**
	 * Route rows indexed by routeId and passed to Game.applyRoute in update(); saved and loaded
	 * with the actor.
	 */
	public byte[][] frameTable;
	public byte[] extraData;
	/**
	 * While waiting is true, update() decrements waitTicks and clears waiting when it reaches
	 * zero, and routes do not advance. If waitTicks is already zero or less, update() never clears
	 * waiting.
	 */
	public int waitTicks;
	public boolean waiting;
	protected Actor parent;
	protected boolean flipped;
	public short variant;
	private String label;
	public short[] extraStats;
	/**
	 * changeState loads these four fields from the current frame; applyGravity also lowers speedY.
	 */
	protected short speedX;
	protected short speedY;
	protected short baseStat2;
	protected short baseStat3;
	public short[] attrs;
	public short typeId;
	protected InputState input;

	public int[] pathPoints;
	protected short homeX;
	protected short homeY;
	/**
	 * Copy of attrs[15] taken in setAttrs, or 0 when attrs has 15 or fewer entries.
	 */
	protected short kind;
	public short cursorX, cursorY;

	/**
	 * Builds the type-2 box for the current frame and moveState[0], mirrors it for kind 0, 4 or 6,
	 * and shifts it to the actor's position. move() uses this box for pickups. The mirror sets
	 * box[0] to -box[2] and box[2] to -box[0], so x values -3 and 5 become -5 and 3.
	 */
	private short[] computeBox() {
		short mapId = attrs[6];
		short frame = attrs[7];
		short dir = moveState[0];
		short offsetX = attrs[8];
		short offsetY = attrs[9];
		short[] box = Game.tileMaps[mapId].getFrameCoords((byte) 2, frame, dir);
		if (attrs[15] == 0 || attrs[15] == 4 || attrs[15] == 6) {
			short mirror = (short) (box[0] + box[2]);
			box[0] -= mirror;
			box[2] -= mirror;
		}
		GameUtil.offsetRect(box, offsetX, offsetY);
		return box;
	}

	/**
	 * Pairs 0 with 1, 2 with 3, 4 with 7 and 5 with 6; any other value gives -1. For 0 to 3 these
	 * are the -x/+x and -y/+y directions used by move().
	 */
	public static final byte opposite(int dir) {
		int result;
		switch (dir) {
		default:
			result = -1;
			break;
		case 0:
			result = 1;
			break;
		case 1:
			result = 0;
			break;
		case 2:
			result = 3;
			break;
		case 3:
			result = 2;
			break;
		case 4:
			result = 7;
			break;
		case 5:
			result = 6;
			break;
		case 6:
			result = 5;
			break;
		case 7:
			result = 4;
			break;
		}
		return (byte) result;
	}

	/**
	 * Moves along one axis by up to remaining pixels and returns how many were accepted; direction
	 * 0 is -x, 1 is +x, 2 is -y and 3 is +y. A block rejects the whole current chunk and ends the
	 * loop. For remaining 10 with nothing in the way, the chunks are 4, 4 and 2 and the result is
	 * 10. If terrain stops the second chunk, the result is 4.
	 */
	public final int move(short dir, int remaining) {
		// cursorX and cursorY probe the next position. acceptedX and acceptedY keep the last one.
		short acceptedX = cursorX = attrs[8];
		short acceptedY = cursorY = attrs[9];
		stepsLeft = remaining;
		int total = 0;
		// 每次最多移动4像素
		while (stepsLeft > 0) {
			int step;
			if (stepsLeft > 4) {
				step = 4;
				stepsLeft -= 4;
			} else {
				step = stepsLeft;
				stepsLeft = 0;
			}
			switch (dir) {
			default:
				break;
			case 0:
				cursorX = (short) (cursorX - step);
				break;
			case 1:
				cursorX = (short) (cursorX + step);
				break;
			case 2:
				cursorY = (short) (cursorY - step);
				break;
			case 3:
				cursorY = (short) (cursorY + step);
				break;
			}
			int blocked = 0;
			// Only the player is confined: a probe outside Camera.getWorldRect rejects the chunk.
			if (this == Game.player) {
				short[] wnd = Camera.getWorldRect();
				if (!GameUtil.isInRect(cursorX, cursorY, wnd[0], wnd[1], wnd[2], wnd[3]) && step > 0) {
					blocked = step;
				}
			}
			short[] box = new short[4];
			short[] other = new short[4];
			// computeBox is already at attrs[8], attrs[9]: only the step to the probe is added.
			GameUtil.translateRect(computeBox(), box, cursorX - attrs[8], cursorY - attrs[9]);
			// Pickup pass. A Walker2 qualifies if attrs[16] is above zero, it has not arrived, and
			// it carries attribute flag 16. If its box overlaps the probed box, sound 2 plays,
			// Hero.player.level rises by one, and the Walker2 is marked arrived; from then on
			// draw() skips it and this loop ignores it. Pickups never block movement.
			for (int j = 0; j < Game.actorCount; j++) {
				Actor actor = Game.getActor(Game.actorIds[j]);
				if (actor instanceof Walker2 && actor.attrs[16] > 0 && !((Walker2) actor).arrived
						&& actor != null && actor != this && actor.computeBox() != null
						&& actor.hasAttrFlag(16)) {
					GameUtil.translateRect(actor.computeBox(), other, 0, 0);
					if (GameUtil.rectsOverlap(box, other)) {
						System.out.println("获得一个金币");
						Game.sound.play(2);
						Hero.player.level++;
						((Walker2) actor).arrived = true;
					}
				}
			}
			byte tile = Game.tileMap.terrainAt(cursorX, cursorY);
			// Terrain is ignored entirely while attrs[3] is 8 or 6.
			if (tile != 0 && attrs[3] != 8 && attrs[3] != 6) {
				// Moving +x into a nonzero tile more than 10 pixels from the map's right edge, or
				// moving +y into tile 3, plays sound 3 and puts both Hero.player and this actor
				// into state 6.
				if (dir == 1 && cursorX <= Game.tileMap.getPixelWidth() - 10) {
					Log.e("碰撞值1", tile + "");
					Game.sound.play(3);
					Hero.player.setState((short) 6);
					changeState((short) 6, (short) 0);
				}
				if (tile == 3 && dir == 3) {
					Log.e("碰撞值12", tile + "");
					Game.sound.play(3);
					Hero.player.setState((short) 6);
					changeState((short) 6, (short) 0);
				}
				// Tile 4 blocks only dir 3 (+y). Every other nonzero tile blocks any direction and
				// reports its cell value to onHit.
				if (tile != 4) {
					if (step > blocked) {
						blocked = step;
					}
					onHit((byte) Game.tileMap.cellValue(cursorX, cursorY, true), (byte) dir);
				} else if (dir == 3) {
					if (step > blocked) {
						blocked = step;
					}
					onHit((byte) Game.tileMap.cellValue(cursorX, cursorY, true), (byte) dir);
				}
			}
			// blocked is either 0 or the whole step, so a blocked chunk adds nothing to the
			// position or the total.
			step -= blocked;
			switch (dir) {
			default:
				break;
			case 0:
				acceptedX = (short) (acceptedX - step);
				break;
			case 1:
				acceptedX = (short) (acceptedX + step);
				break;
			case 2:
				acceptedY = (short) (acceptedY - step);
				break;
			case 3:
				acceptedY = (short) (acceptedY + step);
				break;
			}
			total += step;
			// The next probe starts from the accepted point, not the rejected one.
			cursorX = acceptedX;
			cursorY = acceptedY;
			if (blocked > 0) {
				stepsLeft = 0;
			}
		}
		attrs[8] = acceptedX;
		attrs[9] = acceptedY;
		return total;
	}

	/**
	 * Without type flag 32 the frame is drawn plainly, and a Walker2 that has arrived is not drawn
	 * at all. With the flag, drawAnimated takes extraStats, and hidden becomes true when the
	 * TileMap flags the current frame while moveState[1] is 0. Frames then advance only if
	 * autoSelect is on and hidden is false.
	 */
	public void draw(Graphics g, int x, int y) {
		TileMap seq = getAnimation();
		try {
			if (!hasFlag(32)) {
				if (this instanceof Walker2) {
					if (((Walker2) this).arrived) {
						return;
					}
				}
				try {
					seq.draw(g, attrs[7], moveState[0], x, y,
							(attrs[15] == 0) || (attrs[15] == 4) || (attrs[15] == 6));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				seq.drawAnimated(g, attrs[7], moveState[0], x, y,
						(attrs[15] == 0) || (attrs[15] == 4) || (attrs[15] == 6), extraStats);
				boolean lastFrame = getAnimation().hasFlag(attrs[7], moveState[0]);
				boolean onLast = lastFrame && moveState[1] == 0;
				if (onLast) {
					hidden = true;
				} else {
					hidden = false;
				}
			}
			if (!(this.autoSelect)|| hidden) {
				return;
			}
			applyAnimation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Advances animId's cursor in this actor's own two-element tmpRect and draws that step at the
	 * actor's screen position, 60 pixels higher.
	 */
	public final void drawPart(Graphics g, TileMap animSpr, short animId) {
		animSpr.advanceFrame(animId, tmpRect);
		animSpr.draw(g, animId, tmpRect[0], attrs[8] - Camera.getScrollX(), attrs[9]
				- Camera.getScrollY() - 60, false);
	}

	/**
	 * The base ignores slot; TimedTrigger's override passes it to changeState as the frame.
	 */
	public void attach(Actor parent, int slot, int count, boolean repeat) {
		countdown = count;
		this.repeat = repeat;
		this.parent = parent;
	}

	/**
	 * Reads fields in exactly the order save() writes them, so both sides must change together.
	 * Unlike setAttrs, it neither registers the actor nor calls initState.
	 */
	public void load(DataInputStream s) throws IOException {
		attrs = GameUtil.readShortArray(s);
		pathPoints = GameUtil.readIntArray(s);
		waiting = s.readBoolean();
		waitTicks = s.readInt();
		routeId = s.readInt();
		routeX = s.readInt();
		routeY = s.readInt();

		frameTable = GameUtil.readByteMatrix(s);
		variant = s.readShort();
		DebugLog.append("actor " + attrs[1] + " parse.");
	}

	public void save(DataOutputStream s) throws IOException {
		GameUtil.writeShortArray(attrs, s);
		GameUtil.writeIntArray(pathPoints, s);
		s.writeBoolean(waiting);
		s.writeInt(waitTicks);
		s.writeInt(routeId);
		s.writeInt(routeX);
		s.writeInt(routeY);
		GameUtil.writeByteMatrix(frameTable, s);
		s.writeShort(variant);
		DebugLog.append("actor " + attrs[1] + " save.");
	}

	public void init(short a, short b, short c, short d, boolean flipped, Actor parent) {
		this.flipped = flipped;
		this.parent = parent;
		posA = a;
		posB = b;
		posC = c;
	}

	/**
	 * Keeps the caller's array itself, so writes such as attrs[3] = 0 are visible to the caller.
	 * initState runs after registration and after the home position is captured, but before kind
	 * and state are set. state and initialState both start as mapState of the starting frame.
	 */
	public final void setAttrs(short[] attrs) {
		this.attrs = attrs;
		this.attrs[3] = 0;
		Game.registerActor(this);
		homeX = this.attrs[8];
		homeY = this.attrs[9];
		initState();
		if (this.attrs.length > 15) {
			kind = this.attrs[15];
		} else {
			kind = 0;
		}
		initialState = state = mapState(this.attrs[7]);
		label = "null";
	}

	/**
	 * An other actor in state 9, 10 or 11 never overlaps. Otherwise only its position point is
	 * tested against this actor's box from attrs[10] to attrs[13].
	 */
	public boolean overlaps(Actor other) {
		boolean result;
		if (other.attrs[3] <= 11 && other.attrs[3] >= 9) {
			result = false;
		} else {
			short[] box = getStateBox();
			result = GameUtil.isInRect(other.attrs[8], other.attrs[9],
					box[0], box[1], box[2], box[3]);
		}
		return result;
	}

	/**
	 * A false result makes update() return false.
	 */
	public abstract boolean handleState(short state);

	public abstract byte mapState(short animIndex);

	// 移动
	public final int slideTowards(int angle, int speed) {
		// Moves in ticks of about 4 pixels along the longer axis, sets the position once at the
		// end, and always returns 0. With x1 20 and y1 -5, ticks is (20<<8)/4>>8 = 5, and each
		// tick moves x by 4 and y by -1. The other coordinate is recomputed from the start point
		// through GameUtil.tan. At angles 90 and 270 only the longer axis moves.
		int x1 = GameUtil.cos(speed, angle);
		int y1 = -GameUtil.sin(speed, angle);
		short x0 = this.attrs[8];
		short y0 = this.attrs[9];
		int x = x0;
		int y = y0;
		int ticks;
		// When both components are below 4, the whole move takes a single tick.
		if (Math.abs(x1) < 4 && Math.abs(y1) < 4) {
			ticks = 1;
		} else {
			ticks = ((Math.abs(x1) > Math.abs(y1) ? Math.abs(x1) : Math.abs(y1)) << 8) / 4 >> 8;
			x1 = (x1 << 8) / ticks >> 8;
			y1 = (y1 << 8) / ticks >> 8;
		}
		for (int i = 0; i < ticks; i++) {
			try {
				if (Math.abs(x1) >= Math.abs(y1)) {
					x += x1;
					if (angle != 90 && angle != 270) {
						y = ((-(x - x0)) * GameUtil.tan(angle)) >> 12;
						y += y0;
					}
				} else {
					y += y1;
					if (angle != 90 && angle != 270) {
						x = ((-(y - y0)) << 16) / GameUtil.tan(angle);
						x = x >> 4;
						x += x0;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			getHitBox();
		}
		setPosition((short) x, (short) y);
		return 0;
	}

	public void onSpawn() {
	}

	protected void onHit(byte tileVal, byte dir) {
	}

	/**
	 * False when either box is null.
	 */
	public final boolean collidesWith(short[] box) {
		short[] hb = getHitBox();
		return box != null && hb != null && GameUtil.rectsOverlap(hb, box);
	}

	/**
	 * Works on attrs[3], the value update() passes to handleState; prevState keeps the old value
	 * and stateTicks restarts at 0. changeState instead sets the byte field state and the frame.
	 */
	public void setState(short newState) {
		prevState = attrs[3];
		attrs[3] = newState;
		stateTicks = 0;
	}

	/**
	 * A negative frame from findFrame leaves everything unchanged. On success the frame restarts
	 * through setFrame. The new frame's left, top, width and height then replace speedX, speedY,
	 * baseStat2 and baseStat3, except that 127 keeps the old value.
	 */
	public void changeState(short newState, short restart) {
		short mappedFrame = findFrame(newState, restart);
		if (mappedFrame >= 0) {
			lastState = state;
			state = (byte) newState;
			setFrame(mappedFrame);
			if (getAnimation() != null) {
				short sl = (short) getAnimation().getLeft(this.attrs[7]);
				short st = (short) getAnimation().getTop(this.attrs[7]);
				short sw = (short) getAnimation().getWidth(this.attrs[7]);
				short sh = (short) getAnimation().getHeight(this.attrs[7]);
				if (sl != 127) {
					speedX = sl;
				}
				if (st != 127) {
					speedY = st;
				}
				if (sw != 127) {
					baseStat2 = sw;
				}
				if (sh != 127) {
					baseStat3 = sh;
				}
			}
		}
	}

	public abstract short findFrame(short state, short transition);

	/**
	 * Zeroing moveState restarts the frame's animation from its first step, so isIdle is true
	 * right afterwards.
	 */
	public void setFrame(short frame) {
		attrs[7] = frame;
		moveState[1] = 0;
		moveState[0] = 0;
	}

	/**
	 * Reads per-type flags from Game.flagTable by typeId, unlike hasAttrFlag, which reads this
	 * instance's attrs[2].
	 */
	public final boolean hasFlag(int mask) {
		return (Game.flagTable[this.typeId] & mask) != 0;
	}

	/**
	 * Null when attrs[6] is negative or the slot is empty. An out-of-range index is caught,
	 * printed, and also gives null.
	 */
	public TileMap getAnimation() {
		TileMap result = null;
		TileMap anim;
		try {
			short animIndex = attrs[6];
			if (animIndex >= 0) {
				anim = Game.tileMaps[animIndex];
				if (anim != null) {
					result = anim;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public final void addFlag(int f) {
		attrs[2] = (short) (attrs[2] | f);
	}

	public final void setKind(short kind) {
		attrs[15] = kind;
	}

	public final void setPosition(short x, short y) {
		attrs[8] = x;
		attrs[9] = y;
	}

	public abstract void initState();

	/**
	 * bits ^ 0xFFFF inverts the low 16 bits, so clearFlag(0x10) ANDs attrs[2] with 0xFFEF.
	 */
	public final void clearFlag(int bits) {
		attrs[2] = (short) (attrs[2] & (bits ^ 0xFFFF));
	}

	public final boolean hasAttrFlag(int mask) {
		return (attrs[2] & mask) != 0;
	}

	/**
	 * Incremented on every update() call, paused or not, and reset by setState.
	 */
	public short stateTicks = 0;
	public short timerA = 0, timerB = 0;
	public short prevState;

	/**
	 * Refills and returns the single stateBox array, so a box kept by a caller changes on the next
	 * call.
	 */
	public final short[] getStateBox() {
		stateBox[0] = this.attrs[10];
		stateBox[1] = this.attrs[11];
		stateBox[2] = this.attrs[12];
		stateBox[3] = this.attrs[13];
		return stateBox;
	}

	public final void setTarget(int id) {
		if (targetId != id) {
			targetId = id;
		}
	}

	/**
	 * Animation cursor updated by TileMap.advanceFrame; moveState[0] is the step passed to draw
	 * and getFrameCoords.
	 */
	public short[] moveState = new short[2];
	private short[] tmpPos = new short[2];
	private short[] tmpRect = new short[2];

	protected byte state = -1;
	private byte lastState = -1;
	protected byte initialState = -1;

	public byte facing = 0, flags = 0;
	public short[] stateBox = new short[4];
	Vector children = new Vector();
	public int targetId = -1;
	int counter = 0;
	public int routeId = -1;
	public int routeX = -1;
	public int routeY = -1;

	public final boolean isIdle() {
		return moveState[0] == 0 && moveState[1] == 0;
	}

	public short score = 0;
	private int lifeTicks = 0;

	public final short getX() {
		return this.attrs[8];
	}

	public final short getY() {
		return this.attrs[9];
	}

	/**
	 * Skipped while attribute bit 9 (0x200) is set or no frame is selected.
	 */
	public final void applyAnimation() {
		if (!hasAttrFlag(1 << 9)) {
			short s = this.attrs[7];
			if (s >= 0) {
				TileMap tileMap = getAnimation();
				if (tileMap != null) {
					tileMap.advanceFrame(s, moveState);
				}
			}
		}
	}

	/**
	 * 当前帧的碰撞框，类型为0、4、6时水平镜像，并平移到角色坐标
	 */
	public final short[] getHitBox() {
		TileMap sprite = Game.tileMaps[attrs[6]];
		short hitBox[] = sprite.getFrameCoords((byte) 1, attrs[7], moveState[0]);
		if (attrs[15] == 0 || attrs[15] == 4 || attrs[15] == 6) {
			short mirror = (short) (hitBox[0] + hitBox[2]);
			hitBox[0] = (short) (hitBox[0] - mirror);
			hitBox[2] = (short) (hitBox[2] - mirror);
		}
		GameUtil.offsetRect(hitBox, this.attrs[8], this.attrs[9]);
		return hitBox;
	}

	public boolean hidden = false;

	/**
	 * Returns handleState's result for attrs[3]. Route stepping runs only when attrs[5] is
	 * non-negative and the game is not paused.
	 */
	public final boolean update() {
		boolean result = true;
		// 状态周期
		stateTicks++;
		if (this.attrs[5] >= 0) {
			if (!Game.isPaused()) {
				if (waiting) {
					if (waitTicks > 0) {
						waitTicks--;
						if (waitTicks <= 0) {
							waiting = false;
						}
					}
				} else {
					// With no pending route, Game.nextRouteIndex picks a frameTable row, which is
					// applied and committed. A free path starts waiting and keeps Game.nextX and
					// Game.nextY for the next step. A blocked path drops the route and releases
					// the actor.
					if (routeId == -1 && routeX == -1) {
						int routeIndex = Game.nextRouteIndex(this);
						if (routeIndex >= 0) {
							routeId = routeIndex;
							Game.applyRoute(this, frameTable[routeIndex]);
							Game.commitMove(this);
							if (!Game.isBlockedAhead()) {
								waiting = true;
								routeX = Game.nextX;
								routeY = Game.nextY;
							} else {
								routeId = -1;
								Game.releaseActor(this);
							}
						}
					} else {
						// A pending route continues from the saved routeX and routeY, which are
						// cleared before the result is checked.
						Game.applyRoute(this, frameTable[routeId], routeX, routeY);
						routeX = -1;
						routeY = -1;
						if (!Game.isBlockedAhead()) {
							waiting = true;
							routeX = Game.nextX;
							routeY = Game.nextY;
						} else {
							routeId = -1;
							Game.releaseActor(this);
						}
					}
				}
			}
		}
		if (!handleState(this.attrs[3])) {
			result = false;
		}
		return result;
	}

	/**
	 * gravityTicks is static and shared by all actors. speedY drops by gravityStep once every
	 * gravityInterval calls; with the defaults that is every call.
	 */
	protected final void applyGravity() {
		gravityTicks++;
		if (gravityTicks == gravityInterval) {
			speedY = (short) (speedY - gravityStep);
			gravityTicks = 0;
		}
	}

	/**
	 * Searches rows at growing distance from the actor's cell. A blocked row below moves y to one
	 * pixel above that row and stops the search. A blocked row above also moves y, but the search
	 * continues, so a later hit below wins. With cell height 16 and y 40, row is 2; if row 3 is
	 * found first, y becomes 3 * 16 - 1 = 47.
	 */
	public final void snapToGrid() {
		short col = (short) (this.attrs[8] / Game.tileMap.getCellWidth());
		short row = (short) (this.attrs[9] / Game.tileMap.getCellHeight());
		for (int i = 0; i < Game.tileMap.getRows(); i++) {
			if (Game.tileMap.isBlocked(col, (short) (row + i))) {
				setPosition(this.attrs[8], (short) ((row + i) * Game.tileMap.getCellHeight() - 1));
				break;
			}
			if (Game.tileMap.isBlocked(col, (short) (row - i))) {
				setPosition(this.attrs[8], (short) ((row - i) * Game.tileMap.getCellHeight() - 1));
			}
		}
	}

}
