/*
 * Shows the splash screen, waits one second, then decides where to send the user. First-run users
 * go to the guide screen. Returning users go to login when no token is stored; otherwise they go
 * through a token login, and its callback picks the next screen from the user's audit state. While
 * waiting, onCreate starts a location lookup and analytics, then schedules the runnable on the
 * handler. The runnable registers the push agent and records the device id and location before
 * navigating. Query parameters from a launch URI are gathered by getActionFromUri and passed on as
 * an "action" extra.
 */
package me.galrivel.abyty.viewutils.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.galrivel.abyty.AbyRuntime;
import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.presenter.User_CpBasicInfoPresenter;
import me.galrivel.abyty.rong.UmengPushEvent;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.IViewLogin;
import me.galrivel.abyty.viewutils.utils.BaiduMapLSBUtils;

@ContentView(R.layout.activity_splash)
public class SplashActivity extends Activity {
    /**
     * Written by init() before the runnable is posted and read by the runnable when it fires, so
     * the branch is fixed at creation time.
     */
    boolean isFirstIn = false;
    private static final String TAG = "SplashActivity";
    /**
     * Delay in milliseconds between onCreate and the runnable choosing a destination.
     */
    private static final long SPLASH_DELAY_MILLIS = 1000;
    User_CpBasicInfoPresenter presenter;
    @ViewInject(R.id.iv_splash)
    ImageView iv_splash;

    /**
     * Kept as a field so the success callback can call OnStop on the same instance once the first
     * fix arrives.
     */
    BaiduMapLSBUtils baiduLocation = null;

    /**
     * The runnable is posted on this handler and removed from it in onDestroy, so both calls must
     * use this one instance.
     */
    private final SplashActivity.MyHandler myHandler = new SplashActivity.MyHandler(
            SplashActivity.this);

    private Intent intent;
    /**
     * Both branches register the push agent. On first run, the location upload and device id are
     * stored only inside the registration success callback, and the guide opens without waiting
     * for it. On later runs they are done straight after registration with a null callback, before
     * goHome.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isFirstIn) {
                UmengPushEvent.getInstance().initPushAgent(new IUmengRegisterCallback() {
                    @Override
                    public void onSuccess(String s) {
                        AppContext.getInstance().uploadLication();
                        AppContext.getInstance().setDeviceId(UmengPushEvent.getInstance().getDeviceId());
                    }

                    @Override
                    public void onFailure(String s, String s1) {

                    }
                });
                goGuide();
            } else {
                UmengPushEvent.getInstance().initPushAgent(null);
                AppContext.getInstance().setDeviceId(UmengPushEvent.getInstance().getDeviceId());
                // 上传地理位置
                AppContext.getInstance().uploadLication();
                goHome();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before anything touches iv_splash, including releaseImageView in
        // onDestroy.
        ViewUtils.inject(this);
        presenter = new User_CpBasicInfoPresenter();
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
        // AppContext is initialised here, before init() asks it whether this is the first run.
        AppContext.getInstance().init();
        init();
        getBDLocation();
        getActionFromUri();

    }


    private void getBDLocation() {
        // The first successful fix stops further updates and stores the location in AbyRuntime for
        // other screens; a failure is ignored and the splash flow carries on regardless.
        baiduLocation = new BaiduMapLSBUtils(SplashActivity.this, new IViewBase<BDLocation>() {
            @Override
            public void OnSuccess(BDLocation bdLocation) {
                baiduLocation.OnStop();
                AbyRuntime.getInstance().setLocation(bdLocation);
            }

            @Override
            public void OnFailed(String errMsg) {

            }
        });
        baiduLocation.OnStart();
    }


    private void init() {
        isFirstIn = AppContext.getInstance().isFirstRun();

        // Both branches post the same runnable with the same delay; the first-run difference is
        // handled inside the runnable.
        if (!isFirstIn) {
            // 1秒后执行跳转
            myHandler.postDelayed(runnable, SPLASH_DELAY_MILLIS);
        } else {
            myHandler.postDelayed(runnable, SPLASH_DELAY_MILLIS);
        }
    }

    private void goHome() {
        // A non-empty stored token starts a token login whose outcome arrives in callBack; an
        // empty token goes straight to LoginActivity and this screen finishes.
        String user_token = AppContext.getInstance().getUser_token();
        // 已经登录，获取权限信息
        if (user_token.length() > 0) {
            presenter.startLoginByToken(callBack, user_token);
        } else {
            intent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
            SplashActivity.this.finish();
        }
    }

    IViewLogin callBack = new IViewLogin() {

        @Override
        public void LoginSuccess(String access_tocken, UserModel user) {
            // When the returned token is null or empty, nothing is stored and no navigation
            // happens, so the splash screen stays open.
            if (access_tocken != null && access_tocken.length() > 0) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "user_token");
                MobclickAgent.onEvent(SplashActivity.this, "loginCnt", map);
                AppContext.getInstance().setUser_token(access_tocken);
                AppContext.getInstance().setUserInfo(user);
                AppContext.getInstance().RongIM_Connect();
                // The audit state of the returned user decides the next screen in
                // goToActivityByState.
                String state = user.getCpBasic().getCpAuditState();
                goToActivityByState(state, user.getCpBasic().getAuditDesc());
            }
        }


        @Override
        public void LoginFail(String msg) {
            // Only the message "0" wipes the stored token and user; any other failure keeps them
            // but still shows the login screen.
            if (msg.equals("0")) {
                // 登录失败，清除AppContext中数据
                AppContext.getInstance().setUser_token("");
                AppContext.getInstance().setUserInfo(null);
            }
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            // Deep-link parameters are forwarded so the login screen can act on them, and the
            // extra is added only when the list is non-empty.
            List<String> actions = getActionFromUri();
            if (actions.size() > 0) {
                intent.putExtra("action", (Serializable) actions);
            }
            startActivity(intent);
            SplashActivity.this.finish();
        }
    };

    private void goGuide() {
        Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
        startActivity(intent);
        SplashActivity.this.finish();

    }


    /**
     * 获取URI中的参数信息，ncHotelDetail
     */
    public List<String> getActionFromUri() {
        // Returns an empty list when the launch intent has no URI or its type is not
        // ncHotelDetail.
        List<String> actions = new ArrayList<>();
        Uri uri = getIntent().getData();
        if (uri != null) {
            //判断uri
            String type = uri.getQueryParameter("type");
            // A missing type is mapped to the empty string because switching on a null String
            // would throw.
            switch (type == null ? "" : type) {
                case "ncHotelDetail":
                    String action = uri.getQueryParameter("action");
                    String url = uri.getQueryParameter("url");
                    String checkIn = uri.getQueryParameter("checkIn");
                    String checkOut = uri.getQueryParameter("checkOut");
                    String hotelId = uri.getQueryParameter("hotelId");
                    String collectId = uri.getQueryParameter("collecId");
                    // Always six entries in this fixed order: action, url, checkIn, checkOut,
                    // hotelId, collectId. A missing parameter becomes a null entry, so receivers
                    // can read by position. The last value comes from the query key "collecId".
                    actions.add(action);
                    actions.add(url);
                    actions.add(checkIn);
                    actions.add(checkOut);
                    actions.add(hotelId);
                    actions.add(collectId);
                    break;
                default:
                    break;
            }
        }
        return actions;
    }

    //根据审核状态跳转
    private void goToActivityByState(String state,String auditDesc) {
        Intent intent;
        switch (state) {
            case "1":
                //审核通过
                intent = new Intent(SplashActivity.this, MainActivity.class);
                Bundle bundle = getIntent().getExtras();
                //获取Uri中所带的参数
                List<String> actions = getActionFromUri();
                if (actions.size() > 0) {
                    intent.putExtra("action", (Serializable) actions);
                }
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
                break;
            case "2":
                //审核中
                intent = new Intent(SplashActivity.this, User_RegisterInfoStateActivity.class);
                intent.putExtra(User_RegisterInfoStateActivity.REGISTER_AUDITING,"2");
                intent.putExtra(User_RegisterInfoStateActivity.AUDIT_DESC,auditDesc);
                startActivity(intent);
                SplashActivity.this.finish();
                break;
            case "0":
                //驳回
                intent = new Intent(SplashActivity.this, User_RegisterInfoStateActivity.class);
                intent.putExtra(User_RegisterInfoStateActivity.REGISTER_AUDITING,"0");
                intent.putExtra(User_RegisterInfoStateActivity.AUDIT_DESC,auditDesc);
                startActivity(intent);
                SplashActivity.this.finish();
                break;
            case "4":
                //未认证没有提交资料
                intent = new Intent(SplashActivity.this, User_NoVerrifyActivity.class);
                startActivity(intent);
                SplashActivity.this.finish();
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseImageView(iv_splash);
        // Removing the pending runnable stops it from navigating after the activity is gone, for
        // example if the user leaves within the one-second delay.
        myHandler.removeCallbacks(runnable);
    }


    /**
     * Returns true only when a running process named after this package reports
     * IMPORTANCE_FOREGROUND; a null process list gives false.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    private void releaseImageView(ImageView imageView) {
        // The drawable's callback is detached and both image and background are cleared, so the
        // view no longer holds the splash drawable after destroy.
        Drawable d = imageView.getDrawable();
        if (d != null) {
            // cancel drawing so that the callback can be reset
            d.setCallback(null);
        }
        imageView.setImageDrawable(null);
        // also remove any background or reset to default
        imageView.setBackgroundDrawable(null);
    }

    /**
     * Static, and holding the activity only through a WeakReference, so queued messages do not
     * keep the activity strongly reachable.
     */
    private static class MyHandler extends Handler {
        //WeakReference to the outer class's instance.
        private final WeakReference<SplashActivity> mActivity;

        public MyHandler(SplashActivity activity) {
            mActivity = new WeakReference<SplashActivity>(activity);

        }

        @Override
        public void handleMessage(Message msg) {
            final SplashActivity activity = mActivity.get();
        }
    }

}
