/*
 * Shows and routes Umeng push messages that the app handles itself. onMessage parses the JSON body
 * into a UMessage, and msgHandler then parses its custom field into a MessageCustomModel. By
 * message type, msgHandler updates cached counters or sends local broadcasts. getActionIntent
 * stores the tap target in the shared actionIntent field, which notificationHandler and
 * showMsgOnNotificationBar read later, so the target must be built before any notification is
 * shown. Whether a notification appears depends on the notice type, on whether the app process is
 * alive and in the foreground, and on whether the screen is on.
 */
package me.galrivel.abyty.viewutils.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import java.lang.reflect.Method;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.cache.FirstPageFindNumCache;
import me.galrivel.abyty.data.model.FirstPageFindNumModel;
import me.galrivel.abyty.data.model.MessageCustomModel;
import me.galrivel.abyty.data.model.MessageParamsModel;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.viewutils.activity.MainActivity;
import me.galrivel.abyty.viewutils.broadcastreceiver.FriendVertifyReceive;
import me.galrivel.abyty.viewutils.broadcastreceiver.GllNewsBroadcastReceiver;
import me.galrivel.abyty.viewutils.broadcastreceiver.NewDiscussReceive;
import me.galrivel.abyty.viewutils.broadcastreceiver.NewSelectReplyReceive;
import me.galrivel.abyty.viewutils.broadcastreceiver.TipsBroadcastReceiver;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.NotificationUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自行处理友盟推送消息的展示。
 */
public class MyPushIntentService extends UmengMessageService {

	private static final String TAG = "MyPushIntentService";
	/**
	 * Holds the application context saved by onMessage; the helpers below use it for system
	 * services and caches.
	 */
	Context context;
	Intent intent;
	/**
	 * Static counter used as the notification id; it keeps rising across instances of this service
	 * within the process, so each notification gets a new id and does not replace an earlier one.
	 */
	private static int msgCnt = 0;// 消息数量
	/**
	 * Static and set by the constructor; isScreenOn treats any failure to invoke it, including a
	 * null value, as screen off.
	 */
	private static Method mReflectScreenState;
	public static final String PUSH_INTENT_URL = "37903";
	public static final String NEWPUSHMESSAGE = "78365";// 接到一个新的消息
	/**
	 * Shared tap target: getActionIntent or getPurchaseActionIntent writes it, and
	 * showMsgOnNotificationBar reads it to build the PendingIntent.
	 */
	Intent actionIntent;

	/**
	 * 反射获取判断屏幕是否点亮的方法
	 */
	public MyPushIntentService() {
		// Looked up once per instance by reflection; if the lookup fails, the field keeps whatever
		// an earlier instance stored.
		try {
			mReflectScreenState = PowerManager.class.getMethod("isScreenOn",
					new Class[] {});
			Log.d(TAG, "反射屏幕锁定方法");
		} catch (NoSuchMethodException nsme) {
			Log.d(TAG, "API < 7," + nsme);
		}
	}

	@Override
	public void onMessage(Context context, Intent intent) {
		this.context = context.getApplicationContext();
		this.intent = intent;
		try {
			// 取得消息体
			String message = intent.getStringExtra("body");
			// A body that is not valid JSON throws JSONException, caught below, so no handler runs
			// and no notification is shown.
			UMessage msg = new UMessage(new JSONObject(message));
			// Records a click as soon as the message arrives, before any notification is
			// displayed.
			UTrack.getInstance(context).trackMsgClick(msg);// 记录消息点击
			Log.d(TAG, "message=----------------------------------");
			Log.d(TAG, "message=" + message); // 消息体
			Log.d(TAG, "custom=" + msg.custom);
			Log.d(TAG, "title=" + msg.title);
			Log.d(TAG, "isRunningForeground=" + isRunningForeground(context));//是否前台运行
			msgHandler(msg);
		} catch (JSONException e) {
			Log.d(TAG, e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * 消息处理
	 */
	private void msgHandler(UMessage msg) {
		MessageCustomModel customMsg=null;
		// If parsing fails, customMsg stays null and control takes the fallback branch that shows
		// the notification unconditionally.
		try{
			customMsg = MessageCustomModel.jsonToBean(msg.custom);
		}catch (Exception exc){
			Log.d(TAG, "customMsg 解析失败："+msg.custom);
		}
		
		if (customMsg != null) {
			// 按推送消息类型分别处理
			Log.d(TAG, "msgType=" + customMsg.getMsgType());
			// An empty msgType skips all broadcasts but still builds the tap target and goes
			// through notificationHandler.
			if(!TextUtils.isEmpty(customMsg.getMsgType())){
				switch (customMsg.getMsgType()) {
				case MessageCustomModel.MSG_TYPE_GLLNEWS:
					getActionIntent(customMsg);// 跳转目的界面
					sendBroadcast(GllNewsBroadcastReceiver.MSG_TYPE_GLLNEWS);
					break;
				case MessageCustomModel.MSG_TYPE_SURPLUS_ORDER:
					getActionIntent(customMsg);// 跳转目的界面
					// Read-modify-write of the cached counter: a cached overPlusCnt of 2 becomes
					// 3; with nothing cached, a new model starts from its own default.
					FirstPageFindNumCache cache=new FirstPageFindNumCache(context);
					FirstPageFindNumModel cacheModel=cache.getData();
					if(cacheModel==null){
						cacheModel=new FirstPageFindNumModel();
					}
					cacheModel.setOverPlusCnt(cacheModel.getOverPlusCnt()+1);
					cache.saveData(cacheModel);
					Intent intent=new Intent(TipsBroadcastReceiver.NEW_TIPS);
					intent.putExtra("data", customMsg.getMsgType());
					sendBroadcast(intent);
					break;
				case MessageCustomModel.MSG_TYPE_SELECT:
					getActionIntent(customMsg);// 跳转目的界面
					FirstPageFindNumCache cache1=new FirstPageFindNumCache(context);
					FirstPageFindNumModel cacheModel1=cache1.getData();
					if(cacheModel1==null){
						cacheModel1=new FirstPageFindNumModel();
					}
					cacheModel1.setSelectCnt(cacheModel1.getSelectCnt()+1);
					cache1.saveData(cacheModel1);
					Intent intent1=new Intent(TipsBroadcastReceiver.NEW_TIPS);
					intent1.putExtra("data", customMsg.getMsgType());
					sendBroadcast(intent1);
					break;
				case MessageCustomModel.MSG_TYPE_SELECT_DISCUSS:// 回复留言
					String userId=customMsg.getUserId();
					// If the message's userId matches the logged-in user, a discuss broadcast
					// carrying the demandId is sent; any other or empty userId sends the reply
					// broadcast with no extras.
					if(!TextUtils.isEmpty(userId)&&userId.equals(AppContext.getInstance().getUserInfo().getUserId())){
						Log.d(TAG, "发布询价者的用户Id为="+userId);
						Intent demandDiscuss=new Intent(NewDiscussReceive.MSG_DEMAND_DISCUSS);
						demandDiscuss.putExtra("data", customMsg.getDemandId());
						sendBroadcast(demandDiscuss);
					}else{
						Log.d(TAG, "留言回复留言回复");
						Intent selectIntent=new Intent(NewSelectReplyReceive.MSG_DEMAND_REPLY);
						sendBroadcast(selectIntent);
					}
					
					getActionIntent(customMsg);// 跳转目的界面
					break;
				case MessageCustomModel.MSG_TYPE_FRIEND_VERIFY:
					Log.d(TAG, "收到好友请求...");
					getActionIntent(customMsg);// 跳转目的界面
					// The friend-verify broadcast is sent only when getcpBtype returns exactly
					// "10"; the tap target is built either way.
					if("10".equals(AppContext.getInstance().getcpBtype())){
					sendBroadcast(FriendVertifyReceive.NEW_MSG_FRIEND_VERTIFT_ACTION);
					}
					break;
				default:
					Log.d(TAG, "消息类型="+customMsg.getMsgType());
					getActionIntent(customMsg);// 跳转目的界面
					// Any unlisted type is announced through the generic NEWPUSHMESSAGE action.
					sendBroadcast(NEWPUSHMESSAGE);
					Log.d(TAG, "发送普通消息广播");
					break;
				}
			}else{
				getActionIntent(customMsg);//如果没有类型，则只跳转到首页
			}
			// Runs after the switch, so actionIntent already holds this message's target when a
			// notification is built.
			notificationHandler(msg, customMsg);
		}else{
			Log.d(TAG, "customMsg为null");
			// With customMsg null, the target is the main action if the process is alive,
			// otherwise the package launch intent.
			getActionIntent(customMsg);//如果没有类型，则只跳转到首页
			showMsgOnNotificationBar(msg);//通知推送
		}
		
	}

	/**
	 * 获取当前的跳转界面
	 *1、app存在后台或者前台，则根据自定义参数跳转(如果自定义参数为null，则只跳转到首页)
	 *2、app不存在，则跳转到启动界面
	 */
	private void getActionIntent(MessageCustomModel customMsg) {
		// The app counts as alive when a running process has exactly this package name.
		if (isAppAlive(context, "me.galrivel.abyty")) {
			if (customMsg != null&&customMsg.getActionParams()!=null) {
				// 根据自定义参数生成对应跳转界面的Intent
				actionIntent = PushMsgGoActivityHandler.getActivityIntent(customMsg.getMsgType(),
						customMsg.getActionParams());
			}
			else {
				// 跳转至首页
				actionIntent=new Intent();
				actionIntent.setAction(MainActivity.MAIN_ACTION);
				actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		} else {
			// 如果进程不存在，创建启动界面的意图，并带上自定义参数
			actionIntent = getPackageManager().getLaunchIntentForPackage(
					"me.galrivel.abyty");
			Bundle bundle = new Bundle();
			MessageParamsModel params=null;
			// When actionParams are missing, a default with actionPath MAIN_ACTION is created and
			// attached to customMsg, so the launcher receives the whole model under
			// "actionParams".
			if (customMsg != null&&customMsg.getActionParams()!=null) {
				params=customMsg.getActionParams();
			}
			if(params==null){
				params=new MessageParamsModel();
				params.setActionPath(MainActivity.MAIN_ACTION);
				if (customMsg != null) {
					customMsg.setActionParams(params);
				}
			}
			bundle.putSerializable("actionParams", customMsg);
			actionIntent.putExtras(bundle);
		}
		
	}

	/**
	 * 购买附加功能时的 获取当前的跳转界面,1、app存在后台或者前台，则跳转到首页 2、app不存在，则跳转到启动界面
	 */
	  
	private void getPurchaseActionIntent(MessageCustomModel customMsg) { 
		// Unlike getActionIntent, this ignores the message type and params and adds no NEW_TASK
		// flag; setAction replaces ACTION_MAIN with MAIN_ACTION.
		if (MyPushIntentService.this.isAppAlive(context, "me.galrivel.abyty")) {
			actionIntent = new Intent(Intent.ACTION_MAIN);
			actionIntent.setAction(MainActivity.MAIN_ACTION);
		} else {
			// 如果进程不存在，创建首页面的意图，启动的方式不同于通知点击启动方式
			actionIntent = getPackageManager().getLaunchIntentForPackage(
					"me.galrivel.abyty");
			Bundle bundle = new Bundle();
			bundle.putSerializable("actionParams", customMsg);
			actionIntent.putExtras(bundle);
		}
	}

	/**
	 * 通知消息处理
	 */
	private void notificationHandler(UMessage msg, MessageCustomModel customMsg) {
		// An empty noticeType means notify always.
		if(!TextUtils.isEmpty(customMsg.getNoticeType())){
			switch (customMsg.getNoticeType()) {
			case MessageCustomModel.NOTICE_TYPE_BACK:
				Log.d(TAG,
						String.format("推送消息后台通知"));
				// Notifies unless the app is both alive and in the foreground with the screen on.
				// For example, foreground with screen on is skipped, while foreground with screen
				// off is shown.
				if (!(MyPushIntentService.this.isAppAlive(context,
						"me.galrivel.abyty") && isRunningForeground(context))||!isScreenOn()) {
					showMsgOnNotificationBar(msg);
				}
				break;
			case MessageCustomModel.NOTICE_TYPE_NO:
				// 不作通知
				Log.d(TAG,
						String.format("推送消息全部不通知"));
				break;

			default:
				Log.d(TAG,
						String.format("推送消息全部通知"));
				showMsgOnNotificationBar(msg);
				break;
			}
			Log.d(TAG,
					String.format("当前app状态：是否存在进程：%s，是否前台运行：%s",
							isAppAlive(context, "me.galrivel.abyty"),
							isRunningForeground(context)));
		}else{
			Log.d(TAG, String.format("都提醒"));
			showMsgOnNotificationBar(msg);
		}
	}

	private boolean isScreenOn() {
		Log.d(TAG, "验证屏幕是否锁定");
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		try {
			// The reflected call returns a boxed Boolean; any exception gives false, which under
			// NOTICE_TYPE_BACK leads to a notification.
			return (Boolean) mReflectScreenState.invoke(pm);
		} catch (Exception e) {
			Log.d(TAG, "获取屏幕状态出错：" + e.getMessage());
			return false;
		}
	}

	/**
	 * 统一弹出Notification
	 */
	@SuppressWarnings("deprecation")
	private void showMsgOnNotificationBar(UMessage msg) {
		try {
			Log.d(TAG, "弹出通知");
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			Notification mNotification;
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context);

			// The builder only supplies a base Notification; icon, sound, ticker and view are then
			// set directly on its legacy fields.
			builder.setAutoCancel(true);
			mNotification = builder.build();

			// 设置属性值
			mNotification.icon = R.drawable.icon_gll_logo;// 通知显示的图标
			// Vibration and sound defaults are OR-ed in, so flags set earlier are kept.
			mNotification.defaults |= Notification.DEFAULT_VIBRATE;
			mNotification.defaults |= Notification.DEFAULT_SOUND;
			mNotification.tickerText = msg.ticker; // 通知首次出现在通知栏时的提示文字

			// 添加自定义view到通知中
			RemoteViews contentView = new RemoteViews(context.getPackageName(),
					R.layout.notification_view);
			contentView.setImageViewResource(R.id.notification_large_icon,
					R.drawable.icon_gll_logo);
			contentView.setTextViewText(R.id.notification_title, msg.title);
			// Title colour follows the notification theme: white on dark, black otherwise.
			contentView.setInt(R.id.notification_title, "setTextColor",
					NotificationUtils.isDarkNotificationTheme(context) ? Color.WHITE : Color.BLACK);
			// Message text is rendered as HTML, so tags in the push text become formatting.
			contentView.setTextViewText(R.id.notification_text,
					Html.fromHtml(msg.text));
			contentView.setTextViewText(R.id.tv_time,
					DateUtils.getOralDate(System.currentTimeMillis()));
			mNotification.contentView = contentView;
			
			Log.d(TAG, "actionIntent is null:"+(actionIntent==null));

			// Request code 0 with FLAG_UPDATE_CURRENT makes a later intent that matches an
			// existing PendingIntent replace that PendingIntent's extras.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					actionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			Log.d(TAG, "contentIntent构造完成:"+(contentIntent==null));
			
			mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
			mNotification.contentIntent = contentIntent;
			Log.d(TAG, "消息Id=" + msgCnt);

			// Post-increment: the first notification uses id 0, the next 1, and so on.
			mNotificationManager.notify(msgCnt++, mNotification);
		} catch (Exception e) {
			Log.d(TAG, "出错了");
			e.printStackTrace();
		}
	}

	/**
	 * 按action发送广播
	 */
	private void sendBroadcast(String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		// Qualified with this outer instance to reach Context.sendBroadcast(Intent) instead of
		// this String overload.
		MyPushIntentService.this.sendBroadcast(intent);
	}

	/**
	 * app前台或后台运行
	 */
	private boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top running task is requested; a null or empty list counts as not in the
		// foreground.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty()) {
			return false;
		}
		ComponentName cn = tasks.get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		// Foreground means the top task's top activity belongs to this app's package.
		if (!TextUtils.isEmpty(currentPackageName)
				&& currentPackageName.equals(getPackageName())) {
			return true;
		}
		return false;
	}

	/**
	 * 判断app是否存活
	 */
	private static boolean isAppAlive(Context context, String packageName) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager
				.getRunningAppProcesses();
		// Linear scan of running processes that returns at the first process whose name matches.
		for (int i = 0; i < processInfos.size(); i++) {
			if (processInfos.get(i).processName.equals(packageName)) {
				Log.i("NotificationLaunch",
						String.format(
								"the %s is running, isAppAlive return true",
								packageName));
				return true;
			}
		}
		Log.i("NotificationLaunch",
				String.format(
						"the %s is not running, isAppAlive return false",
						packageName));
		return false;
	}
}
