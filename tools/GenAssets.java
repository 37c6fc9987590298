/*
 * Builds the game's binary assets and placeholder PNG images from the constant level descriptions
 * below, and writes them into the assets folder. main runs chapter once per chapter; chapter turns
 * a run-length ground string, platforms and coins into three byte layers per map and appends that
 * chapter's actors to one shared actor stream. mapFile then wraps both maps with the two lookup
 * blocks and four PNG-backed tile layers. sprites builds animation streams over tile layers 1 to
 * 3, so the cell indices in those layers, the frame rows and the animation numbers must stay in
 * step. Menu images are drawn separately with small Java2D helpers and saved as PNGs.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Writes the game's data files and placeholder art into src/main/assets.
 * Run from the repository root: java tools/GenAssets.java
 *
 * map.bin    what LevelMap.load reads: 2 chapter maps, one lookup block A, one block B, 4 tile layers
 * sprite.bin short count, then TileMap streams: 0 hero, 1 coin, 2 background strips
 * actor.bin  per chapter: short count, then (short type, attrs as GameUtil.writeShortArray)
 * flyer.bin  the five FlyerData tables, all empty
 * *.png      the menu images MainMenu opens
 * Art is placeholder: one solid shape per image, tile, pose or frame; buttons carry their word.
 */
public class GenAssets {
	static final String OUT = "src/main/assets/";
	/**
	 * FOOT is 26*16-1 = 415, the last pixel row above the ground top at y 416, so actors placed at
	 * FOOT stand on the grass row.
	 */
	static final int ROWS = 30, G = 26, FOOT = G * 16 - 1; // map rows, ground top row, foot y on the ground
	/**
	 * Stored in the terrain layer; AIR is also what every cell holds unless chapter sets it, since
	 * that array is never prefilled.
	 */
	static final int AIR = 0, HAZARD = 1, SOLID = 2, ONEWAY = 3; // terrain codes
	/**
	 * These values go into the back layer and equal cells 0 to 6 of tile layer 0 as block A lists
	 * them, so reordering them means changing tileLayer and block A together.
	 */
	static final int GRASS = 0, DIRT = 1, BRICK = 2, PLANK = 3, SPIKES = 4, LAVA = 5, PIT = 6; // back tiles
	/**
	 * Indices into block B's two mid-layer anims, bush first, then flag.
	 */
	static final int BUSH = 0, FLAG = 1; // mid-layer values
	/**
	 * This order fixes the layer numbers that tileMap, block A and block B refer to.
	 */
	static final int LAYERS = 4; // Game.tileTotal: 0 map tiles, 1 hero, 2 coin, 3 backdrops

	// Ground runs: count then '.' ground, 'b' ground with bush, 'F' ground with flag, '_' pit,
	// '^' spikes, '#' wall 2 cells high. Platforms: {first column, length, cells above ground}.
	// Coins: {column, pixels above the foot line}.
	static final String[] GROUND = {
		"10.1b13.3_18.1#19.3^17.9_20.3_18.1#14.3^7.1b11.1F7.",
		"8.1b11.3_15.1#14.3^14.18_12.4_14.1#11.1#14.3^12.3_12.1#14.3^19.1F7." };
	/**
	 * Example: {86, 8, 2} in chapter 0 puts planks on columns 86 to 93 in row 24, and the coins
	 * {88, 32}, {90, 32} and {92, 32} land at y 415-32 = 383, just above that row's top at 384.
	 */
	static final int[][][] PLATFORMS = { { { 86, 8, 2 } }, { { 71, 6, 2 }, { 79, 9, 4 } } };
	static final int[][][] COINS = {
		{ { 12, 0 }, { 14, 0 }, { 16, 0 }, { 25, 40 }, { 45, 50 }, { 66, 40 }, { 88, 32 }, { 90, 32 },
		  { 92, 32 }, { 100, 0 }, { 102, 0 }, { 104, 0 }, { 115, 40 }, { 135, 50 }, { 151, 40 },
		  { 160, 0 }, { 162, 0 } },
		{ { 10, 0 }, { 12, 0 }, { 21, 40 }, { 38, 50 }, { 54, 40 }, { 73, 32 }, { 75, 32 }, { 82, 64 },
		  { 84, 64 }, { 86, 64 }, { 90, 0 }, { 102, 40 }, { 118, 50 }, { 130, 50 }, { 146, 40 }, { 161, 40 },
		  { 175, 50 }, { 191, 40 }, { 200, 0 } } };

	/**
	 * Both chapters write into the same actors stream in turn, so actor.bin holds chapter 0's
	 * block followed by chapter 1's.
	 */
	public static void main(String[] args) throws Exception {
		// Set before any AWT class is used, so the images can be drawn on a machine without a
		// display.
		System.setProperty("java.awt.headless", "true");
		// write opens files directly under OUT and would fail with FileNotFoundException if the
		// folder were missing.
		new File(OUT).mkdirs();
		ByteArrayOutputStream actors = new ByteArrayOutputStream();
		byte[][] maps = new byte[2][];
		for (int ch = 0; ch < 2; ch++)
			maps[ch] = chapter(ch, new DataOutputStream(actors));
		write("map.bin", mapFile(maps));
		write("actor.bin", actors.toByteArray());
		write("sprite.bin", sprites());
		write("flyer.bin", new byte[10]);
		menuImages();
	}

	// ---- map.bin ----

	/** One chapter's map section; its actors go to out. */
	static byte[] chapter(int ch, DataOutputStream out) throws IOException {
		StringBuilder line = new StringBuilder();
		// Run-length decode: each count is followed by one cell character, so "10.1b" gives ten
		// '.' and one 'b'; chapter 0 expands to 180 columns and chapter 1 to 220. A digit used as
		// a cell character would be read as part of the count.
		Matcher m = Pattern.compile("(\\d+)(.)").matcher(GROUND[ch]);
		while (m.find()) line.append(m.group(2).repeat(Integer.parseInt(m.group(1))));
		int cols = line.length();
		// Three layers of cols*30 bytes, indexed row-major as r*cols+c.
		byte[] back = new byte[cols * ROWS], mid = new byte[cols * ROWS], terr = new byte[cols * ROWS];
		// -1 marks an empty cell in the back and mid layers; only the bottom four rows, walls,
		// platforms and decorations get tiles.
		Arrays.fill(back, (byte) -1);
		Arrays.fill(mid, (byte) -1);
		for (int c = 0; c < cols; c++) {
			char t = line.charAt(c);
			// Rows 26 to 29 form the ground: a pit column is PIT tiles over air, with LAVA and
			// HAZARD only in the bottom row; a spike column has spikes only on its top row and
			// solid dirt beneath.
			for (int r = G; r < ROWS; r++)
				if (t == '_') cell(back, terr, cols, c, r, r == ROWS - 1 ? LAVA : PIT, r == ROWS - 1 ? HAZARD : AIR);
				else if (t == '^' && r == G) cell(back, terr, cols, c, r, SPIKES, HAZARD);
				else cell(back, terr, cols, c, r, r == G ? GRASS : DIRT, SOLID);
			// A wall adds two solid brick cells in rows 25 and 24, standing on the ground top.
			if (t == '#') { cell(back, terr, cols, c, G - 1, BRICK, SOLID); cell(back, terr, cols, c, G - 2, BRICK, SOLID); }
			// Decorations go in row 25, just above the ground, and change no terrain.
			if (t == 'b') mid[(G - 1) * cols + c] = BUSH;
			// Row 22 leaves four rows above the ground top, matching the flag cell's 64-pixel
			// height.
			if (t == 'F') mid[(G - 4) * cols + c] = FLAG;
		}
		// Platforms are laid after the ground, so a plank overwrites whatever cell was there; each
		// is one-way terrain at row G minus its height.
		for (int[] p : PLATFORMS[ch])
			for (int k = 0; k < p[1]; k++) cell(back, terr, cols, p[0] + k, G - p[2], PLANK, ONEWAY);

		// actors: hero, coins, then the strips (type 6, MoveEffect.register form)
		int[][] strips = { // [7] anim, [9] y, [15] priority, [16] kind (1 steady, 2 follows the camera), [18] period, [19] step
			{ 2, 30, 0, 1, -1, 260 }, { 0, G * 16 - 160, 1, 2, 6, 320 }, { 1, G * 16 - 96, 2, 2, 2, 256 } };
		// The count covers the hero, the coins and the three strips (21 actors in chapter 0, 23 in
		// chapter 1) and must match the records that follow.
		out.writeShort(1 + COINS[ch].length + strips.length);
		// Ids run from 0 in write order: hero 0, coins 1 to n, then the strips.
		int id = 0;
		out.writeShort(0); // Hero: fixed stats, runs right (kind 1), foot on the ground
		actor(out, id++, 0, 0, 64, FOOT, 0, 2);
		for (int[] coin : COINS[ch]) { // Walker2 coin
			out.writeShort(1);
			// x = column*16+8 centres the coin in its column (column 25 gives 408); y rises by the
			// coin's pixel height above the foot line, so {25, 40} gives y 375.
			actor(out, id++, 1, 0, coin[0] * 16 + 8, FOOT - coin[1], 1, 0);
		}
		for (int[] s : strips) {
			short[] a = new short[23];
			// Strip y is G*16 minus the band's height, so mountains (160) and hills (96) end on
			// the ground top at 416; a[6] = 2 picks the backdrop stream from sprite.bin.
			a[1] = (short) id++; a[6] = 2; a[7] = (short) s[0]; a[9] = (short) s[1]; a[15] = (short) s[2];
			a[16] = (short) s[3]; a[17] = 0; a[18] = (short) s[4]; a[19] = (short) s[5]; a[21] = 0; a[22] = 1;
			// Strips skip actor's defaults, so their [2] and [5] stay 0.
			out.writeShort(6);
			shorts(out, a);
		}

		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		// Header: column and row counts, then 16 and 16, the cell size every pixel position here
		// assumes (x = column*16).
		d.writeShort(cols); d.writeShort(ROWS); d.writeByte(16); d.writeByte(16);
		d.writeByte(0); d.writeByte(0); // lookup block A 0, block B 0
		// Back, mid, terrain in that order; chapter 0's section is 8 + 3*180*30 = 16208 bytes.
		d.write(back); d.write(mid); d.write(terr);
		return b.toByteArray();
	}

	static void cell(byte[] back, byte[] terr, int cols, int c, int r, int tile, int code) {
		// c must lie within 0..cols-1, or the write falls into a neighbouring row's cells.
		back[r * cols + c] = (byte) tile;
		terr[r * cols + c] = (byte) code;
	}

	/** attrs: [1] id, [2] 16 drawn, [5] -1 no route, [6] sprite.bin index, [7] animation, [8] [9] x, foot y, [15] kind 1, [16] coin, [17] stats. */
	static void actor(DataOutputStream out, int id, int sprite, int anim, int x, int y, int coin, int stats) throws IOException {
		// Attributes not set stay 0; every record is 23 shorts, which shorts writes as its length
		// prefix.
		short[] a = new short[23];
		a[1] = (short) id; a[2] = 16; a[5] = -1; a[6] = (short) sprite; a[7] = (short) anim;
		a[8] = (short) x; a[9] = (short) y; a[15] = 1; a[16] = (short) coin; a[17] = (short) stats;
		shorts(out, a);
	}

	static void shorts(DataOutputStream out, short[] a) throws IOException {
		// Each array is a true flag byte, a short length, then the values as big-endian shorts.
		out.writeBoolean(true);
		out.writeShort(a.length);
		for (short s : a) out.writeShort(s);
	}

	static byte[] mapFile(byte[][] maps) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeByte(0); d.writeInt(0); // leading table: one unused entry
		d.writeByte(maps.length); // map offsets, then the maps
		// Offset tables hold count+1 ends starting at 0, so map i spans offsets i to i+1: here 0,
		// 16208, 36016 for the 16208- and 19808-byte maps.
		int off = 0;
		d.writeInt(0);
		for (byte[] m : maps) d.writeInt(off += m.length);
		for (byte[] m : maps) d.write(m);

		// block A: the layers every chapter loads, attrsA (layer, cell), attrsB (attrsA index, transform)
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		DataOutputStream a = new DataOutputStream(ba);
		a.writeByte(LAYERS);
		for (int i = 0; i < LAYERS; i++) a.writeShort(i); // cell ids: every layer gets loaded
		for (int i = 0; i < LAYERS; i++) a.writeShort(0); // their cell rows: empty
		// Seven attrsA entries map back tile values 0 to 6 to cells 0 to 6 of layer 0; attrsB
		// entry i then points at attrsA entry i with no transform.
		a.writeByte(7);
		for (int i = 0; i < 7; i++) { a.writeByte(0); a.writeByte(i); }
		a.writeByte(7);
		for (int i = 0; i < 7; i++) { a.writeByte(i); a.writeByte(0); }
		// Each block is framed like the map table: count 1, start 0, end at its size.
		d.writeByte(1); d.writeInt(0); d.writeInt(ba.size());
		d.write(ba.toByteArray());

		// block B: no layer ids, animTable (layer, cell), mid-layer anims of one record each
		ByteArrayOutputStream bb = new ByteArrayOutputStream();
		DataOutputStream m = new DataOutputStream(bb);
		m.writeByte(0);
		// Cells 7 and 8 are the bush and flag cells that tileLayer adds after the seven tiles.
		m.writeByte(2); m.write(new byte[] { 0, 7, 0, 8 }); // bush, flag cells of layer 0
		m.writeByte(2);
		m.writeByte(1); m.write(new byte[] { 0, 0, 0, 0 }); // BUSH: animTable 0, transform 0, at 0,0
		m.writeByte(1); m.write(new byte[] { 1, 0, 0, 0 }); // FLAG
		d.writeByte(1); d.writeInt(0); d.writeInt(bb.size());
		d.write(bb.toByteArray());

		// Array order is the layer numbering; this table writes no count, only the leading 0 and
		// four end offsets.
		byte[][] layers = { tileLayer(), heroLayer(), coinLayer(), backdropLayer() };
		off = 0;
		d.writeInt(0);
		for (byte[] l : layers) d.writeInt(off += l.length);
		for (byte[] l : layers) d.write(l);
		return b.toByteArray();
	}

	/** A static TileLayer: per cell its size (w, h), then its corner (x, y) in the image; no palettes; the PNG. */
	static byte[] layer(BufferedImage img, int[][] cells) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeByte(0);
		d.writeShort(cells.length);
		// Cells are given as {x, y, w, h}, but sizes are written before corners, in two passes.
		for (int[] c : cells) { d.writeShort(c[2]); d.writeShort(c[3]); }
		for (int[] c : cells) { d.writeShort(c[0]); d.writeShort(c[1]); }
		// Zero palette byte and short; then the PNG is stored whole behind its byte length.
		d.writeByte(0); d.writeShort(0);
		byte[] png = png(img);
		d.writeInt(png.length);
		d.write(png);
		return b.toByteArray();
	}

	static byte[] tileLayer() throws IOException {
		// 168 pixels wide: seven 16-pixel tiles, then the 32-pixel bush and the 24-pixel flag;
		// tile cell i is drawn in back tile value i's colour.
		BufferedImage img = new BufferedImage(168, 64, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = gfx(img);
		int[][] cells = new int[9][];
		for (int i = 0; i < 7; i++) cells[i] = new int[] { i * 16, 0, 16, 16 };
		fill(g, 0x3CB043, 0, 0, 16, 16); // grass
		fill(g, 0x8B5A2B, 16, 0, 16, 16); // dirt
		fill(g, 0xA0412D, 32, 0, 16, 16); // brick
		fill(g, 0xC8913C, 48, 0, 16, 7); // plank (top of the cell)
		fill(g, 0xB0B0B0, 64, 0, 16, 16); // spikes
		fill(g, 0xFF4500, 80, 0, 16, 16); // lava
		fill(g, 0x2A1A10, 96, 0, 16, 16); // pit
		// The bush fills only the lower 12 rows of its 16-high cell, so its shape rests on the
		// cell's bottom.
		fill(g, 0x1E7B1E, 112, 4, 32, 12); // bush
		fill(g, 0xE02020, 144, 0, 24, 64); // flag
		cells[7] = new int[] { 112, 0, 32, 16 };
		cells[8] = new int[] { 144, 0, 24, 64 };
		return layer(img, cells);
	}

	/** Hero poses 24x40 (dead 40x24), one colour each: stand, run A, run B, jump, fall, hit, dead. */
	static byte[] heroLayer() throws IOException {
		// Poses sit 40 pixels apart; the 24-wide poses use the left of each slot, and the dead
		// pose fills the last slot's bottom 24 rows.
		BufferedImage img = new BufferedImage(7 * 40, 40, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = gfx(img);
		int[] colors = { 0x2060D0, 0x20A0E0, 0x20C0A0, 0x8040C0, 0xC040A0, 0xE03030 };
		int[][] cells = new int[7][];
		for (int p = 0; p < 6; p++) {
			fill(g, colors[p], p * 40, 0, 24, 40);
			cells[p] = new int[] { p * 40, 0, 24, 40 };
		}
		fill(g, 0x606060, 240, 16, 40, 24);
		cells[6] = new int[] { 240, 16, 40, 24 };
		return layer(img, cells);
	}

	static byte[] coinLayer() throws IOException {
		BufferedImage img = new BufferedImage(64, 16, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = gfx(img);
		g.setColor(new Color(0xFFD700));
		// Oval widths 14, 10, 4, 10 over four frames, each centred at i*16+8.
		int[] w = { 14, 10, 4, 10 };
		int[][] cells = new int[4][];
		for (int i = 0; i < 4; i++) {
			g.fillOval(i * 16 + 8 - w[i] / 2, 1, w[i], 14);
			cells[i] = new int[] { i * 16, 0, 16, 16 };
		}
		return layer(img, cells);
	}

	/** Strip images: mountains 320x160, hills 256x96, cloud 200x60; one band each, wrapping left to right. */
	static byte[] backdropLayer() throws IOException {
		// Bands stack at y 0, 160 and 256, 316 pixels in all; each shape fills only part of its
		// band, leaving the rest transparent.
		BufferedImage img = new BufferedImage(320, 316, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = gfx(img);
		fill(g, 0x7080B0, 0, 60, 320, 100);
		fill(g, 0x4CA04C, 0, 200, 256, 56);
		fill(g, 0xF0F0F0, 0, 276, 200, 24);
		return layer(img, new int[][] { { 0, 0, 320, 160 }, { 0, 160, 256, 96 }, { 0, 256, 200, 60 } });
	}

	// ---- sprite.bin ----

	static byte[] sprites() throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		// Three streams in order give sprite.bin indices 0 hero (layer 1), 1 coin (layer 2) and 2
		// backdrop (layer 3), which actor attribute [6] selects.
		d.writeShort(3);
		// Offsets put each pose's cell centred on x with its bottom at the foot y: -12 and -40 for
		// the 24x40 poses, -20 and -24 for the 40x24 dead pose.
		int[][] heroOffs = { { -12, -40 }, { -12, -40 }, { -12, -40 }, { -12, -40 }, { -12, -40 }, { -12, -40 }, { -20, -24 } };
		// animations 0..7: stand, run, jump up, fall, jump 2 up, fall 2, hit, dead; a jump-up lasts
		// 10 ticks (Hero leaves state 2 when its animation comes round), 127 keeps the earlier speed
		d.write(tileMap(1, heroOffs, new int[] { -12, -40, 12, 0 },
			new int[][] { { 0 }, { 1, 2 }, { 3 }, { 4 }, { 3 }, { 4 }, { 5 }, { 6 } },
			new int[] { 10, 3, 10, 4, 10, 4, 8, 12 },
			new int[][] { { 0, 0 }, { 6, 0 }, { 6, 14 }, { 127, 127 }, { 6, 14 }, { 127, 127 }, { 0, 0 }, { 0, 0 } }));
		// Coin rows 0 to 3 form one 12-tick loop (four frames of 3 ticks), centred on x and ending
		// at y.
		d.write(tileMap(2, new int[][] { { -8, -16 }, { -8, -16 }, { -8, -16 }, { -8, -16 } }, new int[] { -8, -16, 8, 0 },
			new int[][] { { 0, 1, 2, 3 } }, new int[] { 3 }, new int[][] { { 0, 0 } }));
		// Backdrop rows have zero offsets and an all-zero box; each strip animation is a single
		// row.
		d.write(tileMap(3, new int[][] { { 0, 0 }, { 0, 0 }, { 0, 0 } }, new int[4],
			new int[][] { { 0 }, { 1 }, { 2 } }, new int[] { 1, 1, 1 }, new int[][] { { 0, 0 }, { 0, 0 }, { 0, 0 } }));
		return b.toByteArray();
	}

	/**
	 * One TileMap stream on one tile layer: frame row r draws layer cell r at offs[r]; every row has
	 * the same hit box (uvsA) and collision box (uvsB); animation i plays rows anims[i], ticks[i]
	 * each, and its quad gives speeds[i] as getLeft/getTop.
	 */
	static byte[] tileMap(int layer, int[][] offs, int[] box, int[][] anims, int[] ticks, int[][] speeds) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		// ticks and speeds need one entry per animation and offs one per frame row; n is the row
		// count.
		int n = offs.length;
		d.writeShort(1); d.writeShort(layer); d.writeShort(0); d.writeByte(0); // one group
		d.writeShort(n);
		// A point packs layer and cell as layer<<16 | i, so layer 1 cell 3 is 0x00010003.
		for (int i = 0; i < n; i++) d.writeInt(layer << 16 | i); // points
		d.writeShort(n);
		for (int i = 0; i < n; i++) { d.writeByte(0); d.writeByte(0); } // box indices
		for (int i = 0; i < n; i++) d.writeByte(1); // one cell per row
		// n+1 start indices, so row i uses cell i only.
		for (int i = 0; i <= n; i++) d.writeShort(i);
		d.writeShort(n);
		// Offsets are stored as 9-bit two's complement beside the row index: {-12, -40} becomes
		// 500 and 472, so row 0 packs to 500<<9 | 472 = 256472; offsets must lie in -256..255.
		for (int i = 0; i < n; i++) d.writeInt(i << 18 | (offs[i][0] & 0x1FF) << 9 | (offs[i][1] & 0x1FF));
		d.writeShort(anims.length);
		for (int i = 0; i < anims.length; i++) d.writeByte(i); // quad per animation
		int frames = 0;
		for (int[] a : anims) { d.writeByte(a.length); frames += a.length; }
		int start = 0;
		// Starts count shorts, two per frame, so the hero's run (two frames) starts at 2 and its
		// jump up at 6.
		for (int[] a : anims) { d.writeShort(start); start += a.length * 2; }
		d.writeShort(start);
		d.writeShort(frames);
		for (int i = 0; i < anims.length; i++)
			for (int row : anims[i]) { d.writeShort(ticks[i] << 10 | row); d.writeShort(0); }
		d.writeShort(1); d.writeShort(1);
		// One hit box and one collision box, both the same four values from box.
		for (int k = 0; k < 8; k++) d.writeShort(box[k % 4]);
		d.writeShort(anims.length);
		// Speeds are cast to bytes, so they must lie in -128..127.
		for (int[] s : speeds) d.write(new byte[] { (byte) s[0], (byte) s[1], 0, 0, 0 });
		return b.toByteArray();
	}

	// ---- menu images ----

	static void menuImages() throws IOException {
		// Button rectangles are given as corners x1, y1, x2, y2; button turns them into width and
		// height.
		BufferedImage t = image(800, 480, 0x103060);
		Graphics2D g = gfx(t);
		button(g, "Start", 504, 240, 608, 278, 0x20A040);
		button(g, "Help", 400, 312, 512, 374, 0x2080E0);
		button(g, "About", 536, 398, 640, 441, 0x8040C0);
		button(g, "Exit", 96, 384, 200, 432, 0xC03030);
		button(g, "More games", 680, 0, 800, 48, 0xE08000);
		save(t, "fengmian.png");

		save(image(800, 480, 0x202040), "innerBG.png");

		BufferedImage ar = image(200, 90, -1);
		g = gfx(ar);
		fill(g, 0xFF8000, 6, 19, 86, 65);
		fill(g, 0xFFA040, 109, 20, 86, 65);
		save(ar, "fengmianjiantou.png");

		BufferedImage ic = image(160, 64, -1);
		g = gfx(ic);
		button(g, "X", 7, 13, 57, 62, 0xC02020);
		button(g, "On", 73, 22, 105, 54, 0x20A040);
		button(g, "Off", 117, 22, 149, 54, 0x707070);
		save(ic, "fengmiantubiao.png");

		BufferedImage sl = image(80, 170, -1);
		g = gfx(sl);
		fill(g, 0x2080E0, 10, 11, 55, 39);
		fill(g, 0x20A040, 16, 69, 56, 38);
		fill(g, 0xC03030, 19, 123, 55, 40);
		save(sl, "fengmianzi.png");

		int[] panels = { 0xFFF4D0, 0xD0E8FF };
		// Two full-screen transparent images with the same panel rectangle in different colours
		// become help1.png and help2.png.
		for (int p = 0; p < 2; p++) {
			BufferedImage h = image(800, 480, -1);
			fill(gfx(h), panels[p], 170, 115, 460, 250);
			save(h, "help" + (p + 1) + ".png");
		}

		BufferedImage hb = image(510, 300, -1);
		fill(gfx(hb), 0x8B5A2B, 19, 21, 488, 278);
		save(hb, "helpborder.png");

		BufferedImage ld = image(100, 36, -1);
		g = gfx(ld);
		text(g, "Loading", 11, 9, 67, 24, 0xFFFFFF, 17);
		g.setColor(new Color(0xFFD700));
		g.fillOval(85, 17, 8, 9);
		save(ld, "loading.png");
	}

	/** A solid rectangle with its word. */
	static void button(Graphics2D g, String word, int x1, int y1, int x2, int y2, int color) {
		// Font size is two thirds of the height, capped at 22: the 38-high Start gives 25, so 22;
		// the 32-high On gives 21.
		fill(g, color, x1, y1, x2 - x1, y2 - y1);
		text(g, word, x1, y1, x2 - x1, y2 - y1, 0xFFFFFF, Math.min(22, (y2 - y1) * 2 / 3));
	}

	/** Bold text centred in the box, shrunk until it fits. */
	static void text(Graphics2D g, String s, int x, int y, int w, int h, int color, int size) {
		FontMetrics fm;
		// size-- applies the size, then lowers it, so a start of 22 tries 22, 21, ... and stops
		// after 7 at the latest even if still too wide; the text must fit in w-6, leaving 3 pixels
		// each side. Java falls back to its default font when DejaVu Sans is not installed.
		do g.setFont(new Font("DejaVu Sans", Font.BOLD, size--));
		while ((fm = g.getFontMetrics()).stringWidth(s) > w - 6 && size > 6);
		g.setColor(new Color(color));
		// Baseline = top + half the spare height + ascent, which centres the line's full height in
		// the box.
		g.drawString(s, x + (w - fm.stringWidth(s)) / 2, y + (h - fm.getHeight()) / 2 + fm.getAscent());
	}

	static BufferedImage image(int w, int h, int color) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		// Any 24-bit colour is non-negative, so -1 is how callers ask for a transparent image.
		if (color >= 0) fill(gfx(img), color, 0, 0, w, h);
		return img;
	}

	static Graphics2D gfx(BufferedImage img) {
		Graphics2D g = img.createGraphics();
		// Antialiasing smooths the coin ovals and the button text.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		return g;
	}

	static void fill(Graphics2D g, int color, int x, int y, int w, int h) {
		g.setColor(new Color(color));
		g.fillRect(x, y, w, h);
	}

	static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		return b.toByteArray();
	}

	static void save(BufferedImage img, String name) throws IOException {
		write(name, png(img));
	}

	static void write(String name, byte[] data) throws IOException {
		// Overwrites any earlier file of the same name; try-with-resources closes it even when the
		// write fails.
		try (FileOutputStream f = new FileOutputStream(OUT + name)) {
			f.write(data);
		}
	}
}
