/*
 * Holds the storage for a cache: a key/value table sized from a capacity, a linked list of keys,
 * an access counter and a creation time.
 */
package com.ixmefen.util;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicLong;

public class CacheMap<K, V> {

    private static final Object[] EMPTY = new Object[0];

    /* ****************************
     * Protected-Access Fields. *
     **************************** */
    protected Hashtable<K, V> table;


    protected SimpleLinkedList<K> order;


    protected AtomicLong accessCounter = new AtomicLong(0);

    private int size = 0;

    private long createdTime = System.currentTimeMillis();

    private int capacity;

    public CacheMap() {
        this(10000);
    }

    public CacheMap(int capacity) {
        this.capacity = capacity;
        // reset builds the table and key list before the constructor returns; a later call swaps
        // in new empty ones under the instance lock.
        reset();
    }

    public synchronized void reset() {
        this.table = new Hashtable<>(capacity);
        this.order = new SimpleLinkedList<>();
    }

}
