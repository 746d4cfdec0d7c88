/*
 * Collects a flight-plus-hotel demand and submits it through PurchasePresenter. onCreate must
 * inject the views first, then initView builds the shared purchaseModel, the presenters and the
 * date popups. Only after that may bindSwitchView and bindPeopleNum write into the model, while
 * getHotelStar and bindTicketType fill the checkbox groups from server dictionaries. Each accepted
 * date pick is stored as a millisecond tag on its TextView so that later picks can be compared
 * against it. Sending runs checkData, then setDataToModel, then the network call.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.data.model.demand.Demand_TicketHotelModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.presenter.Hotel_SystemPresenter;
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
import me.galrivel.abyty.viewutils.utils.ToastUtils;

/**
 * 发布需求_机票+酒店Activity
 * 
 */
@ContentView(R.layout.activity_pub_demand__ticket_add_hotel)
public class PubDemand_TicketAndHotelActivity extends BaseActivity {
	@ViewInject(R.id.btn_send)
	protected Button btnSend;

	@ViewInject(R.id.tv_liveTime)
	protected TextView tvLiveTime;// 入住时间

	@ViewInject(R.id.et_reach_city)
	protected ClearEditText etReachCity;// 目的城市

	@ViewInject(R.id.view_switch)
	protected SwitchView viewSwitch;// 是否公开联系方式

	@ViewInject(R.id.txt_contactPhone)
	protected ClearEditText txtContactPhone;// 联系人电话

	@ViewInject(R.id.titleName)
	protected TextView titleName;// 页面标题

	@ViewInject(R.id.et_setOut_city)
	protected ClearEditText etSetOutCity;// 出发城市

	@ViewInject(R.id.iv_intro)
	protected ImageView ivIntro;//说明页

	@ViewInject(R.id.ll_back)
	protected LinearLayout llBack;//返回

	@ViewInject(R.id.ll_people_adult)
	protected LinearLayout llPeopleAdult; // 成人人数

	@ViewInject(R.id.ll_people_kid)
	protected LinearLayout llPeopleKid;// 儿童人数

	@ViewInject(R.id.ll_roomNum)
	protected LinearLayout ll_roomNum;// 房间数量

	@ViewInject(R.id.tv_goTime)
	protected TextView   tvGoTime;//出发时间

	@ViewInject(R.id.cbg_star)
	CheckBoxGroup cbg_star;//酒店星级

	@ViewInject(R.id.cbg_ticketType)
	CheckBoxGroup cbg_ticketType;//往返、单程、转机

	@ViewInject(R.id.ll_backTime)
	LinearLayout ll_backTime;//返程

	@ViewInject(R.id.tv_backTime)
	TextView tv_backTime;//返程时间

	@ViewInject(R.id.tv_leaveTime)
	TextView   tv_leaveTime;//离店时间

	@ViewInject(R.id.et_desc)
	ClearEditText et_desc;//需求描述


	@ViewInject(R.id.ll_days)
	LinearLayout ll_days;//出行天数

	/**
	 * Hotel star dictionary, replaced by the server list in getHotelStar; it stays empty if that
	 * request fails.
	 */
	protected List<DefineDataModel> defineModelList;
	PurchasePresenter presenter;
	Hotel_SystemPresenter systemPresenter;
	//时间选择
	DateSelectPopwindow liveData, goData, leaveData, backData;


	/**
	 * Shared demand model: stepper listeners and the switch write into it as the user edits, and
	 * setDataToModel fills the rest just before sending.
	 */
	Demand_TicketHotelModel purchaseModel;

	List<DefineDataModel> trafficTypes;//航班类型
	/**
	 * Set by the ticket-type change listener; it decides whether the return date is required and
	 * copied into the model.
	 */
	boolean isShowBackTime;//是否显示返程时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initView, which dereferences the injected views.
		ViewUtils.inject(this);
		initView();
		bindSwitchView();
		bindPeopleNum();
		getHotelStar();
		bindTicketType();
	}
	/**
	 * 页面初始化
	 */
	private void initView() {
		// Created before bindSwitchView and bindPeopleNum run, because their listeners write into
		// this instance.
		purchaseModel = new Demand_TicketHotelModel() ;
		systemPresenter = new Hotel_SystemPresenter();

		// Each date field gets its own popup, so the listener registered on one never handles
		// picks for another field.
		liveData = new DateSelectPopwindow(PubDemand_TicketAndHotelActivity.this);
		goData = new DateSelectPopwindow(PubDemand_TicketAndHotelActivity.this);
		leaveData = new DateSelectPopwindow(PubDemand_TicketAndHotelActivity.this);
		backData = new DateSelectPopwindow(PubDemand_TicketAndHotelActivity.this);
		presenter = new PurchasePresenter();
		defineModelList = new ArrayList<>();

		llBack.setOnClickListener(listener);
		ivIntro.setOnClickListener(listener);
		btnSend.setOnClickListener(listener);
		tvLiveTime.setOnClickListener(listener);
		tvGoTime.setOnClickListener(listener);
		tv_leaveTime.setOnClickListener(listener);
		tv_backTime.setOnClickListener(listener);

		try {
			// Pre-fills the phone box with the decrypted account phone; if decryption throws, the
			// box stays empty and setDataToModel retries the same fallback.
			String number = SecureAES.desEncrypt("YOUR_AES_KEY", AppContext.getInstance().getUserInfo().getUserPhone());
			txtContactPhone.setText(number);
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * One listener for every clickable view, dispatched by view id.
	 */
	View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.ll_back:
					finish();
					break;
				case R.id.tv_backTime:
					backData.showAtLocation(tv_backTime);
					// The listener is registered again on every tap. A picked time is compared
					// with now and with the tags of other fields, and only a passing value is
					// shown and tagged.
					backData.registerPopClickListener(new DateSelectPopwindow.OnDatePopClcikListener() {
						@Override
						public void onTimeValuesClick(long time) {
							if (System.currentTimeMillis()>= time) {
								PubDemand_TicketAndHotelActivity.this.Toast("返程时间不能小于当前日期");
							} else if(tvGoTime.getTag()!=null&&(long) tvGoTime.getTag()>=time){
								PubDemand_TicketAndHotelActivity.this.Toast("返程时间不能小于出发时间");
							}else{
								tv_backTime.setText(DateUtils.getDateToString(time));
								tv_backTime.setTag(time);
							}
						}
					});
					break;
				case R.id.iv_intro:
					Intent intent=new Intent(PubDemand_TicketAndHotelActivity.this,WebViewActivity.class);
					intent.putExtra(WebViewActivity.URL_KEY, "http://m.helpsite.example/wap/help/publishNeed_10.html");
					startActivity(intent);
					break;
				case R.id.tv_goTime:
					goData.showAtLocation(tvGoTime);
					goData.registerPopClickListener(new DateSelectPopwindow.OnDatePopClcikListener() {
						@Override
						public void onTimeValuesClick(long time) {
							if (System.currentTimeMillis()>= time) {
								PubDemand_TicketAndHotelActivity.this.Toast("出发时间不能小于当前时间");
							} else if(tvLiveTime.getTag()!=null&&(long) tvLiveTime.getTag()<time){
								PubDemand_TicketAndHotelActivity.this.Toast("出发时间不能大于入住时间");
							}else if(tv_leaveTime.getTag()!=null&&time>=(long) tv_leaveTime.getTag()){
								PubDemand_TicketAndHotelActivity.this.Toast("出发时间不能大于离店时间");
							}else {
								tvGoTime.setTag(time);
								tvGoTime.setText(DateUtils.getDateToString(time));
								tvGoTime.setTag(time);
								// Keeps the return date strictly after departure: with return
								// tagged at day 10 and a new departure at day 12, the return text
								// and tag are cleared, so checkData asks for it again on a round
								// trip.
								if(tv_backTime.getTag()!=null&&(long) tv_backTime.getTag()<=time){
									tv_backTime.setText("");
									tv_backTime.setTag(null);
								}
							}
						}
					});
					break;
				case R.id.tv_leaveTime:
					leaveData.showAtLocation(tv_leaveTime);
					leaveData.registerPopClickListener(new DateSelectPopwindow.OnDatePopClcikListener() {
						@Override
						public void onTimeValuesClick(long time) {
							if (System.currentTimeMillis()>= time) {
								PubDemand_TicketAndHotelActivity.this.Toast("离店时间不能小于当前时间");
							} else if(tvLiveTime.getTag()!=null&&(long) tvLiveTime.getTag()>=time){
								PubDemand_TicketAndHotelActivity.this.Toast("离店时间不能小于入住时间");
							}else if(tvGoTime.getTag()!=null&&(long) tvGoTime.getTag()>=time){
								PubDemand_TicketAndHotelActivity.this.Toast("离店时间不能小于出发时间");
							}else{
								tv_leaveTime.setText(DateUtils.getDateToString(time));
								tv_leaveTime.setTag(time);
							}
						}
					});
					break;
				case R.id.btn_send:
					postData();
					break;
				case R.id.tv_liveTime:
					liveData.showAtLocation(tvLiveTime);
					liveData.registerPopClickListener(new DateSelectPopwindow.OnDatePopClcikListener() {
						@Override
						public void onTimeValuesClick(long time) {
							if (System.currentTimeMillis()>= time) {
								PubDemand_TicketAndHotelActivity.this.Toast("入住时间不能小于当前时间");
							} else if(tvGoTime.getTag()!=null&&(long) tvGoTime.getTag()>time){
								PubDemand_TicketAndHotelActivity.this.Toast("入住时间不能小于出发时间");
							}else if(tv_leaveTime.getTag()!=null&&(long) tv_leaveTime.getTag()<=time){
								PubDemand_TicketAndHotelActivity.this.Toast("入住时间不能大于离店时间");
							}else{
								tvLiveTime.setTag(time);
								tvLiveTime.setText(DateUtils.getDateToString(time));
								tvLiveTime.setTag(time);
							}
						}
					});
					break;
			}
		}
	};

	/**
	 * 发送数据
	 */
	private void postData() {
		// Nothing is copied or sent unless every field passes validation.
		if (checkData()) {
			setDataToModel();
			showProgressDialog("正在发布...");
			AppUtils.onUmengRecordCnt(this,"发布询价/招募","publishInquiryPrice");
			presenter.addNewPurcase(new IViewBase<BaseDemandModel>() {
				@Override
				public void OnSuccess(BaseDemandModel purchaseModel) {
					// For this account type, a two-button dialog is shown instead of finishing at
					// once; otherwise the screen closes with RESULT_OK.
					if("10".equals(AppContext.getInstance().getcpBtype())){
						showWarnigDialog("        机+酒询价发布成功，请等待供应商联系,您也可以通过首页上供应商菜单寻找机+酒！","去看看","以后再说");
					}else{
						Toast("发布成功");
						setResult(RESULT_OK);
						finish();
					}
					// Reached on both success branches, so the dialog started in postData is
					// always dismissed on success.
					cancelProgressDialog();
				}

				@Override
				public void OnFailed(String msg) {
					cancelProgressDialog();
					ToastUtils.getInstance(PubDemand_TicketAndHotelActivity.this).showError("发布机+酒询价失败:"+msg);
				}

			}, AppContext.getInstance().getUser_token(),purchaseModel);
		}
	}
	@Override
	public void onBtnCancel() {
		super.onBtnCancel();
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBtnConfirm() {
		super.onBtnConfirm();
		//去供应商列表
		Intent intent=new Intent(PubDemand_TicketAndHotelActivity.this, SupplierAllActivity.class);
		startActivity(intent);
		finish();
	}
	/**
	 * 设置数据到实体
	 */
	private void setDataToModel() {
		// Fixed type value for this kind of demand.
		purchaseModel.setSelectType("40");
		purchaseModel.setFromCity(etSetOutCity.getText().toString());
		purchaseModel.setGoCity(etReachCity.getText().toString());
		// Dates are sent as the display text from DateUtils, not as the millisecond tags used for
		// validation.
		purchaseModel.setFromTime(tvGoTime.getText().toString());
		purchaseModel.setSelectDesc(et_desc.getText().toString());
		purchaseModel.setTicketType(getTicketTypeValue());
		// The return date is copied only while the round-trip option is selected.
		if(isShowBackTime) {
			purchaseModel.setBackTime(tv_backTime.getText().toString());
		}
		purchaseModel.setLiveTime(tvLiveTime.getText().toString());
		purchaseModel.setLeaveTime(tv_leaveTime.getText().toString());

		// People, child, room and day counts are not set here, because the stepper listeners
		// already wrote them into the model.
		purchaseModel.setHotelStar(getHotelStarValue());
		// An empty box, for example after the user cleared it, falls back to the decrypted account
		// phone; if that throws, the contact phone is left unchanged.
		if(TextUtils.isEmpty(txtContactPhone.getText().toString().trim())){
			try {
				String number = SecureAES.desEncrypt("YOUR_AES_KEY", AppContext.getInstance().getUserInfo().getUserPhone());
				purchaseModel.setContactPhone(number);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			purchaseModel.setContactPhone(txtContactPhone.getText().toString().trim());
		}
	}

	/**
	 * 检验数据合理性
	 */
	private boolean checkData() {
		// Checks run in order, and only the first failure shows a toast, so at most one message
		// appears per attempt.
		boolean model = true;
		if (TextUtils.isEmpty(etSetOutCity.getText().toString())) {
			etSetOutCity.requestFocus();
			etSetOutCity.setFocusable(true);
			etSetOutCity.setFocusableInTouchMode(true);
			etSetOutCity.setShakeAnimation();
			Toast("请输入出发城市");
			model = false;
		} else if (TextUtils.isEmpty(etReachCity.getText().toString())) {
			etReachCity.requestFocus();
			etReachCity.setFocusable(true);
			etReachCity.setFocusableInTouchMode(true);
			etReachCity.setShakeAnimation();
			Toast("请输入目的地");
			model = false;
		} else if (TextUtils.isEmpty(tvGoTime.getText().toString())) {
			Toast("请选择出发时间");
			model = false;
		} else if (TextUtils.isEmpty(getTicketTypeValue())) {
			Toast("请选择航班类型");
			model = false;
		} else if (isShowBackTime&&TextUtils.isEmpty(tv_backTime.getText().toString())) {
			Toast("请选择返程时间");
			model = false;
		}  else if (TextUtils.isEmpty(purchaseModel.getSelectDays())) {
			Toast("请输入行程天数");
			model = false;
		}else if("0".equals(purchaseModel.getSelectDays())) {
			Toast("行程天数不能为0");
			model = false;
		}else if (TextUtils.isEmpty(purchaseModel.getPeopleNum())) {
			Toast("请填写成人人数");
			model = false;
		}else if("0".equals(purchaseModel.getPeopleNum())) {
			Toast("成人人数不能为0");
			model = false;
		}else if (TextUtils.isEmpty(purchaseModel.getRoomNum())) {
			Toast("请填写房间数");
			model = false;
		}else if ("0".equals(purchaseModel.getRoomNum())) {
			Toast("房间数不能为0");
			model = false;
		}else if (TextUtils.isEmpty(getHotelStarValue())) {
			Toast("请选择酒店标准");
			model = false;
		}else if (TextUtils.isEmpty(tvLiveTime.getText().toString())) {
			Toast("请选择入住时间");
			model = false;
		}else if (TextUtils.isEmpty(tv_leaveTime.getText().toString())) {
			Toast("请选择离店时间");
			model = false;
		}else if (txtContactPhone.getVisibility() == View.VISIBLE
				&& !AppUtils.isPhoneNum(txtContactPhone.getText().toString().trim())){
			Toast("手机号码格式错误");
			txtContactPhone.requestFocus();
			txtContactPhone.setFocusable(true);
			txtContactPhone.setFocusableInTouchMode(true);
			txtContactPhone.setShakeAnimation();
			model = false;
		}
		return model;
	}

	/**
	 * Creates four steppers in code and adds each one to its placeholder layout; each listener
	 * stores its count string in the model. The child count is never validated.
	 */
	private void bindPeopleNum() {
		final AddAndSubView dultView = new AddAndSubView(PubDemand_TicketAndHotelActivity.this);
		llPeopleAdult.addView(dultView);
		final AddAndSubView kidView = new AddAndSubView(PubDemand_TicketAndHotelActivity.this);
		llPeopleKid.addView(kidView);
		final AddAndSubView roomView = new AddAndSubView(PubDemand_TicketAndHotelActivity.this);
		ll_roomNum.addView(roomView);
		final AddAndSubView daysView = new AddAndSubView(PubDemand_TicketAndHotelActivity.this);
		ll_days.addView(daysView);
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
		roomView.registerNumListener(new AddAndSubView.OnNumChangeListener() {
			@Override
			public void onNumChange(View view, String num) {
				purchaseModel.setRoomNum(num);
			}
		});
		daysView.registerNumListener(new AddAndSubView.OnNumChangeListener() {
			@Override
			public void onNumChange(View view, String num) {
				purchaseModel.setSelectDays(num);
			}
		});
	}

	/**
	 * 是否公开联系方式
	 */
	private void bindSwitchView() {
		// Starts on, matching the default flag "0" set on the next line, so the model and the
		// visible phone box agree before any toggle.
		viewSwitch.setState(true); // 设置开关初始状态
		purchaseModel.setIsShowPhone("0");// 默认公开
		viewSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			// 打开
			@Override
			public void toggleToOn(View view) {
				// On: the flag becomes "0" and the phone box is shown, which also turns on the
				// format check in checkData.
				viewSwitch.toggleSwitch(true);
				purchaseModel.setIsShowPhone("0");
				txtContactPhone.setVisibility(View.VISIBLE);
			}

			// 关闭
			@Override
			public void toggleToOff(View view) {
				// Off: the flag becomes "1" and the phone box is hidden, so checkData skips the
				// phone format.
				viewSwitch.toggleSwitch(false);
				purchaseModel.setIsShowPhone("1");
				txtContactPhone.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 绑定酒店星级
	 */
	private void bindHotelStar() {
		// Builds one checkbox per dictionary entry and keeps the entry in its tag so
		// getHotelStarValue can read the name back. The first box is pre-checked, so the star
		// check passes once the list has loaded; with an empty list no box exists and validation
		// asks for a star.
		List<CheckBox> cpStypeCheckBoxs = new ArrayList<CheckBox>();
		for (int i = 0; i < defineModelList.size(); i++) {
			CheckBox ckb = getCheckBox(defineModelList.get(i).getDicName());
			ckb.setTag(defineModelList.get(i));
			if (i == 0) {
				ckb.setChecked(true);
			}
			cpStypeCheckBoxs.add(ckb);
		}

		cbg_star.setCheckBoxs(cpStypeCheckBoxs);
	}

	/**
	 * 获取酒店星级列表
	 */
	private void getHotelStar() {
		// The reply fills defineModelList and builds the group; a failure is ignored and leaves
		// the group empty.
		systemPresenter.getSystem_HotelStar(new IViewBase<List<DefineDataModel>>() {
			@Override
			public void OnSuccess(List<DefineDataModel> defineDataModels) {
					defineModelList = defineDataModels;
					bindHotelStar();
			}

			@Override
			public void OnFailed(String msg) {
			}
		}, AppContext.getInstance().getUser_token());
	}

	/**
	 * 获取酒店星级值
	 *
	 * @return
	 */
	private String getHotelStarValue() {
		// Returns the name of the first checked entry, or null when none is checked, which
		// TextUtils.isEmpty treats as empty.
		String itemValue = null;
		List<CheckBox> ckbBoxs = cbg_star.getChecked();
		if (ckbBoxs.size() > 0) {
			itemValue = ((DefineDataModel) ckbBoxs.get(0).getTag()).getDicName();
		}
		return itemValue;
	}

	/**
	 * 绑定航班类型
	 */
	private void bindTicketType() {
		// The ticket types are fetched only when not yet loaded; a failure shows the server
		// message as a toast.
		if(trafficTypes==null) {
			new SystemDefineDataPresenter().getDefineTicTicketType(new IViewBase<List<DefineDataModel>>() {
				@Override
				public void OnSuccess(List<DefineDataModel> types) {
					trafficTypes = types;
					showTicketType();
				}

				@Override
				public void OnFailed(String msg) {
						Toast(msg);
				}
			}, AppContext.getInstance().getUser_token());
		}else{
			showTicketType();
		}
	}

	/**
	 * 显示航班类型到界面
	 */
	private void showTicketType() {
		// Unlike the star group, no type is pre-checked, so the user must choose one before
		// checkData passes.
		List<CheckBox> trafficCheckBoxs = new ArrayList<CheckBox>();
		for (int i = 0; i < trafficTypes.size(); i++) {
			CheckBox ckb = getCheckBox(trafficTypes.get(i).getDicName());
			ckb.setTag(trafficTypes.get(i));
			trafficCheckBoxs.add(ckb);
		}
		cbg_ticketType.setCheckBoxs(trafficCheckBoxs);

		cbg_ticketType.registerChangeListener(new CheckBoxGroup.OnCheckedHasChangeListener() {
			@Override
			public void onChangeClick(int position) {
				// The position indexes trafficTypes, which works because the checkboxes were added
				// in the same order; only the entry named "往返" shows the return row.
				if("往返".equals(trafficTypes.get(position).getDicName())){
					ll_backTime.setVisibility(View.VISIBLE);
					isShowBackTime=true;
				}else{
					ll_backTime.setVisibility(View.GONE);
					isShowBackTime=false;
				}
			}
		});
	}

	/**
	 * 获取航班类型
	 *
	 * @return
	 */
	private String getTicketTypeValue() {
		// Same lookup as getHotelStarValue: it reads the first checked box's tag, or returns null
		// when nothing is checked.
		String itemValue = null;
		List<CheckBox> ckbBoxs = cbg_ticketType.getChecked();
		if (ckbBoxs.size() > 0) {
			itemValue = ((DefineDataModel) ckbBoxs.get(0).getTag()).getDicName();
		}
		return itemValue;
	}



	/**
	 * Builds a label-style checkbox whose padding and margins come from 8 dp and 2 dp converted to
	 * pixels; setTextSize(12) is in scaled pixels.
	 */
	private CheckBox getCheckBox(String tag) {
		int horizontalSpace = DensityUtils.dip2px(this, 8);
		int verticalSpace = DensityUtils.dip2px(this, 2);

		CheckBox ckb = new CheckBox(this);
		ckb.setBackgroundResource(R.drawable.bg_checkbox_grey_label_selector);
		ckb.setButtonDrawable(R.drawable.bg_grey_border);

		ColorStateList csl = getResources().getColorStateList(R.color.text_color_white_black_selector);
		// The color list is applied only when the lookup returns one, which leaves the default
		// text color otherwise.
		if (csl != null) {
			ckb.setTextColor(csl);
		}
		ckb.setPadding(horizontalSpace, verticalSpace, horizontalSpace, verticalSpace);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		params.leftMargin = horizontalSpace;// 设置控件距离左控件边距
		params.topMargin = verticalSpace; // 设置控件距离上控件的边距
		params.bottomMargin = verticalSpace;
		ckb.setLayoutParams(params);
		ckb.setTextSize(12);
		ckb.setText(tag);
		return ckb;
	}
}
