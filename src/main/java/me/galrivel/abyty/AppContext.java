/*
 * Application subclass that acts as a process-wide singleton: onCreate stores the instance, opens
 * two private preference files, then sets up share keys, RongIM message types, analytics flags and
 * runtime helpers. init() must be called later to start the map SDK, push registration and menu
 * icon loading. Login state (user token, chat token, profile JSON) is cached in fields backed by
 * the clearable "ABY" file, while the first-enter flag and the version stamp live in "ABYTY_NO",
 * which clearCache leaves alone. RongIM_Connect and chatTokenView form a loop: a missing or
 * rejected chat token is fetched from the server, saved, and the connect is tried again.
 */
package me.galrivel.abyty;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.socialize.PlatformConfig;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import me.galrivel.abyty.data.model.LaunchLog;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.presenter.Device_LaunchPresenter;
import me.galrivel.abyty.presenter.User_BasicInfoPresenter;
import me.galrivel.abyty.rong.RongCloudEvent;
import me.galrivel.abyty.rong.UmengPushEvent;
import me.galrivel.abyty.rong.callback.MyConnectionStatusListener;
import me.galrivel.abyty.rong.callback.MySendMessageListener;
import me.galrivel.abyty.rong.message.AskPriceMessage;
import me.galrivel.abyty.rong.message.AskPriceMessageItemProvider;
import me.galrivel.abyty.rong.message.ClearMessage;
import me.galrivel.abyty.rong.message.ClearMessageItemProvider;
import me.galrivel.abyty.rong.message.OverPlusMessage;
import me.galrivel.abyty.rong.message.OverPlusMessageItemProvider;
import me.galrivel.abyty.rong.message.ProductMessage;
import me.galrivel.abyty.rong.message.ProductMessageItemProvider;
import me.galrivel.abyty.rong.message.SpreadMessage;
import me.galrivel.abyty.rong.message.SpreadMessageItemProvider;
import me.galrivel.abyty.threadpool.ThreadPoolUtils;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DensityUtils;
import me.galrivel.abyty.viewutils.utils.ScreenUtils;

public class AppContext extends Application {
    /**
     * Clearable preferences file holding tokens, profile JSON and saveStringSp keys; BaseCache
     * opens the same file name, so its entries are wiped by clearCache too.
     */
    private static final String SHAREDPREFERENCES_NAME = "ABY";
    /**
     * Preferences file that clearCache does not touch, holding the first-enter flag and the
     * version stamp used by isFirstRun.
     */
    private static final String SHAREDPREFERENCES_NAME_NO_CLEAR = "ABYTY_NO";
    public static final String AES_SEED = "YOUR_AES_SEED_16";

    private static AppContext instance;

    /**
     * Returns the object stored by onCreate; before that it only logs and returns null, so code
     * that runs earlier must handle null.
     */
    public static AppContext getInstance() {
        if(instance == null)
            Log.d("AppContext", "AppContext is null");
        return instance;
    }

    /**
     * Shared by all instances for profile JSON conversion in getUserInfo and setUserInfo.
     */
    static Gson gson = new Gson();
    SharedPreferences preferences = null;
    SharedPreferences noClerPreference = null;

    /**
     * In-memory copy of the chat token; empty means not loaded yet, so getChat_token falls back to
     * the stored value whenever it is empty.
     */
    private String chat_token = "";		//融云聊天

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first, so getInstance() already returns this object during the setup calls
        // below.
        instance = this;
        // Both files must be opened here, before any getter runs, because the getters use these
        // fields without a null check.
        preferences = this.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        noClerPreference = this.getSharedPreferences(SHAREDPREFERENCES_NAME_NO_CLEAR, Context.MODE_PRIVATE);

        initSharePlatform();

        //融云初始化
        initRongConfig();

        //UMeng统计Activity周期
        MobclickAgent.openActivityDurationTrack(false);
        //调试模式
        MobclickAgent.setDebugMode(true);

        // uploadLication later reads the last known location from AbyRuntime.
        AbyRuntime.init(getApplicationContext());

        ScreenUtils.init(getApplicationContext());
    }

    /**
     * 初始化融云配置
     */
    private void initRongConfig() {
        // RongIM.init runs only in the main process (its name equals the package name) or in the
        // process named io.rong.push. The type and template registrations below run in every
        // process. The package name is the receiver of equals, so a null process name gives false
        // rather than an exception.
        if (getApplicationInfo().packageName.equals(AppContext.getCurProcessName(getApplicationContext())) ||
                "io.rong.push".equals(AppContext.getCurProcessName(getApplicationContext()))) {
            RongIM.init(this);
        }

        //会话消息类型
        RongIM.registerMessageType(ProductMessage.class);
        RongIM.registerMessageType(ClearMessage.class);
        RongIM.registerMessageType(SpreadMessage.class);
        RongIM.registerMessageType(OverPlusMessage.class);
        RongIM.registerMessageType(AskPriceMessage.class);
        //会话列表类型
        RongIM.getInstance().registerMessageTemplate(new ProductMessageItemProvider());
        RongIM.getInstance().registerMessageTemplate(new ClearMessageItemProvider());
        RongIM.getInstance().registerMessageTemplate(new SpreadMessageItemProvider());
        RongIM.getInstance().registerMessageTemplate(new OverPlusMessageItemProvider());
        RongIM.getInstance().registerMessageTemplate(new AskPriceMessageItemProvider());
        //初始化RongCloud
        RongCloudEvent.init(this);

        //监听融云连接状态
        RongIM.setConnectionStatusListener(new MyConnectionStatusListener());
    }

    //菜单底部图标
    public Map<String, Drawable> MenuButtonBackground = new HashMap<>();
    //图像DrawableBackground初始化
    private void initDrawable() {
        // Icons load on a pool thread so init() returns without waiting; the map fills in later,
        // so a reader may find keys missing until this task finishes.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Width and height both come from the same value 22 passed to dip2px, so every
                // icon gets square bounds.
                int drawableHeight = DensityUtils.dip2px(AppContext.this, 22);
                int drawableWidth = DensityUtils.dip2px(AppContext.this, 22);
                Drawable ai_you_ico_press = getResources().getDrawable(R.drawable.ai_you_ico_press);
                // Bounds are set because a Drawable's default bounds are empty; each icon is
                // stored under its resource name as the key.
                ai_you_ico_press.setBounds(0, 0, drawableWidth , drawableHeight);
                MenuButtonBackground.put("ai_you_ico_press", ai_you_ico_press);

                Drawable ai_you_ico_normal = getResources().getDrawable(R.drawable.ai_you_ico_normal);
                ai_you_ico_normal.setBounds(0, 0, drawableWidth, drawableHeight);
                MenuButtonBackground.put("ai_you_ico_normal", ai_you_ico_normal);

                Drawable find_ico_normal = getResources().getDrawable(R.drawable.find_ico_normal);
                find_ico_normal.setBounds(0, 0, drawableWidth, drawableHeight);
                MenuButtonBackground.put("find_ico_normal", find_ico_normal);

                Drawable find_ico_press = getResources().getDrawable(R.drawable.find_ico_press);
                find_ico_press.setBounds(0, 0, drawableWidth, drawableHeight);
                MenuButtonBackground.put("find_ico_press", find_ico_press);

                Drawable menu_me_normal = getResources().getDrawable(R.drawable.menu_me_normal);
                menu_me_normal.setBounds(0, 0, drawableWidth, drawableHeight);
                MenuButtonBackground.put("menu_me_normal", menu_me_normal);

                Drawable menu_me_press = getResources().getDrawable(R.drawable.menu_me_press);
                menu_me_press.setBounds(0, 0, drawableWidth, drawableHeight);
                MenuButtonBackground.put("menu_me_press", menu_me_press);

                Drawable menu_xunmi_normal = getResources().getDrawable(R.drawable.menu_xunmi_normal);
                menu_xunmi_normal.setBounds(0, 0, drawableWidth, drawableHeight);
                MenuButtonBackground.put("menu_xunmi_normal", menu_xunmi_normal);

                Drawable menu_xunmi_press = getResources().getDrawable(R.drawable.menu_xunmi_press);
                menu_xunmi_press.setBounds(0, 0, drawableWidth, drawableHeight);
                MenuButtonBackground.put("menu_xunmi_press", menu_xunmi_press);
            }
        });
    }

    /**
     * 初始化地图、友盟推送与菜单图标
     */
    public void init() {
        //百度地图初始化
        SDKInitializer.initialize(this);

        //友盟初始化
        UmengPushEvent.Init(this);
        // Registration reports back asynchronously: on success the device id and location are
        // uploaded, on failure only the error text is logged.
        UmengPushEvent.getInstance().initPushAgent(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String s) {
                //上传设备号与经纬度到服务器
                uploadLication();
                // 注册成功会返回device token
                Log.d("umenPush", s);
            }

            @Override
            public void onFailure(String s, String s1) {
                // 注册失败
                Log.d("umenPush", s);
            }
        });

        // Started last; the icons fill MenuButtonBackground on a background thread.
        initDrawable();
    }

    /**
     * 上传设备信息与经纬度到服务器
     */
    public void uploadLication() {
        // Last known location; when it is null nothing is sent and setDeviceId is not called, so
        // getDeviceId_2 keeps its earlier value.
        BDLocation t = AbyRuntime.getInstance().getLocation();

        LaunchLog log = new LaunchLog();
        // The version is filled in even without a location, but the log is sent only inside the
        // null check below.
        log.setVersion(AppContext.getInstance().getVersion());
        if(t != null) {
            log.setAddress(t.getAddrStr());
            log.setDevice_id(UmengPushEvent.getInstance().getDeviceId());
            // Caches the push device id on the singleton, where getDeviceId_2 returns it.
            AppContext.getInstance().setDeviceId(UmengPushEvent.getInstance().getDeviceId());
            // Coordinates travel as strings made by concatenation, e.g. 31.23 becomes "31.23".
            log.setLatitude(t.getLatitude() + "");
            log.setLongitude(t.getLongitude() + "");

            // Both callbacks are empty, so the result of the upload is ignored. The request
            // carries the current user token, which is empty before login.
            new Device_LaunchPresenter().deviceLaunch(new IViewBase<String>() {
                @Override
                public void OnSuccess(String obj) {

                }

                @Override
                public void OnFailed(String msg) {

                }
            }, AppContext.getInstance().getUser_token(), log);
        }
    }

    static final String wxAppId = "YOUR_WX_APP_ID";
    static final String wxappsecret = "YOUR_WX_APP_SECRET";
    static final String qqAppId = "YOUR_QQ_APP_ID";
    static final String qqAppKey = "YOUR_QQ_APP_KEY";
    static final String sinaWeiBoKey = "YOUR_SINA_WEIBO_KEY";
    static final String sinaWeiBoSecret = "YOUR_SINA_WEIBO_SECRET";
    // 初始化分享与登录三方appkey
    private void initSharePlatform() {
        // Hands each platform's id and secret pair to PlatformConfig.
        PlatformConfig.setWeixin(wxAppId, wxappsecret);
        PlatformConfig.setQQZone(qqAppId, qqAppKey);
        PlatformConfig.setSinaWeibo(sinaWeiBoKey, sinaWeiBoSecret);
    }

    /**
     * Set true only by the connect onSuccess callback and false by onError; a token error leaves
     * it unchanged.
     */
    public boolean RongIM_IsConnect = false;
    //连接融云
    public void RongIM_Connect() {
        // Chat needs a login, so nothing happens without a user token. With a user token but no
        // chat token, one is fetched from the server and chatTokenView retries the connect.
        if(!TextUtils.isEmpty(getUser_token())) {
            String chatToken = getChat_token();
            if (!TextUtils.isEmpty(chatToken)) {
                // Connects only from the main process; in any other process this branch does
                // nothing even when a token exists.
                if (getApplicationInfo().packageName.equals(AppContext.getCurProcessName(getApplicationContext()))) {
                    /**
                     * 连接融云服务器
                     */
                    RongIM.connect(chatToken, new RongIMClient.ConnectCallback() {
                        /**
                         * Token 错误。
                         */
                        @Override
                        public void onTokenIncorrect() {
                            // A rejected token triggers a new fetch; chatTokenView then saves the
                            // new token and calls RongIM_Connect again.
                            Log.d("AppContext", String.format("融云服务初始化失败：token过期"));
                            //重新获取聊天token
                            new User_BasicInfoPresenter().getChatToken(AppContext.this.getUser_token(), chatTokenView);
                        }

                        /**
                         * 连接融云成功
                         */
                        @Override
                        public void onSuccess(String userid) {
                            RongIM_IsConnect = true;
                            // The send listener is attached only after a successful connect.
                            RongIM.getInstance().setSendMessageListener(new MySendMessageListener());
                            Log.d("AppContext", String.format("融云服务初始化成功： %s", userid));
                        }

                        /**
                         * 连接融云失败
                         * @param errorCode 错误码
                         */
                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            Log.d("AppContext", String.format("融云服务初始化失败： %s", errorCode.getMessage()));
                            RongIM_IsConnect = false;
                        }
                    });
                }
            } else {
                //初始化融云token
                new User_BasicInfoPresenter().getChatToken(getUser_token(), chatTokenView);
            }
        }
    }

    /**
     * 获取融云聊天chat_token
     * @return
     */
    public String getChat_token() {
        // Lazy load: an empty field is refilled from preferences, so while nothing is stored every
        // call reads the preferences again.
        if(TextUtils.isEmpty(chat_token)) {
            chat_token = preferences.getString("chat_token", "");
        }
        return chat_token;
    }

    /**
     * 设置融云聊天chat_token
     * @param chat_token
     */
    public void setChat_token(String chat_token) {
        // Updates memory and disk together; commit writes synchronously before returning.
        this.chat_token = chat_token;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("chat_token", chat_token);
        editor.commit();
    }

    /**
     * 设置首次进入app
     * @param isFirst
     */
    public void setIsFirstEnterAppCache(boolean isFirst) {
        // Kept in the file that clearCache does not touch, so the flag survives it.
        SharedPreferences.Editor editor = noClerPreference.edit();
        editor.putBoolean("firstEnter", isFirst);
        editor.commit();
    }

    public boolean getIsFirstEnterAppCache() {
        // Defaults to true when never written, so it reads true until
        // setIsFirstEnterAppCache(false) is called.
        return noClerPreference.getBoolean("firstEnter", true);
    }

    /**
     * 获取集成融云聊天的程序名
     * @param context
     * @return
     */
    public static String getCurProcessName(Context context) {
        // Looks up this process's name by matching its pid among the running processes; returns
        // null when no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * user_token
     * @return
     */
    public String getUser_token() {
        // Same lazy load as getChat_token: an empty field is refilled from the stored
        // "user_token".
        if(TextUtils.isEmpty(user_token)) {
            user_token = preferences.getString("user_token", "");
        }
        return user_token;
    }
    public String user_token = "";
    public void setUser_token(String user_token) {
        this.user_token = user_token;
        SharedPreferences.Editor editor = preferences.edit();
        // An empty or null token removes the key instead of storing "", so the getter then returns
        // "".
        if(TextUtils.isEmpty(user_token)) {
            editor.remove("user_token");
        } else {
            editor.putString("user_token", user_token);
        }
        editor.commit();
    }

    /** 保存数据 */
    public void saveStringSp(String type, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(type, value);
        editor.commit();
    }
    /** 获取保存的数据 */
    public String getSringSp(String type) {
        // A missing key reads as "".
        return preferences.getString(type, "");
    }

    public  boolean isFirstRun(){
        // A first run is detected only by an empty stored version: the first call stores the
        // current version name and returns true, and later calls return false, even after an
        // upgrade. If getVersion yields "", the stored value stays empty and every call reports a
        // first run.
        String strName = noClerPreference.getString("version", "");
        if(!TextUtils.isEmpty(strName)) {
            return false;
        }else{
            SharedPreferences.Editor editor = noClerPreference.edit();
            editor.putString("version",getVersion());
            editor.commit();
            return true;
        }
    }

    /**
     * 登录用户数据缓存
     */
    private UserModel userInfo;
    /**
     * Returns the cached profile, parsing the stored JSON only when the field is null; with
     * nothing stored it returns null. A parsed profile is kept, so later calls skip parsing.
     */
    public UserModel getUserInfo() {
        if(userInfo != null) {
            return userInfo;
        } else {
            String usrJson = preferences.getString("userInfo", "");
            Type type = new TypeToken<UserModel>() {}.getType();
            if(usrJson.length() > 0) {
                userInfo = gson.fromJson(usrJson, type);
            }
            return userInfo;
        }
    }
    public void setUserInfo(UserModel userInfo) {
        this.userInfo = userInfo;
        SharedPreferences.Editor editor = preferences.edit();
        if(userInfo != null) {
            try{
                // If conversion throws, the message is shown in a toast, and the commit below runs
                // with no change, so the stored JSON keeps its old value while the field already
                // holds the new object.
                editor.putString("userInfo", gson.toJson(userInfo));
            }catch (Exception ex){
                Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Passing null clears both the field and the stored JSON.
            editor.remove("userInfo");
        }
        editor.commit();
    }

    public void clearCache() {
        SharedPreferences.Editor editor = preferences.edit();
        // Clears only the "ABY" file (tokens, profile and BaseCache data) plus the bitmap cache;
        // the fields user_token, chat_token and userInfo keep their values, so the getters return
        // them until the setters reset them.
        editor.clear();
        editor.commit();
        BitmapNetworkDisplay.getInstance(instance).clearCache();
    }

    /**
     * 获取应用程序版本名称信息
     * @return 当前应用的版本名称
     */
    public String getVersion() {
        // Returns "" if the package lookup fails.
        String strVersion = "";

        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            strVersion = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strVersion;
    }

    /**
     * 判断网络是否可用
     * @return true 可用 false 不可用
     */
    public boolean isNetworkConnected() {
        if (this != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) this
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // No active network gives false; otherwise the network's availability flag decides.
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Builds a JSON string with the wifi MAC and a device id. The id falls back from the telephony
     * id to the MAC, then to ANDROID_ID, each time the previous one is empty. Any exception, such
     * as a missing permission, makes it return null.
     */
    public static String getDeviceInfo(Context context) {
        try{
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();

            android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);

            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);

            if( TextUtils.isEmpty(device_id) ){
                device_id = mac;
            }

            if( TextUtils.isEmpty(device_id) ){
                device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Set only by uploadLication when a location is known; null until then.
     */
    private String deviceId;
    public String getDeviceId_2(){
        return deviceId;
    }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId;}

    /** Wifi网络 */
    public static final int NETTYPE_WIFI = 0x01;
    /** 联通上网或移动2G上网方式 */
    public static final int NETTYPE_CMWAP = 0x02;
    /** 移动3G上网 */
    public static final int NETTYPE_CMNET = 0x03;
    /**
     * 获取当前联网的方式
     *
     * @return 无网络：0
     *         wifi空间：NETTYPE_WIFI = 0x01
     *         2G:联通或移动：NETTYPE_CMWAP = 0x02
     *         3G:移动：NETTYPE_CMNET = 0x03
     */
    public int getNetworkType() {
        // Stays 0 with no active network, for types other than wifi or mobile, and for a mobile
        // network with empty extra info. Mobile extra info equal to "cmnet" in any letter case
        // maps to NETTYPE_CMNET; any other non-empty value maps to NETTYPE_CMWAP.
        int netType = 0;
        ConnectivityManager connMg = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMg.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = NETTYPE_WIFI;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();
            if (!TextUtils.isEmpty(extraInfo)) {
                if (extraInfo.toLowerCase().equals("cmnet")) {
                    netType = NETTYPE_CMNET;
                } else {
                    netType = NETTYPE_CMWAP;
                }
            }
        }
        return netType;
    }
    public int getAppVersionCode() {
        // -1 is returned when the package lookup fails.
        int versioncode = -1;
        String versionName = "";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
            versioncode = pi.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versioncode;
    }
    /**
     *     获取用户类型
     */
    public String getcpBtype(){
        // Null when no profile is loaded or the profile has no CpBasic part.
        if(getUserInfo()!=null&&getUserInfo().getCpBasic()!=null)
            return getUserInfo().getCpBasic().getCpBtype();
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // be loaded.
        MultiDex.install(this);
    }

    /**
     * 初始化融云聊天token
     */
    private IViewBase<String> chatTokenView = new IViewBase<String>() {
        // Shared callback for chat token fetches: a non-empty token is saved and the connect is
        // tried again, while an empty token or a failure only shows a toast.
        @Override
        public void OnSuccess(String obj) {
            if (!TextUtils.isEmpty(obj)) {
                AppContext.this.setChat_token(obj);
                RongIM_Connect();
            } else {
                Toast.makeText(getApplicationContext(), "聊天服务初始化失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void OnFailed(String msg) {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    };

}
