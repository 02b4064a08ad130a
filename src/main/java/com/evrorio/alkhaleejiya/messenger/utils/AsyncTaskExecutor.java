package com.evrorio.alkhaleejiya.messenger.utils;

import android.os.AsyncTask;

/**
 * Runs AsyncTasks on the shared thread pool, so a long download does not hold up the others.
 */
public class AsyncTaskExecutor<T> {

	@SafeVarargs
	public final void execute(AsyncTask<T, ?, ?> task, T... params) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
