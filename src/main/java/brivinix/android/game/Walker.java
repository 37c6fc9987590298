/*
 * Base for actors that read per-frame data from their animation and keep two clamped gauges in
 * pathPoints: slot 2 is bounded by slot 1, and slot 4 by slot 3. Subclasses receive frame data
 * through onFrameEvent, which runFrameEvents calls for kinds 0 and 1.
 */
package brivinix.android.game;

import java.util.Vector;

public abstract class Walker
  extends Actor
{
  protected SpritePool effect;
  protected Vector queue = new Vector();
  
  protected final byte frameEvent(byte kind)
  {
    byte result = -1;
    TileMap tileMap = getAnimation();
    if (tileMap != null)
    {
      byte frame = -1;
      switch (kind)
      {
      case 0: 
        frame = (byte)tileMap.getFrameBlend(attrs[7], moveState[0]);
        break;
      case 1: 
        frame = (byte)tileMap.getFrameAlpha(attrs[7], moveState[0]);
        break;
      case 2: 
      case 3: 
        frame = (byte)tileMap.getFrameLayer(attrs[7], moveState[0]);
      }
      // The frame value is reported only while moveState[1] is zero; otherwise -1 is returned, the
      // same as when there is no animation.
      if (moveState[1] == 0) {
        result = frame;
      }
    }
    return result;
  }
  
  protected final void runFrameEvents()
  {
    onFrameEvent((byte)0, frameEvent((byte)0));
    onFrameEvent((byte)1, frameEvent((byte)1));
  }
  
  protected abstract void onFrameEvent(byte kind, byte event);
  
  protected final void addSpeed(int amount)
  {
    // Example: with a limit of 8 and a value of 6, adding 5 gives 11, which is clamped to 8;
    // adding -10 clamps to 0.
    pathPoints[2] += amount;
    if (pathPoints[2] < 0) {
      pathPoints[2] = 0;
    } else if (pathPoints[2] > pathPoints[1]) {
      pathPoints[2] = pathPoints[1];
    }
  }
  
  @Override
  public final void attach(Actor actor, int x, int y, boolean flag)
  {
    super.attach(actor, x, y, flag);
  }
  
  @Override
  public final void init(short value1, short value2, short value3, short value4, boolean flag, Actor actor)
  {
    super.init(value1, value2, value3, value4, flag, actor);
  }
  
  protected final void addEnergy(int amount)
  {
    pathPoints[4] += amount;
    if (pathPoints[4] < 0) {
      pathPoints[4] = 0;
    } else if (pathPoints[4] > pathPoints[3]) {
      pathPoints[4] = pathPoints[3];
    }
  }
}
