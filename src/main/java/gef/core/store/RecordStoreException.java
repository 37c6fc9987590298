package gef.core.store;

/**
 * 表示出错的记录存储异常类 - 用于RecordStore操作预警
 * 
 */
public final class RecordStoreException extends Exception {

}
