/*
 * Shows the order number and price of a hotel order passed in the launching Intent and lets the
 * user pick a payment type. Picking a type reformats and encrypts the order's total price in
 * place, then sends the order through the presenter, and the string it returns is dispatched by
 * pay type. The Alipay route runs the SDK call on a pool thread and posts the result map to
 * mHandler on the main thread. A status of "9000" opens the result screen, sets RESULT_OK and
 * finishes; any other status shows the memo. Both the back key and the title's left button go
 * through showExitDialog.
 */
package me.galrivel.abyty.viewutils.activity.hotel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.text.DecimalFormat;
import java.util.Map;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.NcHotelOrderModel;
import me.galrivel.abyty.data.model.hotel.PayResult;
import me.galrivel.abyty.data.model.order.PayTypeModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.presenter.NcHotelPrsenter;
import me.galrivel.abyty.threadpool.ThreadPoolUtils;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BaseActivity;
import me.galrivel.abyty.viewutils.broadcastreceiver.WeiXinPayReceive;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.ncHotel.PayTypeItemView;
import me.galrivel.abyty.viewutils.dialog.NormalDialog;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_hotel_pay_type_select)
public class NcHotel_PayTypeSelectActivity extends BaseActivity {
	public static final int PAY_REQUEST_CODE = 432;
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Created during activity construction with no Looper argument, so it is bound to the main
	 * thread's looper; this lets results posted from the pay thread start activities and show
	 * toasts safely on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// The unchecked cast holds only because ali_Pay is the one sender of SDK_PAY_FLAG
				// messages and always puts the map returned by payV2 in obj.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Intent intent = new Intent(NcHotel_PayTypeSelectActivity.this, NCOrder_PayResultActivity.class);
					intent.putExtra(NCOrder_PayResultActivity.PAY_RESULT_STATE, "success");
					startActivity(intent);
					// RESULT_OK is set before finish so the activity that started this screen
					// learns the payment went through, while the result screen started just above
					// is shown on top.
					setResult(RESULT_OK);
					finish();
				} else {
					Toast(payResult.getMemo());
				}
				break;
			}
			default:
				break;
			}
		};
	};

	@ViewInject(R.id.title)
	TitleBar title;
	
	@ViewInject(R.id.lv_payType)
	protected PayTypeItemView lvPayType;
	
	@ViewInject(R.id.tv_orderId)
	protected TextView tvOrderId;
	
	@ViewInject(R.id.tv_payPrice)
	protected TextView tvPayPrice;
	
	@ViewInject(R.id.tv_cancelDesc)
	protected TextView tvCancelDesc;
	
	public static final String ORDERINFO_KEY = "orderInfo";
	
	
	
	/**
	 * Filled from the ORDERINFO_KEY Parcelable extra; if the extra is missing, initData throws
	 * NullPointerException on the first getter call.
	 */
	NcHotelOrderModel orderModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initData();
		initTitle();
		
	}
	
	private void initTitle() {
		title.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
			@Override
			public void RightButtonOnClick(View v) {

			}

			@Override
			public void LeftButtonOnClick(View v) {
				showExitDialog();
			}
		});
	}
	

	
	private void initData(){
		orderModel = getIntent().getParcelableExtra(ORDERINFO_KEY);
		tvOrderId.setText("订单编号："+orderModel.getOrdernum());
		tvPayPrice.setText("￥"+orderModel.getTotalprice());
		lvPayType.registerPayTypeListener(new PayTypeItemView.OnSelectPayTypeListener() {
			
			@Override
			public void onSelectPayType(String payType) {
				startPay(payType);
			}
		});
		
	}
	
	private void startPay(String payType){
		
		
		try {
			// "#.00" forces exactly two decimals and drops a leading zero: "12.5" becomes "12.50"
			// and "0.5" becomes ".50". It uses the default locale's decimal separator.
			DecimalFormat df = new DecimalFormat("#.00");   
			orderModel.setTotalprice(""+df.format(Double.parseDouble(orderModel.getTotalprice())));
			
			// This overwrites the model's own price field, so from here on orderModel holds the
			// encrypted text rather than the number. Any parse or encrypt exception is only
			// printed, and the order is still sent with whatever value the field holds.
			orderModel.setTotalprice(SecureAES.encrypt("YOUR_AES_KEY_16B", orderModel.getTotalprice()));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		NcHotelPrsenter orderPresenter = new NcHotelPrsenter();
		orderPresenter.orderPay(new IViewBase<String>() {

			@Override
			public void OnSuccess(String data) {
				// A null response is dropped without any message, so the user sees nothing happen.
				if(data!=null)
				{
					switch (payType) {
					case PayTypeModel.Ali_Pay://支付宝支付
						ali_Pay(data);
						break;
					case PayTypeModel.Weichat_Pay://微信支付
						
						break;
					case PayTypeModel.UnionPay://银联支付
						
						break;
					default:
						break;
					}
				}
			}

			@Override
			public void OnFailed(String msg) {
				Toast(msg);
			}
		}, AppContext.getInstance().getUser_token(), "0", orderModel);
	}
	
	
	
	/**
	 * 调用支付宝支付
	 * 
	 * @param orderInfo
	 */
	private void ali_Pay(final String orderInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(NcHotel_PayTypeSelectActivity.this);
				// payV2 blocks until the Alipay flow returns, which is why this runs on a pool
				// thread and hands its result back through mHandler instead of touching views
				// here.
				Map<String, String> result = alipay.payV2(orderInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		ThreadPoolUtils.execute(payRunnable);
	}
	
	
	
	/**
	 * 调用微信支付
	 * 
	 * @param orderInfo
	 */
	private void weiChat_Pay(String orderInfo) {
		WeiXinPayReceive weiChatReceiver = new WeiXinPayReceive(this);
		// The receiver is registered before the request is sent, so a result broadcast arriving
		// later can reach it. The listener is attached at the end of the method on every path,
		// including when the request is not sent.
		weiChatReceiver.registerReceiver();
		showProgressDialog("正在跳转到支付页面……");
		final IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");// 初始化微信API
		Log.d("weiChatPayVersion", "" + api.getWXAppSupportAPI());
		// 已安装的微信版本需支持支付接口
		boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
		if (isPaySupported) {
			JSONObject json;
			try {
				json = new JSONObject(orderInfo);
				// Only a JSON object with no "retcode" key becomes a PayReq. Otherwise nothing is
				// sent, and the progress dialog opened above stays visible.
				if (null != json && !json.has("retcode")) {
					PayReq req = new PayReq();
					req.appId = json.getString("appid");
					req.partnerId = json.getString("partnerid");
					req.prepayId = json.getString("prepayid");
					req.nonceStr = json.getString("noncestr");
					req.timeStamp = json.getString("timestamp");
					req.packageValue = "Sign=WXPay";
					req.sign = json.getString("sign");
					req.extData = "app data"; // optional
					// 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
					api.sendReq(req);
				}
			} catch (JSONException e) {
				Toast("订单参数错误");
				cancelProgressDialog();
			}
		} else {
			Toast("不支持微信支付……");
			cancelProgressDialog();
		}
		weiChatReceiver.registerWeiXinPayListener(wexinPayListener);
	}

	/** 调起银联支付接口 */
	private void unionPay(String tn) {
		showProgressDialog("正在调起银联支付...");
		UPPayAssistEx.startPay(NcHotel_PayTypeSelectActivity.this, null, null, tn, "01");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	private boolean verify(String msg, String sign64, String mode) {
		// 此处的verify，商户需送去商户后台做验签
		return true;
	}

	/**
	 * 退出对话框
	 */
	public void showExitDialog() {
		String msg = "订单尚未支付，返回将放弃支付，稍后可在我的订单列表中继续支付?";
		NormalDialog.Builder builder = new NormalDialog.Builder(this);
		builder.setTitle(msg);
		builder.setBigTitle("提示");
		builder.setPositiveButton("继续支付", new NormalDialog.OnClickListener() {
			@Override
			public void onConfirmClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// The positive button takes the dialog's own listener type, and the negative one takes the
		// framework's DialogInterface listener, as each Builder setter requires.
		builder.setNegativeButton("返回订单列表", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		builder.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the first back press stops the default close and asks for confirmation. Repeat
		// events from a held key fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showExitDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
	
	
	WeiXinPayReceive.OnWeiXinPayListener wexinPayListener = new WeiXinPayReceive.OnWeiXinPayListener() {
		
		@Override
		public void onWeiPaySuccess() {
			
		}
		
		@Override
		public void onWeiPayError() {
			
		}
		
		@Override
		public void onWeiPayCancel() {
			
		}
	}; 
	
	
}
