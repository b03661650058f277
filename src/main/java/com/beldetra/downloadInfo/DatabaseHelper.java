/*
 * Keeps download task records in one SQLite table and converts them to and from DownTaskInfo
 * objects. The constructor only registers the file name and version. The database itself is opened
 * by the first insert, delete, update or query, then cached in a shared field until close clears
 * it. Queries split rows by running status: rows with status 200 form one set and all other rows
 * form the other. getValues maps each cursor row back onto an object.
 */
package com.beldetra.downloadInfo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.apache.http.HttpStatus;

import java.util.Vector;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String TAG = "DataBaseHelper";

	private static final String DB_NAME = "savemoney_download.db";
	
	private static final int DB_VERSION = 1;

	private static final String DB_TABLE = "downloadTable";

	public static final String CONTROL_STATUS = "control_status";
	
	public static final String RUNNING_STATUS = "running_status";
	
	public static final String KEY_ID = "_id";
	
	public static final String CONTENT_TYPE = "content_type";
	
	public static final String HITNAME = "hit_name";

	public static final String NAME = "name";
	
	public static final String ETAG = "etag";
	
	public static final String COOKIES = "cookies";
	
	public static final String LAST_MODIFY = "lastModify";
	
	public static final String ITEM_ID = "itemid";
	
	public static final String URL = "url";

	public static final String SIZE = "size";
	
	public static final String LOADED_SIZE = "loaded_size";
	
	public static final String ISVISIBLE = "isvisible";
	
	public static final String FAILED_NUM = "failed_num";
	
	public static final String DESCRIPTION = "description";

	public static final String PATH = "path";
	
	public static final String REFERE = "refere";
	
	public static final String ICON_URL = "icon_url";
	
	public static final String PKG_NAME = "pkg_name";
	
	public static final String END_TIME = "endTime";
	private Context content = null;

	/**
	 * Handle shared by every method. It is null until first use and again after close, so the next
	 * call reopens it.
	 */
	private SQLiteDatabase database = null;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * ITEM_ID is UNIQUE, so each item id has at most one row; this is what lets delete, update and
	 * getTaskInfo select by item id alone.
	 */
	private static final String DB_CREATE = "CREATE TABLE " + DB_TABLE + "("
			+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + ITEM_ID + " TEXT UNIQUE,"
			+ NAME + " TEXT,"
			+ URL + " TEXT,"
			+ DESCRIPTION + " TEXT,"
			+ SIZE + " INTEGER,"
			+ PATH + " TEXT,"
			+ HITNAME + " TEXT,"
			+ LOADED_SIZE + " INTEGER,"
			+ ISVISIBLE + " INTEGER,"
			+ CONTROL_STATUS + " INTEGER,"
			+ RUNNING_STATUS + " INTEGER,"
			+ CONTENT_TYPE + " TEXT,"
			+ FAILED_NUM + " INTEGER,"
			+ REFERE + " TEXT,"
			+ ICON_URL + " TEXT,"
			+ PKG_NAME + " TEXT,"
			+ COOKIES + " TEXT,"
			+ END_TIME + " INTEGER , "
			+ ETAG + " TEXT);";
			
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DB_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Any version change drops the table and rebuilds it empty, so stored tasks are lost
		// rather than migrated.
		db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
		onCreate(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public void close() {
		// The helper closes its own cached connection first; the field is then cleared so a later
		// call obtains a fresh handle instead of reusing a closed one.
		super.close();
		if (database != null) {
			database.close();
			database = null;
		}
	}

	/**
	 * Zero or null fields are skipped, so their columns stay NULL. The visibility column is never
	 * written here, and getValues reads that NULL as true. Because ITEM_ID is UNIQUE, inserting an
	 * existing item id fails, and the Android insert then returns -1 instead of a row id.
	 */
	public long insert(DownTaskInfo taskInfo) {
		if (database == null)
			database = getWritableDatabase();
		ContentValues _values = new ContentValues();

		if (taskInfo.m_itemid != null)
			_values.put(ITEM_ID, taskInfo.m_itemid);
		
		if (taskInfo.mTitle != null)
			_values.put(NAME, taskInfo.mTitle);
	
		if (taskInfo.mUrl != null)
			_values.put(URL, taskInfo.mUrl);
		
		if (taskInfo.mDescript != null)
			_values.put(DESCRIPTION, taskInfo.mDescript);
	
		if (taskInfo.mTotalSize != 0)
			_values.put(SIZE, taskInfo.mTotalSize);
		
		if (taskInfo.mDownloadSize != 0)
			_values.put(LOADED_SIZE, taskInfo.mDownloadSize);
		
		if (taskInfo.mStorPath != null)
			_values.put(PATH, taskInfo.mStorPath);
		
		if (taskInfo.mHitFileName != null)
			_values.put(HITNAME, taskInfo.mHitFileName);
		
		if (taskInfo.mContentType != null)
			_values.put(CONTENT_TYPE, taskInfo.mContentType);
		
		if (taskInfo.mRefere != null)
			_values.put(REFERE, taskInfo.mRefere);
		
		if (taskInfo.mETag != null)
			_values.put(ETAG, taskInfo.mETag);
		
		if (taskInfo.mCookies != null)
			_values.put(COOKIES, taskInfo.mCookies);
		
		if (taskInfo.mNumFailed != 0)
			_values.put(FAILED_NUM, taskInfo.mNumFailed);
		
		if (taskInfo.mControlStatus != 0)
			_values.put(CONTROL_STATUS, taskInfo.mControlStatus);
		
		if (taskInfo.mRunningStatus != 0)
			_values.put(RUNNING_STATUS, taskInfo.mRunningStatus);
		
		
		if (taskInfo.mPkgName != null)
			_values.put(PKG_NAME, taskInfo.mPkgName);
		
		if (taskInfo.mIconUrl != null)
			_values.put(ICON_URL, taskInfo.mIconUrl);
		
		// Stamps the current time on the caller's object as well as on the row, so the object's
		// end time matches the value the list queries sort by.
		taskInfo.mEndTime = System.currentTimeMillis() ;
		_values.put(END_TIME, taskInfo.mEndTime);
			
		return database.insert(DB_TABLE, ITEM_ID, _values);
	}

	public int delete(String itemId) {
		if (database == null)
			database = getWritableDatabase();

		// Returns the number of rows removed, 0 when no row has that item id.
		return database.delete(DB_TABLE, ITEM_ID + "=?",
				new String[] { itemId });
	}

	/**
	 * Returns null when no row has the id. Since item ids are unique, the descending end-time
	 * order never has more than one row to choose from.
	 */
	public DownTaskInfo getTaskInfo(String itemId) {
		if (database == null)
			database = getWritableDatabase();
		String[] _columns = { KEY_ID, ITEM_ID, NAME, URL, DESCRIPTION, SIZE,
				PATH, HITNAME, LOADED_SIZE, 
				CONTENT_TYPE, REFERE,ETAG,COOKIES,
				ISVISIBLE, CONTROL_STATUS, RUNNING_STATUS, PKG_NAME, ICON_URL,END_TIME};

		String _selection = ITEM_ID + "=?";
		String[] _selectionArgs = { itemId };

		Cursor _cursor = database.query(DB_TABLE, _columns, _selection,
				_selectionArgs, null, null, END_TIME+" DESC" );
		DownTaskInfo location = null;
		if (_cursor != null) {
			while (_cursor.moveToFirst()) {
				location = new DownTaskInfo();
				location = getValues(location, _cursor);
				break;
			}
			_cursor.close();
		}
		return location;
	}

	/**
	 * Unlike insert, every column is written, including zeros and nulls, so the row becomes a copy
	 * of the object. The end time is written as the object holds it, not refreshed. Returns the
	 * count of rows changed, 0 if the item id has no row.
	 */
	public int update(DownTaskInfo taskInfo) throws Exception {
		if (database == null)
			database = getWritableDatabase();
		ContentValues _values = new ContentValues();

		_values.put(ITEM_ID, taskInfo.m_itemid);
		_values.put(NAME, taskInfo.mTitle);
		_values.put(URL, taskInfo.mUrl);
		_values.put(DESCRIPTION, taskInfo.mDescript);
		_values.put(SIZE, taskInfo.mTotalSize);
		_values.put(LOADED_SIZE, taskInfo.mDownloadSize);
		_values.put(PATH, taskInfo.mStorPath);
		
		_values.put(HITNAME, taskInfo.mHitFileName);
		_values.put(CONTENT_TYPE, taskInfo.mContentType);
		_values.put(REFERE, taskInfo.mRefere);
		_values.put(ETAG, taskInfo.mETag);
		_values.put(COOKIES, taskInfo.mCookies);
		// Only here is the visibility column set; insert leaves it NULL.
		_values.put(ISVISIBLE,taskInfo.mIsInvisiable);
		
		// The failed count is stored, but getValues does not read it, so objects loaded from the
		// table keep mNumFailed at 0.
		_values.put(FAILED_NUM, taskInfo.mNumFailed);
		_values.put(CONTROL_STATUS, taskInfo.mControlStatus);
		_values.put(RUNNING_STATUS, taskInfo.mRunningStatus);
		
		_values.put(PKG_NAME, taskInfo.mPkgName);
		_values.put(ICON_URL, taskInfo.mIconUrl);
		_values.put(END_TIME, taskInfo.mEndTime);
		
		int _ret = database.update(DB_TABLE, _values, ITEM_ID + "=?",
				new String[] { String.valueOf(taskInfo.m_itemid) });
		return _ret;
	}

	/**
	 * Returns an open cursor over every row whose running status is not 200, newest end time
	 * first; the caller owns it and must close it.
	 */
	public Cursor queryLoading() {
		if (database == null)
			database = getWritableDatabase();
		String[] _columns = { KEY_ID, ITEM_ID, NAME, URL, DESCRIPTION, SIZE,
				PATH, HITNAME, LOADED_SIZE, 
				CONTENT_TYPE,REFERE,ETAG,COOKIES, 
				ISVISIBLE, CONTROL_STATUS, RUNNING_STATUS, PKG_NAME, ICON_URL,END_TIME};

		// A row whose running status is NULL does not match "!=" in SQL, so such rows are matched
		// with IS NULL.
		String _selection = RUNNING_STATUS + " IS NULL OR " + RUNNING_STATUS + "!=?";
		String[] _selectionArgs = { String.valueOf(HttpStatus.SC_OK) };
		Cursor c = database.query(DB_TABLE, _columns, _selection,
				_selectionArgs, null, null, END_TIME+" DESC");
		return c;
	}
	
	/**
	 * Same rows and order as queryLoading, but converted into objects, with the cursor closed
	 * here. An empty table gives an empty vector, never null.
	 */
	public Vector<DownTaskInfo> queryAllLoading()
	{
		Vector<DownTaskInfo> ret = new Vector<DownTaskInfo>();
		
		if (database == null)
			database = getWritableDatabase();
		String[] _columns = { KEY_ID, ITEM_ID, NAME, URL, DESCRIPTION, SIZE,
				PATH, HITNAME, LOADED_SIZE,
				CONTENT_TYPE,REFERE,ETAG,COOKIES, 
				ISVISIBLE, CONTROL_STATUS, RUNNING_STATUS, PKG_NAME, ICON_URL ,END_TIME};

		String _selection = RUNNING_STATUS + " IS NULL OR " + RUNNING_STATUS + "!=?";
		String[] _selectionArgs = { String.valueOf(HttpStatus.SC_OK) };
		Cursor _cursor = database.query(DB_TABLE, _columns, _selection,
				_selectionArgs, null, null, END_TIME+" DESC");
		DownTaskInfo location = null;
		if (_cursor != null) {
			boolean _hasData = _cursor.moveToFirst();
			
			while (_hasData) {
				location = new DownTaskInfo();
				location = getValues(location, _cursor);
				ret.add(location);
				_hasData = _cursor.moveToNext();
			}
			_cursor.close();
		}
		return ret;
	}
	
	/**
	 * Returns an open cursor, which the caller must close, over rows with running status 200,
	 * oldest end time first. The literal is quoted, but SQLite still matches it against the
	 * integer 200 because the column has INTEGER affinity.
	 */
	public Cursor queryLoaded() {
		if (database == null)
			database = getWritableDatabase();
		String[] _columns = { KEY_ID, ITEM_ID, NAME, URL, DESCRIPTION, SIZE,
				PATH, HITNAME, LOADED_SIZE,
				CONTENT_TYPE,REFERE,ETAG,COOKIES, 
				ISVISIBLE, CONTROL_STATUS, RUNNING_STATUS, PKG_NAME, ICON_URL ,END_TIME};

		String _selection = RUNNING_STATUS + "='"+HttpStatus.SC_OK+"'";
		String[] _selectionArgs = { String.valueOf(HttpStatus.SC_OK) };
		Cursor c = database.query(DB_TABLE, _columns, _selection, null, null,
				null, END_TIME + " ASC");
		return c;
	}
	
	/**
	 * Object form of queryLoaded's rows in the same order; the cursor is closed before returning.
	 */
	public Vector<DownTaskInfo> queryAllDownloaded()
	{
		Vector<DownTaskInfo> ret = new Vector<DownTaskInfo>();
		
		if (database == null)
			database = getWritableDatabase();
		String[] _columns = { KEY_ID, ITEM_ID, NAME, URL, DESCRIPTION, SIZE,
				PATH, HITNAME, LOADED_SIZE,
				CONTENT_TYPE,REFERE,ETAG,COOKIES, 
				ISVISIBLE, CONTROL_STATUS, RUNNING_STATUS, PKG_NAME, ICON_URL ,END_TIME};

		String _selection = RUNNING_STATUS + "='"+HttpStatus.SC_OK+"'";
		Cursor _cursor = database.query(DB_TABLE, _columns, _selection, null, null,
				null, END_TIME + " ASC");
		DownTaskInfo location = null;
		if (_cursor != null) {
			boolean _hasData = _cursor.moveToFirst();
			
			while (_hasData) {
				location = new DownTaskInfo();
				location = getValues(location, _cursor);
				ret.add(location);
				_hasData = _cursor.moveToNext();
			}
			_cursor.close();
		}
		return ret;
	}
	
	/**
	 * Removes every status-200 row one at a time by item id through delete, while the reading
	 * cursor is still open. Each full row is loaded only to get its item id.
	 */
	public void delAllDownloaded()
	{
		if (database == null)
			database = getWritableDatabase();
		String[] _columns = { KEY_ID, ITEM_ID, NAME, URL, DESCRIPTION, SIZE,
				PATH, HITNAME, LOADED_SIZE,
				CONTENT_TYPE,REFERE,ETAG,COOKIES, 
				ISVISIBLE, CONTROL_STATUS, RUNNING_STATUS, PKG_NAME, ICON_URL ,END_TIME};

		String _selection = RUNNING_STATUS + "='"+HttpStatus.SC_OK+"'";
		Cursor _cursor = database.query(DB_TABLE, _columns, _selection, null, null,
				null, END_TIME + " ASC");
		DownTaskInfo location = null;
		if (_cursor != null) {
			boolean _hasData = _cursor.moveToFirst();
			
			while (_hasData) {
				location = new DownTaskInfo();
				location = getValues(location, _cursor);
				delete(location.m_itemid);
				_hasData = _cursor.moveToNext();
			}
			_cursor.close();
		}
	}

	/**
	 * Every row, newest end time first, as an open cursor the caller must close. The distinct flag
	 * cannot merge rows because KEY_ID differs on each one.
	 */
	public Cursor queryAll() {
		if (database == null)
			database = getWritableDatabase();
		String[] _columns = { KEY_ID, ITEM_ID, NAME, URL, DESCRIPTION, SIZE,
				PATH, HITNAME, LOADED_SIZE,
				CONTENT_TYPE,REFERE,ETAG,COOKIES, 
				ISVISIBLE, CONTROL_STATUS, RUNNING_STATUS, PKG_NAME, ICON_URL ,END_TIME };

		Cursor c = database.query(true,DB_TABLE, _columns, null, null,
				null, null, null, END_TIME + " DESC");
		return c;
	}

	/**
	 * Fills the given object in place and returns it. A visibility flag that was never written
	 * (insert leaves it NULL) keeps its default value.
	 */
	private DownTaskInfo getValues(DownTaskInfo location, Cursor c) {
		DownTaskInfo rsItem = location;
		// Columns are looked up by name, so the projection order in the queries does not matter.
		// Every column read here must still be in the projection, or getColumnIndex returns -1.
		rsItem.m_id = c.getInt(c.getColumnIndex(KEY_ID));
		rsItem.mTotalSize = c.getInt(c.getColumnIndex(SIZE));
		rsItem.mDownloadSize = c.getInt(c.getColumnIndex(LOADED_SIZE));
		rsItem.mContentType = c.getString(c.getColumnIndex(CONTENT_TYPE));
		rsItem.mTitle = c.getString(c.getColumnIndex(NAME));
		rsItem.mHitFileName = c.getString(c.getColumnIndex(HITNAME));
		rsItem.m_itemid = c.getString(c.getColumnIndex(ITEM_ID));
		rsItem.mUrl = c.getString(c.getColumnIndex(URL));
		rsItem.mDescript = c.getString(c.getColumnIndex(DESCRIPTION));
		rsItem.mStorPath = c.getString(c.getColumnIndex(PATH));
		rsItem.mRefere = c.getString(c.getColumnIndex(REFERE));
		rsItem.mETag = c.getString(c.getColumnIndex(ETAG));
		rsItem.mCookies = c.getString(c.getColumnIndex(COOKIES));
		// Only a stored 0 gives false; NULL or any nonzero value gives true.
		rsItem.mIsInvisiable = c.isNull(c.getColumnIndex(ISVISIBLE)) || c.getInt(c.getColumnIndex(ISVISIBLE)) != 0;
		rsItem.mControlStatus = c.getInt(c.getColumnIndex(CONTROL_STATUS));
		rsItem.mRunningStatus = c.getInt(c.getColumnIndex(RUNNING_STATUS));
		rsItem.mPkgName = c.getString(c.getColumnIndex(PKG_NAME));
		rsItem.mIconUrl = c.getString(c.getColumnIndex(ICON_URL));
		rsItem.mEndTime = c.getLong(c.getColumnIndex(END_TIME));
		return rsItem;
	}

	
	
}
