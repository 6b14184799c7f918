/*
 * Starts an asynchronous file download by giving the URL, target file and callback to a
 * FileDownTask. The task runs either on the shared AsyncTask thread pool or on an executor the
 * caller supplies.
 */
package com.manage.lib.retrofit.download;

import android.os.AsyncTask;

import com.manage.lib.utils.StringUtils;

import java.io.File;
import java.util.concurrent.Executor;

public class DownFileUtils {
    public static void download(String url, File target, FileDownCallback callback) {
        // With an empty URL or a null target, it returns without creating a task, so the callback
        // is never invoked.
        if (StringUtils.isEmpty(url) || null == target) return;
        FileDownTask task = new FileDownTask(url, target, callback);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void download(String url, File target, Executor executor, FileDownCallback callback) {
        if (StringUtils.isEmpty(url) || null == target) return;
        FileDownTask task = new FileDownTask(url, target, callback);
        task.executeOnExecutor(executor);
    }
}
