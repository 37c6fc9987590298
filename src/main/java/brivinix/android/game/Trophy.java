/*
 * Wraps one trophy id with its name and description from nameTable and its numbers from statTable,
 * exposed through TileSource's getters. create returns null for a negative id.
 */
package brivinix.android.game;

public final class Trophy extends TileSource {
	private static String[][][] nameTable;
	private static short[][][] statTable;
	public final int id;
	public final String name;
	public final String description;

	private Trophy(int id) {
		this.id = id;
		this.name = nameTable[id][0][0];
		this.description = nameTable[id][1][0];
	}
	public static Trophy create(int id) {
		if (id < 0) {
			return null;
		}
		return new Trophy(id);
	}
	@Override
	public final String getName() {
		return this.name;
	}
	@Override
	public final String getLabel() {
		return this.description;
	}
	@Override
	public final short getTileValue(int column) {
		// Only columns 0..8 are read, one fewer than Skill allows; any other column gives -1.
		if (column < 0 || column >= 9) {
			return -1;
		}
		return statTable[this.id][column][0];
	}
}
