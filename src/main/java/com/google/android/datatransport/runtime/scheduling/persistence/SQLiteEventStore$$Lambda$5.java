/*
 * Binds a store, a transport context and an event into a SQLiteEventStore.Function, so that
 * applying it later to a database delegates to SQLiteEventStore.persistEvent with those captured
 * values. The private constructor means instances come only from create.
 */
package com.google.android.datatransport.runtime.scheduling.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

final class SQLiteEventStore$$Lambda$5 implements SQLiteEventStore.Function {
    private final SQLiteEventStore store;
    private final TransportContext transportContext;
    private final EventInternal event;

    private SQLiteEventStore$$Lambda$5(SQLiteEventStore store, TransportContext transportContext, EventInternal event) {
        this.store = store;
        this.transportContext = transportContext;
        this.event = event;
    }

    /**
     * Each call builds a new instance; nothing is cached or shared.
     */
    public static SQLiteEventStore.Function create(SQLiteEventStore store, TransportContext transportContext, EventInternal event) {
        return new SQLiteEventStore$$Lambda$5(store, transportContext, event);
    }

    @Override
    public Object apply(Object database) {
        // The argument must be a SQLiteDatabase or the cast throws ClassCastException; null passes
        // the cast unchanged.
        return SQLiteEventStore.persistEvent(this.store, this.transportContext, this.event, (SQLiteDatabase) database);
    }
}
