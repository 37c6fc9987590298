/*
 * Reads one map from map.bin: it skips to the map's section through offset tables, copies three
 * cell layers, then reads the lookup blocks picked by its two header indexes and loads only the
 * sprites those blocks reference into the shared sprites array. draw paints back cells straight
 * away and queues mid cells to DrawQueue around the camera position. terrainAt, cellValue and
 * isBlocked answer terrain queries, and setCell edits a cell. Game allocates sprites, calls load
 * for the chapter and keeps the result in Game.tileMap. load also sets the cellsX and cellsY that
 * draw uses, so a map must be loaded before any draw.
 */
package brivinix.android.game;

import gef.core.app.GameHost;
import gef.game.view.GameImage;
import gef.game.view.Graphics;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * One map loaded from section i of map.bin: three cell layers of columns * rows bytes, two lookup
 * blocks and the sprites they reference. sprites and the viewport counters are static, so they
 * follow the last map loaded or drawn.
 */
public final class LevelMap {
  public LevelMap() {
  }

  /**
   * Any read failure or bad size prints the trace and returns null, and the stream is closed in
   * every case. Sections are reached by relative skips, so every read must consume exactly the
   * bytes the file declares.
   */
  public static LevelMap load(int i) {
    DataInputStream stream = null;
    try {
      LevelMap map = null;
      // one bit per sprite index referenced by this map
      long[] usedSprites = new long[Game.tileTotal / 64 + 1];
      stream = GameHost.openAsset("map.bin");
      // The leading table is a byte holding the entry count minus one, then that many ints.
      int[] secIdx = new int[stream.readByte() + 1];
      for (int j = 0; j < secIdx.length; j++)
        secIdx[j] = stream.readInt();

      // Read signed, so there can be at most 127 maps.
      int mapCount = stream.readByte();
      // Map offsets: entry n is where map n starts, counted from the end of this table, and the
      // last entry is where all maps end.
      int[] mapOffsets = new int[mapCount + 1];
      for (int l = 0; l < mapOffsets.length; l++)
        mapOffsets[l] = stream.readInt();

      // The reader sits at the end of the table, so this lands on map i; i must be below mapCount.
      stream.skip(mapOffsets[i]);
      map = new LevelMap();
      map.columns = stream.readShort();
      map.rows = stream.readShort();
      map.cellWidth = stream.readByte();
      map.cellHeight = stream.readByte();
      // Pixel sizes are cached: 20 columns of 16-pixel cells give 320. Cell sizes are signed
      // bytes, so they must be 1..127 pixels.
      map.pixelWidth = (short) (map.columns * map.cellWidth);
      map.pixelHeight = (short) (map.rows * map.cellHeight);
      // headerIndexA picks a block in the next offset table, and headerIndexB picks one in the
      // table after it.
      map.headerIndexA = stream.readByte();
      map.headerIndexB = stream.readByte();
      map.layerBack = new byte[map.columns * map.rows];
      stream.readFully(map.layerBack);
      map.layerMid = new byte[map.columns * map.rows];
      stream.readFully(map.layerMid);
      map.layerTerrain = new byte[map.columns * map.rows];
      stream.readFully(map.layerTerrain);
      // Map i must be exactly 8 header bytes plus three layers, which leaves the reader at
      // mapOffsets[i + 1] here. A 20x15 map spans 8 + 3 * 300 = 908 bytes; any other size misaligns
      // every later skip.
      stream.skip(mapOffsets[mapCount] - mapOffsets[i + 1]);
      // This count is read unsigned, giving up to 256 offsets.
      int k = stream.readByte() & 0xFF;
      int[] secIdx2 = new int[k + 1];
      for (int i2 = 0; i2 < secIdx2.length; i2++)
        secIdx2[i2] = stream.readInt();

      // Jumps to block headerIndexA, with the offset counted from the end of this table.
      stream.skip(secIdx2[map.headerIndexA & 0xFF]);
      // The count is signed, so 0..127 ids are allowed; a negative one fails the array allocation
      // and load returns null.
      map.headerCountA = stream.readByte();
      map.cellIdsA = new short[map.headerCountA];
      map.cellRowsA = new short[map.headerCountA][];
      for (int j2 = 0; j2 < map.headerCountA; j2++) {
        map.cellIdsA[j2] = stream.readShort();
        // Sets bit id % 64 of word id / 64, so id 130 sets bit 2 of word 2. Ids must be
        // non-negative and below 64 times the bitset length.
        usedSprites[map.cellIdsA[j2] / 64] |= 1L << map.cellIdsA[j2] % 64;
      }

      for (int k2 = 0; k2 < map.headerCountA; k2++) {
        // Each row is a short length followed by that many shorts.
        short rowLength = stream.readShort();
        map.cellRowsA[k2] = new short[rowLength];
        for (int l2 = 0; l2 < rowLength; l2++)
          map.cellRowsA[k2][l2] = stream.readShort();

      }

      // Both attribute tables hold byte pairs, so the unsigned count byte is doubled.
      map.attrsA = new byte[(stream.readByte() & 0xFF) << 1];
      stream.readFully(map.attrsA);
      map.attrsB = new byte[(stream.readByte() & 0xFF) << 1];
      stream.readFully(map.attrsB);
      // As with the map section, block headerIndexA (read unsigned) must end exactly at
      // secIdx2[headerIndexA + 1].
      stream.skip(secIdx2[k] - secIdx2[(map.headerIndexA & 0xFF) + 1]);
      // sec3End plus one offsets follow, and the last one marks where all blocks end.
      byte sec3End = stream.readByte();
      int[] secIdx3 = new int[sec3End + 1];
      for (int i3 = 0; i3 < secIdx3.length; i3++)
        secIdx3[i3] = stream.readInt();

      // headerIndexB is used signed here, unlike headerIndexA, so it must be 0..127.
      stream.skip(secIdx3[map.headerIndexB]);
      map.headerCountB = stream.readByte();
      map.cellIdsB = new short[map.headerCountB];
      map.cellRowsB = new short[map.headerCountB][];
      for (int j3 = 0; j3 < map.headerCountB; j3++) {
        map.cellIdsB[j3] = stream.readShort();
        usedSprites[map.cellIdsB[j3] / 64] |= 1L << map.cellIdsB[j3] % 64;
      }

      for (int k3 = 0; k3 < map.headerCountB; k3++) {
        short rowLength = stream.readShort();
        map.cellRowsB[k3] = new short[rowLength];
        for (int l3 = 0; l3 < rowLength; l3++)
          map.cellRowsB[k3][l3] = stream.readShort();

      }

      // This count byte is signed, so it must stay within 0..127; a larger one gives a negative
      // size and load returns null.
      map.animTable = new byte[stream.readByte() << 1];
      stream.readFully(map.animTable);
      // animCount and each frameCount are signed; values above 127 fail the allocation.
      byte animCount = stream.readByte();
      map.animRows = new byte[animCount][];
      for (int i4 = 0; i4 < animCount; i4++) {
        byte frameCount = stream.readByte();
        // Each animation row holds frameCount records of four bytes.
        map.animRows[i4] = new byte[frameCount << 2];
        stream.readFully(map.animRows[i4]);
      }

      stream.skip(secIdx3[sec3End] - secIdx3[map.headerIndexB + 1]);
      // Consecutive offsets give each sprite's span: with offsets 0, 100 and 250, an unused sprite
      // 1 is skipped by 150 bytes.
      int[] spriteOffsets = new int[Game.tileTotal + 1];
      for (int j4 = 0; j4 < spriteOffsets.length; j4++)
        spriteOffsets[j4] = stream.readInt();

      // Only sprites marked above are loaded and the rest are skipped by their offset span, so
      // TileLayer.load must consume exactly its own span. Unmarked entries of sprites keep
      // whatever they held.
      for (int k4 = 0; k4 < Game.tileTotal; k4++)
        if ((usedSprites[k4 / 64] & 1L << k4 % 64) != 0L) {
          sprites[k4] = TileLayer.load(stream);
          if (DebugLog.traceLoad)
            System.out.print((new StringBuilder(String.valueOf(k4))).append(",").toString());
        } else {
          stream.skip(spriteOffsets[k4 + 1] - spriteOffsets[k4]);
        }

      // Cells needed to cover the screen, rounded up, plus one for the partly shown cell while
      // scrolled. A 240-pixel screen with 16-pixel cells gives 15 + 1 = 16; 250 pixels gives 15 +
      // 1 + 1 = 17.
      cellsX = (byte) (ScreenConfig.screenWidth / map.cellWidth);
      cellsY = (byte) (ScreenConfig.screenHeight / map.cellHeight);
      if ((ScreenConfig.screenWidth % map.cellWidth) != 0)
        cellsX++;
      if ((ScreenConfig.screenHeight % map.cellHeight) != 0)
        cellsY++;
      cellsX++;
      cellsY++;
      return map;
    } catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      try {
        if (stream != null)
          stream.close();
      } catch (IOException ioexception) {
      }
    }
    return null;
  }

  /**
   * Game.clearWorld calls this whenever the world is emptied.
   */
  public static void releaseCaches() {
    cachedFrameB = null;
    cachedFrameA = null;
  }

  /**
   * Points outside the map give 3. Terrain codes map as 2 to 1, 3 to 4, 1 and 4..7 to 3, and
   * anything else to 0.
   */
  public final byte terrainAt(int i, int j) {
    byte result = 3;
    if (i < 0 || j < 0 || i >= pixelWidth || j >= pixelHeight)
      return result;
    // Index from pixels: with 16-pixel cells, point (40, 20) is row 1, column 2, so the index is
    // columns + 2. All three layers have columns * rows entries, so the layerBack bound also
    // guards layerTerrain.
    int k = (j / cellHeight) * columns + i / cellWidth;
    if (k < 0 || k >= layerBack.length)
      return result;
    switch (layerTerrain[k]) {
      default:
        return 0;
      case 2:
        return 1;
      case 3:
        return 4;
      case 1:
      case 4:
      case 5:
      case 6:
      case 7:
        return result;
    }
  }

  /**
   * With inPixels set the point is first divided down to cells. The index is not range-checked, so
   * cells outside the map throw ArrayIndexOutOfBoundsException.
   */
  public final int cellValue(int i, int j, boolean inPixels) {
    if (inPixels) {
      j /= cellHeight;
      i /= cellWidth;
    }
    int k = columns * j + i;
    if (k < 0)
      System.out.println(1);
    return layerTerrain[k];
  }

  /**
   * Returns the flat cell index, or -1 when value exceeds the layer's largest entry: attrsB pair
   * count minus one for layer 0, animRows length minus one for layer 1. Terrain (layer 2) takes
   * any code. Negative values always pass, and draw skips negative back and mid cells, so they
   * empty the cell.
   */
  public final short setCell(byte layer, int i, int j, byte value) {
    int k = 0;
    switch (layer) {
      default:
        break;
      case 0:
        // Layer 0 counts attrsB pairs and layer 1 counts animRows entries.
        k = attrsB.length >> 1;
        break;
      case 1:
        k = animRows.length;
        break;
    }
    // k is decremented before the comparison, so with 5 attrsB pairs, values up to 4 pass and 5
    // returns -1. For a layer outside 0..2, k becomes -1, so any non-negative value returns -1 and
    // a negative one writes nothing.
    if (layer != 2 && value > --k)
      return -1;
    // i and j are cell coordinates and are not range-checked.
    int l = columns * j + i;
    switch (layer) {
      default:
        break;
      case 2:
        layerTerrain[l] = value;
        break;
      case 0:
        layerBack[l] = value;
        break;
      case 1:
        layerMid[l] = value;
        break;
    }
    return (short) l;
  }

  /**
   * The size fields stay set; a new load is needed before drawing or querying again.
   */
  public final void clear() {
    layerBack = null;
    layerMid = null;
    layerTerrain = null;
    cellIdsA = null;
    cellRowsA = null;
    attrsA = null;
    attrsB = null;
    cellIdsB = null;
    cellRowsB = null;
    animTable = null;
    animRows = null;
  }

  /**
   * Back cells are drawn at once. Mid cells are only queued, in map pixel coordinates, for
   * DrawQueue to sort and shift by the camera.
   */
  public final void draw(Graphics g, int mapX, int mapY) {
    // Converts the scroll position to the first visible cell and a negative pixel offset: mapX 37
    // with 16-pixel cells gives column 2 and offsetX -5. These fields are static and rewritten on
    // every call.
    startRow = mapY / cellHeight;
    startCol = mapX / cellWidth;
    endRow = startRow + cellsY;
    endCol = startCol + cellsX;
    offsetY = -(mapY % cellHeight);
    offsetX = -(mapX % cellWidth);
    int checkRowMin = startRow;
    int checkRowMax = endRow;
    int checkColMin = startCol;
    int checkColMax = endCol;
    
    // Rows and columns outside the map are skipped, so scrolling past an edge leaves that area
    // undrawn.
    for (int viewRow = checkRowMin; viewRow < checkRowMax; viewRow++) {
      if (viewRow < 0)
        continue;
      if (viewRow >= rows)
        break;
      int rowOffset = viewRow * columns;
      for (int viewCol = checkColMin; viewCol < checkColMax; viewCol++) {
        if (viewCol < 0)
          continue;
        if (viewCol >= columns)
          break;
        if (layerBack[rowOffset + viewCol] < 0)
          continue;
        // Two lookups: the attrsB pair of the back value gives an attrsA index and a draw
        // argument, and that attrsA pair gives the sprite and its frame. Value 3 reads attrsB[6]
        // and attrsB[7].
        int tileIndex = layerBack[rowOffset + viewCol] & 0xFF;
        // Positions are relative to the first visible cell, so back cells are drawn in screen
        // coordinates.
        int screenX = (viewCol - checkColMin) * cellWidth + offsetX;
        int screenY = (viewRow - checkRowMin) * cellHeight + offsetY;
        if (tileIndex != 255) {
          int pairIndex = attrsB[tileIndex << 1] & 0xFF;
          int trans = attrsB[(tileIndex << 1) + 1] & 0xFF;
          int spriteIndex = attrsA[pairIndex << 1] & 0xFF;
          int cell = attrsA[(pairIndex << 1) + 1] & 0xFF;
          // The sprite entry chosen by the lookup must have been loaded by load.
          sprites[spriteIndex].draw(g, cell, screenX, screenY, trans);
        }
      }
    }

    int midRow = startRow;
    int midCol = startCol;
    // Widen by four cells on every side so mid objects larger than one cell are still queued when
    // their own cell is just off screen.
    startRow -= 4;
    endRow += 4;
    startCol -= 4;
    endCol += 4;
    
    for (int viewRow = startRow; viewRow < endRow; viewRow++) {
      if (viewRow < 0)
        continue;
      if (viewRow >= rows)
        break;
      int rowOffset = viewRow * columns;
      for (int viewCol = startCol; viewCol < endCol; viewCol++) {
        if (viewCol < 0)
          continue;
        if (viewCol >= columns)
          break;
        byte midLayer = layerMid[rowOffset + viewCol];
        if (DebugLog.showTileBounds) {
          // Debug overlays use the unwidened origin so they line up with the back layer.
          int screenX = (viewCol - midCol) * cellWidth + offsetX;
          int screenY = (viewRow - midRow) * cellHeight + offsetY;
          g.setColor(0xff);
          g.drawRect(screenX, screenY, cellWidth, cellHeight);
        }
        if (DebugLog.showTileValues) {
          int screenX = (viewCol - midCol) * cellWidth + offsetX;
          int screenY = (viewRow - midRow) * cellHeight + offsetY;
          byte tileVal = layerTerrain[columns * viewRow + viewCol];
          if (tileVal > 0) {
            g.setColor(0xff00);
            String valStr = String.valueOf(tileVal);
            g.drawString(valStr, screenX + 2, screenY + 2, 0);
          }
        }
        // Mid values are queued as DrawQueue type 1 at map pixel positions. The cell size comes
        // from Game.tileMap, so this map must be the one stored there.
        if (midLayer >= 0)
          DrawQueue.enqueue((short)midLayer, (byte)1, (short)(Game.tileMap.cellWidth * viewCol), (short)(Game.tileMap.cellHeight * viewRow), (short)1);
      }
    }
  }

  /**
   * Each animRows record is four bytes: animTable pair index, the value passed as the sprite's
   * last argument, x offset and y offset. The animTable pair gives the sprite index and frame.
   */
  public final void drawLayer(Graphics g, int drawX, int drawY, int layerIdx) {
    // Records are four bytes each, so a 12-byte row holds three.
    int recordCount = animRows[layerIdx].length >> 2;
    for (int i = 0; i < recordCount; i++) {
    // tileIdx starts at the record's second byte: record 2 covers bytes 8..11, giving pairIndex at
    // 8 and trans at 9, and the increment moves to 10 for xOff and 11 for yOff.
    int tileIdx = (i << 2) + 1;
    byte pairIndex = animRows[layerIdx][tileIdx - 1];
    byte trans = animRows[layerIdx][tileIdx];
    byte xOff = animRows[layerIdx][++tileIdx];
    byte yOff = animRows[layerIdx][tileIdx + 1];
    // pairIndex and the animTable bytes are signed, so their values must stay within 0..127.
    int lookupIdx = pairIndex << 1;
    byte spriteIndex = animTable[lookupIdx];
    byte cell = animTable[lookupIdx + 1];
    sprites[spriteIndex].draw(g, cell, drawX + xOff, drawY + yOff, trans);
  }
}

  /**
   * col and row are cell coordinates; this tests the raw terrain code 2, which terrainAt reports
   * as 1.
   */
  public final boolean isBlocked(short col, short row) {
    return cellValue(col, row, false) == 2;
  }

  public final int getPixelWidth() {
    return pixelWidth;
  }

  public final int getPixelHeight() {
    return pixelHeight;
  }

  public final int getRows() {
    return rows;
  }

  public final int getCellWidth() {
    return cellWidth;
  }

  public final int getCellHeight() {
    return cellHeight;
  }

  /**
   * Visible cell counts, set by load and used by draw.
   */
  private static byte cellsX = 0;
  private static byte cellsY = 0;
  private static int startRow = 0;
  private static int startCol = 0;
  private static int endRow = 0;
  private static int endCol = 0;
  private static int offsetY = 0;
  private static int offsetX = 0;
  private static Graphics cachedFrameB = null;
  private static GameImage cachedFrameA = null;
  /**
   * Shared by all maps and indexed by sprite index; Game allocates it before load.
   */
  public static TileLayer sprites[];
  private short columns;
  private short rows;
  private byte cellWidth;
  private byte cellHeight;
  private short pixelWidth;
  private short pixelHeight;
  private byte layerBack[];
  private byte layerMid[];
  private byte layerTerrain[];
  private byte headerIndexA;
  private byte headerCountA;
  private short cellIdsA[];
  private short cellRowsA[][];
  private byte attrsA[];
  private byte attrsB[];
  private byte headerIndexB;
  private byte headerCountB;
  private short cellIdsB[];
  private short cellRowsB[][];
  private byte animTable[];
  private byte animRows[][];
}
