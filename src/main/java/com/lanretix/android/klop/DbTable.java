package com.lanretix.android.klop;

/** A table of the library's database: each constant is a column, getOption its SQL definition. */
interface DbTable {
    String name();

    String getOption();
}
