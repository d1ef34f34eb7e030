/*
 * Lists the production and staging hosts for book-pass suggest requests. toString yields the bare
 * host string, and getHost always returns the production entry, so staging is never chosen through
 * it.
 */
package com.lanretix.pass.launcher.http.search.bookpass;

import androidx.annotation.NonNull;

enum BookPassSearchApiHost {

    PRODUCT("https://books-complete.example"),
    STAGING("https://staging.books-complete.example");

    private final String host;

    BookPassSearchApiHost(@NonNull final String host) {
        this.host = host;
    }

    @NonNull
    @Override
    public String toString() {
        return host;
    }

    @NonNull
    public static BookPassSearchApiHost getHost() {
        return PRODUCT;
    }
}
