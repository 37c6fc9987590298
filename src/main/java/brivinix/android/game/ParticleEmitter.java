package brivinix.android.game;

import gef.game.view.Graphics;

/**
 * Each particle row is {live flag, x, y, x velocity, y velocity, ticks until the velocity
 * changes}.
 */
public final class ParticleEmitter {

  private ParticleEmitter(int i) {
    particleStates = new short[i][6];
  }

  public static ParticleEmitter create(int spriteId, int frameId, int capacity, int spawnArea[], int bounds[], int spawnDelay, int lifeMin, int lifeMax, int accelMin, int accelMax, int speedMin, int speedMax) {
    ParticleEmitter emitter = new ParticleEmitter(capacity);
    // With a negative spriteId or frameId no sprites exist, so draw must not run while any
    // particle is live.
    if (spriteId >= 0 && frameId >= 0) {
      emitter.particles = new SpritePool[capacity];
      for (int k = 0; k < emitter.particles.length; k++)
        emitter.particles[k] = new SpritePool((short) spriteId, (short) frameId, -1);

    }
    emitter.spawnX = new int[4];
    // Only the first four entries of each array are copied, and shorter arrays throw. spawnArea
    // gives x from entries 0 and 2 and y from 1 and 3; bounds go to isInRect in order.
    System.arraycopy(spawnArea, 0, emitter.spawnX, 0, 4);
    emitter.spawnY = new int[4];
    System.arraycopy(bounds, 0, emitter.spawnY, 0, 4);
    emitter.spawnDelay = spawnDelay;
    emitter.lifeMin = lifeMin;
    emitter.lifeMax = lifeMax;
    emitter.accelMin = accelMin;
    emitter.accelMax = accelMax;
    emitter.speedMin = speedMin;
    emitter.speedMax = speedMax;
    emitter.reset();
    return emitter;
  }

  public final void reset() {
    if (particleStates != null) {
      for (int i = 0; i < particleStates.length; i++)
        particleStates[i][0] = 0;

      delayCounter = 0;
    }
  }

  public final void draw(Graphics g) {
    for (int i = 0; i < particleStates.length; i++)
      if (particleStates[i][0] > 0) {
        short x = particleStates[i][1];
        short y = particleStates[i][2];
        particles[i].draw(g, x, y, 0, false);
      }

  }

  public final void update() {
    for (int i = 0; i < particleStates.length; i++)
      if (particleStates[i][0] == 0) {
        // A spawn resets the delay, so normally at most one particle spawns per tick.
        if (delayCounter <= 0) {
          delayCounter = spawnDelay + GameUtil.randomRange(-1, 1);
          particleStates[i][0] = 1;
          particleStates[i][1] = (short) GameUtil.randomRange(spawnX[0], spawnX[2]);
          particleStates[i][2] = (short) GameUtil.randomRange(spawnX[1], spawnX[3]);
          particleStates[i][3] = (short) lifeMin;
          particleStates[i][4] = (short) lifeMax;
          particleStates[i][5] = (short) GameUtil.randomRange(1, 3);
        }
      } else {
        particleStates[i][1] += particleStates[i][3];
        particleStates[i][2] += particleStates[i][4];
        particleStates[i][5]--;
        // Every one to three ticks the velocity is nudged by random amounts from
        // accelMin..accelMax and speedMin..speedMax.
        if (particleStates[i][5] <= 0) {
          particleStates[i][5] = (short) GameUtil.randomRange(1, 3);
          particleStates[i][3] += GameUtil.randomRange(accelMin, accelMax);
          particleStates[i][4] += GameUtil.randomRange(speedMin, speedMax);
        }
        // A particle leaving the bounds rectangle frees its slot.
        if (!GameUtil.isInRect(particleStates[i][1], particleStates[i][2], spawnY[0], spawnY[1], spawnY[2], spawnY[3]))
          particleStates[i][0] = 0;
      }

    if (delayCounter > 0)
      delayCounter--;
  }

  private short particleStates[][];
  private SpritePool particles[];
  private int spawnX[];
  private int spawnY[];
  private int spawnDelay;
  private int lifeMin;
  private int lifeMax;
  private int accelMin;
  private int accelMax;
  private int speedMin;
  private int speedMax;
  private int delayCounter;

}
