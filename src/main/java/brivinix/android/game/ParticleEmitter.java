/*
 * Runs a fixed pool of simple particles. create copies the spawn and bounds rectangles, builds one
 * sprite per slot and clears the pool. Each update spawns into a free slot once the delay counter
 * has run out, moves live particles and frees any that leave the bounds. draw paints the live ones
 * at their stored positions, and slot i's state row always pairs with sprite i.
 */
package brivinix.android.game;

import gef.game.view.Graphics;

public final class ParticleEmitter {

  private ParticleEmitter(int capacity) {
    // Each row is {live flag, x, y, x speed, y speed, ticks until the next speed nudge}. All are
    // shorts, so larger values are truncated by the casts in update.
    particleStates = new short[capacity][6];
  }

  public static ParticleEmitter create(int animIndex, int spriteId, int capacity, int spawnArea[], int bounds[], int spawnDelay, int speedX, int speedY, int accelXMin, int accelXMax, int accelYMin, int accelYMax) {
    ParticleEmitter emitter = new ParticleEmitter(capacity);
    // With a negative animIndex or spriteId no sprites exist, so draw must not run while any
    // particle is live.
    if (animIndex >= 0 && spriteId >= 0) {
      emitter.particles = new SpritePool[capacity];
      for (int k = 0; k < emitter.particles.length; k++)
        emitter.particles[k] = new SpritePool((short) animIndex, (short) spriteId, -1);

    }
    emitter.spawnArea = new int[4];
    // Only the first four values are copied, and the caller's arrays can change later without
    // effect. spawnArea is read as {minX, minY, maxX, maxY}.
    System.arraycopy(spawnArea, 0, emitter.spawnArea, 0, 4);
    emitter.bounds = new int[4];
    System.arraycopy(bounds, 0, emitter.bounds, 0, 4);
    emitter.spawnDelay = spawnDelay;
    emitter.speedX = speedX;
    emitter.speedY = speedY;
    emitter.accelXMin = accelXMin;
    emitter.accelXMax = accelXMax;
    emitter.accelYMin = accelYMin;
    emitter.accelYMax = accelYMax;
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
    // Only live slots are drawn, each at its stored x and y, using the sprite from the same slot.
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
        // A spawn resets the counter to spawnDelay plus randomRange(-1, 1); for a spawnDelay above
        // 1 it stays positive, so later free slots in the same pass wait. With a counter of 5, the
        // next spawn happens five updates later.
        if (delayCounter <= 0) {
          delayCounter = spawnDelay + GameUtil.randomRange(-1, 1);
          particleStates[i][0] = 1;
          particleStates[i][1] = (short) GameUtil.randomRange(spawnArea[0], spawnArea[2]);
          particleStates[i][2] = (short) GameUtil.randomRange(spawnArea[1], spawnArea[3]);
          particleStates[i][3] = (short) speedX;
          particleStates[i][4] = (short) speedY;
          particleStates[i][5] = (short) GameUtil.randomRange(1, 3);
        }
      } else {
        particleStates[i][1] += particleStates[i][3];
        particleStates[i][2] += particleStates[i][4];
        particleStates[i][5]--;
        // Every one to three ticks the velocity is nudged by random amounts from
        // accelXMin..accelXMax and accelYMin..accelYMax.
        if (particleStates[i][5] <= 0) {
          particleStates[i][5] = (short) GameUtil.randomRange(1, 3);
          particleStates[i][3] += GameUtil.randomRange(accelXMin, accelXMax);
          particleStates[i][4] += GameUtil.randomRange(accelYMin, accelYMax);
        }
        if (!GameUtil.isInRect(particleStates[i][1], particleStates[i][2], bounds[0], bounds[1], bounds[2], bounds[3]))
          particleStates[i][0] = 0;
      }

    // The counter drops once per update, whatever happened to the slots.
    if (delayCounter > 0)
      delayCounter--;
  }

  private short particleStates[][];
  private SpritePool particles[];
  private int spawnArea[];
  private int bounds[];
  private int spawnDelay;
  private int speedX;
  private int speedY;
  private int accelXMin;
  private int accelXMax;
  private int accelYMin;
  private int accelYMax;
  private int delayCounter;

}
