package telsavex.NewDemoFreeKick;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Content provider over one SQLite table. "apps" addresses the whole table and "apps/<number>" one
 * row; any other URI is rejected with IllegalArgumentException.
 */
public class AppsProvider extends ContentProvider {

	// fields for my content provider
    static final String PROVIDER_NAME = "telsavex.games.all.provider";
    static final String URL = "content://" + PROVIDER_NAME + "/apps";
    /**
     * Base URI that insert appends new row ids to, so row 5 becomes ".../apps/5".
     */
    static final Uri CONTENT_URI = Uri.parse(URL);
 
    // fields for my database
    static final String APP_ID = "_id";
    static final String APP_NAME = "name";
    static final String APP_SCORE = "score";
    
    static final String APP_NAME_TW = "name_tw";
    static final String APP_NAME_CN = "name_cn";
    
    static final String DATABASE_NAME = "I2Games";
    static final String TABLE_NAME = "DataApps";
    /**
     * Raising this number runs onUpgrade, which drops the table and all its rows.
     */
    static final int DATABASE_VERSION = 1;
    /**
     * All four text columns are NOT NULL, so an insert without name, name_tw, name_cn or score
     * fails and insert throws SQLException.
     */
    static final String CREATE_DB_TABLE =
        " CREATE TABLE " + TABLE_NAME +
        " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
        " name TEXT NOT NULL, "+
        " name_tw TEXT NOT NULL, "+
        " name_cn TEXT NOT NULL, "+
        " score TEXT NOT NULL);";
    
	/**
	 * Codes returned by uriMatcher; NO_MATCH (-1) falls to the default branches, which throw.
	 */
	static final int APP = 1;
	static final int APPID = 2;
 

    /**
     * Maps each column a caller may request to itself; with strict mode on, whole-table queries
     * reject projection columns outside this map.
     */
    private static HashMap<String, String> APPS_PROJECTION_MAP = new HashMap<String, String>();
     
    static final UriMatcher uriMatcher;
    static{
    	APPS_PROJECTION_MAP.put(APP_ID, APP_ID);
    	APPS_PROJECTION_MAP.put(APP_NAME, APP_NAME);
    	APPS_PROJECTION_MAP.put(APP_SCORE, APP_SCORE);
    	APPS_PROJECTION_MAP.put(APP_NAME_TW, APP_NAME_TW);
    	APPS_PROJECTION_MAP.put(APP_NAME_CN, APP_NAME_CN);

    	uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	    // "#" matches only a numeric segment, so "apps/abc" gets NO_MATCH.
	    uriMatcher.addURI(PROVIDER_NAME, "apps", APP);
	    uriMatcher.addURI(PROVIDER_NAME, "apps/#", APPID);
    }

    
    /**
     * Static so deleteAll can reach it without a provider instance; it stays null until onCreate
     * has run.
     */
    private static SQLiteDatabase db;
    
    /**
     * Helper class that actually creates and manages 
     * the provider's underlying data repository.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
 
        DatabaseHelper(Context context){
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
 
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_DB_TABLE);
        }
 
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, 
        int newVersion) {
            // Upgrading discards the existing data rather than migrating it.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }
    
    /**
     * Initialize the provider
     */
	@Override
	public boolean onCreate() {

		// Creates a new helper object; the table is only created if it doesn't already exist.
		Context context = getContext();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
     
        // Opens a writeable database    
        db = dbHelper.getWritableDatabase();

		return db != null;
	}
	
	/**
	 * Adds a new row (content record) to the provider.
	 * 		
	 * The ContentValues parameter contains the new row data. 
	 * The insert method returns the content URI of the new row,
	 * built on the CONTENT_URI constant of this provider.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		
		// Adds a new row
        long rowID = db.insert(TABLE_NAME, "", values);
        /* If the insert succeeded, the record ID is appended to the content URI.
         * Otherwise, the insert failed. Throws an exception if the insert fails.
         */
        if (rowID > 0) {
            // The insert succeeded. Appends the new ID to the base URI.
            Uri _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
            //Notify observers that the provider's data has changed
            getContext().getContentResolver().notifyChange(_uri, null);
            return _uri;
        }

        throw new SQLException("Failed to add a record into " + uri);
	}
	
	/**
	 * Runs a query against the apps table, either for all rows or for the row
	 * whose id is the last segment of the URI.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);
        qb.setStrict(true);
        
        switch (uriMatcher.match(uri)) {
	        case APP:
	            qb.setProjectionMap(APPS_PROJECTION_MAP);
	            break;
	            
	        case APPID:
	            // Path segment 1 is the id after "apps". The "#" pattern guarantees it is digits
	            // before it is concatenated into the WHERE clause.
	            qb.appendWhere( APP_ID + "=" + uri.getPathSegments().get(1));
	            break;
	
	        default:
	            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        
        if (TextUtils.isEmpty(sortOrder)){
            /**
             * By default sort on app names
             */
        	sortOrder = APP_NAME;
        }
        
        // There is no grouping or having, and rows sort by name unless the caller gives an order.
        Cursor c = qb.query(db,	projection,	selection, selectionArgs,null, null, sortOrder);
        /**
         * register to watch a content URI for changes
         */
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
	    int count = 0;
	     
	    switch (uriMatcher.match(uri)){
	        case APP:
	            // delete all the records of the table
	            count = db.delete(TABLE_NAME, selection, selectionArgs);
	            break;
	            
	        case APPID:
	            // the row id from the URI is bound after the caller's selection arguments
	            count = db.delete( TABLE_NAME, DatabaseUtils.concatenateWhere(selection, APP_ID + "=?"),
	                DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {uri.getPathSegments().get(1)}));
	            break;
	            
	        default: 
	            throw new IllegalArgumentException(
	                "Unknown URI " + uri );
	    }
	     
	    // Observers are notified even when no row was deleted.
	    getContext().getContentResolver().notifyChange(uri, null);
	    return count;
	}
	
	/**
	 * Uses the static handle directly, so it sends no change notification and needs the provider's
	 * onCreate to have run first.
	 */
	public static void deleteAll() {
		// delete all the records of the table
	    db.delete(TABLE_NAME, null, null);
	}
 
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;
		 
	    switch (uriMatcher.match(uri)){
	        // A null selection updates every row.
	        case APP:
	            count = db.update(TABLE_NAME, values, 
	                selection, selectionArgs);
	            break;
	             
	        case APPID:
	            // the row id from the URI is bound after the caller's selection arguments
	            count = db.update(
	            TABLE_NAME, values,	            DatabaseUtils.concatenateWhere(selection, APP_ID + "=?"),
	                DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {uri.getPathSegments().get(1)}));
	            break;
	            
	        default: 
	            throw new IllegalArgumentException(
	                "Unknown URI " + uri );
	    }
	    getContext().getContentResolver().notifyChange(uri, null);
	    return count;
	}

	@Override
	public String getType(Uri uri) {

		 switch (uriMatcher.match(uri)){
			 /**
		     * Get all app records
		     */
		    case APP:
		    	// The dir type marks the whole-table URI and the item type a single-row URI.
		    	return "vnd.android.cursor.dir/vnd.example.apps";
		    /**
		     * Get a particular app
		     */
		    case APPID:					    	return "vnd.android.cursor.item/vnd.example.apps";
		    default:
		    throw new IllegalArgumentException("Unsupported URI: " + uri);	    
		 }
	}
	
	

}
