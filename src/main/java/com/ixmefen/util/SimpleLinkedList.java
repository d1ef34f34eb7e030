/*
 * A singly linked list of entries starting at head that can be iterated and printed. Iterators
 * record modCount when created and fail with ConcurrentModificationException once it differs, and
 * they never remove elements.
 */
package com.ixmefen.util;

import java.io.Serializable;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A very simple linked list.
 *
 * @param <E> Entry value type
 */
@SuppressWarnings("NullableProblems")
public class SimpleLinkedList<E> implements Serializable, Iterable<E> {

    /* ******************
     * Private fields. *
     ******************* */

    private Entry<E> head;

    /**
     * Used to detect modification during iteration.
     */
    private AtomicInteger modCount = new AtomicInteger(0);

    @Override
    public synchronized Iterator<E> iterator() {
        // The iterator starts from the current head and snapshots the counter, under the list lock
        // so both come from the same state.
        return new SimpleLinkedListIterator(head, modCount.get());
    }

    /**
     * @return a string representation of this linked list.
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append('[');
        // Every element adds its text and a ", " separator; the trailing one is cut below.
        for (Entry<E> entry = head; entry != null; entry = entry.next) {
            E value = entry.getValue();
            String separator;
            // A null value prints as the word null.
            if (value == null) {
                separator = "null, ";
            } else {
                buffer.append(value.toString());
                separator = ", ";
            }
            buffer.append(separator);
        }
        // An empty list leaves only "[" with length 1, so nothing is cut and the result is "[]";
        // values a and null give "[a, null, " trimmed to "[a, null]".
        if (buffer.length() > 1) {
            buffer.delete(buffer.length() - 2, buffer.length());
        }
        buffer.append(']');
        return buffer.toString();
    }

    /* **********************
     * Fields and Classes. *
     ********************** */

    /**
     * A linked list entry.
     *
     * @param <E> The value type.
     */
    public static class Entry<E> implements Serializable {
        private E value;
        private Entry<E> next;

        public synchronized E getValue() {
            return value;
        }
    }

    /**
     * A simple iterator for this linked list.
     */
    private class SimpleLinkedListIterator implements Iterator<E> {
        private Entry<E> current;
        private final int expectedModCount;

        private SimpleLinkedListIterator(Entry<E> first, int modCount) {
            this.current = first;
            this.expectedModCount = modCount;
        }

        @Override
        public synchronized boolean hasNext() {
            // Fails fast when the list's counter no longer matches the snapshot taken by
            // iterator().
            if (modCount.get() != this.expectedModCount) {
                throw new ConcurrentModificationException();
            }
            return current != null;
        }

        @Override
        public synchronized E next() {
            if (modCount.get() != this.expectedModCount) {
                throw new ConcurrentModificationException();
            }
            // Past the last entry, next throws instead of returning null, so a null element and
            // the end stay distinct.
            if (current == null) {
                throw new NoSuchElementException();
            }
            E value = current.value;
            current = current.next;
            return value;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
