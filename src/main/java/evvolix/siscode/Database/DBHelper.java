/*
 * Creates and versions the SQLite file behind DBManager. On first creation it builds a test record
 * table and a collection table. It then seeds one UNPASS row with zero scores for each test id
 * from 001 to 018. When the version rises, it drops both tables and runs creation again, so every
 * stored record and collection is lost. The table and column names here must match the public
 * constants DBManager uses in its queries.
 */
package evvolix.siscode.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper
{

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "testapp.db"; // database name

	private static final String KEY_TESTID = "testId";
	private static final String KEY_PASS = "pass";
	private static final String KEY_HIGHEST = "highest";
	private static final String KEY_RECENT = "recent";
	private static final String KEY_ATTEMPTS = "attempts";
	private static final String KEY_ACCURACY = "accuracy";
	
	private static final String KEY_KPOINTID = "kPointId";
	private static final String KEY_KPOINTCLASS = "kPointClass";
	private static final String KEY_KPOINTTITLE = "kPointTitle";

    private static final String TESTRECORD_TABLE = "test_record"; // table for test
    /**
     * testId is stored as TEXT, so lookups must use the same zero-padded form, such as 001.
     */
    private static final String TESTRECORD_CREATE =
		"CREATE TABLE IF NOT EXISTS " + TESTRECORD_TABLE + 
			"(" + 
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " + 
			
			KEY_TESTID + " TEXT NOT NULL, " +
			KEY_PASS + " TEXT NOT NULL, " +
			KEY_HIGHEST + " INTEGER NOT NULL, " +
			KEY_RECENT + " INTEGER NOT NULL, " +
			KEY_ATTEMPTS + " INTEGER NOT NULL, " +
			KEY_ACCURACY + " INTEGER NOT NULL" +
		");";
	
    private static final String COLLECTION_TABLE = "collection"; // table for collection
    private static final String COLLECTION_CREATE =
    	"CREATE TABLE IF NOT EXISTS " + COLLECTION_TABLE +
    		"(" +	    		
    		"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
    		
    		KEY_KPOINTID + " INTEGER NOT NULL," +
    		KEY_KPOINTCLASS + " INTEGER NOT NULL, " +
    		KEY_KPOINTTITLE + " TEXT" +
    	");";
	
    /**
     * 初始化测试记录
     */
    private void initial_data(SQLiteDatabase db)
    {
    	// Eighteen ids whose numeric values 1 to 18 are what the achievement screen groups into
    	// subjects.
    	String[] testIds = {
    			"001", "002", "003", "004", "005", "006", "007", "008", "009",
    			"010", "011", "012", "013", "014", "015", "016", "017", "018"
    	};
    	
    	for (String testId : testIds)
    	{
    		ContentValues initialValues = new ContentValues();
			
    		initialValues.put(KEY_TESTID, testId);
    		initialValues.put(KEY_PASS, "UNPASS");
    		initialValues.put(KEY_HIGHEST, 0);
    		initialValues.put(KEY_RECENT, 0);
    		initialValues.put(KEY_ATTEMPTS, 0);
    		initialValues.put(KEY_ACCURACY, 0);
    		
    		db.insert(TESTRECORD_TABLE, null, initialValues);
    	}
    	
    }
    
    public DBHelper(Context context)
    {
    	super(context, DATABASE_NAME, null, DATABASE_VERSION);
    	
    }

    /**
     * Runs only when the database file does not exist yet, so the seed rows are inserted once per
     * fresh database.
     */
    public void onCreate(SQLiteDatabase db)
    {
		db.execSQL(TESTRECORD_CREATE);	
		db.execSQL(COLLECTION_CREATE);
		
		initial_data(db);
    }

    /**
     * Runs when DATABASE_VERSION is raised above the version stored in the file.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
		Log.w("DBHelper" ,"Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + TESTRECORD_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + COLLECTION_TABLE);		
		onCreate(db);
    }
}
