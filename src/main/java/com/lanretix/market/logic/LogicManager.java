/*
 * Schedules logic tasks: callers enqueue a type, callback and parameters, and startQueue or
 * retryQueue creates a LogicBase for each item and executes it while fewer than maxParallel items
 * are running. logicQueue and retryQueue hold waiting work in FIFO order, and runningList holds
 * started items, which finished, cancelLogic and restartLogic later match by LogicBase identity.
 * initialize must run first, since it sets the context handed to every new LogicBase and the
 * default limit of 10. isSuspenedNow stops both start methods and diverts interruptStart into
 * logicQueue. Nothing in this class starts the next waiting item when one finishes.
 */
package com.lanretix.market.logic;

import android.content.Context;

import com.lanretix.market.util.KLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Logicの管理状態を扱うクラス
 */
public class LogicManager {
	/**
	 * Compared against runningList.size() before each start; interruptStart does not check it, so
	 * the running count can exceed it.
	 */
	private int maxParallel; // 最大実行可能スレッド数
	private Context context = null;
	private ArrayList<LogicQueueItem> logicQueue = new ArrayList<LogicQueueItem>();
	private ArrayList<LogicQueueItem> retryQueue = new ArrayList<LogicQueueItem>();
	/**
	 * CopyOnWriteArrayList iterators work on a snapshot, so the loops below can remove items from
	 * this list while iterating without a ConcurrentModificationException.
	 */
	private List<LogicQueueItem> runningList = new CopyOnWriteArrayList<LogicQueueItem>();
	public boolean isSuspenedNow = false;
	private static final String TAG = "LogicManager";

	/**
	 * Carries one task through the queues; base stays null while the item waits and is set when
	 * the task is started.
	 */
	public class LogicQueueItem {
		public LogicType type;
		public LogicCallback callback;
		public LogicParameter param;
		public LogicBase base;

		public LogicQueueItem(LogicType logictype, LogicCallback calltrace,
				LogicParameter param, LogicBase base) {
			this.type = logictype;
			this.callback = calltrace;
			this.param = param;
			this.base = base;
		}

		/**
		 * Equality ignores base: two items match when type and callback are the same references
		 * and the parameter maps hold equal entries, which is what offer relies on to drop
		 * duplicates.
		 */
		@Override
		public boolean equals(Object o) {
			if (!(o instanceof LogicQueueItem))
				return false;

			LogicQueueItem e = (LogicQueueItem) o;
			if (this.type != e.type)
				return false;
			if (this.callback != e.callback)
				return false;
			if (this.param == null) {
				if (e.param != null)
					return false;
			} else if (!this.param.equals(e.param))
				return false;
			return true;
		}

		@Override
		public String toString() {
			return ("LogicQueueItem :: type:" + type + " callback:" + callback
					+ " param:" + param + " base:" + base);
		}
	}

	public void initialize(Context context) {
		this.context = context;
		this.maxParallel = 10; // 10スレッドまで同時実行する
	}

	public void setMaxParallel(int max) {
		this.maxParallel = max;
	}

	public void setQueue(LogicType logictype, LogicCallback calltrace,
			LogicParameter param) {
		LogicQueueItem item = new LogicQueueItem(logictype, calltrace, param,
				null);
		offer(logicQueue, item);
	}

	/**
	 * The result code is reset to -1 before queueing; this does not affect duplicate detection,
	 * because LogicParameter equality comes only from its HashMap entries.
	 */
	public void setRetryQueue(LogicType logictype, LogicCallback calltrace,
			LogicParameter param) {
		param.setResultCode(-1);
		LogicQueueItem item = new LogicQueueItem(logictype, calltrace, param,
				null);
		offer(retryQueue, item);
	}

	private boolean contains(ArrayList<LogicQueueItem> queueArrayList,
			LogicQueueItem item) {
		for (LogicQueueItem base : queueArrayList) {
			if (item.equals(base))
				return true;
		}
		return false;
	}

	/**
	 * Both checks use LogicQueueItem.equals, so an item is dropped when an equal one is already
	 * waiting; for example, two setQueue calls with the same type, callback and an equal map leave
	 * a single entry.
	 */
	private void offer(ArrayList<LogicQueueItem> queueArrayList,
			LogicQueueItem item) {
		if (!queueArrayList.contains(item)
				&& !contains(queueArrayList, item)) {
			queueArrayList.add(item);
		}
	}

	/**
	 * Takes from the head, so items start in the order they were offered; it returns null on an
	 * empty list, which ends the start and clear loops.
	 */
	private LogicQueueItem poll(ArrayList<LogicQueueItem> queueArrayList) {
		if (1 > queueArrayList.size())
			return null;

		LogicQueueItem queueItem = queueArrayList.get(0);
		queueArrayList.remove(0);
		return queueItem;
	}

	public void startQueue() {
		KLog.funcIn(TAG, "startQueue");
		KLog.i(TAG, "logicQueue.size=" + logicQueue.size());

		if(isSuspenedNow == true) {
			KLog.i(TAG, "startQueue SuspendNow...");
			return;
		}

		// Example: with maxParallel 10, eight items running and five waiting, two are started and
		// three stay in logicQueue.
		while (this.maxParallel > this.runningList.size()) {
			LogicQueueItem item = poll(this.logicQueue);
			if (item == null)
				break;

			item.base = item.type.createIns();
			item.base.initialize(this.context, this, item.type, item.callback);
			KLog.i(TAG, "<START LOGIC_QUEUE=" + item.toString()
					+ " :: parallel=" + this.runningList.size() + "/ "
					+ this.maxParallel + ">");
			item.base.execute(item.param);
			this.runningList.add(item);
		}

		KLog.funcOut(TAG, "startQueue");
	}

	public void retryQueue() {
		KLog.funcIn(TAG, "retryQueue");
		KLog.i(TAG, "retryQueue.size=" + retryQueue.size());

		if(isSuspenedNow == true) {
			KLog.i(TAG, "retryQueue SuspendNow...");
			return;
		}

		while (this.maxParallel > this.runningList.size()) {
			LogicQueueItem item = poll(this.retryQueue);
			if (item == null)
				break;

			item.base = item.type.createIns();
			item.base.initialize(this.context, this, item.type, item.callback);
			KLog.i(TAG, "<START RETRY_QUEUE=" + item.toString()
					+ " :: parallel=" + this.runningList.size() + "/ "
					+ this.maxParallel + ">");
			item.base.execute(item.param);
			this.runningList.add(item);
		}

		KLog.funcOut(TAG, "retryQueue");
	}

	// キューに入っているタスクを破棄する
	public void clearQueue() {
		// Empties logicQueue completely, not just up to some limit.
		KLog.funcIn(TAG, "clearQueue");
		KLog.i(TAG, "logicQueue.size=" + logicQueue.size());
		while (true) {
			LogicQueueItem item = poll(logicQueue);
			if (item == null)
				break;
			// Each drained item gets taskCancelCallback when it has a callback; items without a
			// callback are dropped silently.
			if (item.callback != null) {
				item.callback.taskCancelCallback(item.type, item.param);
			}
		}
		KLog.funcOut(TAG, "clearQueue");
	}

	// リトライキューに入っているタスクを破棄する
	public void clearRetryQueue() {
		KLog.funcIn(TAG, "clearRetryQueue");
		KLog.i(TAG, "retryQueue.size=" + retryQueue.size());
		while (true) {
			LogicQueueItem item = poll(retryQueue);
			if (item == null)
				break;
			if (item.callback != null) {
				item.callback.taskCancelCallback(item.type, item.param);
			}
		}
		KLog.funcOut(TAG, "clearRetryQueue");
	}

	// 全リトライキューに入っているタスクを破棄する
	public void removeAllRetryQueue() {
		KLog.funcIn(TAG, "removeAllRetryQueue");
		KLog.i(TAG, "retryQueue.size=" + retryQueue.size());
		// Unlike clearRetryQueue, the callbacks of the removed items are not told.
		retryQueue.clear();
		KLog.funcOut(TAG, "removeAllRetryQueue");
	}

	// 割り込み起動
	public void interruptStart(LogicType logicType, LogicCallback callback,
			LogicParameter param) {
		KLog.funcIn(TAG, "interruptStart", "LogicType", logicType,
				"LogicCallback", callback, "LogicParameter", param);

		// 一時停止中は、ロジックキューに積む
		if(isSuspenedNow == true) {
			KLog.i(TAG, "interruptStart SuspendNow...");

			LogicQueueItem item = new LogicQueueItem(logicType, callback,
					param, null);
			offer(logicQueue, item);

			return;
		}

		// ロジックを作成して、起動し、実行リストに追加
		LogicBase base = logicType.createIns();
		// The parallel limit is not checked on this path, so this start can push runningList past
		// maxParallel.
		base.initialize(context, this, logicType, callback);
		LogicQueueItem item = new LogicQueueItem(logicType, callback, param,
				base);
		KLog.i(TAG, "<I-START LOGIC_QUEUE=" + item.toString()
				+ " :: parallel=" + this.runningList.size() + "/ "
				+ this.maxParallel + ">");
		base.execute(item.param);
		this.runningList.add(item);

		KLog.funcOut(TAG, "interruptStart");
	}

	// 副作用あり
	public void cancelAll() {
		KLog.funcIn(TAG, "cancelAll(size:" + runningList.size() + ")");
		ArrayList<LogicQueueItem> keep = new ArrayList<LogicQueueItem>();
		for (LogicQueueItem item : runningList) {
			KLog.i(TAG, "<CANCEL_ALL LOGIC_QUEUE=" + item.toString() + ">");

			// キャンセルしない場合はスキップ
			if(item.param != null && !item.param.isCancelMode) {
				keep.add(item);
				continue;
			}

			if (item.base != null) {
				item.base.cancel();
			}
			item.base = null;
			// Cancelled items go to the tail of logicQueue with their original parameters, to run
			// again on the next startQueue unless they are cleared first.
			this.setQueue(item.type, item.callback, item.param);
		}
		// Items skipped above keep running, so they are put back and finished can still find them.
		runningList.clear();
		runningList.addAll(keep);
		KLog.i(TAG, "cancelAll: rist:" + runningList.size() + " queue:" + logicQueue.size());
		KLog.funcOut(TAG, "cancelAll");
	}

	public void removeAll() {
		KLog.funcIn(TAG, "removeAll");
		// cancelAll runs first so that the tasks it requeues are then drained by clearQueue, which
		// sends them cancel callbacks as well.
		cancelAll();
		clearQueue();
		clearRetryQueue();
		KLog.funcOut(TAG, "removeAll");
	}

	// 実行中の該当する LogicBase を新しいインスタンスで再起動する
	public void restartLogic(LogicBase oldbase) {
		KLog.funcIn(TAG, "restartLogic", "LogicBase", oldbase);
		for (LogicQueueItem item : runningList) {
			// The old LogicBase is not cancelled here; the item keeps its place in runningList and
			// only its base is replaced, so later finished calls must pass the new instance.
			if (oldbase == item.base) {
				LogicBase newbase = item.type.createIns();
				newbase.initialize(this.context, this, item.type, item.callback);
				KLog.i(TAG, "<RE-START LOGIC_QUEUE=" + item.toString()
						+ " :: parallel=" + this.runningList.size() + "/ "
						+ this.maxParallel + ">");
				newbase.execute(item.param);
				item.base = newbase;
				break;
			}
		}
		KLog.funcOut(TAG, "restartLogic");
	}

	// 該当する LogicBase を Queueからキャンセルする
	// キャンセル時はキューの末尾に戻して再送を待つ
	public void cancelLogic(LogicBase cancelbase) {
		KLog.funcIn(TAG, "cancelLogic", "LogicBase", cancelbase);
		for (LogicQueueItem item : runningList) {
			if (cancelbase == item.base) {
				KLog.i(TAG, "<CANCEL LOGIC_QUEUE=" + item.toString() + ">");
				item.base.cancel();
				item.base = null;
				runningList.remove(item);
				// Requeued at the tail of logicQueue; the task runs again only when startQueue is
				// next called.
				this.setQueue(item.type, item.callback, item.param);
				break;
			}
		}
		KLog.funcOut(TAG, "cancelLogic");
	}

	// 該当する LogicBase を Queueからキャンセルする
	// キャンセルのみ
	public void cancelDeleteLogic(LogicBase cancelbase) {
		KLog.funcIn(TAG, "cancelDeleteLogic", "LogicBase", cancelbase);
		for (LogicQueueItem item : runningList) {
			if (cancelbase == item.base) {
				KLog.i(TAG, "<CANCEL LOGIC_QUEUE=" + item.toString() + ">");
				item.base.cancel();
				item.base = null;
				runningList.remove(item);
				break;
			}
		}
		KLog.funcOut(TAG, "cancelDeleteLogic");
	}

	// 該当する LogicType を Queueからキャンセルする
	// キャンセルのみ
	public void cancelDeleteLogic(LogicType cancelType) {
		KLog.funcIn(TAG, "cancelDeleteLogic", "LogicType", cancelType);
		for (LogicQueueItem item : runningList) {
			// With no break, every running item of this type is cancelled.
			if (cancelType == item.type) {
				KLog.i(TAG, "<CANCEL DELETE LOGIC_QUEUE=" + item.toString() + ">");
				item.base.cancel();
				item.base = null;
				runningList.remove(item);
			}
		}
		KLog.funcOut(TAG, "cancelDeleteLogic");
	}

	/**
	 * 該当するLogicType を 実行中リスト、実行中リストに足していないリスト、リトライからキャンセルする
	 *
	 * @param cancelType　キャンセルするLogicType
	 */
	public void cancelDeleteLogicAllQueue(LogicType cancelType) {
		KLog.funcIn(TAG, "cancelDeleteLogicAllQueue", "LogicType", cancelType);
		//実行中リストから削除
		for (LogicQueueItem item : runningList) {
			if (cancelType == item.type) {
				KLog.i(TAG, "<CANCEL DELETE RUNNING_LIST LOGIC_QUEUE=" + item.toString() + ">");
				if(item.base != null) {
					item.base.cancel();
					item.base = null;
				}
				runningList.remove(item);
			}
		}

		//実行中リストに足していないリストから削除
		Iterator<LogicQueueItem> it = logicQueue.iterator();
		// logicQueue and retryQueue are plain ArrayLists, so removal goes through the iterator to
		// avoid a ConcurrentModificationException.
		while(it.hasNext()){
			LogicQueueItem item = it.next();
			if (cancelType == item.type) {
				KLog.i(TAG, "<CANCEL DELETE LOGIC_LIST LOGIC_QUEUE=" + item.toString() + ">");
				if(item.base != null) {
					item.base.cancel();
					item.base = null;
				}
				it.remove();
			}
		}

		//リトライリストから削除
		Iterator<LogicQueueItem> retryIt = retryQueue.iterator();
		while(retryIt.hasNext()){
			LogicQueueItem item = retryIt.next();
			if (cancelType == item.type) {
				KLog.i(TAG, "<CANCEL DELETE RETRY_LIST LOGIC_QUEUE=" + item.toString() + ">");
				if(item.base != null) {
					item.base.cancel();
					item.base = null;
				}
				retryIt.remove();
			}
		}
		KLog.funcOut(TAG, "cancelDeleteLogicAllQueue");
	}

	// 該当する LogicBase を Queueから終了する
	public void finished(LogicBase finishbase) {
		KLog.funcIn(TAG, "finished", "LogicBase", finishbase);
		for (LogicQueueItem item : runningList) {
			// Matched by reference; a base that is not in runningList, such as one already
			// cancelled, is ignored.
			if (finishbase == item.base) {
				KLog.i(TAG, "<FINISH LOGIC_QUEUE=" + item.toString() + ">");
				runningList.remove(item);
				break;
			}
		}
		KLog.funcOut(TAG, "finished");
	}

	/**
	 * Checks only runningList, so a type that is waiting in logicQueue or retryQueue reports
	 * false.
	 */
	public boolean isRunning(LogicType type) {
		for (LogicQueueItem item : runningList) {
			if (type == item.type) {
				return true;
			}
		}
		return false;
	}
}
