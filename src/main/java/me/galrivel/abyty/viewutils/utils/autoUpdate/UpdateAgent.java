/*
 * Checks the server for a newer app version, shows a prompt dialog, downloads the APK with its
 * progress in a custom notification, checks it by MD5 and launches the system installer. The
 * manual check (forceUpdate) and the automatic one (autoUpdate) both fetch through UpdatePresenter
 * and keep the result in updateInfo. The path, file and ignore helpers all read updateInfo, so
 * they need a successful check first. The dialog button leads to ignoreUpdate, installApk or
 * startDownload. The download reuses the notification that createNotifacation builds, under one
 * fixed id.
 */
package me.galrivel.abyty.viewutils.utils.autoUpdate;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UpdateInfo;
import me.galrivel.abyty.presenter.UpdatePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.IViewWithUploadProgress;
import me.galrivel.abyty.viewutils.activity.MainActivity;
import me.galrivel.abyty.viewutils.dialog.UpdateNotificationDialogView;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.FileUtils;
import me.galrivel.abyty.viewutils.utils.NotificationUtils;

public class UpdateAgent {

    /**
     * Directory for downloaded APKs; getApkFilePath joins it to the file name with a slash.
     */
    public static final String FILE_PATH = FileUtils.CahePath + "download";

    /**
     * Static, so it is shared across instances. autoUpdate sets it true when it finds a version
     * and false when it finds none; forceUpdate and failed requests leave it unchanged.
     */
    public static boolean hasNewVerson = false;

    /**
     * The latest fetched version; null until a check succeeds with a non-null result.
     */
    UpdateInfo updateInfo;

    UpdatePresenter presenter = new UpdatePresenter();

    Dialog dialog;
    UpdateNotificationDialogView dialogView;
    ProgressDialog progressDialog;
    /**
     * The "version" store holds ignored versions, keyed by version code, with the UpdateInfo as
     * JSON for the value.
     */
    SharedPreferences preferences = null;
    Gson gson = new Gson();
    Context context;

    private Notification mNotification;
    private RemoteViews contentView;
    private NotificationManager mNotificationManager;


    /**
     * The dialog is built once here; both check methods only refill its text and show it.
     */
    public UpdateAgent(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("version", Context.MODE_PRIVATE);
        initDialog();
    }

    private void initDialog() {

        dialog = new Dialog(context, R.style.Dialog);
        dialogView = new UpdateNotificationDialogView(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        dialogView.setButtonListener(new UpdateNotificationDialogView.DialogButtonListener() {
            @Override
            public void onClick(int status) {

                // 5：立即更新/安装，6：忽略此版本
                switch (status) {
                    case 6:
                        ignoreUpdate();
                        break;
                    case 5:
                        // Installs the cached file only when it exists and its MD5 matches;
                        // otherwise downloads it again.
                        if (isDownloaded()) {
                            installApk(FileUtils.getFileByFullPath(getApkFilePath()));
                        } else {
                            startDownload();
                        }
                        break;
                }

                // Runs for every status, including unhandled ones, so any button closes the
                // dialog.
                dialog.dismiss();
            }
        });
    }


    /***
     * 手动检查更新
     */
    public void forceUpdate() {

        progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("检查更新……");
        progressDialog.show();

        presenter.getNewVersion(new IViewBase<UpdateInfo>() {
            @Override
            public void OnSuccess(UpdateInfo t) {
                progressDialog.dismiss();

                // A null result means the server reports no newer version.
                if (t != null) {
                    updateInfo = t;
                    String desc;
                    if (isDownloaded()) {
                        desc = String.format("最新版本：%s\n最新版本已下载，是否安装？\n\n更新内容：%s",
                                updateInfo.getVersionName(),
                                updateInfo.getVersionDesc());
                        dialogView.setBtnText("立即安装");
                    } else {
                        desc = String.format("最新版本：%s\n文件大小：%sMB\n\n更新内容：\n%s",
                                updateInfo.getVersionName(),
                                updateInfo.getFileSize(),
                                updateInfo.getVersionDesc());
                        dialogView.setBtnText("立即更新");
                    }
                    dialogView.setNewVersionInfo(desc);
                    // A manual check hides the ignore choice and does not consult isIgnore, so it
                    // offers even an ignored version.
                    dialogView.allowIgnore(false);
                    dialog.show();
                } else {
                    Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void OnFailed(String msg) {
                // On failure only the progress dialog closes; no message is shown.
                progressDialog.dismiss();
            }
        }, AppContext.getInstance().getUser_token(), String.valueOf(AppContext.getInstance().getAppVersionCode()));
    }

    /***
     * 自动检查更新
     */
    public void autoUpdate(final NewVersionCheckListener listener) {
        presenter.getNewVersion(new IViewBase<UpdateInfo>() {
            @Override
            public void OnSuccess(UpdateInfo t) {
                if (t != null) {
                    updateInfo = t;
                    hasNewVerson = true;
                    // Reported before the ignore check, so the caller learns of a new version (1)
                    // even when the prompt is then suppressed; 2 means none, and a failed request
                    // never calls the listener.
                    listener.onResult(1);
                    if (isIgnore()) {
                        return;
                    }
                    String desc;
                    if (isDownloaded()) {
                        desc = String.format("最新版本：%s\n最新版本已下载，是否安装？\n\n更新内容：%s",
                                updateInfo.getVersionName(),
                                updateInfo.getVersionDesc());
                        dialogView.setBtnText("立即安装");
                    } else {
                        desc = String.format("最新版本：%s\n文件大小：%s MB\n\n更新内容：%s",
                                updateInfo.getVersionName(),
                                updateInfo.getFileSize(),
                                updateInfo.getVersionDesc());
                        dialogView.setBtnText("立即更新");
                    }
                    dialogView.setNewVersionInfo(desc);
                    // Unlike forceUpdate, this path does not call allowIgnore, so the ignore
                    // option keeps whatever state the view already has.
                    dialog.show();
                } else {
                    listener.onResult(2);
                    hasNewVerson = false;
                }
            }

            @Override
            public void OnFailed(String msg) {
            }
        }, AppContext.getInstance().getUser_token(), String.valueOf(AppContext.getInstance().getAppVersionCode()));
    }


    /***
     * 开始下载
     */
    private void startDownload() {

        // Must run first, because it assigns mNotificationManager, mNotification and contentView,
        // which the progress callback uses.
        createNotifacation();

        presenter.downloadFile(new IViewWithUploadProgress<File>() {
            @Override
            public void OnSuccess(File t) {

                mNotificationManager.cancel(R.layout.donwload_dialog_view);
                File apkFile = FileUtils.getFileByFullPath(getApkFilePath());
                // Hashes the file on disk again; on a mismatch the file is deleted, so the next
                // isDownloaded check is false and a fresh download follows.
                if (isComplete()) {
                    installApk(apkFile);
                } else {
                    if (apkFile != null && apkFile.exists()) {
                        apkFile.delete();
                    }
                    Toast.makeText(context, "安装包校验失败，请重新下载", Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void OnProgress(long total, long current) {

                // 以更新信息中的文件大小(MB)作为总大小
                try {
                    // Replaces the reported total with the declared size in MB, e.g. "12.5" gives
                    // 12.5*1024*1024 = 13107200 bytes; if parsing fails, the callback's own total
                    // is kept.
                    total = (long) (Double.parseDouble(updateInfo.getFileSize()) * 1024 * 1024);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                String fTotal = AppUtils.formatSize(context, total);
                String fCurrent = AppUtils.formatSize(context, current);
                // %S renders both formatted sizes in upper case.
                contentView.setTextViewText(R.id.tv_progress, String.format("%S/%S", fCurrent, fTotal));
                // Byte counts are cast to int for the progress bar, so only totals that fit in an
                // int show correctly.
                contentView.setProgressBar(R.id.pb_download, (int) total, (int) current, false);
                mNotification.contentView = contentView;
                // Uses the same id as createNotifacation, so each call replaces the one
                // notification instead of adding another.
                mNotificationManager.notify(R.layout.donwload_dialog_view, mNotification);
            }

            @Override
            public void OnFailed(String msg) {

                mNotificationManager.cancel(R.layout.donwload_dialog_view);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, updateInfo.getFileUrl(), getApkFilePath());
    }

    /**
     * Builds and posts the download notification at 0 of 100; OnProgress later rewrites its
     * progress text and bar.
     */
    public void createNotifacation() {

        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true);
        mNotification = builder.build();

        mNotification.icon = R.drawable.icon_gll_logo;
        contentView = new RemoteViews(context.getPackageName(), R.layout.donwload_dialog_view);
        contentView.setImageViewResource(R.id.notification_large_icon, R.drawable.icon_gll_logo);

        contentView.setTextViewText(R.id.notification_title, context.getString(R.string.aby_download));

        // 根据通知栏主题设置标题文字颜色
        contentView.setInt(R.id.notification_title, "setTextColor", NotificationUtils.isDarkNotificationTheme(context) ? Color.WHITE : Color.BLACK);

        contentView.setTextViewText(R.id.tv_progress, "0%");
        contentView.setProgressBar(R.id.pb_download, 100, 0, false);

        long time = System.currentTimeMillis();
        contentView.setTextViewText(R.id.tv_time, DateUtils.getOralDate(time));

        mNotification.contentView = contentView;

        Intent actionIntent = new Intent(context, MainActivity.class);

        // 点击通知时跳转到主界面
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        // The notification clears itself when tapped, which opens MainActivity through
        // contentIntent.
        mNotification.flags = mNotification.flags | Notification.FLAG_AUTO_CANCEL;

        // Keeps the notification and each progress update silent and without vibration.
        mNotification.sound = null;
        mNotification.vibrate = null;
        mNotification.contentIntent = contentIntent;

        mNotificationManager.notify(R.layout.donwload_dialog_view, mNotification);//发送Notification

    }

    /***
     * 启动安装app
     */
    private void installApk(File f) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, "me.galrivel.abyty.FileProvider", f);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
        // Ends the app's own process right after starting the installer.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /***
     * 获取安装包文件路径
     */
    private String getApkFilePath() {
        // Named by the expected MD5, so a different build gets a different file; getName keeps
        // only the last path segment.
        String fileName = new File(updateInfo.getFileMd5() + ".apk").getName();
        return String.format("%s/%s", FILE_PATH, fileName);
    }


    /**
     * 忽略此次更新
     */
    private void ignoreUpdate() {
        if (updateInfo != null) {
            int currentVersionCode = AppContext.getInstance().getAppVersionCode();
            SharedPreferences.Editor editor = preferences.edit();
            // Unless the version code is -1, all earlier entries are wiped, so only the most
            // recently ignored version is kept.
            if (currentVersionCode != -1) {
                editor.clear().commit();
            }
            // isIgnore checks only that this key exists; the JSON value is not read back here.
            editor.putString(updateInfo.getVersionCode(), gson.toJson(updateInfo));
            editor.commit();
        }
    }


    /***
     * 判断更新的版本是否忽略
     */
    private boolean isIgnore() {
        // SharedPreferences不包含此版本配置信息，则表示还没忽略
        return preferences.contains(updateInfo.getVersionCode());
    }


    /**
     * 此版本是否已经下载
     */
    private boolean isDownloaded() {
        // 文件存在
        String filePath = getApkFilePath();
        // Existence is checked first, so isComplete only hashes a file that is present.
        return FileUtils.isFileExist(filePath) ? isComplete() : false;
    }


    /***
     * 校验已下载文件的MD5是否与更新信息一致
     */
    private boolean isComplete() {
        String filePath = getApkFilePath();
        File file = FileUtils.getFileByFullPath(filePath);
        String fileMd5 = FileUtils.getFileMD5(file);
        // Compared with equals, so the letter case of the hex digits must match the server's
        // value.
        return fileMd5.equals(updateInfo.getFileMd5());
    }

    /**
     * Receives 1 when autoUpdate finds a newer version and 2 when it finds none.
     */
    public interface NewVersionCheckListener {
        void onResult(int result);
    }
}
