// Stand-in for Umeng push (com.umeng.message), a plain stand-in written for this project. The push
// cloud can't be had, so the agent keeps what the app hands it (message handler, notification click
// handler, push service class, notification count, debug mode). register starts the channel
// (ACCSManager.mContext is set) and answers onSuccess at once with this device's registration id:
// a random id made on the first registration and kept in the preferences "umeng_push", which
// getRegistrationId gives ("" before the first registration).
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.accs.ACCSManager;
import com.umeng.socialize.utils.ContextUtil;

import java.util.UUID;

public class PushAgent {
    private static final String PREFERENCES = "umeng_push";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static PushAgent instance;

    private final Context context;
    private UmengNotificationClickHandler notificationClickHandler;
    private Class<? extends UmengMessageService> pushIntentServiceClass;
    private UmengMessageHandler messageHandler;
    private int displayNotificationNumber;
    private boolean debugMode;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
            ContextUtil.setContext(context);
        }
        return instance;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public void register(IUmengRegisterCallback callback) {
        ACCSManager.mContext = context;
        String registrationId = getRegistrationId();
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
            preferences().edit().putString(KEY_REGISTRATION_ID, registrationId).commit();
        }
        if (callback != null) {
            callback.onSuccess(registrationId);
        }
    }

    public String getRegistrationId() {
        return preferences().getString(KEY_REGISTRATION_ID, "");
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
