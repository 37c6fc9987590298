/*
 * Reads the asset flyer.bin into five static short tables: frame lists, 14-value attribute rows,
 * hitbox rectangles, raw animation draw data and offsets. Each section is a count-prefixed list of
 * count-prefixed records read as big-endian shorts through DataInputStream. Because each reader
 * consumes the stream where the previous one stopped, the five reads must stay in the order load
 * calls them. Any exception stops loading and is only printed. Tables not yet reached keep
 * whatever they held before, which is null on the first load, and the stream is closed in every
 * case.
 */
package brivinix.android.game;

import gef.core.app.GameHost;
import java.io.DataInputStream;
import java.io.IOException;

public final class FlyerData {
    
    static short[][][]/*short[数量][]*/ frames;/*所有的飞行道具帧信息表(飞行道具动画字节数据索引+散列点x+散列点y)*/
    static short[][][]/*short[数量][]*/ angleCells;/*所有的飞行道具角度表(散列点X+散列点Y+飞行道具类型+生命周期+旋转角度+旋转+飞行模式+加速度+xy分速度+影子x+影子y+影子类型+影子动画索引+影子动画帧)*/
    static short[][][]/*short[数量][]*/ hitboxes;/*所有飞行道具的有效碰撞区域表(rect_id_x+rect_id_y+rect_id_w+rect_id_h+hurt_type)*/
    static short[][]/*short[数量][]*/ byteData;/*所有飞行道具动画绘制数据*/
    static short[][][]/*short[数量][]*/ offsets;/*所有飞行道具动画偏移量*/
    
    public static void load(){
    	DataInputStream dis = null;
    	try{
    		dis = GameHost.openAsset("flyer.bin");
            frames = readFrames(dis);
            angleCells = readAngleCells(dis);
            hitboxes = readHitboxes(dis);
            byteData = readByteData(dis);
            offsets = readOffsets(dis);
    	}catch(Exception e){
    		// A negative count from the file makes an array allocation throw
    		// NegativeArraySizeException, and a file that is too short gives EOFException; both
    		// end up here, and the remaining sections are not read.
    		e.printStackTrace();
    	}finally{
    		try{
    			if(dis!=null)dis.close();
    		}catch(IOException e){
    		}
    	}
    }
    
    /**
     * 读取飞行道具帧信息表
     */
    private static short[][][] readFrames(DataInputStream i) throws IOException {
        // A count of 0 gives an empty table and consumes nothing more for this section.
        short[][][] result = new short[i.readShort()][][];// 帧信息表数量
        for (int x = 0; x < result.length; x++) {// 遍历每一个帧信息表
            short[][] data = new short[i.readShort()/*飞行道具帧数据数量*/][3];
            for (int j = 0; j < data.length; j++) {
                data[j][0]=i.readShort();// 飞行道具动画帧数据数组索引
                data[j][1]=i.readShort();// 散列点x
                data[j][2]=i.readShort();// 散列点y
            }
            result[x] = data;
        }
        return result;
    }
    
    /**
     * 读取飞行道具_角度表
     */
    private static short[][][] readAngleCells(DataInputStream i) throws IOException {
        short[][][] result = new short[i.readShort()/* 所有飞行道具角度表数量 */][][];
        for (int x = 0; x < result.length; x++) {// 遍历每一个帧信息表
            short[][] data = new short[i.readShort()/*角度元素数量*/][];
            for (int j = 0; j < data.length; j++) {
            	// The file must supply all 14 shorts for each element in exactly this slot order,
            	// or every later value shifts.
            	short[] attribute=new short[14];
            	attribute[0]=i.readShort();// 散列点X
            	attribute[1]=i.readShort();// 散列点Y
            	attribute[2]=i.readShort();// 飞行道具动画类型
            	attribute[3]=i.readShort();// 生命周期
            	
            	attribute[4]=i.readShort();// 旋转角度
                // Converts degrees to 256 steps counted the other way. For -90: first 270, then
                // 256 - 270*256/360 = 256 - 192 = 64. An input of 90 gives 192, while 0 gives 256
                // rather than 0. Values are shifted by 360 only once and are not reduced modulo
                // 360.
                if(attribute[4]<0)attribute[4]+=360;
                attribute[4]=(short)(0x100-(attribute[4]*0x100/360));
                
                attribute[5]=i.readShort();// 是否旋转
                attribute[6]=i.readShort();// 飞行模式
                attribute[7]=i.readShort();// 加速度
                attribute[8]=i.readShort();// X分速度
                attribute[9]=i.readShort();// Y分速度
                attribute[10]=i.readShort();// 影子x
                attribute[11]=i.readShort();// 影子y
                attribute[12]=i.readShort();// 影子动画类型
                attribute[13]=i.readShort();// 影子动画动画帧
                data[j]=attribute;
            }
            result[x] = data;
        }
        return result;
    }
    
    /**
     * 读取飞行道具_有效碰撞区域表(rect_id_x+rect_id_y+rect_id_w+rect_id_h+hurt_type)
     */
    private static short[][][] readHitboxes(DataInputStream i) throws IOException {
        short[][][] result = new short[i.readShort()/* 所有飞行道具有效碰撞区域表数量 */][][];
        for (int x = 0; x < result.length; x++) {// 遍历每一个飞行道具有效碰撞区域表
            short[][] data = new short[i.readShort()/*飞行道具有效碰撞区域数量*/][5];
            for (int j = 0; j < data.length; j++) {
                data[j][0]=i.readShort();// rect_id_x
                data[j][1]=i.readShort();// rect_id_y
                data[j][2]=i.readShort();// rect_id_w
                data[j][3]=i.readShort();// rect_id_h
                data[j][4]=i.readShort();// hurt_type
            }
            result[x] = data;
        }
        return result;
    }
    
    /**
     * 读取飞行道具图片数据
     */
    private static short[][] readByteData(DataInputStream i) throws IOException {
        short[][] result = new short[i.readShort()/* 飞行道具图片数据数量 */][];
        for (int x = 0; x < result.length; x++) {// 遍历每一个飞行道具图片数据
            // The stored count is in pairs, so a count of 3 reads 6 bytes. Each readByte is
            // sign-extended, which keeps every value in -128..127.
            int len=i.readShort() << 1;//数据元素数量
            short[] data = new short[len];
            for (int j = 0; j < len; j++) {
                data[j] = (short)i.readByte();
                result[x]=data;// 数据为空时该项保持为null
            }
        }
        return result;
    }
    
    /**
     * 读取飞行道具动画偏移量
     */
    private static short[][][] readOffsets(DataInputStream i) throws IOException {
        short[][][] result = new short[i.readShort()/* 所有飞行道具动画偏移量数量 */][][];
        for (int x = 0; x < result.length; x++) {// 遍历每一个飞行道具动画偏移量
            // Three shorts per offset entry; the count of 0 case leaves an empty inner array here,
            // not null.
            short[][] data = new short[i.readShort()/*飞行道具偏移量数量*/][3];
            for (int j = 0; j < data.length; j++) {
                data[j][0] = i.readShort();// 偏移量x
                data[j][1] = i.readShort();// Y偏移量
                data[j][2] = i.readShort();// 偏移量高度
            }
            result[x] = data;
        }
        return result;
    }
  
}
