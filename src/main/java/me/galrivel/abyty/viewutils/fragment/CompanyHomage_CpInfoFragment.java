/*
 * Shows one company's profile, identified by the cpId in the fragment arguments. initView binds
 * the widgets and reads cpId. initData keeps the activity as context, puts an empty
 * UserRegisterModel in cpBasic, requests the real model from User_CpBasicInfoPresenter with the
 * user token, and attaches one click listener to the call and chat icons. When the request
 * succeeds, cpBasic is replaced, the deposit line is drawn from it, and setData fills the text,
 * route and image views. The click handlers read cpBasic, so before the response arrives they act
 * on the empty model.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortenix.spanbuilder.Spans;

import io.rong.imkit.RongIM;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.CpImageModel;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.presenter.User_CpBasicInfoPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.EditHomePage_ImageView;
import me.galrivel.abyty.viewutils.dialog.WarningInfoDialog;
import me.galrivel.abyty.viewutils.utils.RecordUserLogUtils;
import me.galrivel.abyty.viewutils.utils.StringUtils;

public class CompanyHomage_CpInfoFragment extends BaseFragment {

	protected TextView tvCpType;
	protected TextView tvCityName;
	protected TextView tvCpRoad;
	protected TextView tvContactName;
	protected ImageView ivChat;
	protected TextView tvContactPhone;
	protected ImageView ivCall;
	protected LinearLayout llCpIntro;
	protected TextView tvCpIntro;
	protected TextView tvMessage;
	protected LinearLayout llPic;
	protected ScrollView idStickynavlayoutInnerscrollview;
	/**
	 * Checkbox that switches the route text between one line and the full list; its label changes
	 * with the state.
	 */
	CheckBox tv_expland;// 展开收缩
	ImageView ivDeposite;
	TextView tvDeposite;
	Context context;
	/**
	 * Starts as an empty model so the click handlers have a non-null object before the fetch
	 * returns; replaced by the fetched model in OnSuccess.
	 */
	UserRegisterModel cpBasic;
	String cpId;

	@Override
	protected int setLayoutId() {
		return R.layout.fragment_homepage_cpinfo;
	}

	@Override
	protected void initView(View view, Bundle bundle) {
		// Requires an arguments Bundle holding "cpId". The cpId constructor supplies one; after
		// the no-arg constructor, getArguments() is null unless the caller sets arguments first.
		cpId = getArguments().getString("cpId");
		tvCpType = (TextView) rootView.findViewById(R.id.tvCpType);
		tvCityName = (TextView) rootView.findViewById(R.id.tvCityName);
		tvCpRoad = (TextView) rootView.findViewById(R.id.tvCpRoad);
		tvContactName = (TextView) rootView.findViewById(R.id.tv_contactName);
		ivChat = (ImageView) rootView.findViewById(R.id.iv_chat);
		tvContactPhone = (TextView) rootView.findViewById(R.id.tv_contactPhone);
		ivCall = (ImageView) rootView.findViewById(R.id.iv_call);
		llCpIntro = (LinearLayout) rootView.findViewById(R.id.ll_cpIntro);
		tvCpIntro = (TextView) rootView.findViewById(R.id.tv_cpIntro);
		tvMessage = (TextView) rootView.findViewById(R.id.tv_message);
		llPic = (LinearLayout) rootView.findViewById(R.id.ll_pic);
		tv_expland=(CheckBox)rootView.findViewById(R.id.tv_expland);
		ivDeposite=(ImageView)rootView.findViewById(R.id.iv_deposite);
		tvDeposite=(TextView)rootView.findViewById(R.id.tv_deposite);
		idStickynavlayoutInnerscrollview = (ScrollView) rootView.findViewById(R.id.id_stickynavlayout_innerscrollview);
	}

	public CompanyHomage_CpInfoFragment() {
	}

	/**
	 * Also writes cpId into the arguments, so initView reads the same id when the framework
	 * recreates the fragment through the no-arg constructor.
	 */
	public CompanyHomage_CpInfoFragment(String cpId) {
		this.cpId = cpId;
		Bundle args = new Bundle();
		args.putString("cpId", cpId);
		setArguments(args);
	}

	/**
	 * Fills the views from a fetched model. Empty city and route values show the "not set" text.
	 * The phone is shown only after it passes through SecureAES.
	 */
	private void setData(UserRegisterModel t) {
		tvCpType.setText(t.getCpBtypeName());
		tvCityName.setText(TextUtils.isEmpty(t.getCpCityName()) ? "未设置" : t.getCpCityName());
		List<String> cpRoutes = t.getCpRoute();
		if (null != cpRoutes && cpRoutes.size() > 0) {
			// StringUtils.getListValue joins the route names into one string; a null or empty list
			// takes the else branch instead.
			tvCpRoad.setText(StringUtils.getListValue(cpRoutes));
		} else {
			tvCpRoad.setText("未设置");
		}
		tvContactName.setText(t.getCpHeadName());
		// If decryption throws, the trace is printed and the phone view keeps its layout text; the
		// rest of setData still runs.
		try {
			tvContactPhone.setText(SecureAES.desEncrypt("YOUR_AES_KEY", t.getCpHeadPhone()));//账号手机
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty intro leaves tvCpIntro as the layout defines it.
		if (!TextUtils.isEmpty(t.getCpIntro())) {
			tvCpIntro.setText(t.getCpIntro());
		}
		
		addImage(t.getCpImageList());
		// Set again on each setData call, replacing the earlier listener. Checked allows up to 100
		// lines of routes; unchecked clips them to one.
		tv_expland.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
				if(isCheck){
					tv_expland.setText("收缩");
					tvCpRoad.setMaxLines(100);
				}else{
					tv_expland.setText("展开");
					tvCpRoad.setMaxLines(1);
				}
			}
		});
	}
	/**
	 * Concatenating with "" gives a string whatever the getter's type, so a depositType of 1
	 * becomes "1" and matches. The matching branch builds three size-12 spans: the label, the
	 * amount in the price colour, and the currency unit. Any other value shows the no-deposit
	 * string and hides the icon. This method reads cpBasic, so it runs only after OnSuccess has
	 * stored the model.
	 */
	private void showDepositeView() {
		if("1".equals(cpBasic.getDepositType()+"")){
			Spans spans =Spans.builder()
					.text(context.getResources().getString(R.string.hasDepositeBuyer), 12,context.getResources().getColor(R.color.new_orange))
					.text(cpBasic.getDeposit(), 12,context.getResources().getColor(R.color.hotel_price_color))
					.text("元",12,context.getResources().getColor(R.color.new_orange)).build();
			tvDeposite.setText(spans);
			ivDeposite.setVisibility(View.VISIBLE);
		}else{
			tvDeposite.setText(context.getResources().getString(R.string.noDepositeBuyer));
			ivDeposite.setVisibility(View.GONE);
		}
	}
	private void getDataById() {
		// Passes the callback, the logged-in user's token and cpId. OnSuccess stores the model
		// before drawing, because the deposit view reads the field rather than the argument.
		new User_CpBasicInfoPresenter().getCpUserInfoById(new IViewBase<UserRegisterModel>() {

			@Override
			public void OnSuccess(UserRegisterModel t) {
				cpBasic = t;
				showDepositeView();
				setData(t);
			}

			@Override
			public void OnFailed(String Msg) {
				// Shows the presenter's failure message; cpBasic stays the empty model.
				Toast.makeText(context, Msg, Toast.LENGTH_SHORT).show();
			}
		}, AppContext.getInstance().getUser_token(), cpId);
	}

	@Override
	protected void initData() {
		// The activity context is used later for toasts, dialogs, spans and the image views built
		// in addImage.
		context = getActivity();
		cpBasic = new UserRegisterModel();
		getDataById();
		ivCall.setOnClickListener(listener);
		ivChat.setOnClickListener(listener);
	}

	/**
	 * 点击事件
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_call:// 打电话
				try {
					// The number is decrypted again from cpBasic on each tap. If decryption
					// throws, neither the dialog nor the call log happens.
					String phone = SecureAES.desEncrypt("YOUR_AES_KEY", cpBasic.getCpHeadPhone());
					showCallDialog(phone);
					RecordUserLogUtils.getInstance().recordMainPageCall(phone);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.iv_chat:// 聊天
			    // Chat opens only when the model has a userId; the company name is passed as the
			    // conversation title.
			    if(!TextUtils.isEmpty(cpBasic.getUserId())){
			    	RongIM.getInstance().startPrivateChat(context, cpBasic.getUserId(), cpBasic.getCpName());
			    }
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 显示打电话提示框
	 * 
	 * @param phone
	 *            电话号码
	 */
	private void showCallDialog(final String phone) {
		// An empty number gives a "no phone entered" toast and no dialog.
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(context, "未填写电话", Toast.LENGTH_SHORT).show();
			return;
		}
		WarningInfoDialog.Builder builder = new WarningInfoDialog.Builder(context);
		// %S upper-cases its argument, which leaves a digit string unchanged. The number is on the
		// first line and a reminder is on the line below.
		builder.setTitle(String.format("%S\n接通后!请向对方说明自己是呱啦啦同业认证用户", phone));
		builder.setBigTitle("呱啦啦友情提示");
		builder.setPositiveButton("直接拨打", new WarningInfoDialog.OnClickListener() {

			@Override
			public void onConfirmClick(DialogInterface dialog, int which) {
				// ACTION_DIAL opens the dialer with the number filled in but places no call, so no
				// call permission is needed.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
				startActivity(intent);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 添加图片
	 */
	private void addImage(List<CpImageModel> cpImageList) {
		// Existing thumbnails are removed before new ones are added, so a second load does not
		// duplicate them. A null or empty list only shows the "no images" message.
		if (cpImageList != null && cpImageList.size() > 0) {
			if (llPic.getChildCount() > 0) {
				llPic.removeAllViews();
			}
			for (CpImageModel cpImageModel : cpImageList) {
				EditHomePage_ImageView hoImageView = new EditHomePage_ImageView(context);
				hoImageView.hideDelete();
				// Runs inside the loop, so the message is hidden only when at least one image is
				// added.
				tvMessage.setVisibility(View.GONE);
				hoImageView.setData(cpImageModel);
				llPic.addView(hoImageView);
			}

		} else {
			tvMessage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
