/*
 * Limits accesses per package with a sliding time window, keeping a queue of access times in
 * milliseconds for each package name. addAccessData drops times older than the window, records the
 * new one, and allows the access only while the queue holds no more than limitCount entries.
 */
package com.lanretix.market.data;

import com.lanretix.market.util.KLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * アクセス制限機能を取り扱うマネージャ。
 */
public class CpAppAccessManager {
	
	/**
	 * TAG 
	 */
	private static final String TAG = "CpAppAccessManager";
	
	/**
	 * アクセス状況を保持するマップ。
	 */
	private Map<String, ConcurrentLinkedQueue<Long>> accessMap;
	
	
	/**
	 * 許容限界。
	 */
	private long interval;
	
	/**
	 * 許容数。
	 */
	private long limitCount;
	
	/**
	 * コンストラクタ。
	 * @param interval 許容限界。
	 * @param limitCount 許容数。
	 */
	public CpAppAccessManager(long interval, int limitCount){
		// The interval is given in seconds and kept in milliseconds, so 60 becomes 60000 and
		// currentTime must be in milliseconds too.
		this.interval = interval * 1000;
		this.limitCount = limitCount;
		accessMap = new HashMap<String, ConcurrentLinkedQueue<Long>> ();
	}
	
	/**
	 * アクセス状況を保持する。アクセスが許容数に収まるならtrueを返す。
	 * @param cpPackageName アクセスしてきたアプリケーションのパッケージ名。
	 * @param currentTime 現在時間。
	 * @return アクセスが許容数に収まるならtrue
	 */
	public boolean addAccessData(String cpPackageName, long currentTime){
		ConcurrentLinkedQueue<Long> q = accessMap.get(cpPackageName);
		if (q == null){
			q = new ConcurrentLinkedQueue<Long>();
		}
		
		// Example with interval 60000 and limitCount 3: accesses at 0, 10000 and 20000 pass, and
		// the one at 30000 makes four and is refused. At 71000 the times 0 and 10000 are older
		// than 60000 ms and are dropped, leaving three, so that access passes.
		while (q.peek () != null && currentTime - q.peek() > interval){
			q.poll();
		}
		// Refused accesses are recorded as well, so they count against later calls.
		q.add(currentTime);
		
		KLog.d(TAG, "queueSize : " + q.size());
		
		boolean ret = q.size() > limitCount ? false : true;
		
		// Stores the queue so a newly created one is kept; for an existing queue this puts back
		// the same object.
		accessMap.put(cpPackageName, q);
		return ret;
	}
	
	/**
	 * 許容限界を変更する。
	 * @param interval 変更後の許容限界。
	 */
	public void setInterval(long interval){
		this.interval = interval * 1000;
	}
	
	/**
	 * 許容数を変更する。
	 * @param limitCount 変更後の許容数。
	 */
	public void setLimitCount(int limitCount){
		this.limitCount = limitCount;
	}

}
