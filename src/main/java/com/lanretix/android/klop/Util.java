/*
 * Static helpers for a location service built from Android platform APIs. They format numbers and
 * times, hold one shared partial wake lock, and schedule or cancel exact broadcast alarms aimed at
 * Receiver. They also compute distances, speeds and midpoints, check permissions, providers and
 * system settings, and send ACTION_COMMUNICATE broadcasts whose data Uri carries query parameters.
 * An alarm can only be cancelled by rebuilding an Intent with the same action, data Uri and target
 * class, because the PendingIntent lookup matches on those and always uses request code 0. State
 * shared across calls is the static wake lock sLock and the two static SimpleDateFormat instances.
 * The agreement state read from Preference decides whether the token refresh alarm is set.
 */
package com.lanretix.android.klop;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.cdma.CdmaCellLocation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds no instance state, and every member is static. Callers reach it directly as Util.x from
 * the same package.
 */
class Util {
    private static final String TAG = "Util";
    /**
     * Shared formatters with fixed locale and the device's default time zone. fDate gives a
     * zero-padded year/month/day date with slashes and a 24-hour clock time with colons. Every
     * getTime overload goes through fDate.
     */
    static final SimpleDateFormat fTime = new SimpleDateFormat("HH:mm:ss", Locale.JAPAN);
    static final SimpleDateFormat fDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
    /**
     * Query parameter name that getAlarmUri uses to tell positioning alarms apart.
     */
    static final String ALARM_PARAM_TRIGGER = "trigger";
    /**
     * Unit codes accepted by getSpeed. Any other int falls through its switch and yields 0.
     */
    static final int SPEED_UNIT_TYPE_METER_PER_SECOND = 1;
    static final int SPEED_UNIT_TYPE_METER_PER_MINUTE = 2;
    static final int SPEED_UNIT_TYPE_KILO_PER_HOUR    = 3;
    /**
     * Tag handed to newWakeLock when the single shared lock is first created.
     */
    private static final String WALE_LOCK_TAG = "klop-wakelock";
    private static final String ENCRYPT_ALGORITHM = "DES";
    /**
     * Locale-fixed symbols reused by every DecimalFormat built in formatLatLng and formatValue.
     */
    private static final DecimalFormatSymbols sSymbols = new DecimalFormatSymbols(Locale.JAPAN);
    /**
     * Lazily created by getWakeLock and then shared by every caller. A platform wake lock is
     * reference counted by default, so each acquire through setWakeLock needs its own release.
     */
    private static PowerManager.WakeLock sLock = null;

    /** 位置情報取得に必要なパーミッション情報. */
    static final String[] reqPermissions = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
    };

    /** 電話状態の取得に必要なパーミッション情報. */
    static final String[] reqPhonePermissions = {
            "android.permission.READ_PHONE_STATE"
    };

    /**
     * Always prints eight decimals with DecimalFormat's default half-even rounding. For example,
     * 139.123456789 becomes "139.12345679" and 35.6 becomes "35.60000000". Replacing ',' with '.'
     * keeps the decimal point a dot even if the symbols ever use a comma.
     */
    static String formatLatLng(double v) {
        DecimalFormat f = new DecimalFormat("#0.00000000", sSymbols);
        return f.format(v).replace(',', '.');
    }

    /**
     * Two decimals, used mainly for log text. For example, 3.14159 becomes "3.14" and 2 becomes
     * "2.00".
     */
    static String formatValue(double v) {
        DecimalFormat f = new DecimalFormat("#0.00", sSymbols);
        return f.format(v).replace(',', '.');
    }

    /**
     * Returns null only for a null context. Only the first successful call creates the lock; later
     * calls ignore their context and return the same instance.
     */
    static PowerManager.WakeLock getWakeLock(Context context) {
        if (context == null) {
            Log.d(TAG, "ContextがNULL");
            return null;
        }

        if (sLock == null) {
            Log.d(TAG, "通常WakeLocインスタンスが無いので生成する");
            sLock = ((PowerManager)context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, WALE_LOCK_TAG);
        }

        return sLock;
    }

    /**
     * onOff true acquires with no timeout. false releases only when the lock is held, so an extra
     * release is just logged instead of throwing. Any exception from acquire or release is logged
     * and swallowed, and s only labels the log lines.
     */
    @SuppressLint("Wakelock")
    static void setWakeLock(PowerManager.WakeLock lock, boolean onOff, String s) {
        if (lock == null) {
            Log.d(TAG, "setWakeLock() lock == null");
            return;
        }

        try {
            if (onOff) {
                lock.acquire();
                Log.v(TAG, "WakeLock取得【" + s + "】 " + lock.toString());
            } else {
                if (lock.isHeld()) {
                    Log.v(TAG, "WakeLock解放【" + s + "】 " + lock.toString());
                    lock.release();
                } else {
                    Log.v(TAG, "取得していないWakeLockを解放しようとした【" + s + "】 " + lock.toString());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "例外握り潰し " + e.getMessage());
        }
    }

    /**
     * The Uri comes from KlopService's base for "core/positioning" plus the trigger value.
     * Different trigger strings give different Uris, and so separate PendingIntents and separate
     * alarms.
     */
    static Uri getAlarmUri(String tr) {
        Uri.Builder builder = KlopService.getUriBase("core/positioning");
        builder.appendQueryParameter(Util.ALARM_PARAM_TRIGGER, tr);
        return builder.build();
    }

    /**
     * Only acts when isNewKlopAgreement returns 0. The rest of the body must stay in step with
     * cancelUpdateTokenAlarm: both build the same action, Uri path and libVersion parameter, or
     * the cancel won't find this alarm.
     */
    static void setUpdateTokenAlarm(Context context) {
        final String ACTION = "com.lanretix.android.klop.ACTION_COMMUNICATE";
        String URL_UPDATE_AUIDTOKEN_ALARM = "interface_request_update_token_alarm";
        String LIB_VERSION_PARAM = "libVersion";
        String LIB_VERSION = "02.20.25";

        Log.v(TAG, "setUpdateTokenAlarm()");

        if (isNewKlopAgreement(context) != 0) {
            Log.d(TAG, "新許諾を取得していない場合はトークン更新アラームの設定要求は無視");
            return;
        }

        // The stored interval counts days. A missing or non-positive value falls back to 20 days.
        int delay = Preference.getInt(context, "refreshtokendDate");
        if (delay <= 0) {
            Log.d(TAG,"auIDトークンのリフレッシュ間隔が保存されていない場合はデフォルト値で設定しておく");
            delay = 20;
        }
        // Converts days to the seconds setAlarm expects. For example, 20 days × 86400 = 1,728,000
        // seconds. The int product overflows for intervals above 24855 days.
        delay *= (24 * 60 * 60);
        Uri.Builder builder = KlopService.getUriBase(URL_UPDATE_AUIDTOKEN_ALARM);
        builder.appendQueryParameter(LIB_VERSION_PARAM, LIB_VERSION);
        setAlarm(context, delay, ACTION, builder.build());
    }

    /**
     * Rebuilds exactly the Intent setUpdateTokenAlarm schedules, so cancelAlarm can find its
     * PendingIntent with FLAG_NO_CREATE.
     */
    static void cancelUpdateTokenAlarm(Context context) {
        final String ACTION = "com.lanretix.android.klop.ACTION_COMMUNICATE";
        String URL_UPDATE_AUIDTOKEN_ALARM = "interface_request_update_token_alarm";
        String LIB_VERSION_PARAM = "libVersion";
        String LIB_VERSION = "02.20.25";

        Log.v(TAG, "cancelUpdateTokenAlarm()");

        Uri.Builder builder = KlopService.getUriBase(URL_UPDATE_AUIDTOKEN_ALARM);
        builder.appendQueryParameter(LIB_VERSION_PARAM, LIB_VERSION);
        cancelAlarm(context, ACTION, builder.build());
    }

    /**
     * Convenience overload: positioning Uri from the trigger string, delivered to Receiver.
     */
    static PendingIntent setAlarm(Context context, int delay, String action, String tr) {
        return setAlarm(context, delay, action, Util.getAlarmUri(tr), Receiver.class);
    }

    /**
     * Same as the five-argument form, with Receiver as the target class.
     */
    static PendingIntent setAlarm(Context context, int delay, String action, Uri uri) {
        return setAlarm(context, delay, action, uri, Receiver.class);
    }

    /**
     * Fires a broadcast delay seconds from now on the RTC_WAKEUP wall clock. getBroadcast with
     * request code 0 and flags 0 reuses an existing matching PendingIntent. Setting it again
     * therefore replaces the earlier alarm for the same action, Uri and class instead of adding
     * another. The returned PendingIntent can be handed to cancelAlarm(Context, PendingIntent).
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    static PendingIntent setAlarm(Context context, int delay, String action, Uri uri, Class<?> clas) {
        Log.i(TAG, "setAlarm() action=" + action + " delay=" + delay + " uri=" + uri);

        // This constructor already sets the component. The setClass below repeats it whenever clas
        // is non-null.
        Intent i = new Intent(action, uri, context, clas);
        if (clas != null) {
            i.setClass(context, clas);
        }

        // Delay is added in seconds to the current local time. A zero or negative delay gives a
        // time that is already past, which AlarmManager delivers right away.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, delay);

        AlarmManager manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);

        // API 23 and up use setExactAndAllowWhileIdle, so the alarm still fires in Doze. API 19–22
        // use setExact because plain set may be batched there. Older versions use set, which is
        // exact on those releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            manager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
        } else {
            manager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
        }
        return pi;
    }

    /**
     * Cancels the positioning alarm with this trigger, rebuilding its Uri the way the matching
     * setAlarm overload does.
     */
    static void cancelAlarm(Context context, String action, String tr) {
        cancelAlarm(context, action, Util.getAlarmUri(tr), Receiver.class);
    }

    /**
     * Cancels an alarm whose Intent was built with this action and Uri and targets Receiver.
     */
    static void cancelAlarm(Context context, String action, Uri uri) {
        cancelAlarm(context, action, uri, Receiver.class);
    }

    /**
     * FLAG_NO_CREATE makes getBroadcast return null when no matching PendingIntent exists. In that
     * case nothing is created and the next overload does nothing.
     */
    static void cancelAlarm(Context context, String action, Uri uri, Class<?> clas) {
        Log.d(TAG, "cancelAlarm() " + uri);
        Intent i = new Intent(action, uri, context, clas);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_NO_CREATE);

        cancelAlarm(context, pi);
    }

    /**
     * Removes the alarm from AlarmManager for this PendingIntent. The PendingIntent itself is not
     * cancelled.
     */
    static void cancelAlarm(Context context, PendingIntent pi) {
        if(pi == null) {
            return;
        }
        AlarmManager manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pi);
    }

    /**
     * Below API 14 the result is false. From API 14 up it is true unless Build.MODEL exactly
     * matches one of the listed model strings.
     */
    static boolean isAssistedGpsSupport() {
        boolean isSupport = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            //12夏モデル以前のICS端末
            final List<String> hozonList = Arrays.asList(
                    "TBi11M", "ISW12HT", "ISW11F", "ISW11SC", "IS11LG", "IS12M",
                    "IS12S", "ISW13HT", "KYY04", "AT500", "ISW16SH", "IS17SH", "ISW13F"
            );

            final boolean isICS = hozonList.contains(Build.MODEL);
            Log.v(TAG, "「" + Build.MODEL + "」は12夏モデル以前のICSか？ " + isICS);

            isSupport = !isICS;
        }

        Log.v(TAG, "isAssistedGpsSupport() isSupport=" + isSupport + " SDK=" + Build.VERSION.SDK_INT);

        return isSupport;
    }

    /**
     * Formats epoch milliseconds with fDate. java.sql.Date is a java.util.Date subclass, so
     * formatting works on its full millisecond value.
     */
    static String getTime(long time) {
        Date d = new Date(time);
        return fDate.format(d);
    }

    /**
     * Same as getTime(long) using the fix time of the Location. A null loc throws.
     */
    static String getTime(Location loc) {
        Date d = new Date(loc.getTime());
        return fDate.format(d);
    }

    /**
     * Current wall-clock time in the fDate pattern.
     */
    static String getTime() {
        Date d = new Date(System.currentTimeMillis());
        return fDate.format(d);
    }

    /**
     * Both KlopLocation fields are passed in the order latitude, longitude.
     */
    static double getDistance(KlopLocation klop1, KlopLocation klop2) {
        return getDistance(
                klop1.latitude, klop1.longitude,
                klop2.latitude, klop2.longitude);
    }

    /**
     * Distance in meters from Location.distanceBetween. Its float result is widened to double, so
     * precision is float-level.
     */
    static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        float results[] = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }

    /** 速度を算出する
     * @param dis 移動距離[メートル]
     * @param time 移動期間[ミリ秒]
     * @param unit 単位
     */
    static float getSpeed(double dis, long time, int unit) {
        // Returned as 0 when unit matches none of the three cases.
        float ret = 0;

        switch (unit) {
            case SPEED_UNIT_TYPE_METER_PER_SECOND:
                // メートル毎秒 [m/s] [sec] [m]
                double t1 = (double)time / 1000F;
                // Meters per second. For example, 1200 m over 600000 ms gives t1 = 600 s and 2.0
                // m/s. A time of 0 gives Infinity, or NaN when dis is also 0, not an exception.
                ret = (float)(dis / t1);
                Log.v(TAG, "getSpeed() " + formatValue(ret) + "m/sec");
                Log.v(TAG, "time=" + formatValue(t1) + "sec dis=" + formatValue(dis) + "m");
                break;
            case SPEED_UNIT_TYPE_METER_PER_MINUTE:
                // メートル毎分 [m/min] [min] [m]
                double t2 = (double)time / 60000F;
                // Meters per minute. The same 1200 m over 600000 ms gives t2 = 10 min and 120
                // m/min.
                ret = (float)(dis / t2);
                Log.v(TAG, "getSpeed() " + formatValue(ret) + "m/min");
                Log.v(TAG, "time=" + formatValue(t2) + "min dis=" + formatValue(dis) + "m");
                break;
            case SPEED_UNIT_TYPE_KILO_PER_HOUR:
                // キロメートル毎時 [km/h] [時] [km]
                double t3 = (double)time / 3600000F;
                // Distance is converted to km first. 1200 m over 600000 ms gives 1.2 km / 0.1667
                // h, about 7.2 km/h.
                ret = (float)((dis / 1000F) / t3);
                Log.v(TAG, "getSpeed() " + formatValue(ret) + "km/h");
                Log.v(TAG, "time=" + formatValue(t3) + "h dis=" + formatValue(dis) + "km");
                break;
        }

        return ret;
    }

    /**
     * Returns 0 if either fix is null. The elapsed time is to minus from, so swapping the
     * arguments gives a negative speed.
     */
    static float getSpeed(Location from, Location to, int unit) {
        if (from != null && to != null) {
            return getSpeed(
                    getDistance(from.getLatitude(), from.getLongitude(),
                            to.getLatitude(), to.getLongitude()),
                    to.getTime() - from.getTime(),
                    unit
            );
        }
        Log.v(TAG, "from か to がnull");
        return 0;
    }

    /**
     * Defaults to meters per minute.
     */
    static float getSpeed(Location from, Location to) {
        return getSpeed(from, to, Util.SPEED_UNIT_TYPE_METER_PER_MINUTE);
    }

    /**
     * True only when lat is in [0, 90] and lng is in [0, 180], both ends inclusive. So (35.0,
     * 139.0) passes, while (-33.9, 151.2) or any NaN fails.
     */
    static boolean checkLatLng(double lat, double lng) {
        Log.v(TAG, "checkLatLng()");
        boolean ret = true;

        if (!(lat >= 0.0F && lat <= 90.0F)) {
            ret = false;
        }
        if (!(lng >= 0.0F && lng <= 180F)) {
            ret = false;
        }

        return ret;
    }
    /**
     * Applies the same range test to the coordinates TelephonyUtil derives from the CDMA cell.
     */
    static boolean checkLatLng(CdmaCellLocation cell) {
        return checkLatLng(
                TelephonyUtil.getCellLatitude(cell),
                TelephonyUtil.getCellLongitude(cell));
    }

    static void copyFile(Context context, File from, File to) {
        Log.v(TAG, "copyFile()");
    }
    /**
     * Copies in 8 KB chunks until read returns -1, then flushes. Neither stream is closed, so the
     * caller keeps ownership of both.
     */
    static void copyFile(Context context, InputStream in, OutputStream out) throws IOException {
        Log.v(TAG, "copyFile()");
        byte[] buffer = new byte[8192];
        int readcount=0;
        while( (readcount = in.read(buffer)) > 0) {
            out.write(buffer, 0, readcount);
        }
        out.flush();
    }

    /**
     * Logs the first three lines, then reset rewinds to the start so the caller reads the whole
     * file. mark(1000) only allows reset within 1000 characters. If the three lines are longer,
     * reset throws and the file is closed and opened again from the start. The caller must close
     * the returned Reader.
     */
    static Reader readFile(String path) throws FileNotFoundException {
        Log.v(TAG, "readFile()");
        FileReader fr = new FileReader(path);
        BufferedReader br = new BufferedReader(fr);

        try {
            br.mark(1000);

            Log.v(TAG, br.readLine());
            Log.v(TAG, br.readLine());
            Log.v(TAG, br.readLine());

            br.reset();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                br.close();
            } catch (IOException ignored) {
                // nop
            }
            br = new BufferedReader(new FileReader(path));
        }
        return br;
    }

    /**
     * Returns null when either argument is null or the text doesn't parse. Otherwise it returns a
     * default-zone Calendar set to the parsed instant.
     */
    static Calendar parseCalender(SimpleDateFormat s, String time) {
        Calendar cal = null;

        if (s != null && time != null) {
            cal = Calendar.getInstance();
            try {
                cal.setTime(s.parse(time));
            } catch (ParseException e) {
                cal = null;
                Log.d(TAG, "parseCalender()でエラー");
            }
        }

        return cal;
    }

    /**
     * Falls back to the current time when loc is null, so the result is never null.
     */
    static Calendar getCalendar(Location loc) {
        Calendar ret = Calendar.getInstance();

        if (loc != null) {
            ret.setTimeInMillis(loc.getTime());
        }

        return ret;
    }

    /**
     * Mutates and returns the same Calendar instance. Out-of-range values roll over because
     * Calendar is lenient by default. For example, minute 60 becomes the next hour.
     */
    static Calendar setCal(Calendar cal, int hourOfDay, int minute, int second, int milliSecond) {
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE,      minute);
        cal.set(Calendar.SECOND,      second);
        cal.set(Calendar.MILLISECOND, milliSecond);
        return cal;
    }

    /** 緯度経度の中点を求める
     * @param loc1 始点
     * @param loc2 終点
     */
    static Location midPoint(Location loc1, Location loc2) {
        // Copies loc1 (provider, time, accuracy and the rest) and then replaces only latitude and
        // longitude with the plain arithmetic means. For example, (35, 139) and (36, 140) give
        // (35.5, 139.5).
        Location loc3 = new Location(loc1);
        loc3.setLatitude((loc1.getLatitude() + loc2.getLatitude()) / 2);
        loc3.setLongitude((loc1.getLongitude() + loc2.getLongitude()) / 2);
        Log.v(TAG, "midPoint() " + loc3.getLatitude() + "," + loc3.getLongitude());
        return loc3;
    }

    /**
     * Outside a binder call, getCallingUid returns this process's own uid. uid 0 returns null.
     * When several packages share the uid, only the first one reported is returned, and null comes
     * back if the list is null or empty.
     */
    static String getCallerPackage(Context context) {
        String ret = null;
        int uid = Binder.getCallingUid();
        if (uid == 0) return null;
        String[] packages = context.getPackageManager().getPackagesForUid(uid);
        if (packages != null && packages.length != 0) {
            ret = packages[0];
        }
        return ret;
    }

    /**
     * An implicit broadcast limited by setPackage to appPkg. Data is attached only when it is
     * non-null.
     */
    static void sendIntent(Context context, String appPkg, String action, Uri data) {
        Intent i = new Intent(action);
        i.setPackage(appPkg);
        if (data != null) {
            i.setData(data);
        }
        Util.sendIntent(context, i);
    }

    /**
     * A null Intent is logged and dropped.
     */
    static void sendIntent(Context context, Intent i) {
        Log.v(TAG, "sendIntent()");

        if (i == null) {
            Log.d(TAG, "intent == null");
            return;
        }

        context.sendBroadcast(i);
    }

    /**
     * Explicit broadcast to a component in toPkg that has the same fully qualified class name as
     * this code's Receiver. The data Uri is attached only when a builder is given.
     */
    static void sendActionCommunicate(Context context, String toPkg, Uri.Builder builder) {
        Log.v(TAG, "sendActionCommunicate()");

        Intent i = new Intent("com.lanretix.android.klop.ACTION_COMMUNICATE");
        i.setComponent(new ComponentName(toPkg, Receiver.class.getName()));
        if (builder != null) {
            i.setData(builder.build());
        }

        context.sendBroadcast(i);
    }

    /**
     * A null context is only logged; the loop still runs with it. Each authenticated Client gets
     * its own package-limited broadcast, with the action KlopService derives from that package
     * name.
     */
    static void broadcastLocationUpdate(Context context) {
        Log.v(TAG, "broadcastLocationUpdate()");
        if (context == null) {
            Log.d(TAG, "context == null");
        }
        for (Client c : Client.gets(context, Client.Condition.AUTHENTICITY)) {
            String s = c.mPackageName;
            Log.v(TAG, " target=" + s);
            sendIntent(context, s, KlopService.getActionLocationUpdate(s), null);
        }
    }

    /**
     * A missing setting reads as 0. Any positive value counts as airplane mode on.
     */
    @SuppressWarnings("deprecation")
    static boolean isAirplaneMode(Context context) {
        int state;
        // Settings.Global.AIRPLANE_MODE_ONが追加されAPI17以上ではこれに変更できるが、現状は通常の見方に対応
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            state = Settings.System.getInt(
                    context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        } else {
            state = Settings.System.getInt(
                    context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
        }

        final boolean isMode = (state > 0);
        Log.d(TAG, "機内モード中か: " + isMode);

        return isMode;
    }

    /**
     * Returns the entries of permissionsList that this package declares in its manifest, kept in
     * input order. It checks declaration only, not runtime grant. It returns null when the package
     * lookup fails.
     */
    static List<String> checkPermission(Context context, String[] permissionsList) {
        List<String> permissionList = null;

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PERMISSIONS);
            permissionList = Arrays.asList(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, e);
            return null;
        }

        if (permissionList == null) {
            Log.d(TAG, "checkPermission() permission is null." + context);
            return null;
        }

        ArrayList<String> matchPermissionList = new ArrayList<>();

        for (String permission : permissionsList) {
            if (permissionList.contains(permission)) {
                Log.d(TAG, "checkPermission() exists permission:" + permission);
                matchPermissionList.add(permission);
            }
        }

        return matchPermissionList;
    }

    /**
     * Manifest.xmlに宣言したパーミッションの有効 / 無効をチェックします。
     *
     * @param context コンテキスト
     * @return 有効 : true / 無効 : false
     */
    static boolean isExistPermissionLocation(Context context) {
        // Compares counts only, so it is true when every entry in reqPermissions is declared. For
        // example, declaring only the fine location permission gives 1 ≠ 2, so the result is
        // false.
        boolean isOk = true;

        List<String> permission = checkPermission(context, Util.reqPermissions);
        if (Util.reqPermissions.length != permission.size()) {
            Log.d(TAG, "Permissionが無い");
            isOk = false;
        }

        Log.d(TAG, "isExistPermissionLocation() isOk=" + isOk);

        return isOk;
    }

    /**
     * 指定のパーミッションの有効 / 無効をチェックします。
     * Android M対応の動的パーミッションの制御で使用します。
     *
     * @param context コンテキスト
     * @param permission パーミッション
     * @return 有効 : true / 無効 : false
     */
    @TargetApi(Build.VERSION_CODES.M)
    static boolean isPermissionState(Context context, String permission) {
        boolean isOk = false;
        Log.d(TAG, "isPermissionState() : " + permission);

        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            isOk = true;
        }

        Log.d(TAG, "isPermissionState() isOk=" + isOk);

        return isOk;
    }

    @TargetApi(Build.VERSION_CODES.M)
    static boolean isLocatPermissionState(Context context) {
        boolean ret = true;
        for (int i = 0; i < Util.reqPermissions.length; i++) {
            if (!isPermissionState(context, Util.reqPermissions[i])) {
                ret = false;
            }
        }
        Log.v(TAG, "isLocatPermissionState() ret=" + ret);
        return ret;
    }

    @TargetApi(Build.VERSION_CODES.M)
    static boolean isPermissions(Context context) {
        boolean ret = checkAllPermissions(context, getCheckPermissionList(context));
        Log.d(TAG, "isPermissions()=" + ret);
        return ret;
    }

    static String[] getCheckPermissionList(Context context) {
        String[] mPermissionsList;

        // 位置情報パーミッション
        mPermissionsList = new String[Util.reqPermissions.length + Util.reqPhonePermissions.length];
        System.arraycopy(Util.reqPermissions, 0, mPermissionsList, 0, Util.reqPermissions.length);

        // 電話状態パーミッション
        System.arraycopy(Util.reqPhonePermissions, 0, mPermissionsList,
                Util.reqPermissions.length, Util.reqPhonePermissions.length);

        Log.d(TAG, "permissionsList()=" + mPermissionsList.toString());

        return mPermissionsList;
    }

    @TargetApi(Build.VERSION_CODES.M)
    static boolean checkAllPermissions(Context context, String[] permissionList) {
        boolean ret = true;
        for (int i = 0; i < permissionList.length; i++) {
            if (!isPermissionState(context, permissionList[i])) {
                ret = false;
            }
        }
        Log.v(TAG, "isLocatPermissionState() ret=" + ret);
        return ret;
    }

    /**
     * Reports whether the GPS provider is switched on. It says nothing about whether a fix is
     * available.
     */
    static boolean isGpsProviderEnabled(Context context) {
        LocationManager mgr = ((LocationManager)context.getSystemService(Context.LOCATION_SERVICE));
        boolean isEnabled = mgr.isProviderEnabled(LocationManager.GPS_PROVIDER);

        Log.d(TAG, "isGpsProviderEnabled() isEnabled=" + isEnabled);

        return isEnabled;
    }

    /**
     * Reports whether the network location provider is switched on.
     */
    static boolean isNetProviderEnabled(Context context) {
        LocationManager mgr = ((LocationManager)context.getSystemService(Context.LOCATION_SERVICE));
        boolean isEnabled = mgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        Log.d(TAG, "isNetProviderEnabled() isEnabled=" + isEnabled);

        return isEnabled;
    }


    /**
     * 位置情報設定が有効かどうかを判定します。
     *
     * @param context コンテキスト
     * @return 有効 : true / 無効 : false
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    static boolean isLocationSettingEnabled(Context context) {
        // Stays at its initial value when the setting isn't found. That value equals
        // LOCATION_MODE_OFF, so a missing setting reports disabled.
        int locationMode = 0;
        boolean isEnabled = false;

        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            // nop
        }
        isEnabled = (locationMode != Settings.Secure.LOCATION_MODE_OFF);

        Log.d(TAG, "isLocationSettingEnabled()" + " return=" + isEnabled);

        return isEnabled;
    }

    /**
     * The Intent's own toString followed by a readable dump of its extras. A null intent throws.
     */
    static String dumpIntent(Intent intent) {
        return intent + " " + dumpBundle(intent.getExtras());
    }

    static String dumpBundle(Bundle bundle) {
        // Returns "" for a null bundle or no keys. Otherwise it gives "Bundle[k1=v1, k2=v2]". The
        // loop puts ", " before every pair and delete(0, 2) strips the first one.
        String ret = "";
        if (bundle == null) {
            return ret;
        }
        Set<String> keys = bundle.keySet();
        if (keys == null || keys.size() == 0) {
            return ret;
        }
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(", ").append(key).append("=").append(bundle.get(key));
        }
        sb.delete(0, 2);
        sb.insert(0, "Bundle[").append("]");

        return sb.toString();
    }

    /**
     * CsvListの結果をフォーマットして返します。(文字列結合用)
     *
     * @param list 対象のList
     * @return フォーマット後の文字列
     */
    static String listToCsv(List<String> list) {
        Log.v(TAG, "listToCsv() list=" + list);

        // List.toString gives "[a, b]". Removing every space and bracket yields "a,b". Spaces or
        // brackets inside elements are removed too, so ["x y"] becomes "xy".
        String ret = list.toString();
        ret = ret.replaceAll(" ", "");
        ret = ret.replaceAll("\\[", "");
        ret = ret.replaceAll("\\]", "");
        return ret;
    }


    /**
     * カンマ区切りの文字列をListに変換して返す
     *
     * @param csv カンマ区切りの文字列
     * @return 変換後のList
     */
    static List<String> csvToList(String csv) {
        Log.v(TAG, "csvToList()");

        // Returns a fixed-size list backed by the array. split drops trailing empty fields, so
        // "a,,b," gives [a, "", b], while "" gives one empty element. A null csv throws.
        return Arrays.asList(csv.split(","));
    }

    /**
     * Objectをバイト配列に変換します。
     *
     * @param obj Object
     * @return byte[] バイト配列
     * @throws java.io.IOException
     */
    static byte[] objectToBytes(Object obj) throws IOException {
        Log.v(TAG, "objectToBytes()");
        // Uses standard Java serialization. obj and everything it references must be Serializable,
        // or writeObject throws NotSerializableException.
        ByteArrayOutputStream byteout = new ByteArrayOutputStream();
        ObjectOutput out = new ObjectOutputStream(byteout);
        out.writeObject(obj);

        byte buf[] = byteout.toByteArray();

        out.close();
        byteout.close();

        return buf;

    }

    /**
     * バイト配列をObjectに変換します。
     *
     * @param buf byte[]
     * @return Object
     * @throws java.io.IOException
     * @throws java.lang.ClassNotFoundException
     */
    static Object bytesToObject(byte[] buf) throws IOException, ClassNotFoundException {
        Log.v(TAG, "bytesToObject()");
        // Reads one serialized object back. The caller must cast the result, and
        // ClassNotFoundException is thrown when the class isn't on this classpath.
        ByteArrayInputStream bais = new ByteArrayInputStream(buf);
        ObjectInputStream ois = new ObjectInputStream(bais);

        return ois.readObject();
    }

    static String hexDump(byte[] buf) {
        Log.v(TAG, "hexDump()");
        StringBuilder sb = new StringBuilder();

        // Two lowercase hex digits per byte. Formatter prints a negative byte as its unsigned
        // value, so {0x0A, -1} becomes "0aff".
        for (byte b : buf) {
            sb.append(String.format("%02x", b));
        }

        return sb.toString();
    }

    static byte[] hexStrToBytes(String hexStr) {
        Log.v(TAG, "hexStrToBytes()");
        // Odd lengths return null. An empty string gives an empty array.
        if ((hexStr.length() % 2) != 0) {
            return null;
        }

        byte[] ret = new byte[hexStr.length() / 2];
        for (int i = 0; i < ret.length; i++) {
            // Each pair is parsed as base 16 and narrowed to a byte, so "ff" gives 255 and then
            // -1. Non-hex characters throw NumberFormatException.
            ret[i] = (byte)Integer.parseInt(hexStr.substring(i*2, (i+1)*2), 16);
        }

        return ret;
    }

    /** インストール済判定 */
    static boolean isInstalled(Context context, String pkg) {
        // A package counts as installed when getPackageInfo returns without NameNotFoundException.
        // A null package name returns false.
        boolean ret = false;

        if (pkg == null) {
            Log.d(TAG, "isInstalled() packageName == null");
            return false;
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(pkg, 0);
            ret = true;
        } catch (PackageManager.NameNotFoundException e) {
            // nop
        }

        Log.v(TAG, "isInstalled() return=" + ret);
        return ret;
    }

    /** 有効か? */
    static boolean isEnabledApp(Context context, String pkg) {
        // Reads the enabled flag from ApplicationInfo. A package that isn't installed gives false.
        boolean ret = false;

        if (pkg == null) {
            Log.d(TAG, "isEnabledApp() packageName == null");
            return false;
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            ret = packageManager.getApplicationInfo(pkg, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            // nop
        }

        Log.v(TAG, "isEnabledApp() return=" + ret);

        return ret;
    }

    /** 対象のアプリがProviderを持っているか? */
    static boolean isExsistProvider(Context context, String pkg) {
        // Looks up a provider under the authority KlopProvider builds from pkg. It is true when
        // any installed app exposes that authority.
        PackageManager pm = context.getPackageManager();
        boolean ret = false;
        if (pm.resolveContentProvider(KlopProvider.getAuthority(pkg), 0) != null) {
            ret = true;
        }
        Log.v(TAG, "isExsistProvider() return=" + ret);
        return ret;
    }

    static boolean isExsistProvider(Context context, Uri uri) {
        // Same check as the overload above, using the authority of the given Uri.
        PackageManager pm = context.getPackageManager();
        boolean ret = false;
        if (pm.resolveContentProvider(uri.getAuthority(), 0) != null) {
            ret = true;
        }
        Log.v(TAG, "isExsistProvider() return=" + ret);
        return ret;
    }

    static byte[] encrypt(String secretKey, String plainText) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
                NoSuchPaddingException {
        // Uses the provider's default mode and padding for "DES". The key and plaintext bytes come
        // from the platform default charset, so decrypt must get the identical key string.
        Cipher cipher =  Cipher.getInstance(ENCRYPT_ALGORITHM);
        SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(),ENCRYPT_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE,key);
        return cipher.doFinal(plainText.getBytes());
    }
    static String decrypt(String secretKey, byte[] encrypted) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
                NoSuchPaddingException {
        // Mirrors encrypt with the same key derivation. The result is decoded with the default
        // charset to match how encrypt encoded it.
        Cipher cipher =  Cipher.getInstance(ENCRYPT_ALGORITHM);
        SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(),ENCRYPT_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE,key);
        return new String(cipher.doFinal(encrypted));
    }

    /** マスターか? */
    static boolean isMaster(Context context, String caller) {
        // When the package checked by judgeKlopAppAsPreInstalled is a system app, only that exact
        // package name counts as master. Otherwise the caller's Client record decides: operating
        // mode 1 is master, and an unknown caller or any other mode is not.
        boolean ret = false;

        if(Util.judgeKlopAppAsPreInstalled(context)){
            String KLOP_APP_CONSIDER_MASTER = "com.lanretix.android.klop";
            ret = KLOP_APP_CONSIDER_MASTER.equals(caller);
        }else{
            Client client = Client.get(context, caller);

            if (client != null) {
                switch (client.mOperatingMode) {
                    case 1:
                        ret = true;
                         break;
                    default:
                        break;
                }
            }
        }

        Log.v(TAG, "isMaster() return=" + ret);
        return ret;
    }

    // 認証をして、位置情報を受け取るアプリがあるか？
    static boolean isExistsAgreedApp(Context context){
        // True when at least one Client passes the AUTHENTICITY condition.
        boolean ret = false;
        if(Client.gets(context, Client.Condition.AUTHENTICITY).size() > 0) {
            ret = true;
        }
        Log.v(TAG, "isExistsAgreedApp() return=" + ret);
        return ret;
    }

    /** 対象値が無効か? */
    static boolean isEmpty(String v) {
        // Treats null, "" and the literal text "null" alike. The last one is what String
        // concatenation or valueOf produce for a null value.
        return (v == null || v.length() == 0 || v.equals("null")) ? true : false;
    }

    /**
     * Joins with tabs, and substring(1) drops the leading tab, so [a, b] gives "a\tb". A null or
     * empty collection returns null, not "". stringToList turns null back into an empty list. An
     * element containing a tab is split apart by stringToList.
     */
    static String listToString(Collection<String> list) {
        if (list == null || list.size() == 0) {
            return null;
        }

        StringBuffer sb = new StringBuffer();

        for (String a : list) {
            sb.append("\t").append(a);
        }

        Log.v(TAG, "listToString() return=" + sb.substring(1));

        return sb.substring(1);
    }

    static ArrayList<String> stringToList(String str) {
        // Always returns a new mutable list. null gives [], "" gives [""], and trailing empty
        // fields are dropped by split.
        ArrayList<String> ret = new ArrayList<String>();

        if (str == null) {
            return ret;
        }

        ret.addAll(Arrays.asList(str.split("\t")));

        return ret;
    }

    /**
     * Starts KlopService with the given action. An IllegalStateException, thrown on newer
     * platforms when a background app may not start a service, is logged and ignored.
     */
    static void sendToServiceIntent(Context context, String act) {
        Log.v(TAG, "sendToServiceIntent() action=" + act);

        Intent intent = new Intent(context, KlopService.class);
        intent.setAction(act);
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            Log.w(TAG, "サービス起動に失敗したので何もしない");
        }

    }

    /**
     * True only for ACTION_PACKAGE_REMOVED with EXTRA_DATA_REMOVED set. A removal flagged
     * EXTRA_REPLACING, as during an update, returns false first. A null intent or action gives
     * false.
     */
    static boolean isUninstallIntent(Intent intent) {
        boolean ret = false;

        if (intent == null || intent.getAction() == null) {
            return ret;
        }
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)
                && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            Log.v(TAG, "isUninstallIntent() return=" + false + " " + intent.getData());

            return false;
        }

        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)
                && intent.getBooleanExtra(Intent.EXTRA_DATA_REMOVED, false)) {
            ret = true;
        }
        Log.v(TAG, "isUninstallIntent() return=" + ret + " " + intent.getData());

        return ret;
    }

    // OpoManagerへ終了要求イベントを通知する
    static void requestOpoDelete(Context context) {
        // The termination request is handed straight to OpoManager.notifyEvent as an Intent;
        // nothing is broadcast.
        Intent intent = new Intent("ACTION_TERMINATION_REQUEST");
        OpoManager oManager = OpoManager.getInstance(context);
        oManager.notifyEvent(intent);
    }


    /**
     * Returns packages that hold the permission as granted. API 19 and up ask PackageManager in
     * one call. Older versions scan every installed package and check each one, so the flags also
     * apply to getInstalledPackages there.
     */
    public static List<PackageInfo> getPackagesHoldingPermissions(Context context, String permission, int flags) {
        Log.v(TAG, "getPackagesHoldingPermissions()");

        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> apps;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Log.d(TAG, "API19以上向けのpermission確認方法");
            apps = packageManager.getPackagesHoldingPermissions(new String[]{permission}, flags);
        }
        else {
            Log.d(TAG, "API19未満向けのpermission確認方法");
            apps = new ArrayList<PackageInfo>();
            for (PackageInfo app : packageManager.getInstalledPackages(flags)) {
                if (packageManager.checkPermission(permission, app.packageName) == PackageManager.PERMISSION_GRANTED) {
                    apps.add(app);
                }
            }
        }
        return apps;
    }

    /**
     * データーセーバー判定。
     * @return ONだったらtrue
     */
    @TargetApi(Build.VERSION_CODES.N)
    static boolean isDataSaver(Context context)
    {
        Log.v(TAG, "isDataSaver()");
        boolean ret = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only RESTRICT_BACKGROUND_STATUS_ENABLED counts as on. The disabled and whitelisted
        // states both give false.
        switch (cm.getRestrictBackgroundStatus()) {
            case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED:
                // データセーバーON　バックグランドデータが利用不可
                ret = true;
                break;

            default:
                ret = false;
                break;
        }
        Log.v(TAG, "ret=" + ret);
        return ret;

    }

    static String getIntentPackageName(Intent intent){
        //IntentからclientのPackageを取得する
        String pkgName = "";
        // For ACTION_COMMUNICATE the sender package comes from the fromPackage query parameter,
        // which may be null. For other actions it is the text after the last ':' of the data Uri,
        // so "package:com.example.app" gives "com.example.app". A missing data Uri gives "".
        if (intent.getAction().equals("com.lanretix.android.klop.ACTION_COMMUNICATE")) {
            // core/*
            pkgName = intent.getData().getQueryParameter("fromPackage");
        } else {
            if (intent.getData() == null) {
                Log.v(TAG, "getIntentPackageName() return=" + pkgName + "  data == null");
                return pkgName;
            }
            // Uriの末尾をパッケージ名とする
            String[] arry = intent.getData().toString().split(":");
            pkgName = arry[arry.length-1];
        }
        Log.v(TAG, "getIntentPackageName() return=" + pkgName);

        return pkgName;
    }

    static void sendRequestAuthClient(Context context, String toPackage, int agreement, String fromPkg, int poiCategory, String auIDToken) {
        Log.v(TAG, "sendRequestAuthClient()");
        // Builds an auth request whose parameters carry the agreement, version, sender package,
        // POI category and token. It goes to toPackage's Receiver through sendActionCommunicate.
        Uri.Builder builder = KlopService.getUriBase("interface_request_auth_client");
        builder.appendQueryParameter("agreement",   String.valueOf(agreement));
        builder.appendQueryParameter("libVersion",  "02.20.25" );
        builder.appendQueryParameter("fromPackage", fromPkg);
        builder.appendQueryParameter("poiCategory", String.valueOf(poiCategory));
        builder.appendQueryParameter("auIDToken",   auIDToken);
        Util.sendActionCommunicate(context, toPackage, builder);
    }

    /** トークン更新要求を送る */
    static void sendRequestUpdateToken(Context context, String toPackage, int agreement, String fromPkg, int poiCategory, String auIDToken) {
        // Same parameters as sendRequestAuthClient, under the interface_request_update_token path.
        Log.v(TAG, "sendRequestUpdateToken()");
        Uri.Builder builder = KlopService.getUriBase("interface_request_update_token");
        builder.appendQueryParameter("agreement",   String.valueOf(agreement));
        builder.appendQueryParameter("libVersion",  "02.20.25");
        builder.appendQueryParameter("fromPackage", fromPkg);
        builder.appendQueryParameter("poiCategory", String.valueOf(poiCategory));
        builder.appendQueryParameter("auIDToken",   auIDToken);

        Util.sendActionCommunicate(context, toPackage, builder);
    }

    /** アプリ認証完了通知を送る */
    static void sendCompleteAuthClient(Context context, int result, String toPackage, String fromPkg, int poiCategory) {
        // Reports the auth result code with the library version, sender package and POI category.
        Log.v(TAG, "sendCompleteAuthClient()");
        Uri.Builder builder = KlopService.getUriBase("interface_complete_auth_client");
        builder.appendQueryParameter("libVersion",  "02.20.25");
        builder.appendQueryParameter("result",      String.valueOf(result));
        builder.appendQueryParameter("fromPackage", fromPkg);
        builder.appendQueryParameter("poiCategory", String.valueOf(poiCategory));
        Util.sendActionCommunicate(context, toPackage, builder);
    }

    public static boolean isLocationPermission(Context context, String pkg){
            // Below API 23 this is always true. From API 23 up it is true only when KlopLocation
            // reports state 0 for pkg.
            boolean ret = true;

        Log.v(TAG, "isLocationPermission()");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.v(TAG, "isLocationPermission() return=true" + "  package=" + pkg);
            return ret;
        }

        if (KlopLocation.getLocationUpdatableState(context, pkg) != 0) {
            ret = false;
        }

        Log.v(TAG, "isLocationPermission() return=" + ret + "  package=" + pkg);
        return ret;
    }

    //リモート側から受け取ったStringからHashMap<String,String>を生成する
    static Map<String, String> StringToMap(String str){
        Log.v(TAG, "StringToMap()");
        // Each line is split at its first ':', so values may contain colons. For example,
        // "a:1\nb:x:y" gives {a=1, b=x:y}. Reading stops at the first line without a colon,
        // including a blank one, and keeps the entries read so far. A repeated key keeps its last
        // value.
        BufferedReader reader = new BufferedReader(new StringReader(str));
        Map<String, String> map = new HashMap<String, String>();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                int index = line.indexOf(":");
                if (index == -1){
                    Log.v(TAG, "変換失敗");
                    break;
                }
                String key = line.substring(0, index);
                String value = line.substring(index+1);
                map.put(key,value);
            }
            reader.close();
        } catch (IOException e) {
            Log.v(TAG, "変換失敗");
        }
        return map;

    }
    
    /**
     * Produces one key:value line per entry, the format StringToMap reads. A StringWriter ignores
     * close, so its buffer can still be read after MapToWriter closes it.
     */
    static String MapToString (Map<String,String> cls) {
        Log.v(TAG, "MapToString()");
        StringWriter writer = new StringWriter();
        MapToWriter(cls, writer);
        return writer.getBuffer().toString();
    }

    static void MapToWriter (Map<String,String> cls, Writer  writer) {
        Log.v(TAG, "MapToWriter()");
        // Closing the BufferedWriter also closes the wrapped writer, so the caller's writer is
        // closed afterwards. A null value is written as "key:null", which isEmpty later treats as
        // empty. Line order follows the map's iteration order.
        BufferedWriter bufferedWriter = (writer instanceof BufferedWriter)
                ? (BufferedWriter) writer
                : new BufferedWriter(writer);
        try {
            for(Object key : cls.keySet()){
                Object value = cls.get(key);
                bufferedWriter.write(key + ":" + value);
                bufferedWriter.newLine();
            }
            bufferedWriter.flush();
            bufferedWriter.close();
        } catch (IOException e) {
            Log.v(TAG, "変換失敗");
        }
    }

    static int isNewKlopAgreement(Context context) {
        Log.d(TAG, "isNewKlopAgreement");

        // Returns 0 only when the request_agreement key exists and is false. A missing key or a
        // true value gives 1, so callers test != 0 for "not yet agreed".
        int ret = 1;

        if (!Preference.contains(context, "request_agreement")) {
            // キーが存在していないということは旧許諾とする
            ret = 1;
            Log.d(TAG, "Preference Keyがないので旧許諾と判定する");
        } else if (Preference.getBoolean(context, "request_agreement") == true) {
            // 要再許諾フラグが立っていたら旧許諾とする
            ret = 1;
            Log.d(TAG, "要再許諾フラグが立っているので旧許諾と判定する");
        } else {
            ret = 0;
            Log.d(TAG, "新許諾を取得していると判断");
        }
        return ret;
    }
    
    // 新許諾 or 旧許諾 のチェック（アプリ単位）
    static int isNewKlopAgreement(Context context, String fromPkg) {
        Log.d(TAG, "isNewKlopAgreement" + "  pkg=" + fromPkg);

        // KlopLocationから許諾を確認
        int ret = KlopLocation.getKlopAgreementState(context, fromPkg);
        Log.d(TAG, "ret=" + ret);
        return ret;
    }
    
    // トークン更新
    static void requestUpdateTokenForAuthClient(Context context) {
        Log.d(TAG, "requestUpdateTokenForAuthClient()");

        String URL_UPDATE_AUTHCLIENT        = "interface_request_update_token_for_auth_Client";
        String LIB_VERSION_PARAM            = "libVersion";
        String LIB_VERSION                  = "02.20.25" ;

        // 認証済みのアプリにトークン更新要求を送る
        List<Client> clients = Client.gets(context, Client.Condition.AUTHENTICITY);
        for (Client c : clients) {
            Uri.Builder builder = KlopService.getUriBase(URL_UPDATE_AUTHCLIENT);
            builder.appendQueryParameter("fromPackage", context.getPackageName());
            builder.appendQueryParameter(LIB_VERSION_PARAM, LIB_VERSION);
            Util.sendActionCommunicate(context, c.mPackageName, builder);
        }
    }

    static int getLibVersion(String libVersion){
        int resultInt;
        String resultStr = "";
        // Drops the dots and parses the joined digits, so "1.2.3" gives 123 and leading zeros
        // vanish. A non-numeric part or an empty string throws NumberFormatException.
        String []checkArray = libVersion.split("\\.");

        for (int i=0; i<checkArray.length; i++){
            resultStr = resultStr + checkArray[i];
        }

        resultInt = Integer.valueOf(resultStr);
        return resultInt;
    }

    static void forciblyTurnOffAuthenticate(Context context, String toPackage){
        Log.d(TAG, "forciblyTurnOffAuthenticate()");
        // Sends the "interface/defferent_mdn" request, carrying only libVersion, to toPackage's
        // Receiver.
        Uri.Builder builder = KlopService.getUriBase("interface/defferent_mdn");
        builder.appendQueryParameter("libVersion",  "02.20.25");
        Util.sendActionCommunicate(context, toPackage, builder);
    }


    static String getApplicationVersionName(Context context, String packageName){
        Log.d(TAG, "getApplicationVersionName()");
        PackageManager manager = context.getPackageManager();
        String versionName = "";
        // Returns "" when the package isn't installed. An installed package with no versionName
        // yields null.
        try {
            PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }

        Log.d(TAG, "getApplicationVersionName() ret = " + versionName);

        return versionName;
    }

    static boolean judgeKlopAppAsPreInstalled(Context context){
        Log.d(TAG, "judgeKlopAppAsPreInstalled() start");

        try {
            // True only when this package name is installed and carries FLAG_SYSTEM. A missing
            // package, or one without that flag, gives false.
            String packageName = "com.lanretix.android.klop";
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ainfo = pm.getApplicationInfo(packageName, 0);

            if ((ainfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                Log.d(TAG, "judgeKlopAppAsPreInstalled(): KLoP App is Pre-Installed App.");
                return true;
            }
        }
            catch (PackageManager.NameNotFoundException e) {
                Log.d(TAG,e);
        }

        Log.d(TAG, "judgeKlopAppAsPreInstalled(): KLoP App is not Pre-Installed App, or an exception has occurred.");
        return false;
    }

    static void toast(Context context, String s) {
    }

    static void vibrate(Context context, long msec) {
    }

    static void vibrate(Context context, long[] pattern) {
    }
}
