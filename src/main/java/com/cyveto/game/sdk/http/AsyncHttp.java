/*
 * Runs a blocking request on AsyncTask's background thread and reports the outcome on the main
 * thread through HttpResultAsyncCallback, tracking each task under a string key. Starting a task
 * under a key still in flight cancels the older task, and a finished task removes its own key.
 * AsyncTask.execute must be called on the main thread and onPostExecute runs there, so the map is
 * used from that one thread.
 */
package com.cyveto.game.sdk.http;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 在后台线程执行请求、在主线程回调结果；同一key的新任务会取消未完成的旧任务
 */
public class AsyncHttp {

	/**
	 * Per instance, so keys only replace tasks started through the same AsyncHttp object.
	 */
	private final Map<String, AsyncTask<?, ?, ?>> mTasks = new HashMap<String, AsyncTask<?, ?, ?>>();

	public interface HttpResultAsyncCallback<R> {
		void onPreExecute();

		void onPostExecute(R result);

		void onException(Exception ie);

		void onCancelled();
	}

	public interface DoAsyncTaskCallback<P, R> {
		R doAsyncTask(P... params) throws Exception;
	}

	public <P, R> void doAsyncTask(final String key, final HttpResultAsyncCallback<R> resultCallback,
			final DoAsyncTaskCallback<P, R> taskCallback, P... params) {
		// cancel(true) interrupts the old worker; that task then gets onCancelled instead of
		// onPostExecute.
		AsyncTask<?, ?, ?> running = mTasks.remove(key);
		if (running != null) {
			running.cancel(true);
		}
		AsyncTask<P, Void, R> task = new AsyncTask<P, Void, R>() {
			private Exception exception;

			@Override
			protected void onPreExecute() {
				resultCallback.onPreExecute();
			}

			@Override
			protected R doInBackground(P... params) {
				// The exception is kept so it reaches the caller on the main thread through
				// onException instead of escaping the worker; the null result is then ignored.
				try {
					return taskCallback.doAsyncTask(params);
				} catch (Exception e) {
					exception = e;
					return null;
				}
			}

			@Override
			protected void onPostExecute(R result) {
				// Removed before calling back, so if the callback starts a new task under the same
				// key, that new entry stays in the map.
				mTasks.remove(key);
				if (exception != null) {
					resultCallback.onException(exception);
				} else {
					resultCallback.onPostExecute(result);
				}
			}

			@Override
			protected void onCancelled() {
				resultCallback.onCancelled();
			}
		};
		mTasks.put(key, task);
		task.execute(params);
	}
}
