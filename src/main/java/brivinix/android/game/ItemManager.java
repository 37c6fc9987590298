/*
 * Holds the player's static inventory. items is a Vector of Skill entries merged by id with
 * counts: addItem raises a count and consume lowers it. catalog is a 12-slot Trophy array indexed
 * by trophy id. initPlayer reads stage and level rows to set hero stats, weapon, armor, equipment
 * and starting trophies, then builds the hud node. clear empties both stores for a new game.
 */
package brivinix.android.game;

import java.util.Enumeration;
import java.util.Vector;

public final class ItemManager {

	public static SkillNode hud;
	public static Skill currentSkill;
	public static Skill pendingSkill;
	private static short[][][] levelData;
	/**
	 * 关卡配置数据
	 * 
	 * [章节][关卡][属性][0]
	 * -> [7] 原始装备
	 */
	private static short[][][][] stageData;
	private static int maxItems = 200;
	private static Vector items = new Vector();//人物所有的物品和技能的数据
	public static Trophy[] catalog = new Trophy[12];//游戏的全体木牌资源
	
	private ItemManager() {}
	/**
	 * Walks to position index and returns that element if it is non-null. A negative or too large
	 * index gives null rather than an exception.
	 */
	public static Skill itemAt(int index) {//index-取得当前物品或技能
		if (items.isEmpty()) {
			return null;
		}
		int i = 0;
		Enumeration elements = items.elements();
		while (elements.hasMoreElements()) {
			Skill skill = (Skill)elements.nextElement();
			if (i != index||skill == null) {
				++i;
				continue;
			}
			return (Skill)items.elementAt(index);
		}
		return null;
	}
	public static short statAt(int cur_chapter, int cur_stage, int stat_id) {//查询固定关卡的状态数据
		return stageData[cur_chapter][cur_stage][stat_id][0];
	}
	public static void clear() {//物品清空--重新玩
		items.removeAllElements();
		int i = 0;
		while (i < catalog.length) {
			catalog[i] = null;
			++i;
		}
	}
	/**
	 * Takes cou units from entries whose id matches, removing an entry it empties. With one entry
	 * of count 2 and cou 5, the entry is removed and the missing 3 are dropped silently.
	 */
	public static void consume(int skill_id, int cou) {//index-技能ID cou-消耗数量
		
		Enumeration elements = items.elements();
		while (elements.hasMoreElements()) {
			Skill skill = (Skill)elements.nextElement();
			if (skill.id != skill_id) {
				continue;
			}
			if (skill.count <= cou) {
				cou -= skill.count;
				skill.count = 0;
				items.removeElement(skill);
			} else {
				skill.count -= cou;
				cou = 0;
			}
			if (cou <= 0) {
				break;
			}
		}
	}
	/**
	 * 初始化人物
	 */
	public static void initPlayer(Hero hero) {
		// cLevel is read from attrs[18] before any stats change, and it selects the levelData row
		// used after the stage setup.
		if (hero == null) return;
		short cLevel=hero.attrs[18];//当前游戏所在关卡
		
		if (hero != null) {
			int chapter = hero.stats[0];//数据的列坐标(章节信息)
			// stats[9] is advanced before use, so a stored 0 reads stage row 1. stats[15] then
			// takes column 6 of the previous row, or 0 on the first stage.
			int stage= ++hero.stats[9];//数据的行坐标(小关卡组)
			hero.stats[15] = stage > 1 ? ItemManager.statAt(chapter, stage - 1, 6) : 0;
			hero.stats[11] = ItemManager.statAt(hero.stats[0], stage, 6);
			hero.recomputeStats();
			short[] stageItems = stageData[chapter][stage][7];//从关卡配置数据里面获取一个关卡的原始装备
			for (int i = 0; i < stageItems.length; ++i) {
				if (stageItems[i] < 0) continue;
				hero.equipItem(new TypeInfo(stageItems[i]));
			}
			// Copies stats[1] into [2] and [3] into [4] only after recomputeStats and the stage
			// equipment have been applied.
			hero.stats[2] = hero.stats[1];
			hero.stats[4] = hero.stats[3];
		}
		// Slot 6 of the level row holds the weapon, then the armor. A missing or negative entry
		// keeps the hero's current one.
		if (levelData[cLevel][6].length > 0 && levelData[cLevel][6][0] >= 0) {//初始化武器
			hero.weapon = new TypeInfo(levelData[cLevel][6][0]);
		}
		if (levelData[cLevel][6].length > 1 && levelData[cLevel][6][1] >= 0) {//初始化护甲
			hero.armor = new TypeInfo(levelData[cLevel][6][1]);
		}
		for (int i = 0; i < levelData[cLevel][7].length; ++i) {//初始化装备
			if (levelData[cLevel][7][i] < 0) continue;
			hero.equipItem(new TypeInfo(levelData[cLevel][7][i]));
		}
		// Negative ids in these lists mark empty slots and are skipped.
		for (int i = 0; i < levelData[cLevel][9].length; ++i) {//初始化木牌
			if (levelData[cLevel][9][i] < 0) continue;
			ItemManager.addTrophy(Trophy.create(levelData[cLevel][9][i]));
		}
		ItemManager.hud = SkillNode.create(hero);
		ItemManager.hud.unlock(0);
		ItemManager.hud.unlock(6);
	}
	public static void addTrophy(Trophy trophy) {//加入一个木牌
		if(trophy==null) return;
		// trophy.id must be below 12, the catalog length, and a repeated id replaces the earlier
		// trophy. Game.player must be a Hero for the cast.
		catalog[trophy.id] = trophy;
		((Hero)Game.player).recomputeStats();
	}
	/**
	 * A duplicate id only adds 1 to the existing count, and skill_new is discarded, so its own
	 * count is ignored.
	 */
	public static void addItem(Skill skill_new) {//加入一个技能
		if(skill_new==null) return;
		boolean skill_unlock = false;
		Enumeration skills = items.elements();
		while (skills.hasMoreElements()) {//有则+1
			Skill skill_old = (Skill)skills.nextElement();
			if (skill_old.id != skill_new.id) {
				continue;
			}
			++skill_old.count;//检测到，id相同的技能数量++
			skill_unlock = true;//设置标志
			break;
		}
		if (!skill_unlock) {//没检测到，添加到Vector中
			items.addElement(skill_new);
		}
	}
	/**
	 * Builds a new array in vector order; the Skill objects in it are the same ones the vector
	 * holds.
	 */
	public static Skill[] toArray() {
		Skill[] skillArray = new Skill[ItemManager.items.size()];
		int i = 0;
		while (i < skillArray.length) {
			skillArray[i] = (Skill)items.elementAt(i);
			++i;
		}
		return skillArray;
	}
	/**
	 * Returns the live array, not a copy; slots without a trophy are null.
	 */
	public static Trophy[] getCatalog() {//取得游戏全部木牌
		return catalog;
	}
}//class ItemManager
