package com.lanretix.android.ast.client.common;

/** One SIM subscription as the telephony services report it; -1 marks an unknown slot or id. */
public class SimInfo {
    public String mCarrierName = "";
    public String mCountryIso;
    public int mDataRoaming;
    public String mDisplayName;
    public String mIccId;
    public int mIconTint;
    public int mMcc;
    public int mMnc;
    public String mNumber;
    public int mSimSlotIndex = -1;
    public int mSubscriptionId = -1;
}
