// Stand-in for appupdate's DownloadManager (com.azhon.appupdate.manager.DownloadManager): shows the update dialog, downloads the apk through OkHttp into the external cache dir, reports progress to the listener and opens the install page.
package com.azhon.appupdate.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnButtonClickListener;
import com.azhon.appupdate.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {
    private static final String CHANNEL = "appUpdate";
    private static DownloadManager manager;

    private Context context;
    private String apkUrl;
    private String apkName;
    private int smallIcon;
    private boolean showNewerToast;
    private UpdateConfiguration configuration = new UpdateConfiguration();
    private int apkVersionCode = Integer.MIN_VALUE;
    private String apkVersionName = "";
    private String apkSize = "";
    private String authorities;
    private String apkDescription = "";
    private Dialog dialog;

    public static DownloadManager getInstance(Context context) {
        if (manager == null) manager = new DownloadManager();
        manager.context = context;
        return manager;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public DownloadManager setShowNewerToast(boolean showNewerToast) {
        this.showNewerToast = showNewerToast;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public DownloadManager setApkVersionCode(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
        return this;
    }

    public DownloadManager setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
        return this;
    }

    public DownloadManager setApkSize(String apkSize) {
        this.apkSize = apkSize;
        return this;
    }

    public DownloadManager setAuthorities(String authorities) {
        this.authorities = authorities;
        return this;
    }

    public DownloadManager setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    public Dialog getDefaultDialog() {
        return dialog;
    }

    /** Offers the update when apkVersionCode is newer than the installed app. */
    public void download() {
        if (apkVersionCode <= installedVersionCode()) {
            if (showNewerToast) Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + apkVersionName)
                .setMessage("新版本大小：" + apkSize + "\n\n" + apkDescription)
                .setCancelable(!configuration.forcedUpgrade)
                .setPositiveButton("升级", (d, which) -> {
                    click(OnButtonClickListener.UPDATE);
                    startDownload();
                });
        if (!configuration.forcedUpgrade) {
            builder.setNegativeButton("取消", (d, which) -> click(OnButtonClickListener.CANCEL));
        }
        AlertDialog alert = builder.show();
        dialog = alert;
        if (configuration.dialogButtonTextColor != null) {
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(configuration.dialogButtonTextColor);
            if (!configuration.forcedUpgrade) alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(configuration.dialogButtonTextColor);
        }
    }

    private int installedVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    private void click(int id) {
        if (configuration.buttonClickListener != null) configuration.buttonClickListener.onButtonClick(id);
    }

    private void startDownload() {
        final Context app = context.getApplicationContext();
        final OnDownloadListener listener = configuration.onDownloadListener;
        final Handler main = new Handler(Looper.getMainLooper());
        if (configuration.showBgdToast) Toast.makeText(app, "正在后台下载新版本…", Toast.LENGTH_SHORT).show();
        if (listener != null) listener.start();
        notifyProgress(app, "正在下载新版本", 0, 0);
        new Thread(() -> {
            try {
                final File apk = new File(app.getExternalCacheDir(), apkName);
                // The URL goes through the app's ServerSetting.rewrite before the request, which
                // the appupdate library does not do.
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(com.syvavel.ningxia.api.ServerSetting.rewrite(apkUrl)).build()).execute()) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    final int max = (int) response.body().contentLength();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[8192];
                        int len, done = 0, lastPercent = -1;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            int percent = max > 0 ? (int) (done * 100L / max) : -1;
                            if (max <= 0 || percent != lastPercent) {
                                lastPercent = percent;
                                final int progress = done;
                                main.post(() -> {
                                    if (listener != null) listener.downloading(max, progress);
                                    notifyProgress(app, "正在下载新版本", max, progress);
                                });
                            }
                        }
                    }
                }
                main.post(() -> finished(app, apk, listener));
            } catch (Exception e) {
                main.post(() -> {
                    notifyProgress(app, "下载失败", 0, 0);
                    if (listener != null) listener.error(e);
                });
            }
        }, "appUpdate").start();
    }

    private void finished(Context app, File apk, OnDownloadListener listener) {
        notifyProgress(app, "下载完成", 0, 0);
        if (listener != null) listener.done(apk);
        if (!configuration.jumpInstallPage) return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    .setDataAndType(FileProvider.getUriForFile(app, authorities, apk), "application/vnd.android.package-archive");
            app.startActivity(intent);
        } catch (RuntimeException e) {
            // no FileProvider with these authorities (or covering the cache dir) in the manifest
            if (listener != null) listener.error(e);
        }
    }

    private void notifyProgress(Context app, String text, int max, int progress) {
        if (!configuration.showNotification) return;
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "应用更新", NotificationManager.IMPORTANCE_LOW));
        }
        nm.notify(CHANNEL.hashCode(), new NotificationCompat.Builder(app, CHANNEL).setSmallIcon(smallIcon)
                .setContentTitle(apkName).setContentText(text).setProgress(max, progress, max < 0).build());
    }
}
