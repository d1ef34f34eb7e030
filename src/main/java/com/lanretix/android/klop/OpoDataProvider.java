/*
 * Serves the opo table through Android's ContentProvider interface, mapping one content URI to one
 * SQLite table. Each public operation matches the incoming URI against the static matcher,
 * resolves the table through getTableName, and works on the database from the shared
 * OpoDatabaseHelper instance. Writes run inside a transaction that is marked successful only after
 * the database call returns, and endTransaction in each finally block commits or rolls back.
 * SQLite errors are logged rather than thrown, so callers get null or a zero count instead of an
 * exception.
 */
package com.lanretix.android.klop;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class OpoDataProvider extends ContentProvider {
	private static final String TAG = OpoDataProvider.class.getSimpleName();

	/**
	 * Match code for the table URI; getTableName and getUri both switch on it, so a new table
	 * needs a new code handled in each switch.
	 */
	private static final int URL_OPO = 10;

	private static final UriMatcher sUriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		sUriMatcher.addURI(OpoDataSet.AUTH, OpoDataSet.Opo.TYPE, URL_OPO);
	}

	/**
	 * Holds the process-wide helper from getInstance, set by the constructor or, failing that, in
	 * onCreate.
	 */
	private OpoDatabaseHelper mOpenHelper;

	public OpoDataProvider(Context context) {
		Log.d(TAG, "OpoDataProvider - start");
		mOpenHelper = OpoDatabaseHelper.getInstance(context);
		Log.d(TAG, "OpoDataProvider - end");
	}

	@Override
	public boolean onCreate() {
		Log.d(TAG, "onCreate - start");
		// Fetches the helper only if the constructor has not already set it.
		if (null == mOpenHelper) {
			mOpenHelper = OpoDatabaseHelper.getInstance(getContext());
		}
		Log.d(TAG, "onCreate - end");
		// Returning true reports the provider as loaded; the database itself is opened later, on
		// the first query or write.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Log.d(TAG, "query - start");

		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

		int uriType = sUriMatcher.match(uri);
		switch (uriType) {
		case URL_OPO:
			queryBuilder.setTables(getTableName(uriType));
			break;
		default:
			Log.e(TAG, "Invalid uri : " + uri.toString());
			Log.d(TAG, "query - end");
			// An unmatched URI yields null rather than an exception.
			return null;
		}

		Cursor cursor = null;
		try {
			// groupBy and having are null, so the caller's selection, arguments and sort order go
			// straight to the query; on SQLiteException the cursor stays null.
			cursor = queryBuilder.query(mOpenHelper.getReadableDatabase(),
					projection, selection, selectionArgs, null, null, sortOrder);
		} catch (SQLiteException e) {
			Log.e(TAG, e.toString());
		}
		Log.d(TAG, "query - end");
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		Log.d(TAG, "getType - start");
		int uriType = sUriMatcher.match(uri);
		String type = null;
		switch (uriType) {
		case URL_OPO:
			// The reported type is the path segment TYPE itself; unmatched URIs give null.
			type = OpoDataSet.Opo.TYPE;
			break;
		default:
			Log.e(TAG, "Invalid uri : " + uri.toString());
			break;
		}
		Log.d(TAG, "getType - end");
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Log.d(TAG, "insert - start");
		SQLiteDatabase db = null;
		Uri result = null;
		try {
			db = mOpenHelper.getWritableDatabase();
			// The transaction is marked successful only inside insertData when a row id is
			// produced; otherwise endTransaction rolls it back and null is returned.
			db.beginTransaction();

			int uriType = sUriMatcher.match(uri);
			switch (uriType) {
			case URL_OPO:
				Uri[] resultUri = insertData(db, uriType, values);
				result = resultUri[0];
				break;
			default:
				Log.e(TAG, "Invalid uri : " + uri.toString());
				break;
			}
		} catch (SQLiteException e) {
			Log.e(TAG, e.toString());
		} finally {
			if (null != db) {
				// db is null only when getWritableDatabase itself threw, in which case no
				// transaction was begun.
				db.endTransaction();
			}
		}
		Log.d(TAG, "insert - end");
		return result;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Log.d(TAG, "delete - start");
		SQLiteDatabase db = null;
		int count = 0;
		try {
			db = mOpenHelper.getWritableDatabase();
			db.beginTransaction();
			int uriType = sUriMatcher.match(uri);
			switch (uriType) {
			case URL_OPO:
				// A null selection deletes every row; count is the number of rows removed.
				count = db.delete(getTableName(uriType), selection,
						selectionArgs);
				// Marked successful only on the matched branch, so an unmatched URI ends with an
				// empty rolled-back transaction and a count of 0.
				db.setTransactionSuccessful();
				break;
			default:
				Log.e(TAG, "Invalid uri : " + uri.toString());
				break;
			}
		} catch (SQLiteException e) {
			Log.e(TAG, e.toString());
		} finally {
			if (null != db) {
				db.endTransaction();
			}
		}
		Log.d(TAG, "delete - end");
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		Log.d(TAG, "update - start");
		SQLiteDatabase db = null;
		int count = 0;
		try {
			db = mOpenHelper.getWritableDatabase();
			db.beginTransaction();
			int uriType = sUriMatcher.match(uri);
			switch (uriType) {
			case URL_OPO:
				// A null selection updates every row; count is the number of rows changed.
				count = db.update(getTableName(uriType), values, selection,
						selectionArgs);
				db.setTransactionSuccessful();
				break;
			default:
				Log.e(TAG, "Invalid uri : " + uri.toString());
				break;
			}
		} catch (SQLiteException e) {
			Log.e(TAG, e.toString());
		} finally {
			if (null != db) {
				db.endTransaction();
			}
		}
		Log.d(TAG, "update - end");
		return count;
	}

	/**
	 * Returns a two-element array of the new row's URI and the table URI; both stay null when the
	 * insert fails, and only success commits the caller's transaction.
	 */
	private Uri[] insertData(SQLiteDatabase db, int uriType,
			ContentValues values) {
		Log.d(TAG, "insertData - start");
		Uri[] array = new Uri[2];
		Uri uri;
		long id = db.insert(getTableName(uriType), null, values);
		// SQLiteDatabase.insert returns -1 on failure and autoincrement ids start at 1, so id > 0
		// means a row was written.
		if (id > 0) {
			uri = ContentUris.withAppendedId(getUri(uriType), id);
			array[0] = uri;
			array[1] = getUri(uriType);
			db.setTransactionSuccessful();
		}
		Log.d(TAG, "insertData - end");
		return array;
	}

	/**
	 * Maps a match code to its table name, or null for an unknown code.
	 */
	private String getTableName(int uriType) {
		String tableName = null;
		Log.d(TAG, "getTableName - start");
		switch (uriType) {
		case URL_OPO:
			tableName = OpoDataSet.Opo.OPO_TABLE;
			break;
		default:
			Log.e(TAG, "Invalid uri type : " + uriType);
			break;
		}
		Log.d(TAG, "getTableName - end");
		return tableName;
	}

	/**
	 * Maps a match code to its base content URI, or null for an unknown code.
	 */
	private Uri getUri(int uriType) {
		Uri uri = null;
		Log.d(TAG, "getUri - start");
		switch (uriType) {
		case URL_OPO:
			uri = OpoDataSet.Opo.CONTENT_URI;
			break;
		default:
			Log.e(TAG, "Invalid uri type : " + uriType);
			break;
		}
		Log.d(TAG, "getUri - end");
		return uri;
	}

}
