package com.lanretix.android.klop;

import java.util.ArrayList;
import java.util.List;

/** Outcome of the master check: the package that should be master, and the masters until now. */
class MasterCheck {
    String mNewMaster = "";
    List<String> mOldMaster = new ArrayList<String>();
}
