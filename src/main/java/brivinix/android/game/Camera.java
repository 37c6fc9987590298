/*
 * Keeps one shared scroll position for the whole game in static fields and moves it on each update
 * call. setViewport must run first, since it allocates the rectangles that setViewSize, setCamera
 * and setScroll write into. setCamera then builds the world bounds that update clamps against.
 * update either glides toward a point set by focusOn, or follows the focused actor and places it
 * by its facing. It then clamps the view into the world and, unless snapping, limits the move to
 * scrollStep pixels per axis. A Camera instance only supplies a bounding box and four edge anchor
 * flags.
 */
package brivinix.android.game;

public final class Camera
  extends Actor
{
  private static Actor target;
  public static int scrollStep = 10;
  public static Camera current;
  /**
   * Tenths of the view width or height placed behind the focused actor along its facing axis; 5
   * centres it.
   */
  public static int anchorFactor = 5;
  private static short viewWidth;
  private static short viewHeight;
  private static short[] defaultRect;
  private static short[] viewRect;
  public static short scrollX;
  public static short scrollY;
  /**
   * World bounds the view is clamped to, built by setCamera; update reads it, so setCamera must
   * have run before the first update.
   */
  private static short[] worldRect;
  /**
   * Actor followed continuously by update, unlike target, which is only the actor released when a
   * focusOn glide ends.
   */
  private static Actor focus;
  private static boolean active;
  private static boolean moving;
  private static short targetX = -1;
  private static short targetY = -1;
  private static short lastX = -1;
  private static short lastY = -1;
  private static short speed = 0;
  public byte[] anchors;
  
  public static int getScrollX()
  {
    return scrollX;
  }
  
  /**
   * Fills the fallback world box used for unanchored edges and for a null camera; setViewport must
   * already have allocated defaultRect.
   */
  public static void setViewSize(int width, int height)
  {
    defaultRect[0] = 0;
    defaultRect[1] = 0;
    defaultRect[2] = ((short)(width + 0));
    defaultRect[3] = ((short)(height + 0));
  }
  
  public static void setCamera(Camera camera, boolean snap)
  {
    current = camera;
    short[] box;
    byte[] flags;
    if (camera == null)
    {
      box = defaultRect;
      flags = new byte[] { 1, 1, 1, 1 };
    }
    else
    {
      box = current.getStateBox();
      // anchors[0] gates the left edge, anchors[1] the right, anchors[2] the top and anchors[3]
      // the bottom of the box.
      flags = current.anchors;
    }
    // each edge follows the camera box only when its anchor flag is set
    worldRect = new short[] { flags[0] == 1 ? box[0] : defaultRect[0], flags[2] == 1 ? box[1] : defaultRect[1], flags[1] == 1 ? box[2] : defaultRect[2], flags[3] == 1 ? box[3] : defaultRect[3] };
    if (snap) {
      update(true);
    }
  }
  
  /**
   * Turns a world point into a clamped scroll target for a glide at moveSpeed pixels per update.
   * Example: with a 2000-pixel-wide map, ScreenConfig.centerX 160 and centerX 100, 100 - 160 < 0,
   * so centerX becomes 160 and targetX 0. A map narrower than the screen is centred instead.
   */
  public static void focusOn(Actor actor, short centerX, short centerY, short moveSpeed)
  {
    int i = Game.tileMap.getPixelWidth();
    int j = Game.tileMap.getPixelHeight();
    if (i < ScreenConfig.screenWidth) {
      centerX = (short)(i / 2);
    } else if (centerX - ScreenConfig.centerX < 0) {
      centerX = (short)(ScreenConfig.centerX + 0);
    } else if (ScreenConfig.centerX + centerX > i) {
      centerX = (short)(i - ScreenConfig.centerX);
    }
    if (j < ScreenConfig.screenHeight) {
      centerY = (short)(j / 2);
    } else if (centerY - ScreenConfig.centerY < 0) {
      centerY = (short)(ScreenConfig.centerY + 0);
    } else if (ScreenConfig.centerY + centerY > j) {
      centerY = (short)(j - ScreenConfig.centerY);
    }
    active = true;
    target = actor;
    targetX = ((short)(centerX - ScreenConfig.centerX));
    targetY = ((short)(centerY - ScreenConfig.centerY));
    lastX = -1;
    lastY = -1;
    speed = moveSpeed;
  }
  
  public static void setViewport(short width, short height)
  {
    scrollX = 0;
    scrollY = 0;
    viewWidth = width;
    viewHeight = height;
    viewRect = new short[4];
    viewRect[0] = scrollX;
    viewRect[1] = scrollY;
    viewRect[2] = ((short)(scrollX + viewWidth));
    viewRect[3] = ((short)(scrollY + viewHeight));
    defaultRect = new short[4];
    
    current = null;
  }
  
  public static void update(boolean snap)
  {
    // glide towards the point set by focusOn while nothing is focused
    if ((focus == null) && (active))
    {
      int x = scrollX;
      int y = scrollY;
      boolean arrived = false;
      // If nothing changed since the previous step, for example because the clamp below held the
      // view in place, the glide ends rather than retrying forever.
      if ((x == lastX) && (y == lastY))
      {
        arrived = true;
      }
      else if (GameUtil.approxDistance(targetX - x, targetY - y) < speed)
      {
        x = targetX;
        y = targetY;
        arrived = true;
      }
      else
      {
        lastX = ((short)x);
        lastY = ((short)y);
        // The y difference is negated before the angle is taken and the sine result is negated
        // back, so the step heads toward the target in screen coordinates.
        int angle = GameUtil.atan2Degrees(targetX - x, -(targetY - y));
        int dx = GameUtil.cos(speed, angle);
        int dy = -GameUtil.sin(speed, angle);
        x += dx;
        y += dy;
      }
      setScroll((short)x, (short)y);
      if (arrived)
      {
        // Releases the actor passed to focusOn and clears the glide, so later updates skip this
        // block.
        target.waiting = false;
        target = null;
        targetX = -1;
        targetY = -1;
        speed = 0;
        active = false;
      }
    }
    int i = scrollX;
    int j = scrollY;
    short focusX = 0;
    short focusY = 0;
    if (focus != null)
    {
      focusX = focus.attrs[8];
      focusY = focus.attrs[9];
    }
    int k = j;
    int m = i;
    if (focus != null) {
      // Facings 0 and 1 set x from anchorFactor and centre y; facings 2 and 3 do the reverse. With
      // viewWidth 320 and anchorFactor 3, case 0 gives focusX - 96 and case 1 gives focusX - 224.
      switch (focus.attrs[15])
      {
      case 0: 
        m = focusX - viewWidth / 10 * anchorFactor;
        k = focusY - viewHeight / 2;
        break;
      case 1: 
        m = focusX - viewWidth / 10 * (10 - anchorFactor);
        k = focusY - viewHeight / 2;
        break;
      case 2: 
        k = focusY - viewHeight / 10 * anchorFactor;
        m = focusX - viewWidth / 2;
        break;
      case 3: 
        k = focusY - viewHeight / 10 * (10 - anchorFactor);
        m = focusX - viewWidth / 2;
      }
    }
    if ((focus != null) && (Hero.player.speedY != 0))
    {
      Math.abs(Hero.player.speedY);
    }
    short left = worldRect[0];
    short top = worldRect[1];
    int worldWidth = worldRect[2] - worldRect[0];
    int worldHeight = worldRect[3] - worldRect[1];
    // clamp the view inside the world, centring it when the world is smaller
    if (worldWidth <= viewWidth) {
      // Example: a world 200 wide at left 0 with a 320 view gives m = 100 - 160 = -60, so the
      // world sits centred in the view.
      m = worldWidth / 2 + left - viewWidth / 2;
    } else if (m < left) {
      m = left;
    } else if (m + viewWidth > left + worldWidth) {
      m = left + worldWidth - viewWidth;
    }
    if (worldHeight <= viewHeight) {
      k = top + worldHeight / 2 - viewHeight / 2;
    } else if (k < top) {
      k = top;
    } else if (k + viewHeight > top + worldHeight) {
      k = top + worldHeight - viewHeight;
    }
    if ((i == m) && (j == k)) {
      moving = false;
    } else {
      moving = true;
    }
    int n;
    // without snapping, move at most scrollStep pixels per axis
    if (!snap)
    {
      // Example: with i = 0, m = 35 and scrollStep 10, n = 10, so m becomes 10 and the target is
      // reached over four calls.
      if (i > m)
      {
        n = i - scrollStep;
        m = n < m ? m : n;
      }
      else if (i < m)
      {
        n = i + scrollStep;
        m = n > m ? m : n;
      }
      else
      {
        m = i;
      }
      if (j > k)
      {
        n = j - scrollStep;
        k = n < k ? k : n;
      }
      else if (j < k)
      {
        n = j + scrollStep;
        k = n > k ? k : n;
      }
    }
    setScroll((short)m, (short)k);
  }
  
  /**
   * Returns true only when snapping, after the view has jumped to the new focus; otherwise the
   * view catches up over later update calls.
   */
  public static boolean setFocus(Actor actor, boolean snap)
  {
    if (actor != focus) {
      focus = actor;
    }
    if (snap) {
      update(true);
    } else {
      return false;
    }
    return true;
  }
  
  public static int getScrollY()
  {
    return scrollY;
  }
  
  public static void setScroll(short x, short y)
  {
    scrollX = x;
    scrollY = y;
    viewRect[0] = scrollX;
    viewRect[1] = scrollY;
    viewRect[2] = ((short)(scrollX + viewWidth));
    viewRect[3] = ((short)(scrollY + viewHeight));
  }
  
  public static short[] getWorldRect()
  {
    return worldRect;
  }
  
  public static short[] getViewRect()
  {
    return viewRect;
  }
  
  public static Actor getFocus()
  {
    return focus;
  }
  
  @Override
  public final boolean overlaps(Actor actor)
  {
    short[] box = getStateBox();
    // True when the actor's position lies inside this camera's box, shrunk by attrs[21]
    // horizontally and attrs[22] vertically on each side.
    return GameUtil.isInRect(actor.attrs[8], actor.attrs[9], box[0] + attrs[21], box[1] + attrs[22], box[2] - attrs[21], box[3] - attrs[22]);
  }
  
  @Override
  public final boolean handleState(short state)
  {
    return false;
  }
  
  @Override
  public final byte mapState(short state)
  {
    return -1;
  }
  
  @Override
  public final void changeState(short state, short direction) {}
  
  @Override
  public final short findFrame(short state, short direction)
  {
    return -1;
  }
  
  /**
   * Copies the start values into pathPoints and packs attrs 17, 18, 15 and 16 into the left,
   * right, top and bottom anchor flags that setCamera reads.
   */
  @Override
  public final void initState()
  {
    pathPoints = new int[2];
    pathPoints[0] = attrs[19];
    pathPoints[1] = attrs[20];
    anchors = new byte[4];
    anchors[0] = ((byte)attrs[17]);
    anchors[1] = ((byte)attrs[18]);
    anchors[2] = ((byte)attrs[15]);
    anchors[3] = ((byte)attrs[16]);
  }
}
