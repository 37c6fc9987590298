package brivinix.android.game;

/**
 * 瓦片源抽象
 * 
 */
public abstract class TileSource {
	/**
	 * scale starts at 1 for every source; index ranges for getTileValue are set by each subclass.
	 */
	public int scale = 1;

	/**
	 * 获取瓦片名称
	 * 
	 * @return 瓦片名称
	 */
	public abstract String getName();

	/**
	 * 获取瓦片标签
	 * 
	 * @return 瓦片标签
	 */
	public abstract String getLabel();

	/**
	 * 获取瓦片值
	 * 
	 * @return 瓦片值
	 */
	public abstract short getTileValue(int index);
}
