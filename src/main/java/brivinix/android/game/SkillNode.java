/*
 * Tracks one hero's unlocked skill nodes and the bonuses they have added up. Unlocking adds the
 * node's positive stat values to totals 0 to 6 and its non-positive ones to totals 7 to 13, equips
 * any learned types on the owner, and then asks the owner to recompute its stats. read and write
 * keep the same field order, so a saved grid restores its tier, lock flags and totals.
 */
package brivinix.android.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Per-hero skill grid over the shared table, indexed [tier][node][slot]: slots 0 to 6 hold stat
 * bonuses, 7 learned type ids, 8 neighbor ids plus one, 9 the cost. A true entry in locked marks
 * a node not yet taken.
 */
public final class SkillNode {
	/**
	 * Fourteen running sums: index k holds the flat bonuses from stat slot k, and index k plus 7
	 * holds the non-positive percentage entries, kept as negative numbers.
	 */
	public int[] totals;
	private int index;
	private boolean[] locked;
	private byte tier;
	private Hero owner;
	private static short[][][][] table;

	private SkillNode(Hero owner) {
		this.index = -1;
		this.totals = new int[14];
		this.owner = owner;
		this.tier = 0;
		// The node count comes from the shared table, so the table must be populated before create
		// is called.
		this.locked = new boolean[table[this.tier].length];
	}
	
	/**
	 * Every node starts locked and every total starts at zero.
	 */
	public static SkillNode create(Hero owner){
		SkillNode n = new SkillNode(owner);
        for(int i = 0; i < n.locked.length; ++i) {
            n.locked[i] = true;
        }

        for(int i = 0; i < n.totals.length; ++i) {
        	n.totals[i] = 0;
        }
        
        return n;
	}

	public final int getNeighbor(int node, int direction) {
		// Stored ids are offset by one, so a stored 0 becomes -1, meaning no neighbor in that
		// direction.
		return table[this.tier][node][8][direction] - 1;
	}

	public final short getCost(int node) {
		return table[this.tier][node][9][0];
	}

	/**
	 * Reads fields in the same order write emits them and replaces both arrays with the sizes
	 * found in the stream.
	 */
	public final void read(DataInputStream stream) throws IOException {
		this.tier = stream.readByte();
		this.locked = new boolean[stream.readShort()];
		this.index = stream.readInt();

		int i;
		for(i = 0; i < this.locked.length; ++i) {
			this.locked[i] = stream.readBoolean();
		}

		this.totals = new int[stream.readInt()];

		for(i = 0; i < this.totals.length; ++i) {
			this.totals[i] = stream.readInt();
		}

	}

	public final void write(DataOutputStream stream) throws IOException {
		stream.writeByte(this.tier);
		stream.writeShort(this.locked.length);
		stream.writeInt(this.index);

		int i;
		for(i = 0; i < this.locked.length; ++i) {
			stream.writeBoolean(this.locked[i]);
		}

		stream.writeInt(this.totals.length);

		for(i = 0; i < this.totals.length; ++i) {
			stream.writeInt(this.totals[i]);
		}

	}

	public final boolean isLocked(int node) {
		return this.locked[node];
	}

	public final String describe(int node) {
		short cost = table[this.tier][node][9][0];
		String text;
		// A locked node shows its cost; an unlocked one shows only that it is unlocked.
		if (this.locked[node]) {
			text = "需" + cost + "魂";
		} else {
			text = "已解锁";
		}

		// 正值为固定加成，负值为百分比加成
		short bonus = table[this.tier][node][0][0];
		if (bonus > 0) {
			text = text + "，攻击+" + bonus;
		}

		if (bonus < 0) {
			text = text + "，攻击+" + (0 - bonus) + "%";
		}

		short defense = table[this.tier][node][1][0];
		if (defense > 0) {
			text = text + "，防御+" + defense;
		}

		if (defense < 0) {
			text = text + "，防御+" + (0 - defense) + "%";
		}

		short life = table[this.tier][node][2][0];
		if (life > 0) {
			text = text + "，生命+" + life;
		}

		if (life < 0) {
			text = text + "，生命+" + (0 - life) + "%";
		}

		bonus = table[this.tier][node][3][0];
		if (bonus > 0) {
			text = text + "，气力+" + bonus;
		}

		if (bonus < 0) {
			text = text + "，气力+" + (0 - bonus) + "%";
		}

		bonus = table[this.tier][node][4][0];
		if (bonus > 0) {
			text = text + "，闪避+" + bonus;
		}

		if (bonus < 0) {
			text = text + "，闪避+" + (0 - bonus) + "%";
		}

		bonus = table[this.tier][node][5][0];
		if (bonus > 0) {
			text = text + "，暴击+" + bonus;
		}

		if (bonus < 0) {
			text = text + "，暴击+" + (0 - bonus) + "%";
		}

		// Learned type names are listed only when the first entry is non-negative.
		short[] learned = table[this.tier][node][7];
		if (learned.length > 0 && learned[0] >= 0) {
			text = text + "，习得 ";

			for(int j = 0; j < learned.length; ++j) {
				text = text + "“" + TypeInfo.nameOf(learned[j]) + "”";
			}
		}

		return text;
	}

	/**
	 * A node is available only while it is still locked and at least one of its four neighbors is
	 * unlocked. unlock itself does not check this, so on a fresh grid a first node has to be
	 * opened by calling unlock directly.
	 */
	public final boolean isAvailable(int node) {
		if (!this.locked[node]) {
			return false;
		} else {
			for(int direction = 0; direction < 4; ++direction) {
				int neighbor = this.getNeighbor(node, direction);
				if (neighbor >= 0 && !this.locked[neighbor]) {
					return true;
				}
			}

			return false;
		}
	}

	/**
	 * Only the first call for a node has any effect, so repeating it adds nothing twice. The cost
	 * is not deducted here.
	 */
	public final void unlock(int node) {
		if (this.locked[node]) {
			this.locked[node] = false;
			if (table[this.tier][node][0][0] > 0) {
				this.totals[0] += table[this.tier][node][0][0];
			} else {
				this.totals[7] += table[this.tier][node][0][0];
			}

			if (table[this.tier][node][1][0] > 0) {
				this.totals[1] += table[this.tier][node][1][0];
			} else {
				this.totals[8] += table[this.tier][node][1][0];
			}

			if (table[this.tier][node][2][0] > 0) {
				this.totals[2] += table[this.tier][node][2][0];
			} else {
				this.totals[9] += table[this.tier][node][2][0];
			}

			if (table[this.tier][node][3][0] > 0) {
				this.totals[3] += table[this.tier][node][3][0];
			} else {
				this.totals[10] += table[this.tier][node][3][0];
			}

			if (table[this.tier][node][4][0] > 0) {
				this.totals[4] += table[this.tier][node][4][0];
			} else {
				this.totals[11] += table[this.tier][node][4][0];
			}

			if (table[this.tier][node][5][0] > 0) {
				this.totals[5] += table[this.tier][node][5][0];
			} else {
				this.totals[12] += table[this.tier][node][5][0];
			}

			if (table[this.tier][node][6][0] > 0) {
				this.totals[6] += table[this.tier][node][6][0];
			} else {
				this.totals[13] += table[this.tier][node][6][0];
			}

			// Each non-negative type id becomes a new TypeInfo that is equipped on the owner;
			// negative entries are skipped.
			for(int j = 0; j < table[this.tier][node][7].length; ++j) {
				short typeId = table[this.tier][node][7][j];
				if (typeId >= 0) {
					TypeInfo item = new TypeInfo(typeId);
					this.owner.equipItem(item);
				}
			}

			// Runs after every total and equip has been applied, so the recomputed stats see the
			// whole node.
			this.owner.recomputeStats();
		}
	}
}
