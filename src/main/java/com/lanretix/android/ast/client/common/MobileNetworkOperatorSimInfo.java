/*
 * Collects a snapshot of the device's SIM subscriptions into a list of SimInfo records. Lookups by
 * subscription id or slot index are answered from that snapshot. The Context constructor fills the
 * list once through loadSimInfo, while the no-argument constructor leaves it empty, and nothing
 * here refreshes it later, so lookups reflect the state at construction. On API 22 and above each
 * active subscription becomes one record, and below that a single record is built from
 * TelephonyManager. isKddiOperator, getPhoneNumber and the two default-subscription getters query
 * the platform directly instead of the snapshot.
 */
package com.lanretix.android.ast.client.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanretix.android.ast.client.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MobileNetworkOperatorSimInfo {
    /**
     * The operator-name checks treat a carrier name as a match only when it equals one of these
     * two strings exactly, case included.
     */
    private static final String KDDI_OPERATOR = "KDDI";
    private static final String KDDI_OPERATOR2 = "au";

    /**
     * Snapshot built by loadSimInfo, kept in the order the platform reported the subscriptions;
     * every lookup scans it linearly and returns the first match.
     */
    private ArrayList<SimInfo> mSimInfo;

    public MobileNetworkOperatorSimInfo() {
        mSimInfo = new ArrayList<>();
    }

    public MobileNetworkOperatorSimInfo(Context context) {
        mSimInfo = new ArrayList<>();
        loadSimInfo(context);
    }

    private TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Returns a TelephonyManager scoped to one subscription; createForSubscriptionId exists only
     * from API 24, hence the TargetApi mark, so callers must check the level first.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private TelephonyManager getTelephonyManager(Context context, int subid) {
        return getTelephonyManager(context).createForSubscriptionId(subid);
    }

    /**
     * Appends records to mSimInfo rather than replacing it. A SecurityException ends the load
     * early but keeps whatever records were added before the throw, and the snapshot is then
     * logged.
     */
    @SuppressLint("HardwareIds")
    private void loadSimInfo(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager subscriptionManager;
                // From API 28 the service is fetched through getSystemService, while older levels
                // use SubscriptionManager.from.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                } else {
                    subscriptionManager = SubscriptionManager.from(context);
                }
                // A null manager, or a null list when no subscription is active, leaves the
                // snapshot empty and also skips printSimInfo, because these returns leave the
                // method before it is reached.
                if (subscriptionManager == null) {
                    return;
                }
                List<SubscriptionInfo> subscriptionInfo = subscriptionManager.getActiveSubscriptionInfoList();
                if (subscriptionInfo == null) {
                    return;
                }

                SimInfo simData;
                for (SubscriptionInfo info : subscriptionInfo) {
                    simData = new SimInfo();
                    // Carrier and display names arrive as CharSequence and may be null;
                    // charSequenceToString turns null into an empty string, so these two fields
                    // are never null.
                    simData.mCarrierName = charSequenceToString(info.getCarrierName());
                    simData.mCountryIso = info.getCountryIso();
                    simData.mDataRoaming = info.getDataRoaming();
                    simData.mDisplayName = charSequenceToString(info.getDisplayName());
                    simData.mIccId = info.getIccId();
                    simData.mIconTint = info.getIconTint();
                    // From API 29 MCC and MNC are read as strings and parsed. A null or
                    // non-numeric string becomes 0 through stringToInt, and a leading zero is
                    // lost, so an MNC of "05" is stored as 5.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        simData.mMcc = stringToInt(info.getMccString());
                        simData.mMnc = stringToInt(info.getMncString());
                    } else {
                        simData.mMcc = info.getMcc();
                        simData.mMnc = info.getMnc();
                    }
                    simData.mNumber = info.getNumber();
                    simData.mSimSlotIndex = info.getSimSlotIndex();
                    simData.mSubscriptionId = info.getSubscriptionId();

                    mSimInfo.add(simData);
                }

            } else { // Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1
                // Single-record fallback below API 22: only number, country and MCC/MNC are
                // filled, and the other fields keep whatever SimInfo gives them by default.
                SimInfo simData = new SimInfo();
                simData.mNumber = getTelephonyManager(context).getLine1Number();
                simData.mCountryIso = getTelephonyManager(context).getSimCountryIso();

                // The network operator string is MCC followed by MNC: the first three characters
                // are the MCC and the rest the MNC, so "31026" gives MCC 310 and MNC 26. An empty
                // or null string leaves both fields unset.
                String networkOperator = getTelephonyManager(context).getNetworkOperator();
                if (!TextUtils.isEmpty(networkOperator)) {
                    simData.mMcc = stringToInt(networkOperator.substring(0, 3));
                    simData.mMnc = stringToInt(networkOperator.substring(3));
                }

                mSimInfo.add(simData);
            }
        } catch (SecurityException e) {
            LogUtil.printStackTrace(e);
        }

        printSimInfo();
    }

    /**
     * Parses a decimal integer, logging and falling back to 0 when the text is null or not a
     * number, so 0 also stands for an unreadable value.
     */
    private int stringToInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            LogUtil.printStackTrace(e);
            return 0;
        }
    }

    /**
     * Reads the platform's default voice subscription rather than the snapshot; the static call
     * exists only from API 24.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public int getVoiceSubscriptionId() {
        return SubscriptionManager.getDefaultVoiceSubscriptionId();
    }

    /**
     * Same as the voice getter, for the default data subscription.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public int getDataSubscriptionId() {
        return SubscriptionManager.getDefaultDataSubscriptionId();
    }

    /**
     * Compares the snapshot carrier name for the subscription with the two operator strings. An
     * unknown id yields an empty name and therefore false.
     */
    public boolean isKddiOperatorForSubid(int subid) {
        final String plmn = getSimOperatorNameForSubid(subid);
        return plmn != null && (plmn.equals(KDDI_OPERATOR) || plmn.equals(KDDI_OPERATOR2));
    }

    public boolean isKddiOperatorForSlot(int slot) {
        final String plmn = getSimOperatorNameForSlot(slot);
        return plmn != null && (plmn.equals(KDDI_OPERATOR) || plmn.equals(KDDI_OPERATOR2));
    }

    /**
     * Returns the number of the first record with this subscription id, or an empty string when
     * none matches. For a match, the platform's value is passed back as it was stored.
     */
    public String getNumberForSubid(int subid) {
        for (SimInfo simInfo : mSimInfo) {
            if (simInfo.mSubscriptionId == subid) {
                return simInfo.mNumber;
            }
        }
        return "";
    }

    /**
     * Works the same way as the subscription lookup above, matching on the stored slot index
     * instead.
     */
    public String getNumberForSlot(int slot) {
        for (SimInfo simInfo : mSimInfo) {
            if (simInfo.mSimSlotIndex == slot) {
                return simInfo.mNumber;
            }
        }
        return "";
    }

    public String getSimOperatorNameForSubid(int subid) {
        for (SimInfo simInfo : mSimInfo) {
            if (simInfo.mSubscriptionId == subid) {
                return simInfo.mCarrierName;
            }
        }
        return "";
    }

    public String getSimOperatorNameForSlot(int slot) {
        for (SimInfo simInfo : mSimInfo) {
            if (simInfo.mSimSlotIndex == slot) {
                return simInfo.mCarrierName;
            }
        }
        return "";
    }

    /**
     * True only with two or more records. The pre-API-22 path adds a single record, so the result
     * is false there, as it is for an instance built without a Context.
     */
    public boolean isDualSim() {
        return mSimInfo.size() > 1;
    }

    /**
     * Hands out the internal list itself, so changes made by the caller change what every lookup
     * sees.
     */
    public ArrayList<SimInfo> getSimInfoList() {
        return mSimInfo;
    }

    /**
     * Unlike the string getters, these return null when no record matches.
     */
    public SimInfo getSimInfoForSubid(int subid) {
        for (SimInfo simInfo : mSimInfo) {
            if (simInfo.mSubscriptionId == subid) {
                return simInfo;
            }
        }
        return null;
    }

    public SimInfo getSimInfoForSlot(int slot) {
        for (SimInfo simInfo : mSimInfo) {
            if (simInfo.mSimSlotIndex == slot) {
                return simInfo;
            }
        }
        return null;
    }

    /**
     * Asks TelephonyManager for the current SIM operator name at call time instead of using the
     * snapshot, with the same exact-match rule as the per-subscription checks.
     */
    public boolean isKddiOperator(Context context) {
        String currentSimOperatorName = getTelephonyManager(context).getSimOperatorName();
        return currentSimOperatorName != null
                && (currentSimOperatorName.equals(KDDI_OPERATOR)
                || currentSimOperatorName.equals(KDDI_OPERATOR2));
    }

    /**
     * Reads the line number straight from TelephonyManager. It returns null when the platform
     * denies access with SecurityException, whereas the snapshot getters return an empty string
     * for an unknown id.
     */
    @SuppressLint("HardwareIds")
    public String getPhoneNumber(Context context) {
        try {
            return getTelephonyManager(context).getLine1Number();
        } catch (SecurityException e) {
            LogUtil.printStackTrace(e);
            return null;
        }
    }

    /**
     * Writes every record's fields to the debug log under one tag, one line per field, framed by
     * separator lines.
     */
    private void printSimInfo() {

        if (mSimInfo == null)
            return;

        LogUtil.d("#debug#", "MobileNetworkOperatorSimInfo.printSimInfo()  mSimInfo size : " + mSimInfo.size());
        LogUtil.d("#debug#", " ------------------------------------------------");
        for (SimInfo simData : mSimInfo) {
            LogUtil.d("#debug#", "     #-- SubscriptionId = " + simData.mSubscriptionId);
            LogUtil.d("#debug#", "     #-- SimSlotIndex   = " + simData.mSimSlotIndex);
            LogUtil.d("#debug#", "     #-- CarrierName    = " + simData.mCarrierName);
            LogUtil.d("#debug#", "     #-- Number         = " + simData.mNumber);
            LogUtil.d("#debug#", "     #-- Mcc            = " + simData.mMcc);
            LogUtil.d("#debug#", "     #-- Mnc            = " + simData.mMnc);
            LogUtil.d("#debug#", "     #-- CountryIso     = " + simData.mCountryIso);
            LogUtil.d("#debug#", "     #-- DataRoaming    = " + simData.mDataRoaming);
            LogUtil.d("#debug#", "     #-- DisplayName    = " + simData.mDisplayName);
            LogUtil.d("#debug#", "     #-- IccId          = " + simData.mIccId);
            LogUtil.d("#debug#", "     #-- IconTint       = " + simData.mIconTint);
            LogUtil.d("#debug#", " ------------------------------------------------");
        }
    }

    /**
     * Null-tolerant conversion used for the carrier and display names.
     */
    private String charSequenceToString(CharSequence cs) {
        if (cs == null)
            return "";
        return cs.toString();
    }

}
