/*
 * Loads a packed sprite-animation table from a stream and draws frames by placing tiles from a
 * static array of TileLayer objects. Each frame entry points to a list of cells. Each cell names a
 * point, an x/y offset and a flip code, and each point names a group and a tile, and the group's
 * active id selects the layer that draws the tile. load must run first, and setTileSets must run
 * before draw or drawAnimated. drawAnimated rewrites the per-group active ids and then calls draw.
 * advanceFrame and isLastFrame step and test a two-short frame state that the caller holds.
 */
package brivinix.android.game;

import gef.game.view.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

public final class TileMap {
	private byte[] rowLengths;
	private short[] rowStart;
	public short spriteCount;
	public short groupCount;
	private short[] baseIds;
	private short[][] altIdsA;
	private short[] activeIds;
	private short[][] altIdsB;
	private short pointCount;
	private int[] pointData;
	private short rowCount;
	private byte[] rowData;
	private short cellCount;
	private int[] cellData;
	private byte[] cellIndex;
	public byte[] frameCounts;
	public short[] spriteOffsets;
	private short frameEntryCount;
	public short[] frameData;
	private short uvCountA;
	private short uvCountB;
	private short[] uvsA;
	private short[] uvsB;
	private short quadCount;
	private byte[] tileInfo;
	private short[] defaultIds;
	/**
	 * Static, so every TileMap shares these two buffers; getFrameCoords returns them directly, and
	 * a later call for the same layer overwrites the previous result.
	 */
	private static short[] cacheA = new short[4];
	private static short[] cacheB = new short[4];
	/**
	 * Shared by all TileMap instances and indexed by the ids in baseIds, activeIds and altIdsB;
	 * draw and drawAnimated need it set through setTileSets first.
	 */
	private static TileLayer[] tileSets;

	/**
	 * Only the bulk arrays are dropped; counts, spriteOffsets and the id tables stay. After this,
	 * draw, the bounds getters, advanceFrame and getFrameCoords throw NullPointerException.
	 */
	public final void clear() {
		pointData = null;
		rowData = null;
		rowLengths = null;
		cellData = null;
		cellIndex = null;
		frameCounts = null;
		frameData = null;
		uvsA = null;
		uvsB = null;
		tileInfo = null;
	}

	public final int getLeft(int spriteId) {
		// tileInfo holds five signed bytes per record, and cellIndex[spriteId] picks the record;
		// bytes 0 to 3 are left, top, width and height, so for record 2 getTop reads tileInfo[11].
		return tileInfo[(cellIndex[spriteId] * 5 + 0)];
	}

	public final int getTop(int spriteId) {
		return tileInfo[(cellIndex[spriteId] * 5 + 1)];
	}

	public final int getWidth(int spriteId) {
		return tileInfo[(cellIndex[spriteId] * 5 + 2)];
	}

	public final int getHeight(int spriteId) {
		return tileInfo[(cellIndex[spriteId] * 5 + 3)];
	}

	/**
	 * Sections are read in a fixed order, each preceded by its count; the stream must match this
	 * layout exactly, or a read runs past the end and throws EOFException.
	 */
	public static TileMap load(DataInputStream stream) throws IOException {
		TileMap obj = new TileMap();

		obj.groupCount = stream.readShort();
		obj.baseIds = new short[obj.groupCount];
		obj.activeIds = new short[obj.groupCount];
		obj.altIdsA = new short[obj.groupCount][];
		obj.altIdsB = new short[obj.groupCount][];

		for (int i = 0; i < obj.groupCount; i++) {
			obj.baseIds[i] = stream.readShort();
			// activeIds start equal to baseIds, so draw works before drawAnimated has ever chosen
			// alternates.
			obj.activeIds[i] = obj.baseIds[i];
		}
		for (int i = 0; i < obj.groupCount; i++) {
			short k = stream.readShort();
			obj.altIdsA[i] = new short[k];
			for (int j = 0; j < k; j++) {
				obj.altIdsA[i][j] = stream.readShort();
			}
		}
		for (int i = 0; i < obj.groupCount; i++) {
			// Unlike altIdsA, whose count is a short, each altIdsB count is a single signed byte.
			byte k = stream.readByte();
			obj.altIdsB[i] = new short[k];
			for (int j = 0; j < k; j++) {
				obj.altIdsB[i][j] = stream.readShort();
			}
		}

		obj.pointCount = stream.readShort();
		obj.pointData = new int[obj.pointCount];
		for (int i = 0; i < obj.pointCount; i++) {
			obj.pointData[i] = stream.readInt();
		}

		obj.rowCount = stream.readShort();
		// Two bytes per entry: the first indexes a quad in uvsA and the second a quad in uvsB,
		// both read by getFrameCoords.
		obj.rowData = new byte[obj.rowCount << 1];
		stream.readFully(obj.rowData);
		obj.rowLengths = new byte[obj.rowCount];
		stream.readFully(obj.rowLengths);
		obj.rowStart = new short[obj.rowCount + 1];
		for (int i = 0; i < obj.rowStart.length; i++) {
			obj.rowStart[i] = stream.readShort();
		}

		obj.cellCount = stream.readShort();
		obj.cellData = new int[obj.cellCount];
		for (int i = 0; i < obj.cellCount; i++) {
			obj.cellData[i] = stream.readInt();
		}

		obj.spriteCount = stream.readShort();
		obj.cellIndex = new byte[obj.spriteCount];
		stream.readFully(obj.cellIndex);
		obj.frameCounts = new byte[obj.spriteCount];
		stream.readFully(obj.frameCounts);
		// One more entry than there are sprites; values are positions in shorts inside frameData
		// where each sprite's frame pairs begin.
		obj.spriteOffsets = new short[obj.spriteCount + 1];
		for (int i = 0; i < obj.spriteOffsets.length; i++) {
			obj.spriteOffsets[i] = stream.readShort();
		}

		obj.frameEntryCount = stream.readShort();
		// Two shorts per frame: the first holds the cell-list index in bits 0-9 and the duration
		// in ticks in bits 10-14, the second holds the bit fields read by hasFlag and the
		// getFrame* getters.
		obj.frameData = new short[obj.frameEntryCount << 1];
		for (int i = 0; i < obj.frameData.length; i++) {
			obj.frameData[i] = stream.readShort();
		}

		obj.uvCountA = stream.readShort();
		obj.uvCountB = stream.readShort();
		// Four shorts per coordinate set, which getFrameCoords copies out as one block.
		obj.uvsA = new short[obj.uvCountA << 2];
		obj.uvsB = new short[obj.uvCountB << 2];
		for (int i = 0; i < obj.uvsA.length; i++) {
			obj.uvsA[i] = stream.readShort();
		}
		for (int i = 0; i < obj.uvsB.length; i++) {
			obj.uvsB[i] = stream.readShort();
		}

		obj.quadCount = stream.readShort();
		obj.tileInfo = new byte[obj.quadCount * 5];
		stream.readFully(obj.tileInfo);

		// On a fresh object this is always null, so defaultIds ends up all zeros: base id and
		// palette 0 for every group when drawAnimated gets no scheme.
		if (obj.defaultIds == null) {
			obj.defaultIds = new short[obj.groupCount];
		}

		return obj;
	}

	public final void draw(Graphics g, int spriteId, int frameIndex, int x,
			int y, boolean mirror) {
		// The first word of frame frameIndex is at spriteOffsets[spriteId] + frameIndex*2; with
		// offset 40 and frame 3 that is frameData[46].
		int i = frameData[(spriteOffsets[spriteId] + (frameIndex << 1))]
				>> 0 & 0x3FF;

		for (int k = 0; k < rowLengths[i]; k++) {
			int m = rowStart[i] + k;
			// Cell word: bits 18-27 are the point index, bits 9-17 are the x offset, bits 0-8 are the
			// y offset, and bits 28-30 are the flip code.
			int pointIdx = cellData[m] >> 18 & 0x3FF;
			int offsetX = cellData[m] >> 9 & 0x1FF;
			int offsetY = cellData[m] & 0x1FF;
			int flip = cellData[m] >> 28 & 0x7;
			// Sign-extend the 9-bit offsets: 0x1F0 (496) becomes -16, while 0x0F0 stays 240.
			if ((offsetX & 0x100) != 0) {
				offsetX |= 0xFFFFFE00;
			}
			if ((offsetY & 0x100) != 0) {
				offsetY |= 0xFFFFFE00;
			}

			// High 16 bits are the group id and low 16 bits the tile; the group is found by linear
			// search over baseIds, and that group's current active id selects the layer.
			int groupId = pointData[pointIdx] >> 16 & 0xFFFF;
			int tile = pointData[pointIdx] & 0xFFFF;
			int layerIdx = 0;
			while ((layerIdx < groupCount) && (baseIds[layerIdx] != groupId)) {
				layerIdx++;
			}
			TileLayer layer = tileSets[activeIds[layerIdx]];
			// Mirroring swaps flip codes 0 and 4, swaps 2 and 5, and maps 1 to 6 and 3 to 7. The x
			// offset is negated and moved by getFrameHeight for 6 and 7, or getFrameWidth otherwise;
			// offset 10 with 16 gives -26.
			if (mirror) {
				if (flip == 0) {
					flip = 4;
				} else if (flip == 4) {
					flip = 0;
				} else if (flip == 2) {
					flip = 5;
				} else if (flip == 5) {
					flip = 2;
				} else if (flip == 1) {
					flip = 6;
				} else if (flip == 3) {
					flip = 7;
				}
				if ((flip == 6) || (flip == 7)) {
					offsetX = -offsetX - layer.getFrameHeight(tile);
				} else {
					offsetX = -offsetX - layer.getFrameWidth(tile);
				}
			}
			layer.draw(g, tile, x + offsetX, y + offsetY, flip);
		}
	}

	/**
	 * activeIds keep the values set here, so later plain draw calls also use the alternate layers
	 * chosen by the last scheme.
	 */
	public final void drawAnimated(Graphics g, int spriteId, int frameId,
			int x, int y, boolean mirror, short[] animScheme) {
		if (animScheme == null) {
			animScheme = defaultIds;
		}
		// The scheme must have at least groupCount entries.
		for (int k = 0; k < groupCount; k++) {
			// One scheme entry per group. High byte 0 keeps the base id, and n picks
			// altIdsB[k][n-1]; the low byte is the palette. For example, 0x0203 picks altIdsB[k][1]
			// with palette 3.
			int code = animScheme[k] >> 8 & 0xFF;
			int palette = animScheme[k] & 0xFF;
			activeIds[k] = (code == 0 ? baseIds[k] : altIdsB[k][(code - 1)]);
			// The selected layer receives copyFrom with the group's base layer and the palette
			// byte, before any cell is drawn.
			tileSets[activeIds[k]].copyFrom(tileSets[baseIds[k]], palette);
		}
		draw(g, spriteId, frameId, x, y, mirror);
	}

	/**
	 * frameState[0] is the frame index and frameState[1] the tick count within it. With duration 3
	 * the first two calls only count ticks; the third resets the tick and moves to the next frame,
	 * wrapping to 0 after frameCounts[spriteId]. A frame with duration 0 advances on every call.
	 */
	public final void advanceFrame(short spriteId, short[] frameState) {
		frameState[1]++;
		if (frameState[1] >= (frameData[(spriteOffsets[spriteId] + (frameState[0] << 1))]
				>> 10 & 0x1F)) {
			frameState[1] = 0;
			frameState[0]++;
			if (frameState[0] >= frameCounts[spriteId])
				frameState[0] = 0;
		}
	}

	/**
	 * Sets bit id%64 of word id/64 for each base id and each altIdsB id, so id 70 sets bit 6 of
	 * usedFlags[1]. altIdsA ids are not marked, and the array must reach the highest id / 64.
	 */
	public final void markUsed(long[] usedFlags) {
		for (int i = 0; i < baseIds.length; i++) {
			usedFlags[(baseIds[i] / 64)] |= 1L << baseIds[i] % 64;
			for (int k = 0; k < altIdsB[i].length; k++)
				usedFlags[(altIdsB[i][k] / 64)] |= 1L << altIdsB[i][k] % 64;
		}
	}

	public final boolean hasFlag(int spriteId, int frameIndex) {
		return frameData[(spriteOffsets[spriteId] + ((frameIndex << 1) + 1))] != 0;
	}

	/**
	 * True on the final tick of the whole cycle. With durations 2 and 3 the total is 5, so only
	 * frame 1 at tick 2 matches: 2 + 2 = 4 = 5 - 1.
	 */
	public final boolean isLastFrame(int spriteId, short[] frameState) {
		int totalTicks = 0;
		for (int i = 0; i < frameCounts[spriteId]; i++) {
			totalTicks += (frameData[(spriteOffsets[spriteId] + (i << 1))] >> 10 & 0x1F);
		}
		int tick = 0;
		for (int i = 0; i < frameState[0]; i++) {
			tick += (frameData[(spriteOffsets[spriteId] + (i << 1))] >> 10 & 0x1F);
		}
		tick += frameState[1];
		totalTicks--;
		return tick == totalTicks;
	}

	/**
	 * frameCounts holds each sprite's frame count.
	 */
	public final int getFrameCount(int spriteId) {
		return frameCounts[spriteId];
	}

	/**
	 * Bit fields of the second frame word: bits 4-7 layer, 8-11 alpha, 12-15 blend. 0x3A50 gives
	 * blend 3, alpha 10 and layer 5.
	 */
	public final int getFrameAlpha(int spriteId, int frameIndex) {
		return (frameData[(spriteOffsets[spriteId] + ((frameIndex << 1) + 1))] & 0xF00) >> 8;
	}

	public final int getFrameBlend(int spriteId, int frameIndex) {
		return (frameData[(spriteOffsets[spriteId] + ((frameIndex << 1) + 1))] & 0xF000) >> 12;
	}

	public final int getFrameLayer(int spriteId, int frameIndex) {
		return (frameData[(spriteOffsets[spriteId] + ((frameIndex << 1) + 1))] & 0xF0) >> 4;
	}

	public final short[] getFrameCoords(byte layer, int spriteId, int frameIndex) {
		// Layer 1 reads the first byte of the entry's rowData pair as an unsigned quad index into
		// uvsA, and layer 2 reads the second byte into uvsB. Byte 3 copies uvs from offset 12; any
		// other layer returns null.
		int idx = frameData[(spriteOffsets[spriteId] + (frameIndex << 1))] >> 0 & 0x3FF;

		switch (layer) {
		case 1:
			int j = rowData[(idx << 1)] & 0xFF;
			j <<= 2;
			System.arraycopy(uvsA, j, cacheA, 0, 4);
			return cacheA;
		case 2:
			j = rowData[((idx << 1) + 1)] & 0xFF;
			j <<= 2;
			System.arraycopy(uvsB, j, cacheB, 0, 4);
			return cacheB;
		}
		return null;
	}

	public static void setTileSets(TileLayer[] tileLayers) {
		tileSets = tileLayers;
	}
}
