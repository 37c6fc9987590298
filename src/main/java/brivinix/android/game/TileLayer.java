package brivinix.android.game;

import gef.game.view.GameImage;
import gef.game.view.Graphics;
import java.io.DataInputStream;

/*
 * 图块层类
 * 格式解释：{
 * 	byte 为0时图块层是static模式
 * 	short 图块层的帧数量
 * 	if(是static)
 * 		short[] 每帧的两个坐标值
 * 		short[] 每帧在源图片中的x和y坐标
 * 	byte 图块层的调色板的数量
 * 	short 每个调色板数据的字节数
 * 	if(大于0)
 * 		byte[] 所有调色板的数据，按调色板依次排列
 * 		int PNG图片数据的大小
 * 		byte[] PNG图片数据，切换调色板时修改其中的PLTE块
 * 	else
 * 		int 图片数据的大小
 * 		byte[] 图片数据
 * }
 */
public final class TileLayer {
	private short cellCount;// 图块帧总数
	private short paletteSize;// 每个调色板数据的字节数
	private byte paletteCount;// 图块层有多少个调色板
	private short[] frameSizes;//图块层的每一帧的宽和高
	private short[] frameOrigins;//图块层的每一帧在整张图片中的左上角 x 和 y 坐标
	private boolean isStatic;
	private boolean locked;
	private int currentPalette;//当前使用的调色板的索引
	private GameImage[] palettes;//每个调色板对应的图片
	private GameImage[] frameCells;//每页上所有的帧图片的切分项
	/**
	 * 当前使用的整张图片
	 */
	private GameImage currentImage;
	private byte[] pngData;// PNG图片数据
	private byte[] paletteTable;// 所有调色板的数据
	
    /**
     * Throws any Throwable unchecked, so load passes IOException on unwrapped without declaring
     * it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable cause)throws T { throw (T)cause; }
	public static TileLayer load(DataInputStream stream) {
		try {
			TileLayer layer = new TileLayer();
			// A flag byte of 0 marks the layer static. Only static layers carry coordinate pairs,
			// cellCount*2 shorts each; 5 cells give 10.
			layer.isStatic=stream.readByte()==0;
			layer.cellCount=stream.readShort();
			if (layer.isStatic) {
				layer.frameSizes=new short[layer.cellCount<<1];
				for (int i = 0; i < layer.cellCount; i++) {
					layer.frameSizes[i<<1] = stream.readShort();
					layer.frameSizes[(i<<1)+1] = stream.readShort();
				}
				layer.frameOrigins=new short[layer.cellCount<<1];
				for (int i = 0; i < layer.cellCount; i++) {
					layer.frameOrigins[i<<1] = stream.readShort();
					layer.frameOrigins[(i<<1)+1] = stream.readShort();
				}
			}
			layer.paletteCount=stream.readByte();
			layer.palettes=new GameImage[layer.paletteCount];
			layer.paletteSize=stream.readShort();
			// paletteSize is the byte size of one palette. paletteTable holds
			// paletteCount*paletteSize bytes, with palette p at offset p*paletteSize.
			if(layer.paletteSize>0){
				layer.paletteTable=new byte[layer.paletteCount*layer.paletteSize];
				stream.readFully(layer.paletteTable);
				layer.pngData=new byte[stream.readInt()];
				stream.readFully(layer.pngData);
				layer.frameCells=new GameImage[layer.cellCount*layer.paletteCount];
				// Set to -1 so that setPalette(0) does not return early as already current.
				layer.currentPalette=-1;
				layer.setPalette(0);
			}else{//没有调色板数据，直接创建图片
				byte[] data=new byte[stream.readInt()];
				stream.readFully(data);
				layer.currentImage=GameImage.fromBytes(data, data.length);
			}
				
			return layer;
		} catch (Throwable $ex) {
			throw rethrow($ex);
		}
	}
	// PNG块CRC32校验使用的查找表
	private static int[] crcTable;
	/**
	 * 修改png里面的palette的块
	 */
	private static void patchPalette(byte[] dst,byte[] paletteTable, int palette,int paletteSize){
		// Skips the 8-byte PNG signature. Each chunk is a 4-byte length, a 4-byte type, the data
		// and a 4-byte CRC. The data must contain a PLTE chunk for the loop to stop.
		int i=8;
		while(true){
			int len=((dst[i]&0xFF)<<24)+((dst[i+1]&0xFF)<<16)+((dst[i+2]&0xFF)<<8)+(dst[i+3]&0xFF);
			if(   dst[i+4]==0x50
			   && dst[i+5]==0x4C
			   && dst[i+6]==0x54
			   && dst[i+7]==0x45
			  )
			{//检测到PLTE标记
				//修改源数据
				System.arraycopy(paletteTable, palette*paletteSize, dst, i+4+4, len);
				
				
				//为修改数据计算新的crc
	            i += 4;
	            // The CRC covers type plus data. i now points at the type and len becomes the end
	            // index: chunk at 33 with len 48 gives i=37 and end 89, and the CRC is written to
	            // bytes 89..92.
	            len += 4 + i;
	            if( crcTable==null )
	            {
	                // The CRC-32 table (reflected polynomial 0xEDB88320) is built once and shared
	                // by all layers.
	                crcTable = new int[256];
	                int crc;
	                for(int n = 0;n<256;n++ )
	                {
	                    crc = n;
	                    for( int k = 0;k<8;k++ )
	                    {
	                        if((crc&1) == 1)
	                            crc = (crc >>> 1)^0xEDB88320;
	                        else
	                            crc = crc >>> 1;
	                    }
	                    crcTable[n] = crc;
	                }
	            }
	            int crc = 0xFFFFFFFF;
	            for(; i < len; i++ )
	                crc = crcTable[(crc ^ dst[i])&0xFF]^(crc >>> 8);
	            crc ^= 0xFFFFFFFF;
	            // The PNG standard stores the CRC big-endian, most significant byte first.
	            dst[len++] = (byte)((crc&0xFF000000) >> 24);
	            dst[len++] = (byte)((crc&0x00FF0000) >> 16);
	            dst[len++] = (byte)((crc&0x0000FF00) >> 8);
	            dst[len] = (byte)(crc&0x000000FF);
				break;
			}
			i+=4+4+len+4;
		}
	}
	
	/**
	 * Each palette image is built once from the patched PNG and cached. An out-of-range index
	 * throws. While locked, only the index changes and currentImage stays null.
	 */
	private void setPalette(int palette) {
		if (palette == this.currentPalette) {
			return;
		}
		if (palette < 0 || palette >= this.paletteCount) {
			throw new IllegalArgumentException("ContractionMLG->setPallette():Pallette index is illegal!");
		}
		if (palette == this.currentPalette) {
			return;
		}
		this.currentPalette = palette;
		this.currentImage = null;
		if (this.locked) {
			return;
		}
		if (this.palettes[this.currentPalette] == null) {
			
			patchPalette(pngData,paletteTable,currentPalette,paletteSize);
			this.currentImage = this.palettes[this.currentPalette] = GameImage.fromBytes(pngData,pngData.length);
			for (int i = 0; i < this.paletteCount; ++i) {//检测每个调色板的图片是否都已创建
				if (this.palettes[i] == null) {
					return;
				}
			}
			// Once every palette has an image the raw bytes are dropped. Later switches then only
			// use the cache.
			this.paletteTable=null;
			this.pngData=null;
		} else {
			this.currentImage = this.palettes[this.currentPalette];
		}
	}
	public final int getFrameWidth(int cell) {
		return this.frameSizes[cell<<1];
	}
	public final int getFrameHeight(int cell) {
		return this.frameSizes[(cell<<1)+1];
	}
	public final void release() {
		this.frameSizes=null;
		this.frameOrigins=null;
		this.paletteTable=null;
		this.pngData=null;
		this.palettes=null;
		this.frameCells=null;
		this.paletteTable=null;
		this.pngData=null;
		this.currentImage = null;
        this.frameCells = null;
	}
	/**
	 * Without currentImage, the pre-cut image at cellCount*currentPalette+cell is drawn; 4 cells,
	 * palette 2, cell 1 gives 9. frameSizes must exist, so the layer must have coordinates.
	 */
	public final void draw(Graphics g, int cell, int dx, int dy, int trans) {
		int width=this.frameSizes[cell<<1];
		int height=this.frameSizes[(cell<<1)+1];
		if (this.currentImage == null) {
			Game.drawRegion(g, this.frameCells[this.cellCount*currentPalette + cell], 0, 0, width, height, dx, dy, trans);//绘制切分好的帧
			return;
		}
		int srcX=this.frameOrigins[cell<<1];
		int srcY=this.frameOrigins[(cell<<1)+1];
		Game.drawRegion(g, this.currentImage, srcX, srcY, width, height, dx, dy, trans);
	}
	/**
	 * Static layers keep their own coordinates. Others share src's arrays by reference. Both then
	 * switch palette.
	 */
	public final void copyFrom(TileLayer src, int nextPalette) {
		if (!this.isStatic) {
			this.frameSizes = src.frameSizes;
			this.frameOrigins = src.frameOrigins;
		}
		this.setPalette(nextPalette);
	}
}
