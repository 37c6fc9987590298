/*
 * Drives a menu system made of numbered states kept on a stack. setState pushes a state or cuts
 * the stack back to an earlier copy of it, popState removes the top, and these changes call
 * loadState or releaseState to load or drop images and hit areas. update runs one tick of the top
 * state. It reads InputState through three cursor schemes: moveCursor for int grids, moveSelection
 * for wrapping one-line lists, and stepCursor/stepCursorBack for paged byte lists. render walks
 * the whole stack, and onTouch handles taps on the title screen through screen-fraction
 * rectangles. All of this shares static fields, so a page's cursor array and hit-area table must
 * be filled before its update runs.
 */
package brivinix.android.game;

import android.content.Context;

import gef.game.view.GameImage;
import gef.game.view.Graphics;
import brivinix.android.activity.MainActivity1;

public final class MainMenu {
	/**
	 * Row index + 1 supplies the hit area for reward cell index in state 18, with columns 1 to 4
	 * used as x, y, width and height.
	 */
	public static int[][] scoreTable;
	public static boolean newGameEnabled = false;
	/**
	 * Once this or rewardDenied is set, state 18 reads no input, and update itself does not clear
	 * either flag.
	 */
	public static boolean rewardShown = false;
	public static boolean rewardDenied = false;
	public static String statusText;
	public static Skill selectedItem;
	public static int animFrame = 0;
	private static int[][] hitAreasMain;
	private static int[][] hitAreasSub;
	private static int[][] hitAreasSkill;
	private static int[][] hitAreasItems;
	private static int[][] hitAreasRank;
	private static int[][] hitAreasChange;
	/**
	 * True while the tab bar of state 2 has handed input to the selected page; cleared when that
	 * page's update returns 1.
	 */
	private static boolean dragActive = false;
	private static Trophy[] rankEntries;
	private static String detailTitle;
	private static boolean itemListOpen;
	private static boolean itemPicked;
	private static String itemName;
	private static String[] itemLabels;
	private static String[] itemCounts;
	private static Skill[] itemList;
	private static TileSource[] rewardItems;
	/**
	 * curState mirrors stateStack[stackTop], or is -1 once the stack is emptied. prevState is the
	 * state below after setState, or the state just left after popState.
	 */
	private static int prevState;
	private static int curState;
	private static int stateTop;
	private static boolean helpOpen;
	private static boolean aboutOpen;
	private static int touchX;
	private static int touchY;
	private static boolean menuReady;
	/**
	 * These three flags drive the state 7 panel animation, with cursorIndex as its step counter.
	 */
	private static boolean panelOpening;
	private static boolean panelClosing;
	private static boolean panelOpened;
	private static int slotCount;
	/**
	 * Step counter shared by the panel animations of states 6 and 7. It counts down while opening
	 * and up while closing.
	 */
	private static int cursorIndex;
	private static Hero player;
	/**
	 * State 6 counterparts of the state 7 flags: pageUpActive counts cursorIndex down, and
	 * pageDownActive counts it up to pageLength - 1.
	 */
	private static boolean pageUpDone;
	private static boolean pageUpActive;
	private static boolean pageDownActive;
	private static int pageLength;
	private static boolean inputLocked;
	private static boolean animLocked;
	private static String detailText;
	/**
	 * Outcome latches of a skill purchase. While any of the three is set, updateSkill reads no
	 * input.
	 */
	private static boolean notEnoughGold;
	private static boolean skillUnlocked;
	private static boolean skillUnavailable;
	private static SkillNode skillTree;
	private static int skillIndex;
	private static int[][] hitAreasTemp;
	private static int scrollOffset;
	/**
	 * setDragPoint compares a new target with these two, not with dragX and dragY.
	 */
	private static int dragTouchX;
	private static int dragTouchY;
	private static int dragX;
	private static int dragY;
	private static int dragSin;
	private static int dragCos;
	private static int dragAngle;
	private static byte lastMusicCmd;
	private static byte lastSoundCmd;
	/**
	 * Reset to 0 whenever a purchase, a skill confirm or an item use produces a result.
	 */
	private static int idleTicks;
	private static final int buttonPad;
	private static int[] tmpSlots = new int[5];
	private static int[] menuCursorB = new int[5];
	private static final int[] menuCursorC = new int[5];
	/**
	 * Holds at most 15 states, and a sixteenth distinct push throws
	 * ArrayIndexOutOfBoundsException. stackTop is the top index and is -1 when the stack is
	 * empty.
	 */
	private static int[] stateStack = new int[15];
	private static int stackTop = -1;
	/**
	 * Holds a row of a hit-area table for the highlighted entry. It refers to that row itself, not
	 * to a copy.
	 */
	private static int[] currentArea = new int[5];
	/**
	 * Area ids pack a group, a row and an index with packArea. For example, packArea(0, 3, 1) is
	 * 0x000301, or 769, so ID_SOUND differs from ID_MORE_GAMES only in the low byte.
	 */
	public static final int ID_NEW_GAME = packArea(0, 0, 0);
	public static final int ID_CONTINUE = packArea(0, 2, 0);
	public static final int ID_MORE_GAMES = packArea(0, 3, 0);
	public static final int ID_SOUND = packArea(0, 3, 1);
	public static final int ID_HELP = packArea(0, 4, 0);
	public static final int ID_ABOUT = packArea(0, 5, 0);
	public static final int ID_EXIT = packArea(0, 10, 0);
	public static final int ID_BACK = packArea(0, 11, 0);
	public static final int ID_MAIN = packArea(0, 9, 0);
	public static String[] menuLabels = { "新游戏", "继续游戏", "更多游戏", "声音 开", "帮助",
			"关于", "退出" };
	private static GameImage bgImage = null;
	static GameImage titleImage = null;
	static GameImage titleImageRaw = null;
	static GameImage innerBgImage = null;
	static GameImage innerBgRaw = null;
	static GameImage arrowRight = null;
	static GameImage arrowLeft = null;
	static GameImage iconSound = null;
	static GameImage iconHelp = null;
	static GameImage iconClose = null;
	static GameImage slotImage1 = null;
	static GameImage slotImage2 = null;
	static GameImage slotImage3 = null;
	static GameImage helpPage1 = null;
	static GameImage helpRaw1 = null;
	static GameImage helpPage2 = null;
	static GameImage helpRaw2 = null;
	static GameImage helpBorder = null;
	public static boolean helpVisible = false;
	private static int helpStep = 1;
	public static final int STATE_RANK = packArea(1, 15, 0);
	public static final int STATE_RANK_DETAIL = packArea(1, 16, 0);
	private static final int CMD_PAGE_UP = packArea(0, 7, 0);
	private static final int CMD_PAGE_DOWN = packArea(0, 7, 1);
	private static final int CMD_CONFIRM = packArea(0, 7, 2);
	public static final int STATE_SKILL = packArea(1, 1, 0);
	public static final int STATE_ITEMS = packArea(1, 7, 0);
	public static final int STATE_EQUIP = packArea(1, 6, 0);
	public static final int STATE_BAG = packArea(1, 2, 0);
	public static final int STATE_TREE = packArea(1, 3, 0);
	public static final int STATE_DETAIL = packArea(1, 4, 0);
	public static final int STATE_CONFIRM = packArea(1, 5, 0);
	public static final int STATE_INFO = packArea(1, 8, 3);
	public static final int STATE_HELP_TAB = packArea(1, 4, 2);
	/**
	 * An alias with the same value as STATE_DETAIL, packArea(1, 4, 0).
	 */
	public static final int STATE_TAB = MainMenu.STATE_DETAIL;
	public static final int STATE_LIST_A = packArea(1, 0, 14);
	public static final int STATE_LIST_B = packArea(1, 0, 15);
	public static final int STATE_LIST_C = packArea(1, 0, 16);
	public static final int STATE_LIST_D = packArea(1, 0, 17);
	public static final int STATE_LIST_E = packArea(1, 0, 18);
	public static final int STATE_LIST_F = packArea(1, 0, 19);
	public static final int STATE_LIST_G = packArea(1, 0, 20);
	public static final int STATE_MAP = packArea(1, 8, 0);
	public static final int STATE_MAP_B = packArea(1, 9, 0);
	public static final int STATE_MAP_C = packArea(1, 10, 0);
	public static final int STATE_MAP_D = packArea(1, 10, 1);
	public static final int STATE_MAP_E = packArea(1, 13, 0);
	public static final int STATE_MAP_F = packArea(1, 6, 4);
	public static final int STATE_MAP_G = packArea(1, 6, 2);
	public static final int STATE_MAP_H = packArea(1, 6, 3);
	public static final int STATE_MAP_I = packArea(1, 12, 0);
	public static final int STATE_MAP_J = packArea(1, 11, 0);
	public static final int STATE_MAP_K = packArea(1, 11, 8);
	public static final int STATE_MAP_L = packArea(1, 14, 0);
	public static final int STATE_MAP_M = packArea(1, 14, 1);
	/**
	 * moveSelection layout: [0] selected tab, [1] tab count, and [2] 0 for keys 4 and 8 or 1 for
	 * keys 1 and 2.
	 */
	private static byte[] tabCursor = new byte[3];
	private static final byte[] stateMap;
	private static int cursorB;
	private static int cursorC;
	private static int[] cursorState;
	private static final int cursorD;
	/**
	 * moveCursor layout: [0] index, [1] entry count, [2] entries in view, [4] step for a row move,
	 * [5] first entry in view. loadState(15) fills it.
	 */
	private static int[] rankGridCursor;
	static int counter;
	/**
	 * Paged byte cursor: [0] row in view, [1] page, [2] page count, [3] page size, [4] entries on
	 * the last page, [8] scroll offset.
	 */
	private static byte[] itemCursor;
	private static byte[] itemOptionCursor;
	private static final int rankBase;
	private static final String[] useLabels;
	private static byte[] changeCursor;
	public static int[] rewardCursor;
	private static boolean maxReached;
	private static final int AREA_1_3_1;
	private static final int AREA_1_3_2;
	private static final int AREA_0_8_0;
	private static final int AREA_0_8_1;
	private static final int AREA_0_8_2;
	private static GameImage loadingHelp1;
	private static GameImage loadingHelp2;
	private static GameImage loadingText;
	private static GameImage loadingDot;
	public static final int AREA_3_0_0 = packArea(3, 0, 0);
	public static final int AREA_3_0_1 = packArea(3, 0, 1);
	public static final int AREA_3_1_0 = packArea(3, 1, 0);
	public static final int AREA_3_2_0 = packArea(3, 2, 0);
	public static final int AREA_3_3_0 = packArea(3, 3, 0);
	public static final int AREA_3_4_0 = packArea(3, 4, 0);
	private static final short[] offsetPair;
	public static final int AREA_5_0_0 = packArea(5, 0, 0);
	public static final int AREA_5_0_1 = packArea(5, 0, 1);
	public static final int AREA_5_0_2 = packArea(5, 0, 2);
	public static final int AREA_5_0_3 = packArea(5, 0, 3);
	public static final int AREA_5_0_4 = packArea(5, 0, 4);
	public static final int AREA_5_0_5 = packArea(5, 0, 5);
	public static final int AREA_5_13_0 = packArea(5, 13, 0);
	public static final int AREA_5_14_0 = packArea(5, 14, 0);
	public static final int AREA_5_15_0 = packArea(5, 15, 0);
	private static short[] sizePair;
	public static final int AREA_5_16_0 = packArea(5, 16, 0);
	public static final int AREA_5_2_0 = packArea(5, 2, 0);
	public static final int AREA_5_1_0 = packArea(5, 1, 0);
	public static final int AREA_5_3_0 = packArea(5, 3, 0);
	/**
	 * Same value as AREA_5_3_0.
	 */
	public static final int AREA_5_3_0_ALT = packArea(5, 3, 0);
	public static final int AREA_5_7_0 = packArea(5, 7, 0);
	public static final int AREA_5_8_0 = packArea(5, 8, 0);
	public static final int AREA_5_9_0 = packArea(5, 9, 0);
	public static final int AREA_5_10_0 = packArea(5, 10, 0);
	public static final int AREA_5_11_0 = packArea(5, 11, 0);
	public static final int AREA_5_12_0 = packArea(5, 12, 0);
	public static final int AREA_1_9_0 = packArea(1, 9, 0);
	private static byte highlightRow = -1;
	private static byte highlightColumn = -1;
	private static byte[] optionCursor = new byte[3];
	/**
	 * loadState(5) uses only its length, 4, as the option count.
	 */
	private static final byte[] optionOrder = new byte[] { 0, 3, 1, 4 };
	private static int optionMode = 0;
	private static final int AREA_5_5_0 = packArea(5, 5, 0);
	private static byte[] confirmCursor = new byte[3];
	private static String[] yesNoLabels = new String[] { "是", "否" };
	private static final String[] pauseLabels = new String[] { "继续游戏", "声音", "帮助", "返回主菜单" };
	private static byte[] pauseCursor = new byte[3];
	private static final int AREA_2_0_0 = packArea(2, 0, 0);
	private static final int AREA_2_5_0 = packArea(2, 5, 0);
	private static final int AREA_2_6_0 = packArea(2, 6, 0);
	private static final int AREA_2_7_0 = packArea(2, 7, 0);
	private static final int AREA_2_8_0 = packArea(2, 8, 0);
	private static byte[] sideCursor = new byte[3];
	private static byte[] panelCursor;
	private static final String[] inventoryLabels;
	private static byte[] inventoryCursor = new byte[3];
	public static final int AREA_5_10_0_ALT;
	private static int pageCounter = 0;
	public static final int AREA_2_9_0;
	public static final int AREA_5_17_0;
	public static final int AREA_5_18_0;
	public static final int AREA_5_19_0;
	public static final int AREA_5_20_0;
	public static final int AREA_5_21_0;
	public static final int AREA_5_22_0;
	public static final int AREA_5_22_1;
	private static final int AREA_5_23_0;
	private static final int AREA_5_24_0;
	private static final int AREA_5_25_0;
	private static final int AREA_1_0_0;
	private static final int AREA_1_0_3;
	private static final int AREA_1_0_1;
	private static final int AREA_1_0_2;
	private static final int AREA_1_0_4;
	private static final int AREA_1_10_0;
	private static final int AREA_6_0_0;
	private static final int AREA_6_1_0;
	private static final int AREA_6_2_0;
	private static final int AREA_6_3_0;
	private static final int AREA_6_4_0;
	private static final int AREA_6_5_0;
	private static final int AREA_6_6_0;
	private static final int AREA_6_7_0;
	private static final int AREA_6_8_0;
	private static final char[] digitChars;
	private static final int[][] digitSizes;
	private static final int AREA_7_0_0;
	private static final int AREA_7_1_0;
	private static final int[][] frameInsets;
	private static final int AREA_8_0_0;
	private static final int[][] iconSizes;
	private static final int AREA_9_0_0;
	private static int[][] pointTable;
	public static boolean debugFlagA = false;
	public static final int AREA_10_0_0;
	public static final int AREA_10_1_0;

	static {
		// ScreenConfig.labelWidth is read during class initialization, so ScreenConfig must be set
		// up before MainMenu is first touched.
		buttonPad = ScreenConfig.labelWidth * 3;
		// Maps a tab position in tabCursor to a page: 0 to page 4 (state 14), 1 to page 0 (state
		// 17), 2 to page 2 (state 21), 3 to page 1 (state 15), 4 to page 3 (state 20). It has five
		// entries, so tabCursor[1] must not exceed 5.
		stateMap = new byte[] { 0x4, 0x0, 0x2, 0x1, 0x3 };
		cursorB = -1;
		cursorC = -1;
		cursorState = new int[5];
		cursorD = packArea(1, 5, 1);
		rankGridCursor = new int[8];
		counter = 0;
		itemCursor = new byte[9];
		itemOptionCursor = new byte[3];
		rankBase = packArea(1, 8, 2);
		useLabels = new String[] { "使用", "设为*键使用", "设为#键使用" };
		changeCursor = new byte[9];
		rewardCursor = new int[8];
		maxReached = false;
		AREA_1_3_1 = packArea(1, 3, 1);
		AREA_1_3_2 = packArea(1, 3, 2);
		AREA_0_8_0 = packArea(0, 8, 0);
		AREA_0_8_1 = packArea(0, 8, 1);
		AREA_0_8_2 = packArea(0, 8, 2);
		loadingHelp1 = null;
		loadingHelp2 = null;
		loadingText = null;
		loadingDot = null;
		offsetPair = new short[2];
		sizePair = new short[2];
		panelCursor = new byte[9];
		inventoryLabels = new String[] { "整理装备", "查看技能", "查看物品" };
		AREA_5_10_0_ALT = packArea(5, 10, 0);
		AREA_2_9_0 = packArea(2, 9, 0);
		AREA_5_17_0 = packArea(5, 17, 0);
		AREA_5_18_0 = packArea(5, 18, 0);
		AREA_5_19_0 = packArea(5, 19, 0);
		AREA_5_20_0 = packArea(5, 20, 0);
		AREA_5_21_0 = packArea(5, 21, 0);
		AREA_5_22_0 = packArea(5, 22, 0);
		AREA_5_22_1 = packArea(5, 22, 1);
		AREA_5_23_0 = packArea(5, 23, 0);
		AREA_5_24_0 = packArea(5, 24, 0);
		AREA_5_25_0 = packArea(5, 25, 0);
		AREA_1_0_0 = packArea(1, 0, 0);
		AREA_1_0_3 = packArea(1, 0, 3);
		AREA_1_0_1 = packArea(1, 0, 1);
		AREA_1_0_2 = packArea(1, 0, 2);
		AREA_1_0_4 = packArea(1, 0, 4);
		AREA_1_10_0 = packArea(1, 10, 0);
		AREA_6_0_0 = packArea(6, 0, 0);
		AREA_6_1_0 = packArea(6, 1, 0);
		AREA_6_2_0 = packArea(6, 2, 0);
		AREA_6_3_0 = packArea(6, 3, 0);
		AREA_6_4_0 = packArea(6, 4, 0);
		AREA_6_5_0 = packArea(6, 5, 0);
		AREA_6_6_0 = packArea(6, 6, 0);
		AREA_6_7_0 = packArea(6, 7, 0);
		AREA_6_8_0 = packArea(6, 8, 0);
		// Ten digits followed by '/', '+' and '-', 13 glyphs in all.
		digitChars = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'/', '+', '-' };
		digitSizes = new int[][] { { 7, 7 }, { 5, 7 }, { 7, 10 }, { 4, 5 }, { 4, 5 },
				{ 10, 14 }, { 10, 14 }, { 16, 17 }, { 6, 7 } };
		AREA_7_0_0 = packArea(7, 0, 0);
		AREA_7_1_0 = packArea(7, 1, 0);
		frameInsets = new int[][] { { 4, 4, 28, 3, 3, 22 }, { 3, 3, 29, 3, 3, 13 } };
		AREA_8_0_0 = packArea(8, 0, 0);
		iconSizes = new int[][] { { 32, 32 } };
		AREA_9_0_0 = packArea(9, 0, 0);
		pointTable = new int[3][2];
		AREA_10_0_0 = packArea(10, 0, 0);
		AREA_10_1_0 = packArea(10, 1, 0);
	}

	/**
	 * Returns a code for the caller: 0 for no event, 1 when the state asks to be left, 3 after the
	 * tab bar popped itself, 11 when a panel starts closing, 12 or 13 for the yes or no choice,
	 * and -1 for a state with no case. States 0, 1, 3, 4, 5, 10, 11, 12 and 14 do nothing here.
	 */
	public static int update() {
		int result = 0;
		switch (curState) {
		case 0:
		case 1:
		case 3:
		case 4:
		case 5:
		case 10:
		case 11:
		case 12:
		case 14:
			break;
		case 15:
			result = updateRank();
			break;
		case 17:
			result = updateSkill();
			break;
		case 20:
			result = updateConfirm();
			break;
		case 21:
			result = updateItems();
			break;
		case 18:
			if ((rewardDenied) || (rewardShown))
				break;

			switch (moveCursor(rewardCursor)) {

			case -2:
				InputState.reset();
				result = 1;
				break;

			case -3:
				InputState.reset();
				// Entry i's area is row i + 1, so row 0 of the table is not read by this lookup.
				currentArea = scoreTable[(rewardCursor[0] + 1)];
				int index = rewardCursor[0];
				// Grid cells past the end of rewardItems clear the detail text and selectedItem,
				// so a later confirm on them does nothing.
				if (index < rewardItems.length) {
					detailTitle = rewardItems[index].getName();
					detailText = rewardItems[index].getLabel();
					selectedItem = (Skill) rewardItems[index];
				} else {
					detailTitle = "";
					detailText = "";
					selectedItem = null;
				}
				setDragPoint(currentArea[1] + currentArea[3] - 8,
						currentArea[2] + currentArea[4] - 8);
				break;

			case -1:
				InputState.reset();

				// Confirm first caps the owned count at 99, then requires the balance in stats[12]
				// to cover the price from getTileValue(9). For example, a balance of 50 with price
				// 30 leaves 20 and adds one item, while a price of 60 sets rewardDenied instead.
				if (selectedItem != null) {
					Skill v = ItemManager.itemAt(selectedItem.id);
					if ((v != null) && (v.count >= 99)) {
						maxReached = true;
						idleTicks = 0;
						break;
					}

					if (Hero.player.stats[12] >= selectedItem
							.getTileValue(9)) {
						Hero.player.stats[12] -= selectedItem.getTileValue((
								9));
						ItemManager.addItem(Skill.create(selectedItem.id));
						rewardShown = true;
						statusText = ("获得一个" + selectedItem.name);

						idleTicks = 0;
						break;
					}
					rewardDenied = true;
				}

				break;
			}
			break;

		case 2:
			if (!dragActive) {
				// The old tab is saved before moveSelection changes tabCursor[0], so its page can
				// be released after the move.
				int prevTab = tabCursor[0];
				switch (moveSelection(tabCursor)) {
				case -2:
					InputState.reset();
					popState();
					// The caller receives 3 after curState has already moved to the state below.
					result = 3;
					break;
				case -3:
					InputState.reset();
					currentArea = hitAreasMain[(tabCursor[0] + 1)];
					setDragPoint(currentArea[1] + currentArea[3] - 2,
							currentArea[2] + currentArea[4] - 2);
					// Release the page that was selected before, then load the new one.
					switch (stateMap[prevTab]) {
					case 0:
						releaseState(17);
						break;
					case 1:
						releaseState(15);
						break;
					case 2:
						releaseState(21);
						break;
					case 3:
						releaseState(20);
						break;
					case 4:
						releaseState(14);
						break;
					}
					switch (stateMap[tabCursor[0]]) {
					case 0:
						loadState(17);
						break;
					case 1:
						loadState(15);
						break;
					case 2:
						loadState(21);
						break;
					case 3:
						loadState(20);
						break;
					case 4:
						loadState(14);
						break;
					}

					break;
				case -1:
					InputState.reset();
					// Page 4 (state 14) has no update routine, so confirm on it does not enter the
					// page.
					switch (stateMap[tabCursor[0]]) {
					case 0:
					case 1:
					case 2:
					case 3:

						dragActive = true;
						break;
					}
					break;
				}
			} else {
				// While inside a page, each tick goes to that page's update. A return of 1 (back)
				// hands control to the tab bar and moves the pointer back to the tab.
				int tmpResult = 0;
				switch (stateMap[tabCursor[0]]) {
				case 0:
					tmpResult = updateSkill();
					break;
				case 3:
					tmpResult = updateConfirm();
					break;
				case 2:
					tmpResult = updateItems();
					break;
				case 1:
					tmpResult = updateRank();
					break;
				}
				if (tmpResult == 1) {
					dragActive = false;
					currentArea = hitAreasMain[(tabCursor[0] + 1)];
					setDragPoint(currentArea[1] + currentArea[3] - 2,
							currentArea[2] + currentArea[4] - 2);
				}
			}
			break;
		case 6:
			if ((animLocked) || (inputLocked))
				break;
			// The tick that takes cursorIndex below 0 clamps it to 0 and sets pageUpDone.
			if (pageUpActive) {
				if (--cursorIndex < 0) {
					cursorIndex = 0;
					pageUpActive = false;
					pageUpDone = true;
					break;
				}
			} else if (pageDownActive) {
				// For example, with pageLength 3 the ticks after the one returning 11 take
				// cursorIndex to 1, 2 and then 3. The 3 is clamped to 2, and that tick returns 1.
				if (++cursorIndex > pageLength - 1) {
					cursorIndex = (pageLength - 1);
					pageDownActive = false;
					result = 1;
					break;
				}
			} else
				switch (stepCursorBack(panelCursor)) {
				case -3:
					InputState.reset();
					break;
				case -2:
					InputState.reset();

					// Back starts the closing run from index 0; confirm and moves only clear the
					// input.
					pageUpDone = false;
					pageDownActive = true;
					cursorIndex = 0;

					result = 11;
					break;
				case -1:
					InputState.reset();
					break;

				}
			break;
		case 7:
			if (animLocked)
				break;
			// Same open/close scheme as state 6, driven by slotCount and itemCursor.
			if (panelOpening) {
				if (--cursorIndex < 0) {
					panelOpening = false;
					cursorIndex = 0;
					panelOpened = true;
					break;
				}
			} else if (panelClosing) {
				// Unlike state 6, cursorIndex is left at slotCount when closing ends.
				if (++cursorIndex > slotCount - 1) {
					panelClosing = false;
					result = 1;
					break;
				}
			} else
				switch (stepCursorBack(itemCursor)) {
				case -3:
					InputState.reset();
					break;
				case -2:
					InputState.reset();
					panelClosing = true;

					panelOpened = false;
					cursorIndex = 0;

					result = 11;
					break;
				case -1:
					InputState.reset();
					break;

				}
			break;
		case 13:
			if (moveSelection(confirmCursor) == -1) {
				InputState.reset();
				// Only confirm is handled here; a back result of -2 from moveSelection is ignored.
				result = confirmCursor[0] == 0 ? 12 : 13;
			}
			break;
		default:
			result = -1;
			break;
		}
		return result;
	}

	// Packs a group, a row and an index into one area id.
	private static int packArea(int a, int b, int c) {
		// b and c must each fit in 8 bits, or they spill into the field above. For example,
		// packArea(1, 15, 0) is 0x010F00.
		return a << 16 | b << 8 | c;
	}

	// Draws text line by line, breaking at '&' or when a line exceeds maxWidth;
	// returns the height used.
	public static int drawWrappedText(Graphics g, String text, int x, int y,
			int maxWidth, int lineHeight) {
		int cursorX = 0;
		int lineY = y;
		int totalH = 0;
		String oneLine = null;
		int sIndex = 0;
		// Each character's width is added before the tests, so the character that crosses maxWidth
		// is measured first and then pushed to the next line.
		for (int i = 0; i < text.length(); i++) {
			cursorX += g.getFont().charWidth(text.charAt(i));

			// substring(sIndex, i) stops before the '&', so the marker is never drawn.
			if (text.charAt(i) == '&') {
				oneLine = text.substring(sIndex, i - 1 + 1);
				cursorX = 0;
				sIndex = i + 1;
			} else if (cursorX > maxWidth) {
				// Stepping i back makes the loop revisit the overflowing character as the first of
				// the next line. For example, with maxWidth 20 and 8-wide characters, the third
				// character gives 24, so the first two are drawn and the third starts the next
				// line.
				i--;
				oneLine = text.substring(sIndex, i + 1);
				cursorX = 0;
				sIndex = i + 1;
			} else if (i == text.length() - 1) {
				oneLine = text.substring(sIndex, i + 1);
				cursorX = 0;
			}
			if (oneLine != null) {

				// Each line is clipped to maxWidth by lineHeight at its own row, and the clip is then
				// widened to the full screen again.
				g.clipRect(x, lineY, maxWidth, lineHeight);
				g.drawString(oneLine, x, lineY, 20);
				// Each drawn line moves lineY down by the font height plus 1.
				totalH = g.getFont().getHeight() + 1 + lineY;

				g.clipRect(0, 0, ScreenConfig.screenWidth,
						ScreenConfig.screenHeight);
				oneLine = null;
				lineY = totalH;
			}

		}
		return totalH - y;
	}

	// Number of entries held by a paged byte cursor.
	private static int entryCount(byte[] arr) {
		// For 10 entries in pages of 4, this gives (3 - 1) * 4 + 2 = 10. A page count of 0 gives 0
		// entries.
		return arr[2] == 0 ? 0 : (arr[2] - 1) * arr[3] + arr[4];
	}

	/**
	 * Keys 1 and 2 move by a row of pos[4], and keys 4 and 8 move by one. A move past either end
	 * of the list keeps the old index, while a move past the view scrolls pos[5] by one row.
	 * Returns -3 on a move, -1 on confirm (key masks 16512 or 4096), -2 on back (40960) and 0
	 * otherwise. Confirm or back overrides a move in the same tick.
	 */
	private static final int moveCursor(int[] pos) {
		int result = 0;
		int index = pos[0];
		if (InputState.isJustPressed(1)) {
			index -= pos[4];
			result = -3;
		} else if (InputState.isJustPressed(2)) {
			index += pos[4];
			result = -3;
		} else if (InputState.isJustPressed(4)) {
			index--;
			result = -3;
		} else if (InputState.isJustPressed(8)) {
			index++;
			result = -3;
		}
		// For example, with 12 entries, 4 per row and all in view, index 10 moved down to 14
		// exceeds 11 and reverts to 10. Index 2 moved up to -2 reverts to 2.
		if (index < pos[5]) {
			if (index < 0) {
				index = pos[0];
			} else {
				pos[5] -= pos[4];
			}
		} else if (index > pos[5] + pos[2] - 1) {
			if (index > pos[1] - 1) {
				index = pos[0];
			} else {
				pos[5] += pos[4];
			}
		}
		pos[0] = index;
		if ((InputState.isJustPressed(16512))
				|| (InputState.isJustPressed(4096))) {
			result = -1;
		} else if (InputState.isJustPressed(40960)) {
			result = -2;
		}
		return result;
	}

	/**
	 * Stretches src by nearest-neighbour sampling in two passes: columns first into a destWidth by
	 * srcHeight image, then rows into the final one. Each pass clips to one column or row and
	 * draws the whole source shifted so the sampled line lands there.
	 */
	public static final GameImage scaleImage(GameImage src, int destWidth,
			int destHeight) {
		GameImage result = null;
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		result = GameImage.create(destWidth, srcHeight);
		Graphics g = result.getGraphics();

		for (int i = 0; i < destWidth; i++) {
			g.clipRect(i, 0, 1, srcHeight);
			// Column i shows source column i * srcWidth / destWidth. For example, doubling 100 to
			// 200 wide, column 51 shows source column 25, drawn at x = 51 - 25 = 26.
			g.drawImage(src, i - i * srcWidth / destWidth, 0, 20);
		}
		GameImage tmp = result;
		result = GameImage.create(destWidth, destHeight);
		g = result.getGraphics();

		for (int i = 0; i < destHeight; i++) {
			g.clipRect(0, i, destWidth, 1);
			g.drawImage(tmp, 0, i - i * srcHeight / destHeight, 20);
		}
		return result;
	}

	/**
	 * If the state is already on the stack, the stack is cut back to that copy and the states
	 * above are dropped without releaseState; otherwise the state is pushed. For example, with
	 * stack 1, 2, 15, setState(2) leaves 1, 2 with prevState 1. loadState runs in both cases, so
	 * reselecting a state reloads it.
	 */
	public static void setState(int state) {
		boolean found = false;
		for (int i = 0; i <= stackTop; i++) {
			if (stateStack[i] == state) {
				found = true;
				stackTop = i;
				curState = stateStack[stackTop];
				if (stackTop > 0)
					prevState = stateStack[(stackTop - 1)];
				else {
					prevState = -1;
				}
				break;
			}
		}
		if (!found) {
			prevState = curState;
			curState = state;
			stackTop += 1;
			stateStack[stackTop] = curState;
		}
		loadState(curState);
	}

	/**
	 * Runs whatever curState is. An open about box responds only to the close icon in the
	 * bottom-right corner, and open help responds to any tap. Otherwise the tap is tested against
	 * the sound icon and then against screen-fraction rectangles, and the first match wins.
	 * isInRect gets left, top, right and bottom, as the close-icon test shows.
	 */
	public static void onTouch(int x, int y) {
		if (aboutOpen) {
			if (GameUtil.isInRect(x,
					y,
					ScreenConfig.screenWidth - iconClose.getWidth(),
					ScreenConfig.screenHeight - iconClose.getHeight(),
					ScreenConfig.screenWidth, ScreenConfig.screenHeight))
				aboutOpen = false;
		} else if (helpOpen) {
			if (GameUtil.isInRect(x, y, 0, 0,
					ScreenConfig.screenWidth,
					ScreenConfig.screenHeight)) {
				// Help has two pages: the first tap shows page 2, and the second closes help and
				// resets to page 1.
				if (helpStep < 2) {
					helpStep += 1;
				} else {
					helpStep = 1;
					helpOpen = false;
				}
			}
		} else {
			if (GameUtil.isInRect(x, y, 0, 0,
					iconSound.getWidth(),
					iconSound.getHeight())) {
				// Muting releases all music first and unmuting restarts track 0. Sound effects
				// follow the music flag.
				if (Game.music.isEnabled()) {
					Game.music.releaseAll();
					Game.music.setEnabled(false);
					Game.sound.setEnabled(false);
				} else {
					Game.music.setEnabled(true);
					Game.sound.setEnabled(true);
					Game.music.play(0);

				}

			} else if (GameUtil.isInRect(x, y,
					((int) (ScreenConfig.screenWidth * 0.12)),
					((int) (ScreenConfig.screenHeight * 0.8)),
					((int) (ScreenConfig.screenWidth * 0.25)),
					((int) (ScreenConfig.screenHeight * 0.9)))) {
				// The game is paused before control passes to the billing call, with
				// ExitGcCallback receiving its outcome.
				System.gc();
				MainActivity1.instance.game.pause();
				cn.cmgame.billing.core.e.a(MainActivity1.instance,
						new ExitGcCallback());
			} else if (GameUtil.isInRect(x, y,
					((int) (ScreenConfig.screenWidth * 0.63)),
					((int) (ScreenConfig.screenHeight * 0.5)),
					((int) (ScreenConfig.screenWidth * 0.76)),
					((int) (ScreenConfig.screenHeight * 0.58)))) {
				// startRequested is set whether or not the purchase call is made. The call is made
				// only when billing is on and e.d("000") returns false.
				if (Game.billingEnabled && !cn.cmgame.billing.core.e.d("000")) {
					cn.cmgame.billing.core.e.a(MainActivity1.instance, false, "000",
							new PurchaseFailCallback());
				}

				Game.startRequested = true;
			} else if (GameUtil.isInRect(x, y,
					((int) (ScreenConfig.screenWidth * 0.85)),
					0, ScreenConfig.screenWidth,
					((int) (ScreenConfig.screenHeight * 0.1)))) {
				cn.cmgame.billing.core.e.a((Context) MainActivity1.instance);
			} else if (GameUtil.isInRect(x, y,
					((int) (ScreenConfig.screenWidth * 0.67)),
					((int) (ScreenConfig.screenHeight * 0.83)),
					((int) (ScreenConfig.screenWidth * 0.8)),
					((int) (ScreenConfig.screenHeight * 0.92)))) {
				aboutOpen = true;
				System.out.println("点击了关于菜单！");
			} else if (GameUtil.isInRect(x, y,
					((int) (ScreenConfig.screenWidth * 0.5)),
					((int) (ScreenConfig.screenHeight * 0.65)),
					((int) (ScreenConfig.screenWidth * 0.64)),
					((int) (ScreenConfig.screenHeight * 0.78)))) {
				helpOpen = true;
				System.out.println("点击了帮助菜单！");
			}
		}
	}

	/**
	 * Draws every state on the stack from bottom to top, so a higher state paints over lower ones.
	 * Only states 1 and 3 draw anything here.
	 */
	public static void render(Graphics g) {
		for (int i = 0; i <= stackTop; i++) {
			switch (stateStack[i]) {

			case 3:
				animFrame = Game.frameCount;
				g.drawImage(loadingText, ScreenConfig.screenWidth - 120,
						ScreenConfig.screenHeight, 36);
				// The dots follow Game.frameCount % 4: none at 0, then one, two and three dots,
				// placed 46, 31 and 17 pixels in from the right edge.
				if (animFrame % 4 != 0) {
					if (animFrame % 4 == 1) {
						g.drawImage(loadingDot, ScreenConfig.screenWidth - 46,
								ScreenConfig.screenHeight, 36);
					} else if (animFrame % 4 == 2) {
						g.drawImage(loadingDot, ScreenConfig.screenWidth - 46,
								ScreenConfig.screenHeight, 36);
						g.drawImage(loadingDot, ScreenConfig.screenWidth - 31,
								ScreenConfig.screenHeight, 36);
					} else if (animFrame % 4 == 3) {
						g.drawImage(loadingDot, ScreenConfig.screenWidth - 46,
								ScreenConfig.screenHeight, 36);
						g.drawImage(loadingDot, ScreenConfig.screenWidth - 31,
								ScreenConfig.screenHeight, 36);
						g.drawImage(loadingDot, ScreenConfig.screenWidth - 17,
								ScreenConfig.screenHeight, 36);
					}
				}
				break;
			case 1:
				Game.render(g, 0);
				// aboutOpen wins over helpOpen. Without either, the title shows iconSound when
				// music is enabled and iconHelp otherwise.
				if (aboutOpen) {
					g.drawImage(innerBgImage, 0, 0, 20);
					g.drawShadow(ScreenConfig.screenWidth - 40,
							ScreenConfig.screenHeight - 40, -16776961);
					g.setColor(16775221);
					g.setFont(ScreenConfig.fontLarge);
					g.drawString("关于", ScreenConfig.centerX, 30, 17);
					g.drawString("示例工作室为急速跑酷",
							ScreenConfig.centerX, 80, 17);
					g.drawString("游戏软件著作权人，从事本游戏的商业", ScreenConfig.centerX,
							105, 17);
					g.drawString("运营，同时负责处理本游戏 运营的相关", ScreenConfig.centerX,
							130, 17);
					g.drawString("客户服务及技术支持.", ScreenConfig.centerX, 155, 17);
					g.drawString("客服电话：0000-00000000",
							ScreenConfig.centerX, 180, 17);
					g.drawString("邮箱：support@mail.example",
							ScreenConfig.centerX, 205, 17);
					g.drawImage(iconClose, ScreenConfig.screenWidth,
							ScreenConfig.screenHeight, 40);

				} else if (helpOpen) {
					g.drawImage(helpBorder, ScreenConfig.centerX,
							ScreenConfig.centerY, 3);
					if (helpStep == 1)
						g.drawImage(helpPage1, ScreenConfig.centerX,
								ScreenConfig.centerY, 3);
					else
						g.drawImage(helpPage2, ScreenConfig.centerX,
								ScreenConfig.centerY, 3);
				} else {
					g.drawImage(titleImage, 0, 0, 20);
					if (Game.music.isEnabled())
						g.drawImage(iconSound, 0, 0, 20);
					else {
						g.drawImage(iconHelp, 0, 0, 20);
					}
				}
			}
		}
	}

	public static void setPlayer(Hero p) {
		player = p;
	}

	/**
	 * Rebuilds a paged byte cursor for a new entry count while keeping its place. It saves the
	 * absolute index, recomputes the page count and the last-page size, then steps forward that
	 * many times, stopping at the last entry. arr[3], the page size, must not be 0. For example,
	 * with 5 items at index 4, dropping to 4 items leaves the cursor on index 3.
	 */
	private static void initCursor(byte[] arr, int spacing) {

		int s = absoluteIndex(arr);

		byte rowNum;
		byte columnNum;
		byte viewIndex;

		rowNum = arr[3];
		columnNum = arr[5];
		viewIndex = arr[6];

		arr[0] = 0;
		arr[8] = 0;
		arr[1] = 0;
		int tmp = (byte) (spacing / rowNum);
		if (spacing % rowNum != 0)
			tmp = (byte) (tmp + 1);
		arr[2] = (byte) tmp;
		arr[3] = ((byte) rowNum);
		arr[4] = ((byte) (spacing % rowNum));
		// An even division means a full last page: 8 entries in pages of 4 give 2 pages with 4 on
		// the last, not 0.
		if ((spacing != 0) && (spacing % rowNum == 0))
			arr[4] = arr[3];

		arr[5] = columnNum;
		arr[6] = viewIndex;
		arr[7] = 1;
		for (int i = 0; (i < s)
				&& (i < entryCount(arr) - 1); i++)
			stepCursor(arr);
	}

	/**
	 * For example, page 1 of size 4 with row 3 and offset -3 gives 4 + 3 - 3 = 4.
	 */
	private static int absoluteIndex(byte[] arr) {
		return arr[1] * arr[3] + arr[0] + arr[8];
	}

	/**
	 * Key 2 steps forward through stepCursor and key 1 steps back. Both return -3 even for an
	 * empty list, which does not move. Confirm returns -1 and back returns -2.
	 */
	private static int stepCursorBack(byte[] arr) {
		int result = 0;
		if (InputState.isJustPressed(2)) {
			stepCursor(arr);
			result = -3;
		} else if (InputState.isJustPressed(1)) {
			if (arr[2] > 0) {
				arr[0] = (byte) (arr[0] - 1);
				// Stepping back from index 0 wraps to the last entry. For example, with 10 entries
				// and page size 4: page 2, row 3, offset 9 - 8 - 3 = -2, so absoluteIndex = 8 + 3
				// - 2 = 9.
				if (absoluteIndex(arr) < 0) {
					arr[1] = ((byte) (arr[2] - 1));
					if (arr[2] == 1) {
						arr[0] = (byte) ((arr[1] == arr[2] - 1 ? arr[4]
								: arr[3]) - 1);
						arr[8] = 0;

					} else {
						arr[0] = (byte) (arr[3] - 1);
						arr[8] = (byte) (entryCount(arr) - 1 - arr[3] * arr[1] - arr[0]);

					}
				} else if (arr[0] < 0) {
					// At the top row the view scrolls instead: the row stays 0 and the offset
					// drops by one. A full page of offset is folded into the page index, leaving
					// absoluteIndex unchanged.
					arr[0] = (byte) (arr[0] + 1);
					arr[8] = (byte) (arr[8] - 1);
					if (arr[8] <= -arr[3]) {

						arr[1] = (byte) (arr[1] - 1);
						arr[8] = 0;

					}
				}
			}
			result = -3;
		} else if ((InputState.isJustPressed(16512))
				|| (InputState.isJustPressed(4096)))
			result = -1;
		else if (InputState.isJustPressed(40960)) {
			result = -2;
		}
		return result;
	}

	/**
	 * Removing the last state leaves curState at -1, and popping an empty stack keeps stackTop at
	 * -1. The state being left is released only after curState has moved on.
	 */
	public static void popState() {
		prevState = curState;
		stackTop -= 1;
		if (stackTop >= 0) {
			curState = stateStack[stackTop];
		} else {
			curState = -1;
			if (stackTop < -1)
				stackTop = -1;
		}
		releaseState(prevState);
	}

	/**
	 * Only states 1, 3, 5, 13 and 15 load anything. Full-screen images are scaled to the screen
	 * size once here and kept in static fields until releaseState clears them.
	 */
	private static void loadState(int state) {
		switch (state) {

		case 1:
			Game.loadAsset("ssrgpaoku");
			try {
				titleImageRaw = GameImage.fromResource("fengmian.png");
				titleImage = scaleImage(titleImageRaw,
						ScreenConfig.screenWidth,
						ScreenConfig.screenHeight);
				innerBgRaw = GameImage.fromResource("innerBG.png");
				innerBgImage = scaleImage(innerBgRaw,
						ScreenConfig.screenWidth,
						ScreenConfig.screenHeight);
				GameImage imgArrow = GameImage.fromResource("fengmianjiantou.png");
				arrowLeft = GameImage.crop(imgArrow, 6, 19, 86, 65);
				arrowRight = GameImage.crop(imgArrow, 109, 20, 86, 65);
				GameImage imgIcon = GameImage.fromResource("fengmiantubiao.png");
				iconSound = GameImage.crop(imgIcon, 73, 22, 32, 32);
				iconHelp = GameImage.crop(imgIcon, 117, 22, 32, 32);
				iconClose = GameImage.crop(imgIcon, 7, 13, 50, 49);
				GameImage imgSlots = GameImage.fromResource("fengmianzi.png");
				slotImage1 = GameImage.crop(imgSlots, 19, 123, 55, 40);
				slotImage2 = GameImage.crop(imgSlots, 10, 11, 55, 39);
				slotImage3 = GameImage.crop(imgSlots, 16, 69, 56, 38);
				helpRaw1 = GameImage.fromResource("help1.png");
				helpRaw2 = GameImage.fromResource("help2.png");
				helpPage1 = scaleImage(helpRaw1, ScreenConfig.screenWidth,
						ScreenConfig.screenHeight);

				helpPage2 = scaleImage(helpRaw2, ScreenConfig.screenWidth,
						ScreenConfig.screenHeight);
				helpBorder = GameImage.crop(GameImage.fromResource("helpborder.png"),
						19, 21, 488, 278);
			} catch (Exception exception) {
			}
			// Returning to state 1 always starts with neither the about box nor help open.
			stateTop = 0;
			aboutOpen = false;
			helpOpen = false;
			menuReady = true;

			touchX = 0;
			touchY = 0;
			debugFlagA = false;
			break;
		case 3:
			try {
				loadingHelp1 = GameImage.fromResource("help1.png");
				loadingHelp2 = GameImage.fromResource("help2.png");
				GameImage imgLoading = GameImage.fromResource("loading.png");
				loadingText = GameImage.crop(imgLoading, 11, 9, 67, 24);

				loadingDot = GameImage.crop(imgLoading, 85, 17, 8, 9);

				helpBorder = GameImage.crop(GameImage.fromResource("helpborder.png"),
						19, 21, 488, 278);
			} catch (Exception exception) {
			}
			break;
		case 5:
			// Prepares a moveSelection array with index 0, the given count, and orientation 0 for
			// keys 4 and 8.
			setDragPointBytes(optionCursor, optionOrder.length);
			optionCursor[0] = 0;
			scrollOffset = 0;

			break;
		case 13:
			setDragPointBytes(confirmCursor, 2);
			break;
		case 15:
			// A 12-entry grid, all in view, moving 4 per row. rankEntries then needs at least 12
			// entries, and hitAreasRank needs 13 rows.
			rankGridCursor[0] = 0;
			rankGridCursor[1] = 12;
			rankGridCursor[3] = 3;
			rankGridCursor[4] = 4;
			rankGridCursor[2] = 12;
			rankGridCursor[5] = 0;

			rankGridCursor[6] = 0;
			rankGridCursor[7] = -1;
			rankEntries = ItemManager.getCatalog();
			refreshDetail();

			break;
		}
	}

	/**
	 * Changes the target only when (x, y) differs from the touch point. It then recomputes the
	 * angle from the touch point to the target and the two components that GameUtil gives for 30
	 * and that angle.
	 */
	private static void setDragPoint(int x, int y) {
		if ((dragTouchX != x) || (dragTouchY != y)) {
			dragX = x;
			dragY = y;
			dragAngle = GameUtil.atan2Degrees(dragX - dragTouchX, dragY
					- dragTouchY);

			dragSin = GameUtil.cos(30, dragAngle);

			dragCos = GameUtil.sin(30, dragAngle);

		}
	}

	/**
	 * Resets a moveSelection array to index 0, value entries and orientation 0.
	 */
	private static void setDragPointBytes(byte[] arr, int value) {
		arr[0] = 0;
		arr[1] = (byte) value;
		arr[2] = 0;
	}

	/**
	 * Moves a paged byte cursor forward one entry, wrapping to 0 past the last one. Past the
	 * bottom row, the row stays put and the view scrolls. When the offset turns positive it
	 * becomes 1 - page size on the next page, so absoluteIndex is kept. Always returns 0.
	 */
	private static final int stepCursor(byte[] arr) {
		int result = 0;

		if (arr[2] > 0) {
			arr[0] = (byte) (arr[0] + 1);
			// Past the last entry, the cursor wraps to index 0 on page 0.
			if (absoluteIndex(arr) > (entryCount(arr) - 1)) {
				arr[0] = 0;
				arr[1] = 0;
				arr[8] = 0;
			} else if (arr[0] > arr[3] - 1) {
				arr[0] = (byte) (arr[3] - 1);
				arr[8] = (byte) (arr[8] + 1);
				// For example, with page size 4 at page 0, row 3, offset 0 (index 3), the step
				// makes the offset 1. That becomes page 1 with offset -3, so the index is 4 + 3 -
				// 3 = 4.
				if (arr[8] > 0) {
					arr[1] = (byte) (arr[1] + 1);
					arr[8] = (byte) (-arr[3] + 1);
				}

			}
		}
		return result;
	}

	public static void resetMusic() {
		lastMusicCmd = 2;
		lastSoundCmd = 0;
	}

	/**
	 * Drops the references a state being left holds; states without a case keep theirs. The update
	 * methods index these hit-area tables directly, so a nulled table must be rebuilt before that
	 * state updates again.
	 */
	private static void releaseState(int state) {
		switch (state) {

		case 1:
			iconClose = null;
			iconSound = null;
			iconHelp = null;
			arrowLeft = null;
			arrowRight = null;
			titleImage = null;
			slotImage1 = null;
			slotImage2 = null;
			slotImage3 = null;
			break;
		case 2:
			hitAreasMain = null;
			break;
		case 3:
			hitAreasTemp = null;
			break;
		case 14:
			hitAreasSub = null;
			break;
		case 15:
			hitAreasRank = null;
			break;
		case 17:
			hitAreasSkill = null;
			break;
		case 20:
			hitAreasChange = null;
			break;
		}
	}

	private static void refreshDetail() {
		// Null catalog entries show a not-yet-obtained title. rankEntries must hold more than
		// rankGridCursor[0] entries.
		if (rankEntries[rankGridCursor[0]] == null) {
			detailTitle = "尚未获得";
			detailText = "";
		} else {
			detailTitle = rankEntries[rankGridCursor[0]].name;
			detailText = rankEntries[rankGridCursor[0]].description;
		}
	}

	/**
	 * The pointer follows the highlighted cell every tick, whether it moved or not. Returns 1 only
	 * on back.
	 */
	private static int updateRank() {
		int result = 0;
		int action = moveCursor(rankGridCursor);

		currentArea = hitAreasRank[(rankGridCursor[0] + 1)];
		setDragPoint(currentArea[1] + currentArea[3] - 2,
				currentArea[2] + currentArea[4] - 2);
		switch (action) {

		case -2:
			InputState.reset();
			result = 1;
			break;

		case -3:
			InputState.reset();
			refreshDetail();
			break;

		case -1:
			InputState.reset();
			break;
		}
		return result;
	}

	/**
	 * Layout: [0] index, [1] count, and [2] 0 for keys 4 and 8 or 1 for keys 1 and 2. With 2
	 * entries, moving back from 0 gives 1 and moving forward from 1 gives 0. A count of 0 disables
	 * moving. Only key mask 16512 confirms here, while moveCursor also accepts 4096.
	 */
	private static int moveSelection(byte[] arr) {
		int result = 0;
		if (arr[1] > 0) {
			if (((arr[2] == 0) && (InputState.isJustPressed(4)))
					|| ((arr[2] == 1) && (InputState.isJustPressed(1)))) {
				arr[0] = ((byte) (--arr[0] < 0 ? arr[1] - 1 : arr[0]));
				result = -3;
			}
			if (((arr[2] == 0) && (InputState.isJustPressed(8)))
					|| ((arr[2] == 1) && (InputState.isJustPressed(2)))) {
				arr[0] = ((byte) (++arr[0] > arr[1] - 1 ? 0 : arr[0]));
				result = -3;
			}
		}
		if (InputState.isJustPressed(16512)) {
			result = -1;
		} else if (InputState.isJustPressed(40960)) {
			result = -2;
		}
		return result;
	}

	/**
	 * Works in two modes. With itemPicked set, it reads the option choice for the highlighted
	 * item. Otherwise, unless itemListOpen is set, it shows the highlighted item's detail and
	 * moves the list cursor. While itemListOpen is set, neither branch runs and 0 is returned.
	 * Returns 1 only on back from the list.
	 */
	private static int updateItems() {
		int result = 0;
		if (itemPicked) {
			int action = moveSelection(itemOptionCursor);
			// itemPicked is set only for a non-empty list, so this index points at an entry.
			Skill item = itemList[absoluteIndex(itemCursor)];
			switch (action) {

			case -2:
				// Back leaves the switch and clears itemPicked, closing the option menu.
				break;

			case -1:
				switch (itemOptionCursor[0]) {

				case 0:
					Hero.player.applyItemBonuses(item);

					// The used item is removed from the bag.
					ItemManager.consume(item.id, 1);
					itemList = ItemManager.toArray();
					itemLabels = new String[itemList.length];
					itemCounts = new String[itemList.length];
					for (int i = 0; i < itemList.length; i++) {
						itemLabels[i] = (itemList[i].name + "x" + itemList[i].count);
						itemCounts[i] = (new StringBuilder(
								String.valueOf(itemList[i].getTileValue(7)))
								.toString());
					}
					// The cursor stays on the same index, or moves to the new last one if the list
					// got shorter.
					initCursor(itemCursor, itemList.length);
					// itemListOpen now freezes the list until it is cleared elsewhere, with
					// itemName holding the used item's name.
					itemListOpen = true;
					itemName = item.name;
					idleTicks = 0;
					break;

				case 1:
					ItemManager.currentSkill = item;
					break;

				// Option 2 clears itemPicked and returns at once. An option index past 2 returns
				// with the menu still open.
				case 2:
					ItemManager.pendingSkill = item;
					itemPicked = false;
					return result;

				default:
					return result;
				}
				break;
			// A move, or no input, returns with the option menu still open.
			default:
				return result;
			}
			itemPicked = false;
		} else if (!itemListOpen) {
			if (itemList.length > 0) {
				detailTitle = itemList[absoluteIndex(itemCursor)].name;
				detailText = itemList[absoluteIndex(itemCursor)].description;
			} else {
				detailTitle = "";
				detailText = "";
			}
			int action = stepCursorBack(itemCursor);
			// Indexed by the row in view, itemCursor[0], not by list position.
			currentArea = hitAreasItems[(itemCursor[0] + 1)];
			setDragPoint(currentArea[1] + currentArea[3] - 2,
					currentArea[2] + currentArea[4] - 2);
			switch (action) {

			case -2:
				InputState.reset();
				result = 1;
				break;
			case -3:
				InputState.reset();
				break;
			case -1:
				InputState.reset();
				// Confirm on an empty list does nothing.
				if (entryCount(itemCursor) > 0)
					itemPicked = true;
			}

		}

		return result;
	}

	/**
	 * Aims the pointer by absolute index, not by row in view as updateItems does. Returns 1 only
	 * on back and 0 otherwise; confirm has no effect.
	 */
	private static int updateConfirm() {
		int result = 1;
		int action = stepCursorBack(changeCursor);
		// hitAreasChange needs a row for each absolute index + 1.
		currentArea = hitAreasChange[(absoluteIndex(changeCursor) + 1)];
		setDragPoint(currentArea[1] + currentArea[3] - 5,
				currentArea[2] + currentArea[4] - 5);
		switch (action) {
		case -2:
			break;
		default:
			result = 0;
			break;
		}
		return result;
	}

	private static void refreshSkill() {
		if (skillTree.isLocked(skillIndex))
			detailTitle = "未解锁";
		else {
			detailTitle = "已解锁";
		}
		detailText = skillTree.describe(skillIndex);
	}

	/**
	 * Keys 1, 2, 4 and 8 ask getNeighbor for directions 2, 3, 0 and 1. Confirm on a locked node
	 * checks availability, then compares the balance in stats[12] with getCost. For example, a
	 * balance of 100 and a cost of 40 leaves 60 and unlocks the node. Each outcome sets one latch
	 * that stops input. Back returns 1 before the pointer is updated.
	 */
	private static int updateSkill() {
		int result = 0;
		if ((!skillUnlocked) && (!notEnoughGold) && (!skillUnavailable)) {
			if (InputState.isJustPressed(1)) {
				InputState.reset();
				skillIndex = skillTree.getNeighbor(skillIndex, 2);
				refreshSkill();
			} else if (InputState.isJustPressed(2)) {
				InputState.reset();
				skillIndex = skillTree.getNeighbor(skillIndex, 3);
				refreshSkill();
			} else if (InputState.isJustPressed(4)) {
				InputState.reset();
				skillIndex = skillTree.getNeighbor(skillIndex, 0);
				refreshSkill();
			} else if (InputState.isJustPressed(8)) {
				InputState.reset();
				skillIndex = skillTree.getNeighbor(skillIndex, 1);
				refreshSkill();
			} else if (InputState.isJustPressed(16512)) {
				InputState.reset();
				// Confirm on an unlocked node changes nothing except idleTicks.
				if (skillTree.isLocked(skillIndex)) {
					if (skillTree.isAvailable(skillIndex)) {
						if (Hero.player.stats[12] >= skillTree
								.getCost(skillIndex)) {
							Hero.player.stats[12] -= skillTree
									.getCost(skillIndex);
							skillTree.unlock(skillIndex);
							skillUnlocked = true;
						} else {
							notEnoughGold = true;
						}
					} else
						skillUnavailable = true;
				}
				idleTicks = 0;
			} else if (InputState.isJustPressed(40960)) {
				InputState.reset();
				return 1;
			}
			// The pointer goes to the centre of the node's area, half the width and half the
			// height in.
			currentArea = hitAreasSkill[(skillIndex + 1)];
			setDragPoint(currentArea[1] + currentArea[3] / 2,
					currentArea[2] + currentArea[4] / 2);
		}
		return result;
	}
}
