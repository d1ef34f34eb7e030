/*
 * Holds two small shared types: an immutable limit and offset pair for paging, and an interface
 * for objects that expose a raw string.
 */
package com.lanretix.pass.launcher.http.entertainment;

public class Entertainment {

    public static class PageInfo {

        public final int limit;

        public final int offset;

        public PageInfo(int limit, int offset) {
            this.limit = limit;
            this.offset = offset;
        }
    }

    public interface RawStringInterface {
        String getRawString();
    }
}
