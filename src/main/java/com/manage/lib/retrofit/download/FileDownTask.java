/*
 * Downloads one URL with OkHttp into a target file inside an AsyncTask. The constructor prepares
 * the parent directory and removes any old file. onPreExecute records the start time and reports
 * onStart. doInBackground runs the blocking request and streams the body through saveFile, which
 * publishes (bytes so far, total) pairs that onProgressUpdate turns into a percentage and an
 * average speed. onPostExecute maps the boolean result to onDone or onFailure. The callback may be
 * null, and each place that uses it checks for that.
 */
package com.manage.lib.retrofit.download;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class FileDownTask extends AsyncTask<Void, Long, Boolean> {

    private String url;
    private OkHttpClient okHttpClient;
    private FileDownCallback callback;
    private File target;
    /**
     * Start time in milliseconds, set in onPreExecute; the speed in onProgressUpdate is averaged
     * over the time since then.
     */
    private long previousTime;

    public FileDownTask(String url, File target, FileDownCallback callback) {
        this.url = url;
        // Each task builds its own client with 30-second connect, read and write timeouts.
        okHttpClient = new OkHttpClient().newBuilder().readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS).build();
        this.callback = callback;
        this.target = target;
        // The directory is prepared and any old file removed on the caller's thread before
        // execution, so the length check after the download only sees bytes from this download.
        mkdirs(target.getParentFile());
        if (target.exists()) {
            target.delete();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        previousTime = System.currentTimeMillis();
        if (null != callback) callback.onStart();
    }

    @Override
    protected Boolean doInBackground(Void[] objects) {
        boolean isSuccess = false;
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            // OkHttp reports -1 here when the server sends no Content-Length.
            long fileSize = response.body().contentLength();
            if (response.isSuccessful()) {
                saveFile(response);
                // Without a length (chunked), a body read to its end is the whole file
                isSuccess = fileSize == -1 || fileSize == target.length();
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    @Override
    protected void onProgressUpdate(Long[] values) {
        super.onProgressUpdate(values);
        if (callback != null && values != null && values.length >= 2) {
            long downLoadGet = values[0];
            long fileSize = values[1];
            // The multiplication is done in float, so large byte counts do not overflow. The total
            // is positive because saveFile publishes progress only in that case.
            int percentage = (int) (downLoadGet * 100f / fileSize);
            long elapsedSeconds = (System.currentTimeMillis() - previousTime) / 1000L;
            long speedTime = 1L;
            // Elapsed time is counted in whole seconds, and anything under one second counts as
            // one, so the speed never divides by zero.
            if (elapsedSeconds != 0) speedTime = elapsedSeconds;
            long speed = downLoadGet / speedTime;
            callback.onProgress(percentage, speed);
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            if (null != callback) {
                callback.onDone();
            }
        } else {
            if (null != callback) callback.onFailure();
        }
    }

    /**
     * Streams the body in 4 KB chunks into target, overwriting it. Progress is published only when
     * a callback exists and Content-Length is positive, so chunked bodies report no progress. Both
     * streams are closed in finally, and close errors are ignored. Read and write errors propagate
     * to doInBackground. The returned path is not used by doInBackground.
     */
    public String saveFile(Response response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[4096];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            long total = response.body().contentLength();
            File file = target;
            // Repeats the directory preparation from the constructor, because the task may start
            // later on its executor.
            mkdirs(file.getParentFile());
            fos = new FileOutputStream(file);
            long sum = 0;
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                if (callback != null && total > 0)
                    publishProgress(sum, total);
            }
            fos.flush();
            return file.getAbsolutePath();
        } catch (Throwable t) {
            throw t;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Returns true when the directory exists or was created, and false when forceMkdirs throws
     * IOException.
     */
    public boolean mkdirs(File directory) {
        try {
            forceMkdirs(directory);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Throws if the path exists as a regular file, or if it cannot be created and is still not a
     * directory afterwards. An existing directory is left unchanged.
     */
    public void forceMkdirs(File directory) throws IOException {
        if (directory.exists()) {
            if (!directory.isDirectory()) {
                String message =
                        "File "
                                + directory
                                + " exists and is "
                                + "not a directory. Unable to create directory.";
                throw new IOException(message);
            }
        } else {
            if (!directory.mkdirs()) {
                // Double-check that some other thread or process hasn't made
                // the directory in the background
                if (!directory.isDirectory()) {
                    String message =
                            "Unable to create directory " + directory;
                    throw new IOException(message);
                }
            }
        }
    }
}
