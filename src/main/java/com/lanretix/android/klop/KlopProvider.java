/*
 * Serves location history, client-app records, geofences and POI category tables through a content
 * provider. Each URI is matched against patterns registered in onCreate and turned into a table
 * name plus a selection, then handed to the Database or DatabasePoi helpers. Location reads need
 * an unexpired token and, for other packages, a CLIENT_TABLE row whose canGetLocation is true.
 * Geofence access instead throws SecurityException on refusal. Every insert, update and delete
 * path passes through insertDb, updateDb or deleteDb, which tag the URI with action, caller and
 * row id or count before ctrlNotifyChange. applyBatch runs a whole batch in one SQLite transaction
 * and sets mTransactionSize so that change notification waits for the last operation.
 */
package com.lanretix.android.klop;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Provider whose authority is the host package name plus ".klopprovider". Unmatched or refused
 * requests return null from query and insert and -1 from update and delete, except where
 * SecurityException or IllegalArgumentException is thrown.
 */
@SuppressLint("Registered")
public class KlopProvider extends ContentProvider {

    /**
     * Static, so it is shared by every provider instance in the process; it serializes batch
     * transactions with each other and with the client-table branches of query, insert, update and
     * delete.
     */
    private static Object sMonitor = new Object();
    /**
     * Built in onCreate with root code -1, so any URI that fits no pattern matches -1 and falls to
     * the default branch of each switch.
     */
    private UriMatcher mUriMatcher;

    private static final String TAG = "KlopProvider";

    static final String ACTION_DELETE = "delete";
    static final String ACTION_INSERT = "insert";
    static final String ACTION_UPDATE = "update";
    static final String CONTENT_ITEM_TYPE_CLIENT = "vnd.android.cursor.item/vnd.kddi.client";
    static final String CONTENT_ITEM_TYPE_GEOFENCE = "vnd.android.cursor.item/vnd.kddi.geofence";
    static final String CONTENT_ITEM_TYPE_LOCATION = "vnd.android.cursor.item/vnd.kddi.location";
    static final String CONTENT_ITEM_TYPE_POI = "vnd.android.cursor.item/vnd.kddi.poi";
    static final String CONTENT_TYPE_CLIENT = "vnd.android.cursor.dir/vnd.kddi.client";
    static final String CONTENT_TYPE_GEOFENCE = "vnd.android.cursor.dir/vnd.kddi.geofence";
    static final String CONTENT_TYPE_LOCATION = "vnd.android.cursor.dir/vnd.kddi.location";
    static final String CONTENT_TYPE_POI = "vnd.android.cursor.dir/vnd.kddi.poi";
    /**
     * Query parameter names that remakeUri adds to notification URIs; KEY_ID carries an inserted
     * row id, KEY_COUNT the number of affected rows.
     */
    static final String KEY_ACTION = "action";
    static final String KEY_CALLER = "caller";
    static final String KEY_COUNT = "count";
    static final String KEY_ID = "_id";
    static final String PATH_CLIENT = "client";
    /**
     * Paths ending in a slash get "#" (digits only) or "*" (any one segment) appended in onCreate,
     * so the value is always path segment 2: "location/gets/5" splits into location, gets, 5.
     */
    static final String PATH_CLIENT_PACKAGE = "client/package/";
    static final String PATH_CLIENT_PERMISSION = "client/permission/";
    static final String PATH_GEOFENCE = "geofence";
    static final String PATH_GEOFENCE_ABSOLUTE_ID = "geofence/absoluteid/";
    static final String PATH_GEOFENCE_PACKAGE = "geofence/package/";
    static final String PATH_LOC = "location";
    static final String PATH_LOC_GETS = "location/gets/";
    static final String PATH_LOC_ID = "location/id/";
    static final String PATH_LOC_ISACTIVE = "location/isactive/";
    static final String PATH_LOC_ISNEWAGREEMENT = "location/isnewagreement/";
    static final String PATH_POI = "poi/category/";
    static final String PROVIDER = "klopprovider";
    static final String SCHEME = "content://";
    static final String TYPE_CLIENT = "client";
    static final String TYPE_GEOFENCE = "geofence";
    static final String TYPE_LOCATION = "location";
    static final String TYPE_POI = "poi";
    /**
     * Match codes only need to be distinct; query, insert, update, delete and getType all switch
     * on them.
     */
    private static final int CLIENT = 0x15;
    private static final int CLIENT_PACKAGE = 0x16;
    private static final int CLIENT_PERMISSION = 0x18;
    private static final int GEOFENCE = 0x29;
    private static final int GEOFENCE_ABSOLUTE_ID = 42;
    private static final int GEOFENCE_PACKAGE = 43;
    private static final int LOC = 0xb;
    private static final int LOC_GETS = 13;
    private static final int LOC_ID = 12;
    private static final int LOC_ISACTIVE = 14;
    private static final int LOC_ISNEWAGREEMENT = 16;
    private static final int POI = 31;
    /**
     * Counts writes made inside the current applyBatch; ctrlNotifyChange compares it with
     * mTransactionSize, and applyBatch resets both to 0 before and after each batch.
     */
    private int mTransactionCounter = 0;
    private int mTransactionSize;

    static final Uri getUri(String appName, String type) {
        return Uri.parse(SCHEME + getAuthority(appName) + "/" + type);
    }

    static final Uri getUri(Context ctx, String type) {
        return getUri(ctx.getPackageName(), type);
    }

    /**
     * Must equal the authority used in onCreate, which is built from the host package name, so
     * getUri(ctx, ...) addresses this app's own provider.
     */
    static final String getAuthority(String appName) {
        return appName + "." + PROVIDER;
    }

    /**
     * Adds action and caller, then one extra pair whose name is rowId and whose value is counter,
     * e.g. an insert of row 7 yields ...?action=insert&caller=<pkg>&_id=7.
     */
    private Uri remakeUri(Uri uri, String caller, String action, String rowId, String counter) {
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter(KEY_ACTION, action);
        builder.appendQueryParameter(KEY_CALLER, caller);
        // Both parts are needed for the extra pair; if either is null, only action and caller are
        // added.
        if (rowId != null && counter != null) {
            builder.appendQueryParameter(rowId, counter);
        }
        return builder.build();
    }

    /**
     * Log.sAppName is set before the first log call so that later log lines carry the host
     * package. Always returns true.
     */
    public final boolean onCreate() {
        Log.sAppName = getContext().getPackageName();
        Log.v("KlopProvider", "onCreate()");
        String authority = getAuthority(getContext().getPackageName());
        this.mUriMatcher = new UriMatcher(-1);
        this.mUriMatcher.addURI(authority, TYPE_LOCATION, LOC);
        this.mUriMatcher.addURI(authority, PATH_LOC_ID + "#", LOC_ID);
        this.mUriMatcher.addURI(authority, PATH_LOC_GETS + "#", LOC_GETS);
        this.mUriMatcher.addURI(authority, PATH_LOC_ISACTIVE, LOC_ISACTIVE);
        this.mUriMatcher.addURI(authority, PATH_LOC_ISNEWAGREEMENT, LOC_ISNEWAGREEMENT);
        this.mUriMatcher.addURI(authority, PATH_CLIENT, CLIENT);
        this.mUriMatcher.addURI(authority, PATH_CLIENT_PACKAGE + "*", CLIENT_PACKAGE);
        this.mUriMatcher.addURI(authority, PATH_CLIENT_PERMISSION, CLIENT_PERMISSION);
        this.mUriMatcher.addURI(authority, PATH_POI + "#", POI);
        this.mUriMatcher.addURI(authority, PATH_GEOFENCE, GEOFENCE);
        this.mUriMatcher.addURI(authority, PATH_GEOFENCE_ABSOLUTE_ID + "*", GEOFENCE_ABSOLUTE_ID);
        this.mUriMatcher.addURI(authority, PATH_GEOFENCE_PACKAGE + "*", GEOFENCE_PACKAGE);
        return true;
    }

    /**
     * The token check comes first, so even the host package is refused while the token is expired;
     * after that the host package skips the client lookup.
     */
    private boolean canReturnLocation(String caller) {
        Log.v("KlopProvider", "canReturnLocation()");
        Log.v("KlopProvider", "トークンの有効期限チェック");
        if (!checkToken()) {
            Log.d("KlopProvider", "トークンの有効期限が切れているので位置情報を返さない");
            return false;
        } else if (getContext().getPackageName().equals(caller)) {
            Log.d("KlopProvider", "自アプリからの問合せの場合はチェックしない");
            return true;
        } else {
            Log.v("KlopProvider", "クライアントアプリ認証ができているアプリかどうかチェック");
            // Null means either no row for the caller or a failed lookup; both refuse location.
            Client client = getClient(caller);
            if (client == null) {
                Log.d("KlopProvider", "CPリストに存在しない");
                return false;
            } else if (client.canGetLocation()) {
                return true;
            } else {
                Log.d("KlopProvider", "クライアントアプリ認証ができていない");
                return false;
            }
        }
    }

    /**
     * Looks up the caller's row in CLIENT_TABLE by package name and returns the first Client built
     * from it, or null if there are none. The cursor is closed on every exit path, and close
     * failures are ignored.
     */
    private Client getClient(String caller) {
        Log.v("KlopProvider", "getClient() caller=" + caller);
        String where = Client.CLIENT_TABLE.PACKAGE_NAME + "='" + caller + "'";
        Cursor cursor = null;
        Client client = null;
        try {
            cursor = Database.select(getContext(), "CLIENT_TABLE", where, null, null, null);
            List<Client> list = Client.toList(cursor, null);
            if (list.size() == 0) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                }
                return null;
            }
            client = list.get(0);
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
            return client;
        } catch (RuntimeException e) {
            Log.d("KlopProvider", e);
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            return client;
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
            throw th;
        }
    }

    /**
     * Returns true while Parameter reports the token as valid. Otherwise it schedules a token
     * refresh and returns false right away, so the current request is still refused and only later
     * requests can benefit from the renewed token.
     */
    private boolean checkToken() {
        Log.v("KlopProvider", "checkToken()");
        if (Parameter.isTokenEnabled(getContext())) {
            return true;
        }
        Log.d("KlopProvider", "トークンが有効期限を超えているのでトークン再取得する");
        // The refresh is posted to the main looper, so it runs later on the main thread rather
        // than on the thread serving this request.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Core.getInstance().updateToken(KlopProvider.this.getContext());
            }
        });
        return false;
    }

    /**
     * Returns true or throws SecurityException; unlike canReturnLocation it makes no token check.
     */
    private boolean canAccessGeofence(String caller) {
        Log.v("KlopProvider", "canAccessGeofence()");
        if (getContext().getPackageName().equals(caller)) {
            Log.d("KlopProvider", "自アプリからの問合せの場合はチェックしない");
            return true;
        } else if (Database.getInstance(getContext(), true).inTransaction()) {
            Log.v("KlopProvider", "トランザクション中はチェックしない ※トランザクション前に認証チェックを行う事");
            return true;
        } else {
            Log.v("KlopProvider", "クライアントアプリ認証ができているアプリかどうかチェック");
            Client client = getClient(caller);
            if (client == null) {
                Log.d("KlopProvider", "CPリストに存在しない");
                throw new SecurityException();
            } else if (client.canGetLocation()) {
                return true;
            } else {
                Log.d("KlopProvider", "クライアントアプリ認証ができていない");
                throw new SecurityException();
            }
        }
    }

    /**
     * Checks geofence access before the transaction, because inside it canAccessGeofence skips its
     * check. Then, holding sMonitor, it runs every operation through super.applyBatch, which calls
     * this provider's insert, update, delete or query in one transaction. Any exception leaves the
     * transaction unmarked, so endTransaction rolls it back, and the counters are reset either
     * way.
     */
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        Log.v("KlopProvider", "applyBatch()");
        String caller = Util.getCallerPackage(getContext());
        for (ContentProviderOperation operation : operations) {
            int match = this.mUriMatcher.match(operation.getUri());
            // One check covers the batch because the caller is the same for every operation; a
            // SecurityException here aborts the batch before any write.
            if (match == GEOFENCE || match == GEOFENCE_ABSOLUTE_ID || match == GEOFENCE_PACKAGE) {
                canAccessGeofence(caller);
                break;
            }
        }
        ContentProviderResult[] result;
        synchronized (sMonitor) {
            SQLiteDatabase db = Database.getInstance(getContext(), true);
            db.beginTransaction();
            this.mTransactionCounter = 0;
            this.mTransactionSize = operations.size();
            try {
                result = super.applyBatch(operations);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                this.mTransactionCounter = 0;
                this.mTransactionSize = 0;
            }
        }
        return result;
    }

    /**
     * Outside a transaction, it notifies at once and returns true. Inside one, each call counts
     * one write, and only the call that brings the counter up to the batch size notifies, using
     * that call's URI. For example, with a batch of 3, calls 1 and 2 return false and call 3
     * notifies. Operations that return before reaching a *Db helper are not counted, so then the
     * counter stays below the size and no notification is sent. The return value is not read by
     * the callers shown.
     */
    private boolean ctrlNotifyChange(Uri uri) {
        Log.v("KlopProvider", "ctrlTransaction()");
        SQLiteDatabase db = Database.getInstance(getContext(), true);
        if (!db.inTransaction()) {
            Log.v("KlopProvider", "トランザクション中ではないのでnotifyChange()する");
            ContentResolver contentResolver = getContext().getContentResolver();
            contentResolver.notifyChange(uri, null);
            return true;
        }
        this.mTransactionCounter++;
        Log.v("KlopProvider", "トランザクション中なのでカウントアップ mTransactionCounter=" + this.mTransactionCounter);
        // SQLiteDatabase.yieldIfContendedSafely may briefly release the transaction so that other
        // threads waiting for the database can run mid-batch.
        db.yieldIfContendedSafely();
        if (this.mTransactionCounter < this.mTransactionSize) {
            Log.v("KlopProvider", "トランザクションの最後に達していないのでnotifyChange()しない");
            return false;
        }
        Log.v("KlopProvider", "トランザクションの最後に達したのでnotifyChange()する");
        ContentResolver contentResolver2 = getContext().getContentResolver();
        contentResolver2.notifyChange(uri, null);
        return true;
    }

    /**
     * Cases that set table break out to the shared Database.select at the end. The others return
     * their own cursor, or null when refused or unknown.
     */
    public final Cursor query(Uri uri, String[] strArr, String selection, String[] selectionArgs, String sortOrder) {
        String caller = Util.getCallerPackage(getContext());
        Log.v("KlopProvider", "query() callerPackage=" + caller + " uri=" + uri);
        String table;
        String column[];
        MatrixCursor cursor;
        String limit = null;
        switch (this.mUriMatcher.match(uri)) {
            case LOC /*11*/:
                Log.d(TAG, "LOC");
                if (canReturnLocation(caller)) {
                    table = "LOCATION_TABLE";
                    break;
                }
                Log.d(TAG, "位置情報を返さない");
                return null;
            case LOC_GETS /*13*/:
                Log.d(TAG, "LOC_GETS");
                if (canReturnLocation(caller)) {
                    // Caller-supplied selection and sort are dropped: rows come newest first by
                    // TIME, and the limit is the number in the path, e.g. location/gets/5 returns
                    // the 5 latest rows.
                    sortOrder = KlopLocation.LOCATION_TABLE.TIME.name() + " desc";
                    limit = uri.getPathSegments().get(2);
                    selection = null;
                    selectionArgs = null;
                    table = "LOCATION_TABLE";
                    break;
                }
                Log.d(TAG, "位置情報を返さない");
                return null;
            case LOC_ISACTIVE /*14*/:
                Log.d(TAG, "LOC_ISACTIVE");
                // Answers without any caller check: one row in column "Permission" holding "0" if
                // location permission is granted and "1" if not.
                column = new String[1];
                column[0] = "Permission";
                cursor = new MatrixCursor(column);
                cursor.addRow(new String[]{String.valueOf(isLocationState())});
                return cursor;
            case LOC_ISNEWAGREEMENT /*16*/:
                Log.d(TAG, "LOC_ISNEWAGREEMENT");
                column = new String[1];
                column[0] = "Permission";
                cursor = new MatrixCursor(column);
                cursor.addRow(new String[]{String.valueOf(isNewKlopAgreement())});
                return cursor;
            case CLIENT /*21*/:
                Log.d(TAG, "CLIENT");
                // The whole client table is returned with the caller's selection and no caller
                // check, under the shared monitor.
                synchronized (sMonitor) {
                    return Database.select(getContext(), "CLIENT_TABLE", selection, selectionArgs, sortOrder, null);
                }
            case GEOFENCE /*41*/:
                Log.d(TAG, "GEOFENCE");
                if (canAccessGeofence(caller)) {
                    table = "GEOFENCE_TABLE";
                    break;
                }
                Log.d(TAG, "Geofenceを返さない");
                return null;
            case CLIENT_PACKAGE /*22*/:
                Log.d(TAG, "CLIENT_PACKAGE");
                // The caller's selection is replaced by the package name from the path, bound as
                // an argument.
                selection = Client.CLIENT_TABLE.PACKAGE_NAME + "=?";
                selectionArgs = new String[]{uri.getPathSegments().get(2)};
                table = "CLIENT_TABLE";
                break;
            case CLIENT_PERMISSION /*24*/:
                Log.d(TAG, "CLIENT_PERMISSION");
                // Only a side effect: it may send the permission-request intent, and it always
                // returns a null cursor.
                isPermissions();
                return null;
            case GEOFENCE_ABSOLUTE_ID /*42*/:
                Log.d(TAG, "GEOFENCE_ABSOLUTE_ID");
                if (canAccessGeofence(caller)) {
                    // Geofence helpers split the single "*" segment into a package name and an id,
                    // and both must match.
                    String packageName = Geofence.separatePackageName(uri.getPathSegments().get(2));
                    selection = Geofence.GEOFENCE_TABLE.PACKAGE_NAME + "=?"
                            + " and " + Geofence.GEOFENCE_TABLE.ID + "=?";
                    selectionArgs = new String[]{packageName, Geofence.separateId(uri.getPathSegments().get(2))};
                    table = "GEOFENCE_TABLE";
                    break;
                }
                Log.d(TAG, "Geofenceを返さない");
                return null;
            case GEOFENCE_PACKAGE /*43*/:
                Log.d(TAG, "GEOFENCE_PACKAGE");
                if (canAccessGeofence(caller)) {
                    selection = Geofence.GEOFENCE_TABLE.PACKAGE_NAME + "=?";
                    selectionArgs = new String[]{uri.getPathSegments().get(2)};
                    table = "GEOFENCE_TABLE";
                    break;
                }
                Log.d(TAG, "Geofenceを返さない");
                return null;
            case POI /*0x1f*/:
                Log.d(TAG, "POI");
                // Returns a cursor or throws SecurityException if the category has no table.
                return queryPoi(uri, strArr, selection, selectionArgs, sortOrder);
            default:
                Log.d(TAG, "知らないURI uri=" + uri);
                return null;
        }
        // limit is non-null only in the LOC_GETS branch.
        return Database.select(getContext(), table, selection, selectionArgs, sortOrder, limit);
    }

    private Cursor queryPoi(Uri uri, String[] strArr, String selection, String[] selectionArgs, String sortOrder) {
        Log.v("KlopProvider", "queryPoi()");
        String caller = Util.getCallerPackage(getContext());
        // The "#" pattern guarantees digits, but a number too large for int still makes
        // Integer.valueOf throw NumberFormatException.
        int category = Integer.valueOf(uri.getPathSegments().get(2)).intValue();
        if (canReturnPoiData(caller, category)) {
            return DatabasePoi.select(getContext(), Poi.getTableName(category), selection, selectionArgs, sortOrder, null, false);
        }
        Log.d("KlopProvider", "POIデータを返さない");
        throw new SecurityException();
    }

    /**
     * The only test is whether DatabasePoi reports a table for the category's table name.
     */
    private boolean canReturnPoiData(String caller, int category) {
        Log.v("KlopProvider", "canReturnPoiData()");
        Log.v("KlopProvider", "POIカテゴリのテーブルがあるかチェック");
        if (DatabasePoi.isExsistTable(getContext(), Poi.getTableName(category))) {
            return true;
        }
        Log.d("KlopProvider", "POIカテゴリに該当するテーブルが存在しない table=" + Poi.getTableName(category));
        return false;
    }

    /**
     * Location and client inserts make no caller check. A location insert is followed by trimming
     * to the configured maximum and a broadcast to client apps. The returned URI carries the new
     * row id as the _id parameter.
     */
    public final Uri insert(Uri uri, ContentValues values) {
        String caller = Util.getCallerPackage(getContext());
        Log.v("KlopProvider", "insert() callerPackage=" + caller + " uri=" + uri);
        String table;
        switch (this.mUriMatcher.match(uri)) {
            case LOC /*11*/:
                Log.d(TAG, "LOC");
                table = "LOCATION_TABLE";
                break;
            case CLIENT /*21*/:
                Log.d(TAG, "CLIENT");
                synchronized (sMonitor) {
                    return insertDb(uri, caller, "CLIENT_TABLE", values);
                }
            case GEOFENCE /*41*/:
                Log.d(TAG, "GEOFENCE");
                if (canAccessGeofence(caller)) {
                    table = "GEOFENCE_TABLE";
                    break;
                }
                Log.d(TAG, "Geofenceアクセス不可");
                return null;
            default:
                Log.d(TAG, "知らないURI uri=" + uri);
                return null;
        }
        Uri ret = insertDb(uri, caller, table, values);
        // Re-matching picks out location inserts; geofence inserts skip the post-processing.
        if (this.mUriMatcher.match(uri) == LOC) {
            Log.d(TAG, "位置情報履歴登録成功時の処理開始");
            Parameter parameter = new Parameter();
            parameter.load(getContext());
            // Trimming runs after every insert, so a successful trim leaves at most mLocationsMax
            // rows.
            cutRecord(table, parameter.mLocationsMax);
            Log.i(TAG, "Send Location Update Notice");
            Log.v("KlopProvider", "位置情報更新を各クライアントアプリへ通知");
            Util.broadcastLocationUpdate(getContext());
        }
        return ret;
    }

    /**
     * The same tagged URI is used for notification and returned to the caller.
     */
    private Uri insertDb(Uri uri, String caller, String table, ContentValues values) {
        long rowId = Database.insert(getContext(), table, values);
        Uri remakeUri = remakeUri(uri, caller, ACTION_INSERT, KEY_ID, String.valueOf(rowId));
        ctrlNotifyChange(remakeUri);
        return remakeUri;
    }

    /**
     * Keeps the maxLength rows with the highest _id and deletes the rest. Example: max 3 and ids 1
     * to 5 give a descending list 5,4,3,2,1; offset 3 picks 2, so ids 1 and 2 are deleted. A count
     * equal to the max deletes nothing.
     */
    private void cutRecord(String table, int maxLength) {
        long count = Database.count(getContext(), table);
        Log.v("KlopProvider", "cutRecord() insert後count=" + count);
        if (count > ((long) maxLength)) {
            Log.d(TAG, "レコードが所定の件数を超えたので古いレコードを削除");
            String sql = "delete from "
                    + table
                    + " where _id"
                    + " <= (select _id"
                    + " from " + table
                    + " ORDER BY _id"
                    + " DESC LIMIT 1 OFFSET " + maxLength + ")";
            // A failed trim is only logged; the insert has already succeeded and its URI is still
            // returned.
            try {
                Database.exec(getContext(), sql, true);
            } catch (RuntimeException e) {
                Log.d("KlopProvider", "押し出し処理エラー");
                Log.d("KlopProvider", e);
            }
        }
    }

    /**
     * Returns the number of rows updated, or -1 for unknown URIs or a refused geofence caller.
     * GEOFENCE uses the caller's own selection; the other branches replace it.
     */
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String caller = Util.getCallerPackage(getContext());
        Log.v("KlopProvider", "update() callerPackage=" + caller + " uri=" + uri);
        String table;
        switch (this.mUriMatcher.match(uri)) {
            case LOC_ID /*12*/:
                Log.d(TAG, "LOC_ID");
                table = "LOCATION_TABLE";
                // The id segment matched "#", so it is digits only, e.g. location/id/42 gives the
                // selection _id=42.
                selection = KlopLocation.LOCATION_TABLE._id + "=" + uri.getPathSegments().get(2);
                selectionArgs = null;
                break;
            case GEOFENCE /*41*/:
                Log.d(TAG, "GEOFENCE");
                if (canAccessGeofence(caller)) {
                    table = "GEOFENCE_TABLE";
                    break;
                }
                Log.d(TAG, "Geofenceアクセス不可");
                return -1;
            case GEOFENCE_ABSOLUTE_ID /*42*/:
                Log.d(TAG, "GEOFENCE_ABSOLUTE_ID");
                if (canAccessGeofence(caller)) {
                    selection = Geofence.GEOFENCE_TABLE.PACKAGE_NAME + "=?"
                            + " and " + Geofence.GEOFENCE_TABLE.ID + "=?";
                    selectionArgs = new String[]{Geofence.separatePackageName(uri.getPathSegments().get(2)), Geofence.separateId(uri.getPathSegments().get(2))};
                    table = "GEOFENCE_TABLE";
                    break;
                }
                Log.d(TAG, "Geofenceアクセス不可");
                return -1;
            case CLIENT_PACKAGE /*22*/:
                Log.d(TAG, "CLIENT_PACKAGE");
                // The client row is chosen by the package name in the path, and the caller's
                // selection is ignored.
                synchronized (sMonitor) {
                    return updateDb(uri, caller, "CLIENT_TABLE", Client.CLIENT_TABLE.PACKAGE_NAME + "=?", new String[]{uri.getPathSegments().get(2)}, values);
                }
            default:
                Log.d(TAG, "知らないURI uri=" + uri);
                return -1;
        }
        return updateDb(uri, caller, table, selection, selectionArgs, values);
    }

    /**
     * Notifies with a URI tagged count=<rows updated> and returns the same count.
     */
    private int updateDb(Uri uri, String caller, String table, String selection, String[] selectionArgs, ContentValues values) {
        int count = Database.update(getContext(), table, selection, selectionArgs, values);
        ctrlNotifyChange(remakeUri(uri, caller, ACTION_UPDATE, KEY_COUNT, String.valueOf(count)));
        return count;
    }

    /**
     * Returns the number of rows deleted, or -1 for unknown URIs or a refused geofence caller.
     * Location and whole-client deletes use the caller's selection with no caller check.
     */
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        String caller = Util.getCallerPackage(getContext());
        Log.v("KlopProvider", "delete() callerPackage=" + caller + " uri=" + uri);
        String table;
        switch (this.mUriMatcher.match(uri)) {
            case LOC /*11*/:
                Log.d(TAG, "LOC");
                table = "LOCATION_TABLE";
                break;
            case CLIENT /*21*/:
                Log.d(TAG, "CLIENT");
                synchronized (sMonitor) {
                    return deleteDb(uri, caller, "CLIENT_TABLE", selection, selectionArgs);
                }
            case CLIENT_PACKAGE /*22*/:
                Log.d(TAG, "CLIENT_PACKAGE");
                synchronized (sMonitor) {
                    return deleteDb(uri, caller, "CLIENT_TABLE", Client.CLIENT_TABLE.PACKAGE_NAME + "=?", new String[]{uri.getPathSegments().get(2)});
                }
            case GEOFENCE /*41*/:
                Log.d(TAG, "GEOFENCE");
                if (canAccessGeofence(caller)) {
                    table = "GEOFENCE_TABLE";
                    break;
                }
                Log.d(TAG, "Geofenceアクセス不可");
                return -1;
            case GEOFENCE_ABSOLUTE_ID /*42*/:
                Log.d(TAG, "GEOFENCE_ABSOLUTE_ID");
                if (canAccessGeofence(caller)) {
                    selection = Geofence.GEOFENCE_TABLE.PACKAGE_NAME + "=? and " + Geofence.GEOFENCE_TABLE.ID + "=?";
                    selectionArgs = new String[]{Geofence.separatePackageName(uri.getPathSegments().get(2)), Geofence.separateId(uri.getPathSegments().get(2))};
                    table = "GEOFENCE_TABLE";
                    break;
                }
                Log.d(TAG, "Geofenceアクセス不可");
                return -1;
            case GEOFENCE_PACKAGE /*43*/:
                Log.d(TAG, "GEOFENCE_PACKAGE");
                if (canAccessGeofence(caller)) {
                    selection = Geofence.GEOFENCE_TABLE.PACKAGE_NAME + "=?";
                    selectionArgs = new String[]{uri.getPathSegments().get(2)};
                    table = "GEOFENCE_TABLE";
                    break;
                }
                Log.d(TAG, "Geofenceアクセス不可");
                return -1;
            default:
                Log.d(TAG, "知らないURI uri=" + uri);
                return -1;
        }
        return deleteDb(uri, caller, table, selection, selectionArgs);
    }

    /**
     * Notifies with a URI tagged count=<rows deleted> and returns the same count.
     */
    private int deleteDb(Uri uri, String caller, String table, String selection, String[] selectionArgs) {
        int count = Database.delete(getContext(), table, selection, selectionArgs);
        ctrlNotifyChange(remakeUri(uri, caller, ACTION_DELETE, KEY_COUNT, String.valueOf(count)));
        return count;
    }

    /**
     * Maps match codes to MIME types: collection types for table and list URIs, item types for
     * single-row URIs. Unknown URIs throw IllegalArgumentException instead of returning null.
     */
    public final String getType(Uri uri) {
        Log.v("KlopProvider", "getType()");
        switch (this.mUriMatcher.match(uri)) {
            case LOC /*11*/:
            case LOC_GETS /*13*/:
            case LOC_ISACTIVE /*14*/:
            case LOC_ISNEWAGREEMENT /*16*/:
                Log.d(TAG, "return CONTENT_TYPE_LOCATION");
                return CONTENT_TYPE_LOCATION;
            case LOC_ID /*12*/:
                Log.d(TAG, "return CONTENT_ITEM_TYPE_LOCATION");
                return CONTENT_ITEM_TYPE_LOCATION;
            case CLIENT /*21*/:
                Log.d(TAG, "return CONTENT_TYPE_CLIENT");
                return CONTENT_TYPE_CLIENT;
            case CLIENT_PACKAGE /*22*/:
            case CLIENT_PERMISSION /*24*/:
                Log.d(TAG, "return CONTENT_ITEM_TYPE_CLIENT");
                // Same value as CONTENT_ITEM_TYPE_CLIENT.
                return "vnd.android.cursor.item/vnd.kddi.client";
            case POI /*0x1f*/:
                Log.d(TAG, "return CONTENT_TYPE_POI");
                return CONTENT_TYPE_POI;
            case GEOFENCE /*41*/:
            case GEOFENCE_PACKAGE /*43*/:
                Log.d(TAG, "return CONTENT_TYPE_GEOFENCE");
                return CONTENT_TYPE_GEOFENCE;
            case GEOFENCE_ABSOLUTE_ID /*42*/:
                Log.d(TAG, "return CONTENT_ITEM_TYPE_GEOFENCE");
                // Same value as CONTENT_ITEM_TYPE_GEOFENCE.
                return "vnd.android.cursor.item/vnd.kddi.geofence";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * Returns 0 when Util reports the location permission as granted and 1 otherwise; the
     * LOC_ISACTIVE cursor exposes this value.
     */
    @TargetApi(23)
    private int isLocationState() {
        Log.d(TAG, "isLocationState");
        if (Util.isLocatPermissionState(getContext())) {
            Log.d(TAG, "RESULT_SUCCESS");
            return 0;
        }
        Log.d(TAG, "RESULT_GENERAL_ERROR");
        return 1;
    }

    @TargetApi(23)
    private void isPermissions() {
        if (!Util.isPermissions(getContext())) {
            Intent intent = new Intent("com.lanretix.android.klop.ACTION_REQUEST_PERMISSION_ONLY");
            intent.setPackage("com.lanretix.android.klop");
            Util.sendIntent(getContext(), intent);
        }
    }

    /**
     * Passes Util's agreement value through unchanged for the LOC_ISNEWAGREEMENT cursor.
     */
    private int isNewKlopAgreement() {
        Log.d(TAG, "isNewKlopAgreement");
        return Util.isNewKlopAgreement(getContext());
    }
}
