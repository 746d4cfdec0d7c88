/*
 * Checks whether the app may draw overlay windows and, if not, guides the user to a settings
 * screen that grants it. showStartFloatWindowDialog is the public entry point. When the check
 * fails it shows a confirm dialog whose positive button calls startPermision, which picks a
 * settings screen by device manufacturer and API level. All static methods read the static
 * context, so getInstance or the constructor must run first. That context must be an Activity,
 * because the settings screens are launched with startActivityForResult.
 */
package me.galrivel.abyty.viewutils.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.umeng.socialize.utils.ContextUtil;

import java.lang.reflect.Method;

import me.galrivel.abyty.viewutils.dialog.NormalDialog;

public class WindowManagerPermisionUtil {
    /**
     * Shared by every static method and replaced by each getInstance call.
     */
    static Context context;

    private static WindowManagerPermisionUtil instance = null;

    public WindowManagerPermisionUtil(Context ctx) {
        WindowManagerPermisionUtil.context = ctx;
    }

    public static WindowManagerPermisionUtil getInstance(Context ctx) {
        // One instance is kept, and the context follows the latest getInstance argument.
        if (instance == null) {
            instance = new WindowManagerPermisionUtil(ctx);
        } else {
            WindowManagerPermisionUtil.context = ctx;
        }
        return instance;
    }

    private static void startPermision() {
        // For two specific manufacturers the app-op check decides and a vendor permission screen
        // is opened. Build.MANUFACTURER must match exactly, including case.
        if ("Xiaomi".equals(Build.MANUFACTURER)) {//小米手机
            Log.d("悬浮窗权限", "小米手机");
            requestPermission();
        } else if ("Meizu".equals(Build.MANUFACTURER)) {//魅族手机
            Log.d("悬浮窗权限", "魅族手机");
            requestPermission();
        } else {
            // Other devices are handled only from API 23: if canDrawOverlays is false, the system
            // overlay settings screen opens with request code 12. Below API 23 nothing is done.
            Log.d("悬浮窗权限", "其他手机");
            //其它杂牌手机只适配6.0以上  之前的默认获取了悬浮窗权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //如果当前系统版本是M 即6.0时，
                if (!Settings.canDrawOverlays(context)) {//表示没开通悬浮窗授权
                    //如果悬浮窗权限没有打开
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    ((Activity)context).startActivityForResult(intent, 12);
                }
            }
        }
    }

    private static void openSetting() {
        // Tries the vendor permission editor first. If that activity does not exist,
        // ActivityNotFoundException falls back to the standard app-details screen. Both use
        // request code 11, so the result arrives in the activity's onActivityResult.
        try {
            //miui的特殊处理
            Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            //包名
            localIntent.putExtra("extra_pkgname", ContextUtil.getPackageName());
            //context应该是Activity
            ((Activity)context).startActivityForResult(localIntent, 11);
            Log.d("悬浮窗权限", "启动小米悬浮窗设置界面");
        } catch (ActivityNotFoundException e) {
            //否则打开普通的Android应用详情设置界面
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", ContextUtil.getPackageName(), null);
            intent.setData(uri);
            ((Activity)context).startActivityForResult(intent, 11);
            Log.d("悬浮窗权限", "启动悬浮窗界面");
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean isFloatWindowOpAllowed() {
        // From API 19 the app-op check decides. On older versions the mask and the compared value
        // are the same number, so the test is whether that single bit is set in
        // ApplicationInfo.flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkOp(context, 24);
        } else {
            return ((context.getApplicationInfo().flags & 0x8000000) == 134217728);
        }
    }

    private static void requestPermission() {
        if (!isFloatWindowOpAllowed()) {
            openSetting();
        }
    }


    public static  void showStartFloatWindowDialog(){
        // No dialog appears when overlays are already allowed. Otherwise confirm starts the
        // manufacturer-specific request and then dismisses, while cancel only dismisses.
        if (!isFloatWindowOpAllowed()){
            String msg = "您已经关闭了手机悬浮窗的权限，如不开启，将影响您的体验，是否开启？";
            NormalDialog.Builder builder = new NormalDialog.Builder(context);
            builder.setTitle(msg);
            builder.setBigTitle("示例应用友情提醒");
            builder.setPositiveButton("确定", new NormalDialog.OnClickListener() {
                @Override
                public void onConfirmClick(DialogInterface dialog, int which) {
                    startPermision();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean checkOp(Context context, int op) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class.forName(manager.getClass().getName());
                // checkOp is reached by reflection with (int, int, String). Any reflection failure
                // is caught; from API 23 the public overlay check then decides, otherwise it falls
                // through to false, which counts as not allowed.
                Method method = manager.getClass().getDeclaredMethod("checkOp", int.class, int.class, String.class);
                // Binder.getCallingUid returns this process's own uid when not inside a binder
                // call, so the op is checked for the app itself together with its package name.
                int property = (Integer) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                Log.e("399", " property: " + property);
                // Only MODE_ALLOWED counts as allowed; any other mode returned by checkOp is
                // treated as denied.
                if (AppOpsManager.MODE_ALLOWED == property) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return Settings.canDrawOverlays(context);
                }
            }
        } else {
            Log.e("399", "Below API 19 cannot invoke!");
        }
        return false;
    }

}
