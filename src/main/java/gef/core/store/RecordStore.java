/*
 * Keeps save data as blobs in a SQLite database file under the app's files directory, one table
 * per store with id and value columns. Every store name is also recorded in a fixed registry
 * table. open returns null if construction throws, and readValue and updateValue work only on the
 * row with id 1. The static initializer needs GameHost to hold an activity when the class is first
 * used.
 */
package gef.core.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import gef.core.app.GameHost;

import java.io.File;

/**
 * 记录存储类 - 用于读取保存存档记录
 * 
 */
public final class RecordStore {
	private String tableName = null;
	private static String dirPath = null;
	private SQLiteDatabase db = null;
	private static String TAG = "RecordStore";

	static {
		// Runs once on first use of the class; if GameHost has no activity yet, class
		// initialization fails.
		dirPath = GameHost.getActivity().getFilesDir().getPath();
	}

	/**
	 * 构造函数 - 建立SQLite数据表
	 * 
	 * @param tableName
	 *            记录数据表名
	 */
	private RecordStore(String tableName) {
		// With a missing or empty name, db stays null: insertValue returns -1, close does nothing,
		// and the other methods throw.
		if ((tableName == null) || (tableName.length() <= 0)) {
			Log.e(TAG, "tableName is null");
		} else {
			File path = new File(dirPath);
			if (!path.exists()) {
				path.mkdir();
			}
			db = SQLiteDatabase.openOrCreateDatabase(dirPath + "/" + "infun.db",
					null);
			this.tableName = tableName;
			// A failing SELECT is taken to mean the table is absent, so it is created; the
			// registry table is checked the same way on every open.
			try {
				db.rawQuery("SELECT * FROM " + "dragon3", null).close();
			} catch (Exception e2) {
				db.execSQL("CREATE TABLE " + "dragon3" + " (NAME TEXT)");
			}
			try {
				db.rawQuery("SELECT * FROM " + tableName, null).close();
			} catch (Exception e) {
				// A new store table also gets one row in the registry; a failure here is only
				// logged, and the store still opens.
				try {
					db.execSQL("CREATE TABLE " + tableName + " (id INTEGER PRIMARY KEY," + "value COLLATE BINARY)");
					db.execSQL("INSERT INTO " + "dragon3" + "(NAME) VALUES('"
							+ tableName + "')");
				} catch (Exception e3) {
					Log.e(TAG, e3.getMessage());
				}
			}
		}
	}

	/**
	 * 打开一个RecordStore
	 * 
	 * @param tableName
	 *            记录数据表名
	 * @return 相应参数的新建RecordStore对象
	 */
	public static RecordStore open(String tableName) {
		RecordStore rs = null;
		// Any exception from the constructor, including table creation failures that escape,
		// results in null.
		try {
			rs = new RecordStore(tableName);
		} catch (Exception ex) {
			rs = null;
		}
		return rs;
	}

	public final int insertValue(byte[] rec) {
		int recordId = -1;
		if (db != null) {
			if (1 != rec.length) {
				byte[] target = new byte[rec.length];
				for (int i = 0; i < rec.length; i++) {
					target[i] = rec[i];
				}
				rec = target;
			}
			ContentValues values = new ContentValues();
			values.put("value", rec);
			Cursor c = null;
			try {
				db.insert(tableName, null, values);

				// The new id is taken from the last row of an unsorted SELECT; any failure during
				// insert or read-back gives -1.
				c = db.rawQuery("SELECT * FROM " + tableName, null);
				c.moveToLast();
				recordId = c.getInt(c.getColumnIndex("id"));
			} catch (Exception e) {
				return -1;
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		return recordId;
	}

	public final void close() {
		if (db != null) {

			db.close();

			db = null;
		}
	}

	/**
	 * Always targets row id 1, so nothing changes until a row with that id exists; max_len only
	 * has to be positive.
	 */
	public final void updateValue(byte[] buffer, int max_len) {
		if (db == null) {
			// A plain Exception thrown unchecked through rethrow.
			throw rethrow(new Exception());
		}
		if ((buffer != null) && (max_len > 0)) {
			ContentValues values = new ContentValues();
			values.put("value", buffer);
			db.update(tableName, values, "id=" + 1, null);
		}
	}

	/**
	 * Number of rows in the store's table; a query failure is rethrown unchecked as a plain
	 * Exception.
	 */
	public final int count() {
		if (db == null) {
			throw rethrow(new Exception());
		}
		try {
			Cursor c = db.rawQuery("SELECT * FROM " + tableName, null);
			int rowCount = c.getCount();
			c.close();
			return rowCount;
		} catch (Exception e) {
			throw rethrow(new Exception());
		}
	}

	/**
	 * Returns the blob of row id 1, or null when that row does not exist.
	 */
	public final byte[] readValue() throws RecordStoreException {
		byte[] val = null;
		if (db == null) {
			throw new RecordStoreException();
		}
		try {
			Cursor c = db.rawQuery("SELECT * FROM " + tableName + " WHERE id=1",
					null);
			if (c.moveToFirst()) {
				val = c.getBlob(c.getColumnIndex("value"));
			}
			c.close();
		} catch (Exception e) {
			throw new RecordStoreException();
		}
		return val;
	}

	/**
	 * 抛出受检异常而无需在方法上声明
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
