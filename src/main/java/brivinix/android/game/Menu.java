/*
 * Runs a selection cursor over a shared menu item list kept sorted by id. In state 0 the cursor
 * moves with held direction bits, and the first item with flag 16 that overlaps it becomes
 * selected. Item states are switched so only the selected one shows state 1. Confirming a selected
 * item puts the cursor in state 1; once its animation idles, event 76 is posted with the item's id
 * and the cursor returns to state 0. items is static, so every Menu shares one list.
 */
package brivinix.android.game;

import java.util.Enumeration;
import java.util.Vector;

public final class Menu
  extends Actor
{
  private static final byte[][] layouts = { { 1, 11, 11, 11 }, { 2, 0, 12, 1 }, { 3, 1, 12, 2 }, { 4, 2, 12, 3 }, { 5, 3, 12, 4 }, { 6, 4, 6, 5 }, { 5, 7, 6, 5 }, { 6, 8, 7, 12 }, { 7, 9, 8, 12 }, { 8, 10, 9, 12 }, { 9, 11, 10, 12 }, { 10, 0, 11, 12 }, { 3, 9, 8, 2 } };
  private static Vector items = new Vector();
  /**
   * Index into items, -1 when nothing is highlighted.
   */
  private byte selected = -1;
  
  public static Actor itemAt(int index)
  {
    return (index >= 0) && (index < items.size()) ? (Actor)items.elementAt(index) : null;
  }
  
  public static void clear()
  {
    items.removeAllElements();
  }
  
  // keeps items sorted by id and skips duplicates
  public static void addItem(Actor actor)
  {
    if (actor == null) {
      return;
    }
    // Example: with ids 2, 5 and 9, a new 7 is inserted at index 2, another 5 is dropped, and 12
    // falls through the loop and is appended.
    boolean found = false;
    Actor item;
    for (int i = 0; i < items.size(); i++)
    {
      item = (Actor)items.elementAt(i);
      if (item.attrs[1] == actor.attrs[1])
      {
        found = true;
        break;
      }
      if (item.attrs[1] > actor.attrs[1])
      {
        items.insertElementAt(actor, i);
        found = true;
        break;
      }
    }
    if (!found) {
      items.addElement(actor);
    }
  }
  
  @Override
  public final boolean handleState(short state)
  {
    switch (state)
    {
    case 0: 
      Actor item;
      if (InputState.isHeld(4))
      {
        move((short)0, 4);
      }
      else if (InputState.isHeld(8))
      {
        move((short)1, 4);
      }
      else if (InputState.isHeld(1))
      {
        move((short)2, 4);
      }
      else if (InputState.isHeld(2))
      {
        move((short)3, 4);
      }
      else if (InputState.isJustPressed(16512))
      {
        InputState.reset();
        // Only a highlighted item carrying flag 16 can be confirmed.
        if ((selected >= 0) && (((Actor)items.elementAt(selected)).hasAttrFlag(16)))
        {
          setState((short)1);
          changeState((short)1, attrs[15]);
        }
      }
      boolean found = false;
      for (int j = 0; j < items.size(); j++)
      {
        item = (Actor)items.elementAt(j);
        if ((item.hasAttrFlag(16)) && (item.overlaps(this)))
        {
          found = true;
          if (selected != j)
          {
            if (selected >= 0) {
              ((Actor)items.elementAt(selected)).changeState((short)0, (short)1);
            }
            selected = ((byte)j);
            ((Actor)items.elementAt(selected)).changeState((short)1, (short)1);
          }
          break;
        }
      }
      // Moving off every selectable item returns the highlighted one to state 0 and clears the
      // selection.
      if ((!found) && (selected >= 0))
      {
        ((Actor)items.elementAt(selected)).changeState((short)0, (short)1);
        selected = -1;
      }
      break;
    case 1: 
      if (isIdle())
      {
        // selected still holds the confirmed item's index, because state 1 does not change it.
        Game.postEvent(76, ((Actor)items.elementAt(selected)).attrs[1]);
        setState((short)0);
        changeState((short)0, attrs[15]);
      }
      break;
    default: 
      return false;
    }
    return false;
  }
  
  @Override
  public final byte mapState(short state)
  {
    return (byte)state;
  }
  
  public final void select(Actor actor)
  {
    if (actor == null) {
      return;
    }
    Actor item;
    // Every item is reset to state 0 first; then the given actor is highlighted and the cursor is
    // moved onto its position.
    for (Enumeration elements = items.elements(); elements.hasMoreElements();)
    {
      item = (Actor)elements.nextElement();
      item.changeState((short)0, item.attrs[15]);
    }
    byte b = (byte)items.indexOf(actor);
    actor.changeState((short)1, actor.attrs[15]);
    attrs[8] = actor.attrs[8];
    attrs[9] = actor.attrs[9];
    selected = b;
  }
  
  @Override
  public final short findFrame(short state, short direction)
  {
    return state;
  }
  
  @Override
  public final void initState() {}
}
