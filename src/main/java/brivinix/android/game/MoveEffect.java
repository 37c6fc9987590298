/*
 * Scrolls a strip of repeated tile frames horizontally. register turns a value array into an
 * effect and keeps the shared list sorted by priority. renderAll runs for one layer at a time: it
 * draws each matching effect as enough copies of one frame to span the screen width. It then
 * shifts the effect's offset, either by a fixed period on each call or by how far the camera or a
 * followed actor has moved. advance wraps that offset by whole steps.
 */
package brivinix.android.game;

import gef.game.view.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public final class MoveEffect {

  /**
   * A lastPosition of -1 marks that no tracked position has been seen yet.
   */
  private MoveEffect() {
    anchor = new short[2];
    accumulator = 0;
    lastPosition = -1;
    lastTarget = -1;
  }

  public static void clearAll() {
    activeEffects.removeAllElements();
  }

  /**
   * Moving right keeps offset in (-step, 0]: with step 16, offset -2 plus 5 gives 3, which wraps
   * to -16 + 3 = -13. Moving left, if the strip's right end falls short of the screen width, it is
   * shifted by whole steps. With width 240, step 16 and 16 copies, offset -20 gives an end of 236
   * and becomes -4, so the strip ends at 252.
   */
  private void advance(int dx) {
    offset += dx;
    if (dx >= 0) {
      if (offset > 0)
        offset = -step + offset % step;
    } else {
      int end = offset + step * repeatCount;
      if (end < ScreenConfig.screenWidth)
        offset = -repeatCount * step + step + ScreenConfig.screenWidth - (ScreenConfig.screenWidth - end) % step;
    }
  }

  public static void renderAll(Graphics graphics, int layer) {
    Enumeration enumeration = activeEffects.elements();
    while (enumeration.hasMoreElements()) {
      MoveEffect effect = (MoveEffect) enumeration.nextElement();
      if (effect.layer != layer || effect.spriteId < 0)
        continue;
      
      TileMap tileMap = Game.tileMaps[effect.spriteId];
      // repeatCount is recomputed each frame as the copies needed to span the width, plus one
      // spare. Width 240 with step 16 gives 15 + 0 + 1 = 16; with step 50 it gives 4 + 1 + 1 = 6.
      int framesX = ScreenConfig.screenWidth / effect.step;
      effect.repeatCount = framesX + (ScreenConfig.screenWidth % effect.step > 0 ? 1 : 0) + 1;
      
      for (int i = 0; i < effect.repeatCount; i++) {
        // Each copy sits step pixels right of the last, starting at baseOffset plus offset. y is
        // baseY plus extent, less the vertical camera scroll, and the shared anchor array is
        // passed to advanceFrame after each draw.
        tileMap.draw(graphics, effect.frameId, effect.anchor[MoveEffect.ANCHOR_X], effect.baseOffset + effect.offset + effect.step * i, effect.baseY + effect.extent - Camera.getScrollY(), false);
        tileMap.advanceFrame((short)effect.frameId, effect.anchor);
      }
      
      switch (effect.kind) {
        // Kind 1 scrolls by period on every render, independent of any movement.
        case 1:
          effect.advance(effect.period);
          break;

        case 2:
          Actor actor = null;
          boolean useCam = false;
          // Target id 0 means the camera; any other id indexes Game.actors, and an empty slot
          // leaves the effect still.
          if (effect.targetId == MoveEffect.TARGET_CAMERA)
            useCam = true;
          else
            actor = Game.actors[effect.targetId];
          
          if (actor != null || useCam) {
            // The first sighting only records the position; continue moves on to the next effect,
            // so this effect does not shift this frame.
            if (effect.lastPosition < 0) {
              effect.lastPosition = useCam ? Camera.getScrollX() : actor.attrs[8];
              continue;
            }
            
            int position = useCam ? Camera.getScrollX() : actor.attrs[8];
            // Only the change in x since the last render counts, so the strip follows motion
            // rather than absolute position.
            int dist = position - effect.lastPosition;
            effect.lastPosition = position;
            effect.accumulator += dist;
            
            // Positive period: each period units of movement give one step and the remainder
            // is kept, so accumulator 7 with period 3 advances 2 and keeps 1. Otherwise the period
            // multiplies: period -2 and a move of 5 advance 10, and 0 keeps the strip still.
            // reversed flips the sign.
            if (effect.period > 0) {
              if (Math.abs(effect.accumulator) >= effect.period) {
                int direction = !effect.reversed ? effect.accumulator / effect.period : -effect.accumulator / effect.period;
                effect.advance(direction);
                effect.accumulator %= effect.period;
              }
            } else {
              effect.advance(-effect.period * (!effect.reversed ? effect.accumulator : -effect.accumulator));
              effect.accumulator = 0;
            }
          }
          break;
      }
    }
  }

  public static void register(short val[]) {
    MoveEffect effect = new MoveEffect();
    // val must hold at least 23 entries, since slot 22 is read.
    effect.period = val[MoveEffect.FIELD_PERIOD];
    effect.step = val[MoveEffect.FIELD_TILE_STEP];
    effect.mode = val[MoveEffect.FIELD_MODE];
    effect.baseOffset = 0;
    effect.baseY = val[MoveEffect.FIELD_POS_Y];
    effect.spriteId = val[MoveEffect.FIELD_SPRITE_ID];
    effect.frameId = val[MoveEffect.FIELD_FRAME_ID];
    effect.kind = val[MoveEffect.FIELD_KIND];
    effect.layer = val[MoveEffect.FIELD_LAYER];
    effect.priority = val[MoveEffect.FIELD_PRIORITY];
    effect.targetId = val[MoveEffect.FIELD_TARGET];
    effect.reversed = val[MoveEffect.FIELD_REVERSED] == 1;
    
    Enumeration enumeration = activeEffects.elements();
    int i = 0;
    boolean inserted = false;
    for (; enumeration.hasMoreElements(); i++) {
      MoveEffect other = (MoveEffect) enumeration.nextElement();
      // The effect goes before the first one with a strictly higher priority. The list therefore
      // stays ascending, and equal priorities keep registration order, which is the order
      // renderAll draws them in.
      if (effect.priority < other.priority) {
        activeEffects.insertElementAt(effect, i);
        inserted = true;
        break;
      }
    }

    // When no higher priority is found, including when the list is empty, the effect is appended
    // at the end.
    if (!inserted)
      activeEffects.addElement(effect);
  }

  private static final int ANCHOR_X = 0;
  public static final int TARGET_CAMERA = 0;
  private static final int FIELD_PERIOD = 18;
  private static final int FIELD_TILE_STEP = 19;
  private static final int FIELD_MODE = 20;
  private static final int FIELD_SPRITE_ID = 6;
  private static final int FIELD_FRAME_ID = 7;
  private static final int FIELD_KIND = 16;
  private static final int FIELD_LAYER = 17;
  private static final int FIELD_PRIORITY = 15;
  private static final int FIELD_TARGET = 21;
  private static final int FIELD_REVERSED = 22;
  private static final int FIELD_POS_Y = 9;
  private static Vector activeEffects = new Vector();
  private int period;
  private int step;
  private int mode;
  private int spriteId;
  private int frameId;
  private int priority;
  private int kind;
  private int targetId;
  private int layer;
  private boolean reversed;
  private short anchor[];
  private int repeatCount;
  private int offset;
  private int accumulator;
  private int lastPosition;
  private int lastTarget;
  private int baseOffset;
  private int baseY;
  private int extent;

}
