/*
 * Runs a subclass's doInBackground on a new single-thread executor and delivers progress and the
 * result back to the main thread through a Handler bound to the main looper. execute calls
 * onPreExecute on the caller's thread, then submits an AsyncRunnable; the runnable posts its
 * result as a message, and the handler calls finish, which picks onCancelled or onPostExecute from
 * the shared atomic cancel flag. cancel dereferences mFuture, so it needs execute to have run
 * first.
 */
package com.lanretix.market.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MarketAsyncTask<Params, Progress, Result> {

	Future<?> mFuture;

	private AtomicBoolean mCancelled = new AtomicBoolean();

	Params[] mParams;

	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MarketAsyncTaskResult result = (MarketAsyncTaskResult) msg.obj;
			switch (msg.what) {
			case MESSAGE_POST_RESULT:
				// postResult wraps the single result as a one-element varargs array, so index 0 is
				// the result itself.
				result.mTask.finish(result.mValues[0]);
				break;

			case MESSAGE_POST_PROGRESS:
				result.mTask.onProgressUpdate(result.mValues);
				break;
			}
		}
	};

	private static final int MESSAGE_POST_RESULT = 0x1;
	private static final int MESSAGE_POST_PROGRESS = 0x2;

	public MarketAsyncTask() {
	}

	public abstract Result doInBackground(Params... params);

	public void onPreExecute() {
	}

	public void onProgressUpdate(Progress... values) {
	}

	public void onPostExecute(Result result) {
	}

	public void onCancelled() {
		// サブクラスでオーバーライドされる場合に呼び出せるよう、メソッドを残しています。
		// サブクラスでオーバーライドされない場合、処理は行われません。
	}

	public void onCancelled(Result result) {
		onCancelled();
	}

	public final boolean isCancelled() {
		return mCancelled.get();
	}

	/**
	 * The flag is set before the future is cancelled, so a result posted afterwards still reaches
	 * onCancelled even if the thread was not interrupted.
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		mCancelled.set(true);
		return mFuture.cancel(mayInterruptIfRunning);
	}

	public void execute() {
		onPreExecute();
		// Each execute gets its own executor; shutdown right after submit lets the thread exit
		// once this one task ends without discarding it.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		mFuture = executor.submit(new AsyncRunnable());
		executor.shutdown();
	}

	public final MarketAsyncTask<Params, Progress, Result> execute(
			Params... params) {
		mParams = params;
		execute();
		return this;
	}

	public class AsyncRunnable implements Runnable {
		private AsyncRunnable() {
		}

		@Override
		public void run() {
			Result result = null;
			try {
				result = doInBackground(mParams);
			} catch (RuntimeException e) {
				Log.e("MarketAsyncTask", "doInBackground failed", e);
				// The result stays null, and the flag routes it to onCancelled instead of
				// onPostExecute.
				mCancelled.set(true);
			}
			postResult(result);
		}
	}

	public final void publishProgress(Progress... values) {
		// Progress published after cancel is dropped rather than queued to the main thread.
		if (!isCancelled()) {
			mHandler.obtainMessage(MESSAGE_POST_PROGRESS,
					new MarketAsyncTaskResult<Progress>(this, values))
					.sendToTarget();
		}
	}

	private Result postResult(Result result) {
        mHandler.obtainMessage(MESSAGE_POST_RESULT,
                new MarketAsyncTaskResult<Result>(this, result)).sendToTarget();
        return result;
	}

	private void finish(Result result) {
		if (isCancelled()) {
			onCancelled(result);
		} else {
			onPostExecute(result);
		}
	}

	public static class MarketAsyncTaskResult<Values> {
		final MarketAsyncTask mTask;
		final Values[] mValues;

		public MarketAsyncTaskResult(MarketAsyncTask task, Values... values) {
			mTask = task;
			mValues = values;
		}
	}
}
