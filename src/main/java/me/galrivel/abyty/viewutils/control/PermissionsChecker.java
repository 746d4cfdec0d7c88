/*
 * Checks whether the app holds runtime permissions and, separately, shows a dialog whose confirm
 * button opens this app's details page in system settings. lacksPermissions only reads state and
 * shows nothing, so the caller decides when to show the dialog, which needs a context that can
 * show one.
 */
package me.galrivel.abyty.viewutils.control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * 检查权限：判断应用是否缺少某些权限，缺少时提示用户去应用设置页打开。
 */
public class PermissionsChecker {

    /**
     * Application context, so the checker holds no Activity; it is used only for permission
     * checks, never for the dialog.
     */
    private final Context mContext;

    public PermissionsChecker(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 判断权限集合中是否有未授予的权限
     */
    public boolean lacksPermissions(String... permissions) {
        // Stops at the first denied permission; an empty argument list returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否缺少权限
     */
    private boolean lacksPermission(String permission) {
        // Any result other than PERMISSION_DENIED counts as granted.
        return mContext.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 提示框：说明缺少的权限，确定后打开本应用的设置页。context 必须能显示对话框（Activity）。
     */
    public void showNotifacationDialog(final Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The "package:" URI selects this app's own settings page; NEW_TASK lets
                // startActivity run even when the given context is not an Activity.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        builder.show();
    }
}
