/*
 * Downloads an APK while showing its progress in a custom notification and, if given, in a
 * ProgressBar and TextView. The constructor builds the save path, posts notification id 0 with the
 * notify_view layout, and then starts DownFileUtils.download. The anonymous callback updates the
 * views. On success it stores installPath and calls done(), which opens the installer and makes
 * the notification clickable through a broadcast that InstallReceiver handles. context, manager,
 * notification and installPath are shared by the callback, done() and the receiver, so
 * initNotification must run before startDownload.
 */
package com.manage.lib.retrofit.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.manage.lib.R;

import java.io.File;
import java.lang.reflect.Method;

public class NotificationDownloadUtils {

    /**
     * Broadcast action sent by tapping the finished notification; InstallReceiver filters on the
     * same string.
     */
    private String STATUS_BAR_COVER_CLICK_INSTALL = "install";

    /**
     * Set only in onDone; done() and InstallReceiver read it, so both rely on a successful
     * download having happened first.
     */
    private String installPath;

    private Context context;

    //通知栏管理类
    private NotificationManager manager;

    //通知栏构建类
    private Notification notification;
    /**
     * Channel id used both to create the channel and to build the notification on Android O and
     * later.
     */
    private static final String YOUR_CHANNEL_ID = "YOUR_NOTIFY_ID";


    //文件下载
    public NotificationDownloadUtils(Context context, String url, String path) {
        this(context, url, path, null);
    }

    //进度显示 文件下载
    public NotificationDownloadUtils(Context context, String url, String path, ProgressBar progressBar) {
        this(context, url, path, progressBar, null);
    }

    //文件下载 进度显示 成功或失败提示
    public NotificationDownloadUtils(Context context, String url, String path, ProgressBar progressBar, TextView progressBarText) {
        this.context = context;
        String name = context.getResources().getString(R.string.app_name);
        //文件保存的路径
        String savePath = new StringBuffer().append(path).append(name).append(".apk").toString();
        // The bare file name is shown in the notification and also used as the channel's display
        // name.
        String fileName = new File(savePath).getName();
        initNotification(fileName);
        startDownload(url, savePath, progressBar, progressBarText);
    }

    private void initNotification(String fileName) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From O on, a notification needs a channel, created here with low importance. Earlier
        // versions set the icon field on a plain Notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(YOUR_CHANNEL_ID, fileName, NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(notificationChannel);
            notification = new Notification.Builder(context, YOUR_CHANNEL_ID)
                    .setSmallIcon(R.mipmap.app_icon).build();
        } else {
            notification = new Notification();
            notification.icon = R.mipmap.app_icon;//设置通知的图标
        }
        //设置布局文件
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notify_view);
        notification.contentView.setTextViewText(R.id.tv_file_name, fileName);
        manager.notify(0, notification);
    }

    private void startDownload(String loadUrl, String path, ProgressBar progressBar, TextView progressBarText) {
        File file = new File(path);
        // Removes an old APK at this path before the download starts.
        if (file.exists()) file.delete();
        DownFileUtils.download(loadUrl, new File(path), new FileDownCallback() {
            // Last percentage posted to the notification; it starts at 0.
            private int current = 0;

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onProgress(int progress, long speedBytes) {
                super.onProgress(progress, speedBytes);
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                    progressBar.setMax(100);
                    if (progressBarText != null)
                        progressBarText.setText(progress + "%");
                }
                // The notification is re-posted only when the whole percentage changes, so the
                // many chunks that report 42 cause a single notify.
                if (progress != current) {
                    notification.contentView.setProgressBar(R.id.pb_progress, 100, progress, false);
                    manager.notify(0, notification);
                    current = progress;
                }
            }

            @Override
            public void onDone() {
                super.onDone();
                installPath = path;
                done();
            }

            @Override
            public void onFailure() {
                super.onFailure();
                // On failure the progress bar is hidden and tv_result shows the down_failure
                // string.
                notification.contentView.setViewVisibility(R.id.pb_progress, View.INVISIBLE);
                notification.contentView.setViewVisibility(R.id.tv_result, View.VISIBLE);
                notification.contentView.setTextViewText(R.id.tv_result, context.getString(R.string.down_failure));
                manager.notify(0, notification);
            }
        });
    }

    /**
     * Hides the progress bar, shows tv_result without setting its text, and opens the installer
     * right away. It then registers an InstallReceiver and attaches a broadcast PendingIntent to
     * rl_root, so tapping the notification opens the installer again. Each call registers a new
     * receiver.
     */
    public void done() {
        notification.contentView.setViewVisibility(R.id.pb_progress, View.INVISIBLE);
        notification.contentView.setViewVisibility(R.id.tv_result, View.VISIBLE);
        manager.notify(0, notification);

        installApp(context, new File(installPath));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(STATUS_BAR_COVER_CLICK_INSTALL);
        context.registerReceiver(new InstallReceiver(), intentFilter);
        Intent buttonIntent = new Intent(STATUS_BAR_COVER_CLICK_INSTALL);
        PendingIntent intent_install = PendingIntent.getBroadcast(context, 0, buttonIntent, 0);
        notification.contentView.setOnClickPendingIntent(R.id.rl_root, intent_install);
        manager.notify(0, notification);

    }

    /**
     * From N on, the APK is shared through FileProvider with the fixed authority
     * com.manage.lib.fileProvider and a read grant. The N and O+ branches build the same intent.
     * Before N, a plain file URI is used. NEW_TASK lets a non-Activity context start the
     * installer.
     */
    public static void installApp(Context context, File destination) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri apkUri = FileProvider.getUriForFile(context, "com.manage.lib.fileProvider", destination);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri apkUri = FileProvider.getUriForFile(context, "com.manage.lib.fileProvider", destination);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            }
        } else {
            intent.setDataAndType(Uri.fromFile(destination), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * On the click broadcast, it opens the installer for installPath and then collapses the status
     * bar by reflection on the statusbar service. The method is collapse up to Jelly Bean and
     * collapsePanels after that. Reflection failures are printed and ignored.
     */
    class InstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(STATUS_BAR_COVER_CLICK_INSTALL)) {
                installApp(context, new File(installPath));
                try {
                    String methodName = "collapse";
                    Object statusBarManager = context.getSystemService("statusbar");
                    Method collapse;
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                        collapse = statusBarManager.getClass().getMethod(methodName);
                    } else {
                        collapse = statusBarManager.getClass().getMethod("collapsePanels");
                    }
                    collapse.invoke(statusBarManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
