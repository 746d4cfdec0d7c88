/*
 * Activity that collects a route travel demand and submits it: departure time, origin,
 * destination, traffic type, adult and child counts, trip days, and a contact phone with a switch
 * for whether it is shown. onCreate injects the annotated views, then creates the model and
 * presenters and wires the widgets. The counters and the phone switch write into the shared
 * Demand_LineModel as they change. The send button runs setDataToModel, which copies the remaining
 * fields and validates them, and only then calls PurchasePresenter.addNewPurcase. On success the
 * screen either shows a warning dialog or closes with RESULT_OK.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.data.model.demand.Demand_LineModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.presenter.SystemDefineDataPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.AddAndSubView;
import me.galrivel.abyty.viewutils.control.CheckBoxGroup;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.control.SwitchView;
import me.galrivel.abyty.viewutils.popwindow.DateSelectPopwindow;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

@ContentView(R.layout.activity_purchase_edit)
public class PubDemand_LineActivity extends BaseActivity {
	/**
	 * When a child activity returns RESULT_OK under this request code, onActivityResult passes
	 * RESULT_OK on and closes this screen too.
	 */
	private static final int PUB_SUCCESS_CODE = 1342; // 发布成功
	/**
	 * Intent extra key whose string value initView shows as the page title.
	 */
	public static final String TITLENAME_KWY="titleName";
	@ViewInject(R.id.iv_intro)
	ImageView iv_intro;
	@ViewInject(R.id.tv_setOut_time)
	TextView tv_setOut_time;
	@ViewInject(R.id.cbg_traffic)
	CheckBoxGroup cbg_traffic;
	@ViewInject(R.id.tv_setOut_site)
	ClearEditText tv_setOut_site;
	@ViewInject(R.id.tv_reach_site)
	ClearEditText tv_reach_site;
	@ViewInject(R.id.et_desc)
	ClearEditText et_desc;
	@ViewInject(R.id.ll_people_adult)
	LinearLayout ll_people_adult;
	@ViewInject(R.id.ll_people_kid)
	LinearLayout ll_people_kid;
	@ViewInject(R.id.ll_days)
	LinearLayout ll_days;
	@ViewInject(R.id.txt_contactPhone)
	ClearEditText txt_contactPhone;
	@ViewInject(R.id.ll_back)
	LinearLayout ll_back;
	@ViewInject(R.id.titleName)
	TextView tvTitleName;
	@ViewInject(R.id.view_switch)
	SwitchView view_switch;//显示电话switch
	/**
	 * Filled in two stages: listeners set the counts and the show-phone flag as the user acts, and
	 * setDataToModel sets the rest just before submitting.
	 */
	Demand_LineModel purchaseModel;
	DateSelectPopwindow goData;
	PurchasePresenter presenter = null;
	SystemDefineDataPresenter defineDataPersenter = null;
	// 交通方式数据
	List<DefineDataModel> trafficTypes;
	ColorStateList csl;
	/**
	 * 初始化窗口
	 */
	@Override  
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run first because initView dereferences the injected fields, and initView
		// must run before the bind methods because they use purchaseModel and defineDataPersenter.
		ViewUtils.inject(this);
		initView();
		bindTrafficTypesData();
		bindSwitchView();
		bindPeopleNum();
	}

	private void initView() {
		purchaseModel = new Demand_LineModel();
		presenter = new PurchasePresenter();
		defineDataPersenter = new SystemDefineDataPresenter();
		goData = new DateSelectPopwindow(this);
		ll_back.setOnClickListener(listener);
		iv_intro.setOnClickListener(listener);
		String titleName=getIntent().getStringExtra(TITLENAME_KWY);
		tvTitleName.setText(titleName);
		//获取联系人号码
		try {
			// The account phone from user info goes through SecureAES.desEncrypt as the default
			// contact number; on an exception the field keeps its layout text, and setDataToModel
			// repeats this conversion if the field is still empty.
			String number=SecureAES.desEncrypt("YOUR_AES_KEY", AppContext.getInstance().getUserInfo().getUserPhone());
			txt_contactPhone.setText(number);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindPeopleNum() {
		// 成人
		AddAndSubView dultView = new AddAndSubView(this);
		ll_people_adult.addView(dultView);
		// 儿童
		AddAndSubView kidView = new AddAndSubView(this);
		ll_people_kid.addView(kidView);
		// 行程天数
		AddAndSubView daysView = new AddAndSubView(this);
		ll_days.addView(daysView);

		// Each listener copies the counter's new value into the model as a String; setDataToModel
		// validates whatever value was last reported.
		dultView.registerNumListener(new AddAndSubView.OnNumChangeListener() {

			@Override
			public void onNumChange(View view, String num) {
				purchaseModel.setPeopleNum(num);
			}
		});

		kidView.registerNumListener(new AddAndSubView.OnNumChangeListener() {

			@Override
			public void onNumChange(View view, String num) {
				purchaseModel.setChildNum(num);
			}
		});

		daysView.registerNumListener(new AddAndSubView.OnNumChangeListener() {

			@Override
			public void onNumChange(View view, String num) {
				purchaseModel.setSelectDays(num);
			}
		});
	}
	private void bindSwitchView() {
		// The switch starts on with isShowPhone "0". In this model "0" means the phone is shown
		// and "1" means hidden, and the listeners keep the flag and the field's visibility in
		// step.
		view_switch.setState(true);//默认
		purchaseModel.setIsShowPhone("0");
		view_switch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			
			@Override
			public void toggleToOn(View view) {
				view_switch.toggleSwitch(true);
				purchaseModel.setIsShowPhone("0");
				txt_contactPhone.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void toggleToOff(View view) {
				view_switch.toggleSwitch(false);
				purchaseModel.setIsShowPhone("1");
				txt_contactPhone.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * 绑定交通方式数据
	 */
	private void bindTrafficTypesData() {
		if (trafficTypes == null) {
			// The list is requested with the user token and stored before rendering, so later
			// calls reuse it without another request.
			defineDataPersenter.getDefineTrafficType(
					new IViewBase<List<DefineDataModel>>() {

						@Override
						public void OnSuccess(List<DefineDataModel> t) {
							trafficTypes = t;
							showTraffic();
						}

						@Override
						public void OnFailed(String msg) {
							Toast(msg);
						}
					}, AppContext.getInstance().getUser_token());
		} else {
			showTraffic();
		}
	}

	/**
	 * 显示交通方式多选控件
	 */
	private void showTraffic() {
		// Each checkbox carries its DefineDataModel as a tag so getTrafficValue can map it back to
		// a dicValue; the first entry starts checked and is the default choice.
		List<CheckBox> trafficCheckBoxs = new ArrayList<CheckBox>();
		for (int i = 0; i < trafficTypes.size(); i++) {
			CheckBox ckb = getCheckBox(trafficTypes.get(i).getDicName());
			ckb.setTag(trafficTypes.get(i));
			if (i == 0) {
				ckb.setChecked(true);
			}
			trafficCheckBoxs.add(ckb);
		}
		cbg_traffic.setCheckBoxs(trafficCheckBoxs);
	}

	/**
	 * 发送数据
	 */
	private void send() {
		// Validation gates the whole submission; on failure a prompt is already shown and no
		// progress dialog or request starts.
		if (setDataToModel()) {
			showProgressDialog("正在提交数据……");
			AppUtils.onUmengRecordCnt(this, "发布询价/招募","publishInquiryPrice");
			presenter.addNewPurcase(new IViewBase<BaseDemandModel>() {

				@Override
				public void OnSuccess(BaseDemandModel t) {
					cancelProgressDialog();
					// Business type "10" gets the dialog instead of closing right away; every
					// other type toasts, returns RESULT_OK and finishes.
					if("10".equals(AppContext.getInstance().getcpBtype())){
						showWarnigDialog("        线路询价发布成功，请等待供应商联系,您也可以通过首页上的供应商菜单去寻找！", "去看看", "以后再说");
					}else{
						Toast("发布成功");
						setResult(RESULT_OK);
						finish();
					}
				}

				@Override
				public void OnFailed(String msg) {
					// The model keeps its fields after a failure, so pressing send again resubmits
					// after a fresh validation.
					Toast(msg);
					cancelProgressDialog();
				}
			}, AppContext.getInstance().getUser_token(), purchaseModel);
		}

	}
	@Override
	public void onBtnConfirm() {
		super.onBtnConfirm();
		// Opens the supplier list and closes this screen without setting a result.
		Intent intent=new Intent(PubDemand_LineActivity.this,SupplierAllActivity.class);
		startActivity(intent);
		finish();
	}
	@Override
	public void onBtnCancel() {
		super.onBtnCancel();
		// Reports success to the caller even though the user declined to look further.
		setResult(RESULT_OK);
		finish();
	}
	/**
	 * 数据封装到实体中
	 */
	private boolean setDataToModel() {
		//出发地
		purchaseModel.setFromCity(tv_setOut_site.getText().toString());
		//类型
		purchaseModel.setSelectType("10");
		//需求
		purchaseModel.setSelectDesc(et_desc.getText().toString());
		//出发时间
		if(tv_setOut_time.getTag()!=null){
			// The tag holds epoch milliseconds and is set only after a valid future pick, so
			// without a pick fromTime stays unset and the first check below rejects the form.
			purchaseModel.setFromTime(DateUtils.getDateToString((Long)tv_setOut_time.getTag()));
		}
		//前往地址
		purchaseModel.setGoCity(tv_reach_site.getText().toString());			
		//交通工具
		purchaseModel.setTrafficType(getTrafficValue());
		//联系电话
		if(TextUtils.isEmpty(txt_contactPhone.getText().toString().trim())){
			try {
				String number=SecureAES.desEncrypt("YOUR_AES_KEY", AppContext.getInstance().getUserInfo().getUserPhone());
				purchaseModel.setContactPhone(number);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			purchaseModel.setContactPhone(txt_contactPhone.getText().toString().trim());
		}
		// Checks run in a fixed order and the first failure returns, so only one prompt appears
		// per attempt.
		if (TextUtils.isEmpty(purchaseModel.getFromTime())) {
			Toast("请选择计划出行时间");
			return false;
		}
		if (TextUtils.isEmpty(tv_setOut_site.getText().toString())) {
			Toast("请输入出港地");
			tv_setOut_site.requestFocus();
			// The field is focused and made touch-focusable, then the shake animation draws
			// attention to it.
			tv_setOut_site.setFocusable(true);
			tv_setOut_site.setFocusableInTouchMode(true);
			tv_setOut_site.setShakeAnimation();
			return false;
		}
		if (TextUtils.isEmpty(tv_reach_site.getText().toString())) {
			Toast("请输入目的地");
			tv_reach_site.requestFocus();
			tv_reach_site.setFocusable(true);
			tv_reach_site.setFocusableInTouchMode(true);
			tv_reach_site.setShakeAnimation();
			return false;
		}
		if (TextUtils.isEmpty(getTrafficValue())) {
			Toast("请选择交通方式");
			return false;
		}
		if (TextUtils.isEmpty(purchaseModel.getSelectDays())) {
			Toast("请输入行程天数");
			return false;
		}
		// A plain string match on the counter value, so only the exact text "0" is rejected here.
		if ("0".equals(purchaseModel.getSelectDays())) {
			Toast("行程天数不能为0");
			return false;
		}
		if (TextUtils.isEmpty(purchaseModel.getPeopleNum())) {
			Toast("请输入成人人数");
			return false;
		}
		if ("0".equals(purchaseModel.getPeopleNum())) {
			Toast("成人人数不能为0");
			return false;
		}
		// The format check applies only while the field is visible, so a hidden number is never
		// rejected for format.
		if(txt_contactPhone.getVisibility() == View.VISIBLE
				&& !AppUtils.isPhoneNum(txt_contactPhone.getText().toString().trim())){
			Toast("手机号码格式错误");
			txt_contactPhone.requestFocus();
			txt_contactPhone.setFocusable(true);
			txt_contactPhone.setFocusableInTouchMode(true);
			txt_contactPhone.setShakeAnimation();
			return false;
		}
		return true;
	}

	/**
	 * 交通方式控件返回数值
	 * 
	 * @return
	 */
	private String getTrafficValue() {
		// Only the first checked box counts even if several are checked; null when none is
		// checked, which the traffic check treats as missing.
		List<CheckBox> ckbBoxs = cbg_traffic.getChecked();
		if (ckbBoxs.size() > 0) {
			return ((DefineDataModel) ckbBoxs.get(0).getTag()).getDicValue();
		}
		return null;
	}

	/**
	 * 发布按钮点击事件
	 */

	@OnClick(R.id.btn_send)
	private void btn_sendOnClick(View v) {
		send();
	}

	/**
	 * 监听事务注册
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;	
			case R.id.iv_intro:
				// Opens the help page in WebViewActivity, passing the address under URL_KEY.
				Intent intent=new Intent(PubDemand_LineActivity.this, WebViewActivity.class);
				intent.putExtra(WebViewActivity.URL_KEY, "http://m.travel-help.example/wap/help/publishNeed_10.html");
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 选择器的复选框
	 * 
	 * @param tag
	 * @return
	 */
	private CheckBox getCheckBox(String tag) {
		// dp values converted to pixels for this screen's density: 8dp horizontal and 2dp
		// vertical, used as both padding and margin.
		final int paddingH = DensityUtils.dip2px(this, 8);
		final int paddingV = DensityUtils.dip2px(this, 2);
		CheckBox ckb = new CheckBox(this);
		ckb.setBackgroundResource(R.drawable.bg_checkbox_grey_label_selector);
		ckb.setButtonDrawable(R.drawable.bg_grey_border);
		ColorStateList csl = getResources().getColorStateList(R.color.text_color_white_black_selector);
		if (csl != null) {
			ckb.setTextColor(csl);
		}
		ckb.setPadding(paddingH, paddingV, paddingH, paddingV);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = paddingH;
		params.topMargin = paddingV;
		params.bottomMargin = paddingV;
		ckb.setLayoutParams(params);
		// TextView.setTextSize(float) takes sp, so the label is 12sp.
		ckb.setTextSize(12);
		ckb.setText(tag);
		return ckb;
	}

	/**
	 * 出港时间点击事件
	 */

	@OnClick(R.id.tv_setOut_time)
	private void tv_setOut_timeOnClick(View view) {
		goData.showAtLocation(tv_setOut_time);
		// A fresh listener is registered on every open. A pick at or before the current
		// millisecond is rejected with a prompt and leaves the previous text and tag unchanged.
		goData.registerPopClickListener(new DateSelectPopwindow.OnDatePopClcikListener() {

			@Override
			public void onTimeValuesClick(long time) {
				if (System.currentTimeMillis() >= time) {
					Toast("出发时间不能小于当前日期");
				} else {
					tv_setOut_time.setText(DateUtils.getDateToString(time));
					tv_setOut_time.setTag(time);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PUB_SUCCESS_CODE:
			if(resultCode==RESULT_OK){
				setResult(RESULT_OK);
				finish();
			}
			break;

		default:
			break;
		}
	}
}
