/*
 * Decides whether the device has moved by comparing the current serving cell with the last cell
 * identity kept in preferences under the key "cellId". moveCheck() reloads that identity into the
 * shared static mCellId and compares the LTE PCI, or the CDMA base station, network and system
 * IDs. When they differ, it overwrites the identity in memory. The new identity reaches storage
 * only when doForceSave is true or save() is called afterwards, and save() returns false until
 * moveCheck() has run once.
 */
package com.lanretix.android.klop;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

import java.io.Serializable;
import java.util.List;

//-------------------------------------------------------------
// CellId更新＆移動判断
//-------------------------------------------------------------
class MoveCheckCell{
    static final String  PREFKEY_CELL_ID = "cellId";  //CellId情報をStorageに保存するときのキー名
    private static final String TAG = "MoveCheckCell";

    private static CellId mCellId;        	    //移動判断用CellId情報

    /**
     * Serializable snapshot of one cell; -1 marks a field as unknown, and each check fills only
     * its own network's fields and sets the others back to -1.
     */
    static class CellId implements Serializable {
	private static final long serialVersionUID = 58320020L;
	int  mPci  = -1; //LTE
	int  mBsid = -1; //3G
	int  mNid  = -1; //3G
	int  mSid  = -1; //3G
	
	/**
	 * On a missing key, a deserialization error or a wrong type it returns false and the fields
	 * keep their -1 defaults, so the next comparison against a real ID reports a move.
	 */
	boolean load(Context context){
	    Log.v(TAG, "load()");
	    if(!Preference.getSharedPreference(context).contains(PREFKEY_CELL_ID)){
		Log.d(TAG, "CellIdが保存されていない");
		return false;
	    }
	    CellId temp = null;
	    try {
		temp = (CellId)Preference.getObject(context, PREFKEY_CELL_ID);
	    }catch (Exception e) {
		Log.d(TAG, "CellIdロードエラー");
		return false;
	    }
	    if(temp == null){
		Log.d(TAG, "CellIdロードエラー: temp == null");
		return false;
	    }
	    mPci  = temp.mPci;   //LTE
	    mBsid = temp.mBsid; //3G
	    mNid  = temp.mNid;  //3G
	    mSid  = temp.mSid; //3G	    

	    return true;
	}

	/**
	 * Serializes the whole object; any exception is turned into false.
	 */
	boolean save(Context context){
	    Log.v(TAG, "save()");
	    try {
		return Preference.putObject(context, PREFKEY_CELL_ID, this);
	    }catch (Exception e) {
		Log.d(TAG, "CellId保存エラー");
		return false;
	    }
	}
    }    

    /**
     * Synchronized because every call replaces and changes the shared mCellId. Returns true only
     * when a readable cell differs from the stored one; missing permission, no service or an
     * unsupported network type all count as not moved.
     */
    static synchronized boolean moveCheck(Context context, boolean doForceSave){
	Log.v(TAG, "moveCheck() doForceSave="+doForceSave);

	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
	    if(!Util.isLocatPermissionState(context)){
		Log.d(TAG, "「位置情報」のPermissionがOFFのときは「移動していない」扱いにする");
		return false;
	    }
	}

	boolean result = false;
	
	TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	int networkType = telephonyManager.getNetworkType();
	
	switch(networkType){
	case TelephonyManager.NETWORK_TYPE_1xRTT:
	case TelephonyManager.NETWORK_TYPE_CDMA:
	case TelephonyManager.NETWORK_TYPE_EVDO_0:
	case TelephonyManager.NETWORK_TYPE_EVDO_A:
	case TelephonyManager.NETWORK_TYPE_EVDO_B:
	case TelephonyManager.NETWORK_TYPE_EHRPD:
	    Log.d(TAG, "CDMA網 type=" + TelephonyUtil.networkType(networkType));
	    break;
	case TelephonyManager.NETWORK_TYPE_LTE:
	    Log.d(TAG, "LTE網 type=" + TelephonyUtil.networkType(networkType));
	    break;
	case TelephonyManager.NETWORK_TYPE_UNKNOWN:
	    Log.d(TAG, "圏外");
	    return false;
	default:
	    Log.d(TAG, "LTEでもCDMAでもない type=" + TelephonyUtil.networkType(networkType));
	    return false;
	}	

	// A fresh object is loaded on every call, so a change found without saving is compared, and
	// reported, again on the next call.
	mCellId = new CellId();
	mCellId.load(context);
	// On LTE without PCI support the CDMA cell location is used instead.
	if(networkType == TelephonyManager.NETWORK_TYPE_LTE && TelephonyUtil.isSupportLtePci(context)){
	    Log.d(TAG, "PCIで移動判定できる状況");
	    result = moveCheckLte(context, mCellId);
	}else{
	    Log.d(TAG, "PCIで移動判定できない状況かできない端末");
	    result = moveCheckCdma(context, mCellId);	    
	}
	// Saves even when nothing changed.
	if(doForceSave){
	    Log.d(TAG, "CellIDを強制保存する");
	    mCellId.save(context);
	}
	return result;
    }
    
    /**
     * Persists whatever the last moveCheck() left in mCellId.
     */
    static boolean save(Context context){
	Log.v(TAG, "save()");
	if(mCellId == null){
	    Log.d(TAG, "mCellId == null");
	    return false;
	}
	return mCellId.save(context);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static boolean moveCheckLte(Context context, CellId cellId){
	Log.v(TAG, "moveCheckLte()");
	TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

	// Only the first CellInfo is inspected; a null or empty list, a null entry or a non-LTE first
	// entry means not moved.
	List<CellInfo> infos = telephonyManager.getAllCellInfo();
	if(infos == null){	    
	    Log.v(TAG, "infos == null");
	    return false;
	}
	if(infos.size() == 0 || infos.get(0) == null){
	    Log.v(TAG, "infos.size() == 0 || infos.get(0) == null");
	    return false;
	}
	if (infos.get(0) instanceof CellInfoLte) {
	    CellInfoLte lte = (CellInfoLte)infos.get(0) ;
	    int pci = lte.getCellIdentity().getPci();
	    Log.i(TAG, "PCI " + cellId.mPci + " → " + pci);

	    // Integer.MAX_VALUE is the platform's unavailable value; it is treated as a move and
	    // stored, so an unavailable PCI keeps reporting moves.
	    if(pci == Integer.MAX_VALUE){
		Log.d(TAG, "PCIの値が無効値　移動している扱い");
	    }
	    else if(cellId.mPci == pci){
		Log.d(TAG, "基地局で移動判定（LTE-PCI）　移動していない");
		return false;
	    }
	    Log.d(TAG, "基地局で移動判定（LTE-PCI）　移動している");	
	    cellId.mPci = pci; //LTE
	    cellId.mBsid = -1;  //3G
	    cellId.mNid  = -1; //3G
	    cellId.mSid  = -1; //3G
	    return true;
        }	
	Log.v(TAG, "CellInfoLteではない " + infos.get(0).getClass());
	return false;
    }

    private static boolean moveCheckCdma(Context context, CellId cellId){      
	Log.v(TAG, "moveCheckCdma()");
	CdmaCellLocation cdmaLocation = TelephonyUtil.getCdmaCellLocation(context);	

	if(cdmaLocation == null){
	    Log.d(TAG, "圏外？ cdmaLocation == null");
	    return false;
	}
	int currentBsid = cdmaLocation.getBaseStationId();
	int currentNid  = cdmaLocation.getNetworkId();
	int currentSid  = cdmaLocation.getSystemId();

	Log.i(TAG, "BSID " + cellId.mBsid + " → " + currentBsid + ",  NID " + cellId.mNid + " → " + currentNid + ",  SID " + cellId.mSid + " → " + currentSid);

	// All three IDs must match for not moved; a change in any one of them counts as a move.
	if(cellId.mBsid ==  currentBsid && cellId.mNid == currentNid && cellId.mSid == currentSid){
	    Log.d(TAG, "基地局で移動判定（3G）  移動していない");	
	    return false;
	}
	Log.d(TAG, "基地局で移動判定（3G）  移動している");	
	cellId.mPci = -1;           //LTE
	cellId.mBsid = currentBsid; //3G
	cellId.mNid  = currentNid;  //3G
	cellId.mSid  = currentSid;  //3G

	return true;	    
    }
}
