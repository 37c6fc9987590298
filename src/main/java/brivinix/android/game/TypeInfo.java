/*
 * Wraps one row of static lookup tables chosen by index. The name and label strings are read once
 * at construction, while tile values are read from the stat table on each call.
 */
package brivinix.android.game;

public final class TypeInfo extends TileSource {

  public TypeInfo(int index) {
    this.index = index;
    name = nameTable[index][0][0];
    description = nameTable[index][1][0];
  }

  /**
   * Reads the table directly, so no instance is needed; an index outside the table throws
   * ArrayIndexOutOfBoundsException.
   */
  public static String nameOf(int index) {
    return nameTable[index][0][0];
  }

  @Override
  public final String getName() {
    return name;
  }

  @Override
  public final String getLabel() {
    return description;
  }

  /**
   * Columns outside 0..7 give -1.
   */
  @Override
  public final short getTileValue(int column) {
    return column < 0 || column >= 8 ? -1 : statTable[index][column][0];
  }

  public final int getIndex() {
    return index;
  }

  private static short statTable[][][];
  private static String nameTable[][][];
  private int index;
  public final String name;
  public final String description;
}
