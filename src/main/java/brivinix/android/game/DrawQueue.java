/*
 * Collects drawables each frame into a depth-ordered list and then draws them in that order.
 * enqueue links each new row into place, and drawQueue follows the next links from head, handing
 * each id to the drawer chosen by its type. clearQueue empties the list for the next frame. All
 * state is static and shared, and reset also wipes every row.
 */
package brivinix.android.game;

import gef.game.view.Graphics;

/**
 * Depth-sorted draw list of up to 256 entries, kept as a doubly linked list inside fixed arrays.
 * Row n of entries is {prev, id, x, y, depth, next} with -1 for no link; queueTypes[n] picks
 * the drawer.
 */
public final class DrawQueue {

  private DrawQueue() {
  }

  public static void reset() {
    for (int i = 0; i < entries.length; i++) {
      queueTypes[i] = -1;
      for (int j = 0; j < entries[i].length; j++)
        entries[i][j] = -1;

    }

    clearQueue();
  }

  /**
   * Draws nothing when head is negative; otherwise it follows the next links until one is
   * negative, so the order comes from enqueue, not from slot index.
   */
  public static void drawQueue(Graphics g) {
    if (head >= 0) {
      boolean done = false;
      int i = head;
      do {
        short id = entries[i][1];
        switch (queueTypes[i]) {
          default:
            break;

          case 2:
            Projectile.drawSlot(g, id);
            break;

          case 3:
            SpritePool.drawAndFree(g, id);
            break;

          case 5:
            Particle.draw(g, id);
            break;

          case 4:
            Missile.draw(g, id);
            break;

          case 1:
            // Type 1 rows keep world coordinates, which are turned into screen coordinates here by
            // subtracting the camera scroll.
            int x = entries[i][2] - Camera.getScrollX();
            int y = entries[i][3] - Camera.getScrollY();
            Game.tileMap.drawLayer(g, x, y, id);
            break;

          case 0:
            Actor actor = Game.getActor(id);
            // The actor is looked up again at draw time and drawn only when attribute flag 16 is
            // set and flag 256 is clear. It is placed at its attrs 8 and 9 less the scroll, and
            // the row's own x and y are not used.
            if (actor != null && actor.hasAttrFlag(16) && !actor.hasAttrFlag(256))
              actor.draw(g, actor.attrs[8] - Camera.getScrollX(), actor.attrs[9] - Camera.getScrollY());
            break;
        }
        i = entries[i][5];
        if (i < 0)
          done = true;
      } while (!done);
    }
  }

  /**
   * Returns false once 256 rows are used, until clearQueue runs. The new row always takes slot
   * count, so slot order is insertion order while the links give draw order.
   */
  public static boolean enqueue(short id, byte type, short x, short y, short depth) {
    if (count >= 0 && count < entries.length) {
      if (head >= 0) {
        int i = head;
        do {
          short nodeY = entries[i][3];
          short nodeDepth = entries[i][4];
          // Entries are kept ordered by depth, then y; a depth of -1 sorts after all others.
          if ((depth == -1 && nodeDepth != -1) || (!(depth != -1 && nodeDepth == -1) && (depth > nodeDepth || (depth == nodeDepth && y >= nodeY)))) {
            // Reaching the tail while the new entry still sorts after it appends the entry there;
            // for example, depth 3 goes after a tail of depth 2.
            if (entries[i][5] == -1) {
              entries[count][0] = (short) i;
              entries[count][1] = id;
              entries[count][2] = x;
              entries[count][3] = y;
              entries[count][4] = depth;
              entries[count][5] = -1;
              queueTypes[count] = type;
              entries[i][5] = (short) count;
              count++;
              return true;
            }
            i = entries[i][5];
          } else {
            // The new row goes before node i: it takes i's old prev, and that prev, or head when
            // there is none, now points to it. An entry with the same depth and y as existing ones
            // lands after them, so ties keep insertion order.
            short prev = entries[i][0];
            entries[count][0] = prev;
            entries[count][1] = id;
            entries[count][2] = x;
            entries[count][3] = y;
            entries[count][4] = depth;
            entries[count][5] = (short) i;
            queueTypes[count] = type;
            entries[i][0] = (short) count;
            if (entries[count][0] < 0)
              head = count;
            else
              entries[prev][5] = (short) count;
            count++;
            return true;
          }
        } while (true);
      } else {
        // In an empty list the row becomes head, with no links.
        entries[count][0] = -1;
        entries[count][1] = id;
        entries[count][2] = x;
        entries[count][3] = y;
        entries[count][4] = depth;
        entries[count][5] = -1;
        queueTypes[count] = type;
        head = count;
        count++;
        return true;
      }
    } else {
      return false;
    }
  }

  /**
   * Only head and count are rewound; old row contents stay and are overwritten as slots are
   * reused.
   */
  public static void clearQueue() {
    head = -1;
    tail = -1;
    count = 0;
  }

  private static int count;
  private static int head;
  private static int tail;
  private static short entries[][];
  private static byte queueTypes[];

  static {
    entries = new short[256][6];
    queueTypes = new byte[256];
  }
}
