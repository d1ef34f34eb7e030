package com.lanretix.android.klop;

import android.content.Context;

/** The serving cell changed. */
interface CellChangeListener {
    void onCellChanged(Context context);
}
