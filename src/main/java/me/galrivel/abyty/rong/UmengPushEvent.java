/*
 * Sets up Umeng push for the app and is itself the notification click handler. Init must store the
 * static context before initPushAgent, which builds the agent from it, sets the click handler,
 * intent service and message handler, and registers last. getDeviceId then reads the registration
 * id from the agent.
 */
package me.galrivel.abyty.rong;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import me.galrivel.abyty.viewutils.service.MyPushIntentService;

public class UmengPushEvent extends UmengNotificationClickHandler {
    private static UmengPushEvent pushEvent = null;
    static Context context;
    static String deviceId = null;
    PushAgent mPushAgent;

    /**
     * 消息推送监听
     */
    UmengMessageHandler messageHandler = new UmengMessageHandler() {
        @Override
        public void dealWithCustomMessage(final Context context, final UMessage msg) {
            // The Handler is bound to the looper of the thread that calls this method, and the
            // toast is posted to it.
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    // 自定义消息以Toast显示
                    Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void dealWithNotificationMessage(Context context, UMessage msg) {
            // 对通知的处理方式
            super.dealWithNotificationMessage(context, msg);
        }
    };

    public static void Init(Context context) {

        // Static, so it must be set before initPushAgent; a later call changes the context only
        // for agents fetched after it.
        UmengPushEvent.context = context;
    }

    public static UmengPushEvent getInstance() {
        // Lazily creates the single instance on first call.
        if (pushEvent == null) {
            pushEvent = new UmengPushEvent();
        }
        return pushEvent;
    }

    private UmengPushEvent() {
    }

    public void initPushAgent(IUmengRegisterCallback callback) {
        mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setNotificationClickHandler(this);
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);

        //监听消息推送 回调
        mPushAgent.setMessageHandler(messageHandler);
        // 通知栏最多显示3条
        mPushAgent.setDisplayNotificationNumber(3);

        mPushAgent.setDebugMode(false);
        // Registration happens after all handlers are set; the callback receives the outcome.
        mPushAgent.register(callback);
    }

    @Override
    public void launchApp(Context context, UMessage msg) {
        super.launchApp(context, msg);

    }

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
    }


    /**
     * The registration id is cached in a static field after the first non-empty read. Before
     * initPushAgent the agent is null, the exception is caught, and null is returned.
     */
    public String getDeviceId() {
        try {

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = mPushAgent.getRegistrationId();
            }


            if (TextUtils.isEmpty(deviceId)) {
                Log.d("deviceId", "deviceId 为null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }
}
