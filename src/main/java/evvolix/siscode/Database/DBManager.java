/*
 * Wraps the app database for test records and collected knowledge points. Each instance opens a
 * writable connection through DBHelper in its constructor, so open() is optional and close()
 * releases the connection. Test records are keyed by their text testId and collections by
 * kPointId; the add methods insert only when no row with that key exists. The two methods that
 * return a Cursor leave closing it to the caller, which must do so before close().
 */
package evvolix.siscode.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import evvolix.siscode.Test.TestRecord;

public class DBManager
{
    /**
     * Same file name that DBHelper opens.
     */
    public static final String DATABASE_NAME = "testapp.db"; // database name

	public static final String KEY_TR_TESTID = "testId";
	public static final String KEY_TR_PASS = "pass";
	public static final String KEY_TR_HIGHEST = "highest";
	public static final String KEY_TR_RECENT = "recent";
	public static final String KEY_TR_ATTEMPTS = "attempts";
	public static final String KEY_TR_ACCURACY = "accuracy";

	public static final String KEY_COLLECTION_KPOINTID = "kPointId";
	public static final String KEY_COLLECTION_KPOINTCLASS = "kPointClass";
	public static final String KEY_COLLECTION_KPOINTTITLE = "kPointTitle";
	
	public static final String TESTRECORD_TABLE = "test_record"; // table for test
	public static final String COLLECTION_TABLE = "collection"; // table for collection

	private DBHelper helper;
	private SQLiteDatabase db;
	
	/**
	 * constructor
	 */
	public DBManager(Context context)
	{
		helper = new DBHelper(context);
		// The connection is usable right after construction; getWritableDatabase runs DBHelper's
		// onCreate or onUpgrade first when the file is new or older.
		db = helper.getWritableDatabase();
	}

	public DBManager open() throws SQLException
	{
		db = helper.getWritableDatabase();
		// Returns this so calls can be chained on the manager.
		return this;
	}

	public void close()
	{
		db.close();
	}

	/**
	 * Add a new test record
	 */
	public void addTestRecord(TestRecord tr)
	{
		String[] args = {tr.testId};
		Cursor mCursor = db.query(true, TESTRECORD_TABLE,
				new String[]{KEY_TR_TESTID}, KEY_TR_TESTID + "=?", args,
				null, null, null, null);

		// The lookup before the insert keeps testId unique; an existing record is left as it is,
		// not overwritten.
		if (mCursor.getCount() == 0)
		{
			ContentValues cv = new ContentValues();
			
			cv.put(KEY_TR_TESTID, tr.testId);
			cv.put(KEY_TR_PASS, tr.pass);
			cv.put(KEY_TR_HIGHEST, tr.highest);
			cv.put(KEY_TR_RECENT, tr.recent);
			cv.put(KEY_TR_ATTEMPTS, tr.attempts);
			cv.put(KEY_TR_ACCURACY, tr.accuracy);

			db.insert(TESTRECORD_TABLE, null, cv);
		}
		mCursor.close();
	}

	/**
	 * update a test record
	 */
	public boolean updateTestRecord(TestRecord tr)
	{
		ContentValues cv = new ContentValues();
		
		cv.put(KEY_TR_PASS, tr.pass);
		cv.put(KEY_TR_HIGHEST, tr.highest);
		cv.put(KEY_TR_RECENT, tr.recent);
		cv.put(KEY_TR_ATTEMPTS, tr.attempts);
		cv.put(KEY_TR_ACCURACY, tr.accuracy);
		
		String[] args = {tr.testId};
		
		// True when at least one row with this testId changed; an unknown id leaves the table
		// untouched and gives false.
		return db.update(TESTRECORD_TABLE, cv, KEY_TR_TESTID + "=?", args) > 0;
	}
	
	/**
	 * delete a test record
	 */
	public boolean deleteTestRecord(String testId)
	{
		String[] args = {testId};
		// True when at least one row with this testId was removed.
		return db.delete(TESTRECORD_TABLE, KEY_TR_TESTID + "=?", args) > 0;
	}

	/**
	 * get a test record
	 */
	public TestRecord getTestRecord(String testId) throws SQLException
	{
		// Stays null when no row matches; if several match, only the first is returned.
		TestRecord tr = null;
		String[] args = {testId};
		
		Cursor mCursor = db.query(true, TESTRECORD_TABLE,
				new String[] {KEY_TR_TESTID, KEY_TR_PASS, KEY_TR_HIGHEST, KEY_TR_RECENT, KEY_TR_ATTEMPTS, KEY_TR_ACCURACY},
				KEY_TR_TESTID + "=?", args,
				null, null, null, null);
		if (mCursor.getCount() != 0)
		{
			mCursor.moveToFirst();
			tr = new TestRecord
			(
				mCursor.getString(mCursor.getColumnIndex(KEY_TR_TESTID)),
				mCursor.getString(mCursor.getColumnIndex(KEY_TR_PASS)),
				mCursor.getInt(mCursor.getColumnIndex(KEY_TR_HIGHEST)),
				mCursor.getInt(mCursor.getColumnIndex(KEY_TR_RECENT)),
				mCursor.getInt(mCursor.getColumnIndex(KEY_TR_ATTEMPTS)),
				mCursor.getInt(mCursor.getColumnIndex(KEY_TR_ACCURACY))
			);
		}
		mCursor.close();
		return tr;
	}
	
	/**
	 * get all test records
	 */
	public Cursor getAllTestRecords()
	{
		// The caller owns the returned cursor and must close it; no sort order is requested.
		return db.query(TESTRECORD_TABLE,
				new String[] {KEY_TR_TESTID, KEY_TR_PASS, KEY_TR_HIGHEST, KEY_TR_RECENT, KEY_TR_ATTEMPTS, KEY_TR_ACCURACY},
				null, null, null, null, null);
	}
	
	/**
	 * Add a new collection
	 */
	public void addCollection(int kPointId, int kPointClass, String kPointTitle)
	{
		// The id is turned into a string because selection arguments are passed as strings.
		String[] args = {Integer.toString(kPointId)};
		Cursor mCursor = db.query(true, COLLECTION_TABLE,
				new String[]{KEY_COLLECTION_KPOINTID}, KEY_COLLECTION_KPOINTID + "=?", args, null, null, null, null);
		// Inserts only when the id is absent, so a point collected twice remains a single row.
		if (mCursor.getCount() == 0)
		{
			ContentValues cv = new ContentValues();
			
			cv.put(KEY_COLLECTION_KPOINTID, kPointId);
			cv.put(KEY_COLLECTION_KPOINTCLASS, kPointClass);
			cv.put(KEY_COLLECTION_KPOINTTITLE, kPointTitle);
			
			db.insert(COLLECTION_TABLE, null, cv);
		}
		mCursor.close();
	}

	/**
	 * delete a collection
	 */
	public boolean removeCollection(int kPointId)
	{
		String[] args = {Integer.toString(kPointId)};
		return db.delete(COLLECTION_TABLE, KEY_COLLECTION_KPOINTID + "=?", args) > 0;
	}
	
	/**
	 * check whether a collection exists
	 */
	public boolean isExistedCollection(int kPointId)
	{
		boolean ret = false;
		String[] args = {Integer.toString(kPointId)};
		Cursor mCursor = db.query(true, COLLECTION_TABLE,
				new String[]{KEY_COLLECTION_KPOINTID}, KEY_COLLECTION_KPOINTID + "=?", args, null, null, null, null);
		// True when any row with this kPointId exists.
		if (mCursor.getCount() > 0)
		{
			ret = true;
		}
		mCursor.close();
		return ret;
	}
	
	/**
	 * get default collection list
	 */
	public Cursor getAllCollections()
	{
		
		// The caller owns the returned cursor and must close it before the manager is closed.
		return db.query(COLLECTION_TABLE,
				new String[] {KEY_COLLECTION_KPOINTID, KEY_COLLECTION_KPOINTCLASS, KEY_COLLECTION_KPOINTTITLE},
				null, null, null, null, null);
	}
}
