package com.lanretix.android.klop;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * POI data: the areas of each POI category with their data (category 1: the city code of each
 * area, as latitude and longitude bounds). The data is a SQLite file that the master imports from
 * the server's POI database URL, or from the one the application ships in its assets
 * (klop_poi.db); clients read it through the master's provider.
 */
class Poi {

    private static final String TAG = "Poi";
    private static final String ASSET_DB = "klop_poi.db";
    private static final String PREF_POI_DB_VERSION = "poi_db_version";

    private final Context mContext;
    private final int mCategoryIds;
    private volatile boolean mCancelled = false;

    /** One area found for a location: status 0 with its data, or status 1 when none matched. */
    static class PoiData {
        int mStatus = 1;
        String mData01 = "";
    }

    Poi(Context context, int categoryIds) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mCategoryIds = categoryIds;
    }

    static String getTableName(int category) {
        return "POI_TABLE_" + category;
    }

    /** The POI categories the authenticated clients declared, OR-ed together. */
    static int getPoiCategoryIdsOfAllClient(Context context) {
        int ids = 0;
        List<Client> clients = Client.gets(context);
        if (clients != null) {
            for (Client client : clients) {
                if (client.mAgreement == KLoPLibLatest.KLOPLIB_AGREEMENT_REGIST) {
                    ids |= client.mPoiCategoryIds;
                }
            }
        }
        return ids;
    }

    /** The area of the category that contains the location, read through providerPackage's provider. */
    static PoiData getPoiData(Context context, String providerPackage, double latitude, double longitude, int category) {
        PoiData data = new PoiData();
        Uri uri = KlopProvider.getUri(providerPackage, KlopProvider.PATH_POI + category);
        if (!Util.isExsistProvider(context, uri)) {
            return data;
        }
        ContentResolver resolver = context.getContentResolver();
        String lat = String.valueOf(latitude);
        String lon = String.valueOf(longitude);
        try (Cursor cursor = resolver.query(uri, null,
                "LAT_MIN<=? AND LAT_MAX>=? AND LON_MIN<=? AND LON_MAX>=?", new String[]{lat, lat, lon, lon}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                data.mStatus = 0;
                data.mData01 = cursor.getString(cursor.getColumnIndexOrThrow("DATA01"));
            }
        } catch (RuntimeException e) {
            Log.d(TAG, e);
        }
        return data;
    }

    /**
     * The grid square (Japanese standard regional mesh) that contains the location: type 1 is the
     * primary mesh (40' x 1 degree), 2 the secondary (1/8 of it), 3 the tertiary (1/10 of that). X
     * and Y count the squares east of 100 degrees east and north of the equator. Status is 1 for
     * another type or a location outside the mesh.
     */
    static KLoPLib.AreaCodeData getAreaCode(double latitude, double longitude, int type) {
        KLoPLib.AreaCodeData data = new KLoPLib.AreaCodeData();
        data.Status = 1;
        if (type < 1 || type > 3 || latitude < 0 || latitude >= 66.66 || longitude < 100 || longitude >= 200) {
            return data;
        }
        int divisions = type == 1 ? 1 : type == 2 ? 8 : 80;
        data.Y = (int) Math.floor(latitude * 1.5 * divisions);
        data.X = (int) Math.floor((longitude - 100) * divisions);
        data.Status = 0;
        return data;
    }

    /** Puts the POI database the application ships in place, when there is none yet. */
    void importFromResourceDb() {
        File file = DatabasePoi.getFile(mContext);
        if (file.exists()) {
            return;
        }
        try (InputStream in = mContext.getAssets().open(ASSET_DB)) {
            copy(in, file);
            Log.d(TAG, "importFromResourceDb() imported " + ASSET_DB);
        } catch (IOException e) {
            file.delete();
            Log.v(TAG, "importFromResourceDb() no POI database in the assets");
        }
    }

    /**
     * Downloads the POI database of version dbVer from dbUrl in the background and puts it in place,
     * unless that version is already there. The listener hears when the import ends, whatever its
     * outcome, except after cancle.
     */
    void importStart(final String dbVer, final String dbUrl, final PoiListener listener) {
        Log.v(TAG, "importStart() ver=" + dbVer + " categories=" + mCategoryIds);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean imported = false;
                if (dbUrl != null && dbVer != null && mCategoryIds != 0
                        && !dbVer.equals(Preference.getString(mContext, PREF_POI_DB_VERSION))) {
                    imported = download(dbUrl);
                    if (imported) {
                        Preference.putString(mContext, PREF_POI_DB_VERSION, dbVer);
                    }
                }
                Log.d(TAG, "importStart() imported=" + imported);
                if (!mCancelled && listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onImportFinished(mContext);
                        }
                    });
                }
            }
        }, "klop-poi-import").start();
    }

    void cancle() {
        mCancelled = true;
    }

    private boolean download(String dbUrl) {
        File target = DatabasePoi.getFile(mContext);
        File temp = new File(target.getPath() + ".download");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(dbUrl).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream()) {
                copy(in, temp);
            }
            return !mCancelled && temp.renameTo(target);
        } catch (IOException e) {
            Log.d(TAG, e);
            return false;
        } finally {
            temp.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void copy(InputStream in, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (mCancelled) {
                    throw new IOException("cancelled");
                }
                out.write(buffer, 0, n);
            }
        }
    }
}
