/*
 * Pooled pickup effect that plays its opening animation, then waits until the player comes within
 * 8 pixels. It then plays its collect animation, deactivates and hands its skill to ItemManager.
 * The draw callback converts a pool index to a screen position using the camera scroll.
 */
package brivinix.android.game;

import gef.game.view.Graphics;

public final class Particle
  extends Actor
{
  private static Particle[] pool = new Particle[16];
  private boolean active;
  private Skill skill;
  
  static
  {
    for (int i = 0; i < pool.length; i++) {
      pool[i] = new Particle();
    }
  }
  
  public static void draw(Graphics graphics, int index)
  {
    Particle particle = pool[index];
    int x = particle.attrs[8] - Camera.getScrollX();
    int y = particle.attrs[9] - Camera.getScrollY();
    particle.draw(graphics, x, y);
  }
  
  @Override
  public final boolean handleState(short state)
  {
    switch (state)
    {
    case 0: 
      if (isIdle())
      {
        setState((short)1);
        // Switches to animation 1 while waiting for the player.
        attrs[7] = 1;
      }
      break;
    case 1: 
      if (GameUtil.approxDistance(Hero.player.attrs[8] - attrs[8], Hero.player.attrs[9] - attrs[9]) < 8)
      {
        setState((short)2);
        attrs[7] = 2;
      }
      break;
    case 2: 
      if (isIdle())
      {
        active = false;
        // Flags 8 and 16 are cleared, as Missile does when a pool entry finishes.
        clearFlag(8);
        clearFlag(16);
        ItemManager.addItem(skill);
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
  
  @Override
  public final short findFrame(short state, short direction)
  {
    return 0;
  }
  
  @Override
  public final void initState() {}
}
