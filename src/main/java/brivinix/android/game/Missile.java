/*
 * Keeps a pool of 16 missiles created up front and steps the live ones each frame. updateAll runs
 * each live missile's state handler and queues it for drawing as kind 4 with its pool index. The
 * draw callback looks that index up in the same pool and converts the world position to screen
 * position using the camera. A missile first drifts along angle while timer counts down, then
 * homes in on the player, and on contact heals the player by 10 and goes dead.
 */
package brivinix.android.game;

import gef.game.view.Graphics;

public final class Missile
  extends Actor
{
  private int angle;
  private int timer;
  private int ticks;
  private boolean live;
  private static Missile[] pool = new Missile[16];
  
  static
  {
    for (int i = 0; i < pool.length; i++) {
      pool[i] = new Missile();
    }
  }
  
  private Missile() {}
  
  public static void draw(Graphics graphics, int index)
  {
    Missile missile = pool[index];
    int i = missile.attrs[8] - Camera.getScrollX();
    // Drawn 16 pixels above its position.
    int j = missile.attrs[9] - Camera.getScrollY() - 16;
    pool[index].draw(graphics, i, j);
  }
  
  public static void setPool(Missile[] missiles)
  {
    pool = missiles;
  }
  
  public static Missile[] getPool()
  {
    return pool;
  }
  
  public static void updateAll()
  {
    for (int i = 0; i < pool.length; i++) {
      if (pool[i].live)
      {
        pool[i].handleState(pool[i].attrs[3]);
        // Checked again because the handler may have finished the missile during this step.
        if (pool[i].live) {
          DrawQueue.enqueue((short)i, (byte)4, pool[i].attrs[8], pool[i].attrs[9], (short)1);
        }
      }
    }
  }
  
  public static void drawAll()
  {
    for (int i = 0; i < pool.length; i++) {
      if (pool[i].live) {
        if (pool[i].live) {
          DrawQueue.enqueue((short)i, (byte)4, pool[i].attrs[8], pool[i].attrs[9], (short)1);
        }
      }
    }
  }
  
  @Override
  public final boolean handleState(short state)
  {
    ticks += 1;
    switch (state)
    {
    case 0: 
      slideTowards(angle, timer);
      // timer is both the countdown here and the slide speed; once it drops below zero the missile
      // starts homing.
      timer -= 1;
      if (timer < 0) {
        setState((short)1);
      }
      break;
    case 1: 
      // home in on the player, speeding up to 24
      angle = GameUtil.atan2Degrees(Hero.player.attrs[8] - attrs[8], -(Hero.player.attrs[9] - attrs[9]));
      slideTowards(angle, timer);
      if (timer < 24) {
        timer += 1;
      }
      if (GameUtil.approxDistance(Hero.player.attrs[8] - attrs[8], Hero.player.attrs[9] - attrs[9]) < 16)
      {
        setState((short)2);
        // Animation 0 is set for the hit, and state 2 waits for it to finish.
        attrs[7] = 0;
      }
      break;
    case 2: 
      if (isIdle())
      {
        Hero.player.applyHeal(10);
        live = false;
        clearFlag(16);
        clearFlag(8);
      }
      break;
    default: 
      return false;
    }
    return true;
  }
  
  @Override
  public final byte mapState(short state)
  {
    return 0;
  }
  
  public final void kill()
  {
    live = false;
  }
  
  @Override
  public final short findFrame(short state, short direction)
  {
    return 0;
  }
  
  @Override
  public final TileMap getAnimation()
  {
    return Game.tileMaps[Game.tileIndex];
  }
  
  @Override
  public final void initState() {}
}
