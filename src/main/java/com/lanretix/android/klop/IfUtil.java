/*
 * Picks which installed client package acts as the single master, then switches this package and
 * its peers into master or slave mode. checkMaster reads the client records into a MasterCheck
 * that holds the chosen new master and every current master; operating mode 1 marks a master and 2
 * a slave, as the log messages show. changeOperationMode then acts on that result. If this package
 * wins, it records itself as master, demotes the other masters, and either confirms at once or
 * first refreshes the client list; otherwise it asks old masters to step down and either
 * authenticates against the new master or asks it to take over. Progress is tracked through the
 * shared ProcessingEventBase status and the KLoPLibProcessingEvent state.
 */
package com.lanretix.android.klop;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class IfUtil {

    private static String LOG_TAG = "IfUtil";

    // Master監視アラームの間隔（秒）
    private static int MASTER_CHECK_TIME = 3600;

    /**
     * Leaves the new master unset when no candidate is found; mOldMaster always lists every record
     * in master mode, whether or not its app is enabled.
     */
    public static MasterCheck checkMaster(Context context){
        Log.v(LOG_TAG, "checkMaster()");

        //DBの最新のクライアント情報を取得
        List<Client> cps = createClientList(context);
        // This is the version of the first master-mode record, or 0 when none exists, so with no
        // master any client with a positive library version outranks it.
        int masterVersion = getMasterVersion(cps);

        MasterCheck mc = new MasterCheck();

        // 1.許諾状態によるMaster判定
        String masterPackageName = getMasterPackageName(context, cps);
        Client self = Client.get(context, context.getPackageName());
        // Rule 1: this package takes over when its agreement is 7, its own new-agreement check
        // returns 0 and the current master's does not. masterPackageName may be "" when no enabled
        // master exists.
        if (self != null && self.mAgreement == 7
                && Util.isNewKlopAgreement(context) == 0
                && Util.isNewKlopAgreement(context, masterPackageName) != 0 ){
            Log.v(LOG_TAG, "自身が新許諾を取得した場合、現Masterが旧許諾であれば新Masterは自身に設定する");
            mc.mNewMaster = context.getPackageName();
        }

        // 2.MyLibバージョン取得済みで新旧の比較
        if(mc.mNewMaster.isEmpty()){
            Log.v(LOG_TAG, "自身のMasterが確定していなければバージョン判定を実施する");

            // Every branch below breaks, so only the first client that can locate is examined;
            // because the list is sorted newest version first, that is the newest locating client.
            // If no client can locate, no master is chosen here.
            for(Client cp : cps){
                if(!cp.canLocate(context)) continue;
                // If the current master lacks location permission, the newest locating client
                // replaces it regardless of version.
                if(!Util.isLocationPermission(context, masterPackageName)){
                    mc.mNewMaster = cp.mPackageName;
                    break;
                }

                // Example: a master at version 20 and a first locating client at 25 gives that
                // client; at 20 or lower the current master is kept and so names itself again.
                if(masterVersion < Util.getLibVersion(cp.mLibVersion)){
                    mc.mNewMaster = cp.mPackageName;
                    break;
                }
                else{
                    mc.mNewMaster = masterPackageName;
                    break;
                }

            }
        }

        mc.mOldMaster = getMasterPackageList(cps);

        Log.d(LOG_TAG, "### New Master : " + mc.mNewMaster);
        Log.d(LOG_TAG, "### Old Master : " + mc.mOldMaster);

        return  mc;
    }

    /**
     * Orders clients by the text of mLibVersion, negated so that lexically larger strings come
     * first, e.g. "02.20.25" ahead of "02.10.00".
     */
    private static class VersionComparator
            implements Comparator<Client>
    {
        @Override
        public int compare(Client cp1, Client cp2) {
            if(cp1 == null || cp1.mLibVersion == null) return -1;
            if(cp2 == null || cp2.mLibVersion == null) return 1;

            return cp1.mLibVersion.compareTo(cp2.mLibVersion) * -1;
        }

    }

    /**
     * Builds the candidate list. This package's own record is used as stored, while each other
     * package's record is re-read through Client.get with its name passed twice; records that come
     * back null are dropped.
     */
    private static List<Client> createClientList(Context context){
        Log.v(LOG_TAG, "createClientList()");

        //Masterを決定するためのCPリスト取得
        Log.d(LOG_TAG, "Master判定のためのCPリストを取得");

        List<Client> cps = new LinkedList<Client>();
        for (Client cp : Client.gets(context)) {
            String name = cp.mPackageName;

            if( !( context.getPackageName().equals(name) ) ){
                Log.v(LOG_TAG, "start getData from other content provider");

                cp = Client.get(context, name, name);

                // PreInstalledアプリ且つ、KlopLibに互換性がない場合はMaster切替え対象から除く
                if(Util.judgeKlopAppAsPreInstalled(context) && (cp != null) &&( ! KLoPLibProcessingEvent.isCompatible(cp.mLibVersion))){
                    // When this app is judged preinstalled, a peer whose library version is not
                    // compatible is discarded here, so it can never be chosen as master.
                    Log.v(LOG_TAG, "互換性の無いVersionなのでMaster切替え対象にしない package=" + name);
                    cp =null;
                }
                Log.v(LOG_TAG, "complete getData from other content provider");
            }

            if(cp != null) cps.add(cp);
        }

        //VersionComparatorを使用しリストをバージョン情報が新しい順に並び替え
        Collections.sort(cps, new VersionComparator());

        for (Client cp : cps) {
            Log.d(LOG_TAG, "### CP List PKG Name : " + cp.mPackageName);
            Log.d(LOG_TAG, "### CP List LIB Ver : " + cp.mLibVersion);
            Log.d(LOG_TAG, "### CP List Agreement : " + cp.mAgreement);
            Log.d(LOG_TAG, "### CP List OperatingMode : " + cp.mOperatingMode);
        }

        return cps;
    }

    /**
     * force_auth makes authentication happen even when the master is unchanged, and jwt is only
     * used when this package authenticates as a slave to an existing master. mOldMaster is cleared
     * at the end in every branch, after startedMasterMode has read it.
     */
    public static void changeOperationMode(Context context, MasterCheck mc, ClientAuthenticationListener cal, boolean force_auth, String jwt){
        Log.v(LOG_TAG, "changeOperationMode()");

        //新Masterが決まっている場合
        if(!Util.isEmpty(mc.mNewMaster)){
            //旧Masterの状態を変更
            boolean self_found = changeMasterToSlave(context, mc);

            // 自分が新しいMasterの場合
            if(context.getPackageName().equals(mc.mNewMaster)){
                // This package is the new master; old masters were already told to step down
                // above.
                startedMasterMode(context, mc, cal, force_auth);
            }
            else {
                // Not the master, so the library is marked slave (state 2) before the new master
                // is contacted.
                KLoPLibProcessingEvent.setKLoPLibState(2);

                // 旧Masterの中に新Masterが含まれていた場合
                if(self_found){
                    // The new master already held master mode, so it needs no switch request, only
                    // this client's authentication.
                    clientAuthentication(context, mc.mNewMaster, force_auth, jwt);
                }
                // 新MasterにMasterへの切替えを要求
                else{
                    // The new master was not yet a master, so it is asked to take over.
                    changeSlaveToMaster(context, mc.mNewMaster);
                }
            }
        }
        // 新Masterが決まらなかった場合
        else{
            // Without a new master, this package's own record is read back. Agreement 0 leaves the
            // state untouched and sets no alarm, but an authentication response of 0 is still
            // sent.
            Client cl = Client.get(context, context.getPackageName(), context.getPackageName());

            if(cl != null && cl.mAgreement != 0){
                Log.v(LOG_TAG, "自身のステータスが不明（STATUS_UNSOLVED）のままだとイベント処理が出来ないので一先ずはDBの状態に合わせておく");
                KLoPLibProcessingEvent.setKLoPLibState(cl.mOperatingMode);
                Log.v(LOG_TAG, "新たにMasterになれるアプリが居ない場合はMaster監視のアラームだけ仕掛けておく");
                setMasterCheckAlarm(context);
            }
            KLoPLibProcessingEvent.AuthenticationResponce(context, 0);
        }

        mc.mOldMaster.clear();
    }

    /**
     * The library state and stored record become master first, so the loop below skips the new
     * master by name. reAuthenticate turns false only when not forced and the new master was
     * already an old master, e.g. old masters [A] with new master A gives false.
     */
    private static void startedMasterMode(Context context, MasterCheck mc, ClientAuthenticationListener cal, boolean force_auth){
        Log.v(LOG_TAG, "startedMasterMode()");

        boolean reAuthenticate = true;
        KLoPLibProcessingEvent.setKLoPLibState(1);
        KLoPLibProcessingEvent.AuthenticationResponce(context, 0);

        Log.d(LOG_TAG, "自身のステータスをMasterに変更して Client情報を更新");
        Client.save(context, context.getPackageName(), mc.mNewMaster, -1, 1, null, null, -1);

        //既存のクライアントのステータスを更新する
        for (Client cp : Client.gets(context)) {
            if(!cp.mPackageName.equals(mc.mNewMaster)
                    && cp.mOperatingMode == 1){
                Log.d(LOG_TAG, "旧MasterのステータスをSlaveに変更して Client情報を更新 package=" + cp.mPackageName);
                Client.save(context, context.getPackageName(), cp.mPackageName, -1, 2, null, null, -1);
            }
        }

        if(!force_auth){
            for( String oldMaster : mc.mOldMaster ){
                if( mc.mNewMaster.equals(oldMaster) ){
                    Log.d(LOG_TAG, "Masterは変わっていないのでSlaveの再認証要求は投げない設定にする");
                    reAuthenticate = false;
                    break;
                }
            }
        }
        else{
            Log.d(LOG_TAG, "forceAuth のフラグが立っているときには必ず認証するモードに設定する");
        }

        // With no listener the list from checkMaster is taken as current and the switch is
        // confirmed now; with one, a client-list refresh under this package's name is started
        // instead of confirming here.
        if(cal == null) {
            Log.d(LOG_TAG, "最新のCPリスト取得済みのためCPリストの再更新は不要");
            changeMasterConfirmed(context, reAuthenticate);
        }
        else{
            updateList(context, context.getPackageName(), cal);
        }
    }

    /**
     * Each non-empty old master other than the new one gets a change-to-slave request, duplicates
     * included. The return value reports whether the new master was itself among the old masters.
     */
    private static boolean changeMasterToSlave(Context context, MasterCheck mc){
        Log.v(LOG_TAG, "changeMasterToSlave()");

        boolean self_found = false;

        for(int i = 0; i < mc.mOldMaster.size(); i++){
            if(Util.isEmpty(mc.mOldMaster.get(i))) continue;

            if( !mc.mNewMaster.equals(mc.mOldMaster.get(i)) ) {
                Uri.Builder b = KlopService.getUriBase("interface_request_change_slave");
                b.appendQueryParameter("libVersion",        "02.20.25");
                b.appendQueryParameter("fromPackage", context.getPackageName());
                Util.sendActionCommunicate(context, mc.mOldMaster.get(i), b);
            }
            else{
                self_found = true;
            }
        }

        return self_found;
    }

    //新MasterにMasterへの切替えを要求する
    private static void changeSlaveToMaster(Context context, String newMasterPackageName){
        Log.v(LOG_TAG, "changeSlaveToMaster()");

        //Masterの状態変更要求を行う
        Uri.Builder b = KlopService.getUriBase("interface_request_change_master");
        b.appendQueryParameter("libVersion",        "02.20.25");
        b.appendQueryParameter("fromPackage", context.getPackageName());
        // The status is set only after the request is sent, and it blocks other events until the
        // switch completes.
        Util.sendActionCommunicate(context, newMasterPackageName, b);

        //Masterの変更が完了する前に次のイベント処理が呼ばれる可能性があるので他のイベントは受け付けない
        ProcessingEventBase.getInstance(context).setStatus(ProcessingEventBase.processState.STATUS_WAIT_CHANGE_MASTER_COMPLETE);

        //Masterの変更開始からタイムアウトの場合の復帰処理設定
        b = KlopService.getUriBase("interface_request_change_master_timeout");
        b.appendQueryParameter("libVersion",        "02.20.25");
        b.appendQueryParameter("toPackage",        newMasterPackageName);
        // Arms a timeout alarm 15 units later (the same setAlarm unit as MASTER_CHECK_TIME, which
        // its comment gives in seconds) naming the new master, so recovery can run if no
        // completion arrives.
        Util.setAlarm(context, 15, "com.lanretix.android.klop.ACTION_COMMUNICATE", b.build());
    }

    //新Masterに対してクライアント認証を要求する
    private static void clientAuthentication(Context context, String newMasterPackageName, boolean force_auth, String jwt){
        Log.v(LOG_TAG, "clientAuthentication()");

        // The current master is looked up in the raw Client.gets list rather than in checkMaster's
        // filtered candidates.
        String masterPackageName = IfUtil.getMasterPackageName(context, Client.gets(context));
        if(!force_auth){
            // Unless forced, an unchanged master means this slave is already authenticated with
            // it, so the status goes straight to idle slave.
            if (masterPackageName.equals(newMasterPackageName)){
                Log.d(LOG_TAG, "Masterは変わっていないため認証要求は投げない");

                ProcessingEventBase.getInstance(context).setStatus(ProcessingEventBase.processState.STATUS_IDLE_SLAVE);
                return;
            }
            else{
                Log.d(LOG_TAG, "Masterが変わっているので認証要求を投げる");
            }
        }
        else{
            Log.d(LOG_TAG, "forceAuth のフラグが立っているときには必ず認証するモードに設定する");
        }

        Client cl = Client.get(context, context.getPackageName());

        // Without its own record, no request is sent and the status is left as it was.
        if(cl == null){
            Log.d(LOG_TAG, "cl == null");
            return;
        }

        Util.sendRequestAuthClient(context, newMasterPackageName, cl.mAgreement, cl.mPackageName, cl.mPoiCategoryIds, jwt);
        ProcessingEventBase.getInstance(context).setStatus(ProcessingEventBase.processState.STATUS_WAIT_AUTHENTICATE_SLAVE_RESULT);

    }

    //自身のCPリストを各Slaveに反映
    static void replaceAllClient(Context context, boolean reAuthenticate){

        Log.v(LOG_TAG, "replaceAllClient()");

        // The list pushed to slaves is built from the local records.
        List<Client> clients = Client.gets(context);

        // Token, agreement, category ids, insert time and version are blanked so they are not
        // shared. Any other package still in master mode is marked slave, while this package keeps
        // its own mode.
        for (Client cl : clients) {
            cl.mIpdbToken = null;
            cl.mAgreement = -1;
            cl.mPoiCategoryIds = -1;
            cl.mInsertTime = -1L;
            cl.mLibVersion = null;
            if(!context.getPackageName().equals(cl.mPackageName)){
                //前Masterを自身のSlaveと認識
                if(cl.mOperatingMode == 1){
                    cl.mOperatingMode = 2;
                }
            }
        }

        for (Client cp : clients){
            String packageName = cp.mPackageName;

            //自身以外に新CPリストをフィードバック
            if( ! ( context.getPackageName().equals(packageName) ) ){

                Log.d(LOG_TAG,"Slave に対して更新したCPリストをフィードバック：" + packageName);
                // Each other package receives the complete list, including this package's own
                // entry.
                Client.replaceAll(context, packageName, clients, false);

                //Slave再認証要求
                if(reAuthenticate) {
                    Log.d(LOG_TAG,"Slave に対して再認証要求を発行");
                    // The completion notice, which asks the slave to re-authenticate, is sent only
                    // when reAuthenticate is true.
                    Uri.Builder b = KlopService.getUriBase("interface_complete_change_master");
                    b.appendQueryParameter("libVersion", "02.20.25");
                    b.appendQueryParameter("re_authenticate", String.valueOf(true));
                    b.appendQueryParameter("fromPackage", context.getPackageName());
                    Util.sendActionCommunicate(context, packageName, b);
                }else{
                    Log.d(LOG_TAG,"再認証不要");
                }
            }
        }
    }

    //CPリスト更新のためのクライアント認証を実行する
    private static synchronized int updateList(Context context, String targetPackage, ClientAuthenticationListener listener){
        // Authenticates targetPackage with the listener under the tag targetPackage + ".cplist",
        // then blocks other events until the list update ends. Because it is a synchronized static
        // method, concurrent calls run one at a time; startedMasterMode ignores the returned
        // status.
        Log.v(LOG_TAG, "updateList()");

        Log.d(LOG_TAG, "CPリスト更新のためのクライアント認証を実行");
        int status = Core.getInstance().authenticateApp(context, targetPackage, listener, targetPackage+".cplist", null);

        //CPリスト更新中は他のイベントを受け付けない
        ProcessingEventBase.getInstance(context).setStatus(ProcessingEventBase.processState.STATUS_WAIT_UPDATE_CP_LIST);

        return status;
    }

    /**
     * CPリスト取得の結果を受けてMaster確定後の処理を行う
     */
    static void changeMasterConfirmed(Context context, boolean reAuthenticate){
        // Final master step, in this order: push the list to slaves, start location updates, mark
        // the process idle master, then arm the token refresh alarm.
        Log.d(LOG_TAG, "CPリスト取得の結果");

        IfUtil.replaceAllClient(context, reAuthenticate);

        // 測位開始要求の発行
        Log.d(LOG_TAG, "測位開始要求を発行");
        Core.getInstance().requestLocationUpdates(context);

        ProcessingEventBase.getInstance(context).setStatus(ProcessingEventBase.processState.STATUS_IDLE_MASTER);

        Log.d(LOG_TAG, "自身のMasterが確定したのでトークン更新用のアラームを設定する");
        Util.setUpdateTokenAlarm(context);
    }


    /**
     * Returns the first master-mode record whose app is enabled, skipping disabled or uninstalled
     * ones, or "" when none; it never returns null, so callers can safely call equals on the
     * result.
     */
    public static String getMasterPackageName(Context context, List<Client> clList){
        String packageName = "";

        for (Client cl : clList){
            if (cl.mOperatingMode != 1) {
                continue;
            }

            String name = cl.mPackageName;

            if (Util.isEnabledApp(context, name)) {
                packageName = name;
                break;
            }
            else{
                Log.d(LOG_TAG, "DB上はMasterだけどアンインストールされているか無効化されている package="+name);
            }
        }

        Log.v(LOG_TAG, "getMasterPackageName() return=" + packageName);
        return packageName;
    }

    /**
     * Unlike getMasterPackageName, this keeps every master-mode name in list order, including apps
     * that are no longer enabled.
     */
    public static List<String> getMasterPackageList(List<Client> clList){
        Log.v(LOG_TAG, "getMasterPackageList()");

        List<String> masters = new ArrayList<String>();
        for (Client cl : clList){
            if (cl.mOperatingMode == 1) {
                masters.add(cl.mPackageName);
            }
        }

        return masters;
    }

    /**
     * Uses only the first master-mode record's version, even if several records are in master
     * mode.
     */
    private static int getMasterVersion(List<Client> clList){

        for (Client cl : clList){
            if (cl.mOperatingMode == 1) {
                return Util.getLibVersion(cl.mLibVersion);
            }
        }

        return 0;
    }

    static void setMasterCheckAlarm(Context context){
        Log.v(LOG_TAG, "setMasterCheckAlarm()");
        Uri.Builder b = KlopService.getUriBase("interface_request_check_master_enabled");
        b.appendQueryParameter("libVersion",        "02.20.25");
        // cancelMasterCheckAlarm builds the same URI and action, which lets it cancel this hourly
        // alarm.
        Util.setAlarm(context, MASTER_CHECK_TIME, "com.lanretix.android.klop.ACTION_COMMUNICATE", b.build());
    }

    static void cancelMasterCheckAlarm(Context context){
        Log.v(LOG_TAG, "cancelMasterCheckAlarm()");
        Uri.Builder b = KlopService.getUriBase("interface_request_check_master_enabled");
        b.appendQueryParameter("libVersion",        "02.20.25");
        // The action and URI must match setMasterCheckAlarm exactly for this cancel to find the
        // alarm.
        Util.cancelAlarm(context, "com.lanretix.android.klop.ACTION_COMMUNICATE", b.build());
    }

}
