/*
 * Runs the game: a loop thread calls frame every 50 ms, which updates state under the Game.class
 * lock and then renders, while setState, draw and onPress take the same lock. A byte state
 * switches between menu, loading, play, game over and chapter end. setState(3) resets the load
 * counters and starts an UpdateThread, and tick moves to play once loadStep has raised
 * loadProgress to 100. The world (map, actors, routes, effects) and progress are all static and
 * shared, and clearWorld empties the world between levels. Progress is kept as a short array
 * written to and read from a RecordStore.
 */
package brivinix.android.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

import cn.cmgame.billing.core.e;

import gef.core.app.GameHost;
import gef.core.store.RecordStore;
import gef.game.view.GameImage;
import gef.game.view.GameView;
import gef.game.view.Graphics;

import brivinix.android.activity.MainActivity1;
import brivinix.android.sound.BackgroundMusic;
import brivinix.android.sound.SoundBase;
import brivinix.android.sound.SoundEffects;

/**
 * 游戏主类：游戏循环、状态机、世界（地图、角色）、存档与计费流程
 * States: 1 menu, 2 back to the menu, 3 load, 4 loading, 5 play, 6 game over, 7 chapter end,
 * 15 paid (activated, then load).
 */
public final class Game extends GameView implements Runnable {
	/** 章节数 */
	private static final int CHAPTERS = 2;
	/** 每帧毫秒数，约每秒20帧 */
	private static final int FRAME_MS = 50;
	/** 地图右端这么多像素内算作到达终点 */
	private static final int END_ZONE = 32;

	public static BackgroundMusic music;
	public static SoundEffects sound;
	private static byte state;
	public static int frameCount;
	private static Thread loop;
	/**
	 * Written by resume and stopLoop and read by the loop thread on every pass, hence volatile.
	 */
	private static volatile boolean running;

	/* 存档 */
	public static int currentChapter;
	public static int[] chapterFlags = new int[CHAPTERS];
	public static boolean activated;
	public static boolean billingFinished;
	public static boolean startRequested;
	public static boolean billingEnabled = true;
	/**
	 * Save layout: index 0 is the current chapter, 1..CHAPTERS hold each chapter's unlock flag,
	 * and CHAPTERS+1 holds activated, so two chapters give 4 shorts.
	 */
	public static short[] initialSave = new short[CHAPTERS + 2];
	public static short[] currentSave = new short[CHAPTERS + 2];

	/* 加载 */
	public static volatile int loadProgress;
	private static int loadIndex;

	/* 世界 */
	public static int tileTotal = 4;
	public static int tileIndex = 0;
	public static short poolId = 0;
	public static LevelMap tileMap;
	public static TileMap[] tileMaps;
	public static SpritePool spritePool;
	/**
	 * Indexed by actor id (attrs[1]), 0..255; actorIds lists the registered ids in order for the
	 * update and draw loops.
	 */
	public static Actor[] actors = new Actor[256];
	public static int[] actorIds = new int[256];
	public static int actorCount;
	public static Actor player;
	/**
	 * Per-type flags indexed by typeId; bit 1 puts actors of that type into blockerIds on
	 * registration.
	 */
	public static int[] flagTable = new int[7];
	public static int[] blockerIds = new int[256];
	public static int blockerCount;

	/* 路线 */
	public static int nextX;
	public static int nextY;
	private static boolean routeEnded;
	/**
	 * Maps actor id to the latest posted event type; routesRun maps actor id to a bitmask of route
	 * indexes already run.
	 */
	private static Hashtable postedEvents = new Hashtable();
	private static Hashtable routesRun = new Hashtable();

	/* 画面效果与计时 */
	private static int effectTicks;
	private static int effectPeriod;
	private static int effectColor;
	private static int effectTick;
	private static int timerSeconds;
	private static int timerMillis;

	static {
		// Until a saved record is applied, chapter 0 is unlocked (flag 1 at index 1), the current
		// chapter is 0 and activated is false.
		initData(initialSave);
		loadData(initialSave);
	}

	public Game() {
		// The sound context is set before either player is created.
		SoundBase.setContext(GameHost.getActivity());
		music = new BackgroundMusic();
		sound = new SoundEffects();
		state = 1;
		MainMenu.setState(1);
		playMusic(0);
	}

	/**
	 * 启动游戏循环线程
	 */
	public final void resume() {
		if (!running) {
			running = true;
			loop = new Thread(this);
			loop.start();
		}
		// Replays the track that pause kept; a negative index skips playback.
		if (music.lastIndex >= 0) {
			music.play(music.lastIndex);
		}
	}

	/**
	 * 停止游戏循环线程和音乐
	 */
	public final void pause() {
		stopLoop();
		// The track index is kept across releaseAll so that resume can restart the same music.
		int track = music.lastIndex;
		music.releaseAll();
		music.lastIndex = track;
	}

	private static void stopLoop() {
		running = false;
		Thread t = loop;
		loop = null;
		// The join is skipped when called from the loop thread itself, which would otherwise wait
		// out the full second on its own join; other callers wait at most one second.
		if (t != null && t != Thread.currentThread()) {
			try {
				t.join(1000);
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		}
	}

	@Override
	public final void run() {
		while (running) {
			long start = System.currentTimeMillis();
			frame();
			// Paces frames to 50 ms: a frame that takes 12 ms sleeps 38, and one that takes 60 ms
			// still sleeps 1 ms.
			long rest = FRAME_MS - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(rest > 0 ? rest : 1);
			} catch (InterruptedException ie) {
				return;
			}
		}
	}

	/**
	 * 一帧：逻辑更新后绘制
	 */
	final void frame() {
		// Rendering runs outside the lock; draw takes it again itself.
		synchronized (Game.class) {
			tick();
		}
		render();
	}

	private static void playMusic(int index) {
		music.releaseAll();
		music.lastIndex = index;
		music.play(index);
	}

	/**
	 * Static synchronized, so it holds the same Game.class lock as tick, draw and onPress and can
	 * be called from inside them.
	 */
	public static synchronized void setState(byte newState) {
		switch (newState) {
		case 2:
			clearWorld();
			state = 1;
			MainMenu.setState(1);
			playMusic(0);
			break;
		case 3:
			// With both flags cleared, the menu needs a fresh start request, and endChapter may
			// make its request again at the next chapter end.
			startRequested = false;
			billingFinished = false;
			state = 4;
			MainMenu.setState(3);
			loadIndex = 0;
			loadProgress = 0;
			new UpdateThread().start();
			break;
		case 15:
			// activated is set before loading, so endChapter later opens locked chapters without
			// another request.
			activated = true;
			setState((byte) 3);
			break;
		case 5:
			state = 5;
			InputState.reset();
			playMusic(1);
			break;
		default:
			state = newState;
			break;
		}
	}

	private static void tick() {
		frameCount++;
		switch (state) {
		case 1:
			MainMenu.update();
			// Loading starts only after a start request, and then only when billingFinished is
			// set, billing is disabled, activated is set, or e.d returns true.
			if (startRequested && (billingFinished || !billingEnabled || activated || e.d("000"))) {
				setState((byte) 3);
			}
			break;
		case 4:
			if (loadProgress >= 100) {
				setState((byte) 5);
			}
			break;
		case 5:
			InputState.update();
			// Every registered actor gets onSpawn and then update on each frame; ids whose slot is
			// null are skipped.
			for (int i = 0; i < actorCount; i++) {
				Actor a = getActor(actorIds[i]);
				if (a != null) {
					a.onSpawn();
					a.update();
				}
			}
			Missile.updateAll();
			Projectile.updateAll();
			Camera.update(false);
			if (effectTicks > 0) {
				effectTicks--;
				effectTick++;
			}
			// Counts down 50 ms per frame and zeroes both timer fields on expiry, so 120 ms lasts
			// three frames (70, 20, then below zero).
			if (timerMillis > 0) {
				timerMillis -= FRAME_MS;
				if (timerMillis <= 0) {
					timerMillis = 0;
					timerSeconds = 0;
				}
			}
			// Game over needs attrs[3] equal to 8 and the player idle; the end-of-map check runs
			// only when that test fails.
			if (player.attrs[3] == 8 && player.isIdle()) {
				saveRecord("ssrgpaoku");
				state = 6;
			} else if (player.attrs[8] >= tileMap.getPixelWidth() - END_ZONE) {
				state = 7;
				// Cleared so that endChapter makes its e.a call at most once for this chapter end.
				billingFinished = false;
				endChapter();
			}
			break;
		case 7:
			// Retried every frame while in state 7, so the chapter advances as soon as the next
			// chapter is unlocked or activated is set; billingFinished keeps the e.a call to one.
			endChapter();
			break;
		}
	}

	/**
	 * 章节结束：下一章已解锁或已激活则进入下一章，否则请求计费；最后一章结束回到菜单
	 */
	private static void endChapter() {
		int next = currentChapter + 1;
		// After the last chapter (chapter 1 with two chapters), progress is saved and the game
		// returns to the menu.
		if (next >= CHAPTERS) {
			saveRecord("ssrgpaoku");
			setState((byte) 2);
		} else if (chapterFlags[next] == 1 || activated) {
			// Setting the flag also records an unlock that came from activation in the save.
			chapterFlags[next] = 1;
			currentChapter = next;
			saveRecord("ssrgpaoku");
			setState((byte) 3);
		} else if (!billingFinished) {
			billingFinished = true;
			e.a(MainActivity1.instance, false, "000", new RetryPurchaseCallback());
		}
	}

	public static boolean isPaused() {
		return state != 5;
	}

	@Override
	protected final void draw(Graphics g) {
		synchronized (Game.class) {
			switch (state) {
			case 5:
			case 6:
			case 7:
				drawWorld(g);
				break;
			default:
				// States other than 5, 6 and 7 clear the screen to black and draw the menu,
				// including the loading state 4.
				GameUtil.fillRect(g, ScreenConfig.screenWidth, ScreenConfig.screenHeight, 0);
				MainMenu.render(g);
				break;
			}
		}
	}

	private static void drawWorld(Graphics g) {
		// Paint order sets the stacking: sky, effect layer 0, back cells, the direct sprite,
		// projectile and missile draws, then everything queued in DrawQueue (mid cells and actors
		// with attribute flag 16), effect layer 1, the flash overlay and the spinner.
		GameUtil.fillRect(g, ScreenConfig.screenWidth, ScreenConfig.screenHeight, 0x80C0FF);
		MoveEffect.renderAll(g, 0);
		DrawQueue.clearQueue();
		tileMap.draw(g, Camera.scrollX, Camera.scrollY);
		for (int i = 0; i < actorCount; i++) {
			Actor a = getActor(actorIds[i]);
			if (a != null && a.hasAttrFlag(16)) {
				DrawQueue.enqueue(a.attrs[1], (byte) 0, a.attrs[8], a.attrs[9], a.attrs[4]);
			}
		}
		SpritePool.drawAll();
		Projectile.drawAll();
		Missile.drawAll();
		DrawQueue.drawQueue(g);
		MoveEffect.renderAll(g, 1);
		// Flashes in bands of effectPeriod ticks: with period 2, ticks 0-1 draw the overlay and
		// ticks 2-3 do not. effectPeriod must be nonzero while effectTicks is positive.
		if (effectTicks > 0 && (effectTick / effectPeriod) % 2 == 0) {
			GameUtil.fillRect(g, ScreenConfig.screenWidth, ScreenConfig.screenHeight, effectColor);
		}
		GameUtil.drawSpinning(g);
	}

	/**
	 * 绘制指定层的背景条
	 */
	public static void render(Graphics g, int layer) {
		MoveEffect.renderAll(g, layer);
	}

	public static void drawRegion(Graphics g, GameImage img, int xSrc, int ySrc, int w, int h, int xDest,
			int yDest, int transform) {
		g.drawImageRegion(img, xSrc, ySrc, w, h, transform, xDest, yDest);
	}

	@Override
	protected final void onPress(int x, int y) {
		synchronized (Game.class) {
			switch (state) {
			case 1:
				MainMenu.onTouch(x, y);
				break;
			case 5:
				// Bit 1 of pendingState stays set until onRelease clears it.
				InputState.pendingState |= 1;
				sound.play(0);
				break;
			case 6:
				setState((byte) 2);
				break;
			}
		}
	}

	@Override
	protected final void onRelease(int x, int y) {
		// Runs without taking the Game.class lock.
		InputState.pendingState &= ~1;
	}

	/**
	 * 分步加载当前章节，每步提高 loadProgress，直到100
	 */
	public static void loadStep() throws Exception {
		// Each call runs one step and advances loadIndex; calls after the fifth repeat the final
		// setup step.
		switch (loadIndex++) {
		case 0:
			clearWorld();
			FlyerData.load();
			loadProgress = 20;
			break;
		case 1:
			// sprites must exist before LevelMap.load runs, because load fills only the entries
			// the map uses.
			LevelMap.sprites = new TileLayer[tileTotal];
			tileMap = LevelMap.load(currentChapter);
			TileMap.setTileSets(LevelMap.sprites);
			loadProgress = 40;
			break;
		case 2: {
			DataInputStream in = GameHost.openAsset("sprite.bin");
			// sprite.bin starts with a short count, followed by that many TileMap records read
			// back to back.
			tileMaps = new TileMap[in.readShort()];
			for (int i = 0; i < tileMaps.length; i++) {
				tileMaps[i] = TileMap.load(in);
			}
			in.close();
			loadProgress = 60;
			break;
		}
		case 3:
			loadActors();
			loadProgress = 80;
			break;
		default:
			SpritePool.initPool();
			Projectile.initSlots();
			DrawQueue.reset();
			Camera.setViewport((short) ScreenConfig.screenWidth, (short) ScreenConfig.screenHeight);
			Camera.setViewSize(tileMap.getPixelWidth(), tileMap.getPixelHeight());
			Camera.setCamera(null, true);
			// Relies on loadActors having set player from a type 0 actor.
			Camera.setFocus(player, true);
			player.setState((short) 1);
			player.changeState((short) 1, player.attrs[15]);
			loadProgress = 100;
			break;
		}
	}

	/**
	 * actor.bin：每章一段，short 数量，然后每项 short 类型码和属性数组
	 */
	private static void loadActors() throws Exception {
		DataInputStream in = GameHost.openAsset("actor.bin");
		// Chapter sections have no offsets, so every earlier section is read and discarded to
		// reach the current one; for chapter 1, section 0 is parsed first.
		for (int chapter = 0; chapter <= currentChapter; chapter++) {
			int count = in.readShort();
			for (int i = 0; i < count; i++) {
				short type = in.readShort();
				short[] attrs = GameUtil.readShortArray(in);
				if (chapter == currentChapter) {
					createActor(type, attrs);
				}
			}
		}
		in.close();
	}

	private static void createActor(short type, short[] attrs) {
		Actor a;
		switch (type) {
		case 0:
			a = new Hero();
			break;
		case 1:
			a = new Walker2((short) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0);
			break;
		case 2:
			a = new Camera();
			break;
		case 3:
			a = new Menu();
			break;
		case 4:
			a = new TimedTrigger();
			break;
		case 5:
			a = new Placeholder();
			break;
		// Type codes other than 0..5 become MoveEffect entries instead of actors and leave player
		// untouched.
		default:
			MoveEffect.register(attrs);
			return;
		}
		a.typeId = type;
		a.setAttrs(attrs);
		if (a instanceof Hero) {
			// Game.player and Hero.player both point at the last Hero created.
			player = Hero.player = (Hero) a;
		}
	}

	public static void registerActor(Actor a) {
		// attrs[1] is the id and must be 0..255. A duplicate id replaces the earlier actor in
		// actors but adds a second actorIds entry, so that slot is updated and drawn twice per
		// frame.
		int id = a.attrs[1];
		actors[id] = a;
		actorIds[actorCount++] = id;
		// typeId must be 0..6 to index flagTable.
		if ((flagTable[a.typeId] & 1) != 0) {
			blockerIds[blockerCount++] = id;
		}
	}

	public static Actor getActor(int id) {
		if (id < 0 || id >= actors.length) {
			return null;
		}
		return actors[id];
	}

	private static void clearWorld() {
		MoveEffect.clearAll();
		DrawQueue.reset();
		if (tileMap != null) {
			tileMap.clear();
			tileMap = null;
		}
		LevelMap.releaseCaches();
		// actorIds keeps its old values; resetting actorCount hides them.
		for (int i = 0; i < actors.length; i++) {
			actors[i] = null;
		}
		actorCount = 0;
		blockerCount = 0;
		postedEvents.clear();
		routesRun.clear();
		effectTicks = 0;
		timerMillis = 0;
		timerSeconds = 0;
	}

	/* Hero 帧事件 */

	public static void startEffect(int ticks, int period, int color) {
		effectTicks = ticks;
		effectPeriod = period;
		effectColor = color;
		effectTick = 0;
	}

	public static void startTimer(int seconds, int ms) {
		timerSeconds = seconds;
		timerMillis = ms;
	}

	public static void playSound(byte index) {
		sound.play(index);
	}

	/* 路线：frameTable[i] 是第 i 条路线，字节0为启动它的事件类型，随后是 (方向, 像素) 对 */

	public static void postEvent(int type, int actorId) {
		// Only the latest event for each actor is kept.
		postedEvents.put(Integer.valueOf(actorId), Integer.valueOf(type));
	}

	/**
	 * A posted event takes priority: the first route whose byte 0 matches it is chosen and the
	 * event is consumed, and if none matches the event stays posted. Otherwise the first route
	 * with byte 0 equal to 0 that is not yet marked in routesRun is chosen; -1 means no route is
	 * available.
	 */
	public static int nextRouteIndex(Actor a) {
		byte[][] routes = a.frameTable;
		if (routes == null) {
			return -1;
		}
		Integer id = Integer.valueOf(a.attrs[1]);
		Integer event = (Integer) postedEvents.get(id);
		if (event != null) {
			for (int i = 0; i < routes.length; i++) {
				if (routes[i][0] == event.intValue()) {
					postedEvents.remove(id);
					return i;
				}
			}
		}
		long run = routesRun.containsKey(id) ? ((Long) routesRun.get(id)).longValue() : 0;
		for (int i = 0; i < routes.length; i++) {
			// The long mask can track only the first 64 routes.
			if (routes[i][0] == 0 && (run & (1L << i)) == 0) {
				return i;
			}
		}
		return -1;
	}

	public static void applyRoute(Actor a, byte[] route) {
		applyRoute(a, route, 1, 0);
	}

	public static void applyRoute(Actor a, byte[] route, int from, int sub) {
		// For route {e, d1, p1, d2, p2}, from 1 moves by d1 and p1 (pixels read unsigned), leaves
		// nextX at 3 and routeEnded false; from 3 leaves nextX at 5 and routeEnded true.
		if (from + 1 < route.length) {
			a.move(route[from], route[from + 1] & 0xFF);
			a.waitTicks = 1;
		}
		// nextX and routeEnded are static, so they describe only the latest call across all
		// actors.
		nextX = from + 2;
		nextY = 0;
		routeEnded = nextX + 1 >= route.length;
	}

	public static boolean isBlockedAhead() {
		return routeEnded;
	}

	public static void commitMove(Actor a) {
		Integer id = Integer.valueOf(a.attrs[1]);
		long run = routesRun.containsKey(id) ? ((Long) routesRun.get(id)).longValue() : 0;
		// Sets bit routeId, so nextRouteIndex does not pick that event-0 route again for this
		// actor until clearWorld.
		routesRun.put(id, Long.valueOf(run | (1L << a.routeId)));
	}

	public static void releaseActor(Actor a) {
		a.waiting = false;
	}

	/* 存档 */

	public static void initData(short[] s) {
		for (int i = 0; i < s.length; i++) {
			s[i] = 0;
		}
		s[1] = 1;
	}

	public static void loadData(short[] s) {
		currentChapter = s[0];
		for (int i = 0; i < CHAPTERS; i++) {
			chapterFlags[i] = s[1 + i];
		}
		activated = s[CHAPTERS + 1] == 1;
	}

	public static void saveRecord(String name) {
		// Copies the static progress into currentSave before writing, so the record always matches
		// the current fields.
		currentSave[0] = (short) currentChapter;
		for (int i = 0; i < CHAPTERS; i++) {
			currentSave[1 + i] = (short) chapterFlags[i];
		}
		currentSave[CHAPTERS + 1] = (short) (activated ? 1 : 0);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			GameUtil.writeShortArray(currentSave, new DataOutputStream(bytes));
			byte[] data = bytes.toByteArray();
			RecordStore rs = RecordStore.open(name);
			// The first save inserts a value and later saves update it; any exception is printed
			// and the save is dropped.
			if (rs.count() == 0) {
				rs.insertValue(data);
			} else {
				rs.updateValue(data, data.length);
			}
			rs.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void loadAsset(String name) {
		try {
			RecordStore rs = RecordStore.open(name);
			byte[] data = rs.count() > 0 ? rs.readValue() : null;
			rs.close();
			if (data != null) {
				short[] s = GameUtil.readShortArray(new DataInputStream(new ByteArrayInputStream(data)));
				// Records of any other length are ignored, and current progress stays as it is.
				if (s != null && s.length == currentSave.length) {
					System.arraycopy(s, 0, currentSave, 0, s.length);
					loadData(currentSave);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 停止循环，释放音乐和世界
	 */
	public static void releaseAll() {
		stopLoop();
		if (music != null) {
			music.releaseAll();
		}
		if (sound != null) {
			sound.releaseAll();
		}
		clearWorld();
	}
}
