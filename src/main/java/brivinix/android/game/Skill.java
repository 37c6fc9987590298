/*
 * Wraps one skill id with its name and description from nameTable and its numbers from statTable,
 * exposed through TileSource's getters. count starts at 1 and is changed by ItemManager.
 */
package brivinix.android.game;

public final class Skill extends TileSource {
	private static String[][][] nameTable;
	private static short[][][] statTable;
	public final int id;
	public final String name;
	public final String description;
	public int count = 1;

	private Skill(int id) {
		this.id = id;
		this.name = nameTable[id][0][0];
		this.description = nameTable[id][1][0];
	}
	public static Skill create(int id) {//取技能ID
		if (id < 0) {
			return null;
		}
		return new Skill(id);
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
	public final short getTileValue(int column) {//取技能对应相关状态数据
		// Only columns 0..9 are read; any other column gives -1.
		if (column < 0 || column >= 10) {
			return -1;
		}
		return statTable[this.id][column][0];
	}
	/**
	 * Returns the whole row 4, not only its first value as getTileValue(4) does.
	 */
	public final short[] getEffects() {
		return statTable[this.id][4];
	}
}
