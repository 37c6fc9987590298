/*
 * Keeps a fixed pool of 127 animation players with per-slot x, y, y2 params and in-use flags.
 * initPool must fill every slot first, since allocate resets pool[i] without a null check.
 * allocate claims a free slot for a one-shot animation, and drawAll queues every in-use slot to
 * DrawQueue. drawAndFree draws a slot's current frame and releases the slot once its loops run
 * out. Instances can also be played on their own through draw, which advances their own counters.
 */
package brivinix.android.game;

import gef.game.view.Graphics;

public final class SpritePool{
	
	private static SpritePool[] pool = new SpritePool[127];
	private static short[][] /*short[127][]*/ params = new short[127][3];
	/**
	 * Holds 0 for a free slot and 1 for a claimed one; drawAll only queues slots equal to 1.
	 */
	private static byte[]/*boolean[]*/ inUse = new byte[127];/* 长度127和pool一致 */
	public short[] counters = new short[2];//[0] 动画当前帧索引,[1] 动画当前帧已绘制刷新数
	public short animIndex = 0;//动画类型ID
	public short spriteId = 0;//动画帧索引
	public boolean finished;//为true说明动画播放完毕
	public boolean relative;
	public int loops;
	
	public SpritePool(short animIndex, short spriteId, int loops) {
		reset(animIndex, spriteId, loops);
	}
	public final void reset(short animIndex, short spriteId, int loops) {
		this.animIndex = animIndex;
		this.spriteId = spriteId;
		this.counters[1] = 0;
		this.counters[0] = 0;
		this.loops = loops;
		this.finished = false;
		this.relative = false;
	}
	public final boolean isFinished() {
		// Also true for the -1/-1 placeholder that initPool builds.
		return this.animIndex == -1&&this.spriteId == -1||this.finished;
	}
	/**
	 * Takes the first free slot and plays once (loops 1) with params x, y and y2=1. Returns null
	 * when all 127 slots are in use.
	 */
	public static SpritePool allocate(short animIndex, short spriteId, short x, short y) {
		for (int i = 0; i < SpritePool.pool.length; ++i) {
			if (SpritePool.inUse[i] != 0) continue;
			SpritePool.inUse[i] = 1;
			SpritePool.pool[i].reset(animIndex, spriteId, 1);
			params[i][0] = x;
			params[i][1] = y;
			params[i][2] = 1;
			return SpritePool.pool[i];
		}
		return null;
	}
	public static void drawAndFree(Graphics g, int index) {
		// Bad indexes and free slots are ignored, so a call for a freed slot does nothing.
		if (index < 0 || index >= SpritePool.pool.length || SpritePool.pool[index] == null||SpritePool.inUse[index]==0) {
			return;
		}
		if (SpritePool.pool[index].draw(g, params[index][0], params[index][1], params[index][2], false)) {
			SpritePool.free(index);
		}
	}
	private static void free(int i) {
		if (i < 0 || i >= SpritePool.pool.length || SpritePool.pool[i] == null || SpritePool.inUse[i] == 0) {
			return;
		}
		SpritePool.inUse[i] = 0;
	}
	/**
	 * Draws frame frameState[0] of spriteId from Game.tileMaps[animIndex], then lets the tile map
	 * advance counters. A negative animIndex skips both steps and reports finished. A drawing
	 * exception is printed, and the counters still advance.
	 */
	private boolean updateAndDraw(Graphics g, int x, int y, int y2, short[] frameState, boolean mirror) {
		if (this.animIndex < 0) {
			return true;
		}
		try{
			TileMap tileMap = Game.tileMaps[this.animIndex];
			// Relative positions are world coordinates, turned into screen ones by subtracting the
			// camera scroll.
			if (this.relative) {
				x -= Camera.getScrollX();
				y -= Camera.getScrollY();
			}
			if(frameState[0]>=tileMap.getFrameCount(this.spriteId)){
				System.out.println("debug!");
			}
			// y2 is subtracted from y, so allocate's y2 of 1 draws one pixel higher.
			tileMap.draw(g, this.spriteId, frameState[0], x, y - y2, mirror);//自动绘制帧
		}catch(Exception e){
			e.printStackTrace();
		}
		TileMap tileMap = Game.tileMaps[this.animIndex];
		if (tileMap != null) {
			tileMap.isLastFrame(this.spriteId, this.counters); //更新帧counter
		}
		// One loop ends when both counters wrap to 0. loops counts the remaining loops, so loops
		// of 0 or less, like initPool's -1, never finishes this way.
		if (this.counters[0] == 0&&this.counters[1] == 0 && this.loops > 0) {
			--this.loops;//播放循环次数-1
			if (this.loops == 0) {
				// With allocate's loops of 1, the first wrap finishes the animation, so
				// drawAndFree frees the slot after one full play.
				this.finished = true;//设置播放动画结束状态
			}
		}
		return this.finished;
	}
	public static void initPool() {
		for (int i = 0; i < SpritePool.pool.length; ++i) {
			// Placeholders with -1 ids and -1 loops; allocate resets each one before it is used.
			SpritePool.pool[i] = new SpritePool((short)-1, (short)-1, -1);
			SpritePool.inUse[i] = 0;
		}
	}
	public final boolean draw(Graphics g, int x, int y, int y2, boolean mirror) {
		return this.updateAndDraw(g, x, y, y2, this.counters, mirror);
	}
	public static void drawAll() {
		for (int i = 0; i < SpritePool.pool.length; ++i) {
			if (SpritePool.inUse[i] != 1||pool[i]==null) continue;
			// Passes the slot index with byte 3 and the stored x, y and y2.
			DrawQueue.enqueue((short)i, (byte)3, SpritePool.params[i][0], SpritePool.params[i][1], SpritePool.params[i][2]);
		}
	}
}//class SpritePool
