/*
 * Three fixed hint strings; the private constructor blocks instances.
 */
package brivinix.android.game;

public final class Tips {
	public static final String[] tips = { "按住“8键”可以蓄力，蓄满后松开，可以放出“闪杀技”。", "“神物”分布在游戏各个场景中，努力去探查地图吧。",
			"吸到足够的“魂”后，就去锻造自己的武具吧。" };

	private Tips() {
	}
}
