/*
 * Converts a KLoPLib.TimeData, whose Bundle holds epoch milliseconds under two keys, into start
 * and end Calendar values, checking them on the way in. convertTimeData packs them back into a new
 * TimeData. Either bound may be absent: its Calendar then stays null and no key is written back.
 */
package com.lanretix.android.klop;

import android.os.Bundle;

import java.util.Calendar;

/**
 * OPO用日時データセット拡張
 *
 * TimeData から開始日時・終了日時を Calendar 型にて保持する。
 */
class OpoTimeData {
    Calendar startDate;
    Calendar endDate;
    static final String KEY_START_DATE = "start_date";
    static final String KEY_END_DATE = "end_date";

    OpoTimeData(){
    }

    /**
     * A null TimeData or a null Bundle leaves both bounds null instead of failing.
     */
    OpoTimeData(KLoPLib.TimeData data){
        if ( data == null ) return;
        if ( data.data == null ) return;

        if ( data.data.containsKey( KEY_START_DATE) ) {
            long from = data.data.getLong( KEY_START_DATE );
            startDate = Calendar.getInstance();
            startDate.setTimeInMillis( from );
        }
        if ( data.data.containsKey( KEY_END_DATE ) ) {
            long to = data.data.getLong( KEY_END_DATE );
            endDate = Calendar.getInstance();
            endDate.setTimeInMillis( to );

            // 現在よりも前でないことをチェック
            Calendar now = Calendar.getInstance();
            // An end already in the past is rejected; for example, an end one millisecond before
            // now throws.
            if (now.after(endDate)) {
                throw new IllegalArgumentException("不正日時指定: now[" + now.toString() + "] to[" + endDate.toString() + "]");
            }
        }
        // Runs only when both bounds exist; equal times pass because after() is strict.
        if ( startDate != null && endDate != null ) {
            // 開始日が終了日より前であることをチェック
            if (startDate.after(endDate)) {
                throw new IllegalArgumentException("不正日時指定: from[" + startDate.toString() + "] to[" + endDate.toString() + "]");
            }
        }
    }

    /**
     * Returns null for null input and does not repeat the constructor's checks.
     */
    static KLoPLib.TimeData convertTimeData( OpoTimeData time ) {
        if ( time == null ) return null;
        Bundle b = new Bundle();
        if ( time.startDate != null ) b.putLong( KEY_START_DATE, time.startDate.getTimeInMillis() );
        if ( time.endDate != null )   b.putLong( KEY_END_DATE,   time.endDate.getTimeInMillis() );

        KLoPLib.TimeData ret = new KLoPLib.TimeData();
        ret.data = b;
        return ret;
    }
}
