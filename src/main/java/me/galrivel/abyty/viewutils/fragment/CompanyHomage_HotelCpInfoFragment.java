/*
 * Shows a hotel company's contact rows, address, intro, deposit status and images. onCreateView
 * inflates and injects the views, puts an empty model in cpBasic, and attaches one listener to the
 * two phone rows. The owner calls setData with a fetched model. It replaces cpBasic, draws the
 * deposit line, labels the phone rows with a prompt instead of the numbers, and fills the other
 * fields and images. Tapping a phone row decrypts that stored number, logs the call and opens a
 * dial dialog. Page views are reported to Umeng in onResume and onPause.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.tortenix.spanbuilder.Spans;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.CpImageModel;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.viewutils.control.EditHomePage_ImageView;
import me.galrivel.abyty.viewutils.control.OptionBarItem;
import me.galrivel.abyty.viewutils.dialog.WarningInfoDialog;
import me.galrivel.abyty.viewutils.utils.RecordUserLogUtils;

/**
 * 展示公司基本信息的fragment
 * 
 */
public class CompanyHomage_HotelCpInfoFragment extends Fragment {

	Context context;
	@ViewInject(R.id.opi_name)
	OptionBarItem opi_name;// 联系人
	@ViewInject(R.id.opi_contact_phone)
	OptionBarItem opi_contact_phone;// 联系电话
	@ViewInject(R.id.opi_phone)
	OptionBarItem opi_phone;// 电话
	@ViewInject(R.id.opi_cpAddress)
	OptionBarItem opi_cpAddress;// 公司地址
	@ViewInject(R.id.ll_pic)
	LinearLayout ll_pic;
	@ViewInject(R.id.tv_cpIntro)
	TextView tv_cpIntro;// 公司简介
	UserRegisterModel cpBasic;
	@ViewInject(R.id.tv_message)
	TextView tv_message;
	@ViewInject(R.id.iv_deposite)
	ImageView ivDeposite;// 是否是担保资金
	@ViewInject(R.id.tv_deposite)
	TextView tvDeposite;// 显示担保资金金额
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View cpInfoView = initView(inflater, container);
		hideRightImg();
		return cpInfoView;
	}

	private View initView(LayoutInflater inflater, ViewGroup container) {
		View cpInfoView = inflater.inflate(R.layout.fragment_homepage_hotel_cpinfo, container, false);
		context = getActivity();
		ViewUtils.inject(this, cpInfoView);
		// Placeholder so a tap before setData reads a non-null model; setData replaces it.
		cpBasic = new UserRegisterModel();
		opi_contact_phone.setOnClickListener(listener);
		opi_phone.setOnClickListener(listener);
		return cpInfoView;
	}

	/**
	 * 点击事件
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.opi_contact_phone:
				// Acts only when the stored value is non-empty and not "0". The number is logged
				// before the dialog opens, and a decryption exception skips both.
				if (!TextUtils.isEmpty(cpBasic.getCpHeadPhone()) && !"0".equals(cpBasic.getCpHeadPhone()) && !"0".equals(cpBasic.getCpHeadPhone())) {
					try {
						String phone=SecureAES.desEncrypt("YOUR_AES_KEY", cpBasic.getCpHeadPhone());
						RecordUserLogUtils.getInstance().recordMainPageCall(phone);
						showCallDialog(phone);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.opi_phone:
				// Same flow for the company landline stored in cpTel.
				if(!TextUtils.isEmpty(cpBasic.getCpTel()) && !"0".equals(cpBasic.getCpTel()) && !"0".equals(cpBasic.getCpTel())){
					try {
						String phone=SecureAES.desEncrypt("YOUR_AES_KEY", cpBasic.getCpTel());
						RecordUserLogUtils.getInstance().recordMainPageCall(phone);
						showCallDialog(phone);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 隐藏每一项右边的图标
	 */
	private void hideRightImg() {
		opi_cpAddress.hideRigntImg();
		opi_name.hideRigntImg();
		opi_contact_phone.hideRigntImg();
		opi_phone.hideRigntImg();
	}

	/**
	 * 添加图片
	 */
	private void addImage(List<CpImageModel> cpImageList) {
		if (cpImageList != null && cpImageList.size() > 0) {
			if (ll_pic.getChildCount() > 0) {
				ll_pic.removeAllViews();
			}
			for (CpImageModel cpImageModel : cpImageList) {
				EditHomePage_ImageView hoImageView = new EditHomePage_ImageView(context);
				hoImageView.hideDelete();
				tv_message.setVisibility(View.GONE);
				hoImageView.setData(cpImageModel);
				ll_pic.addView(hoImageView);
			}

		} else {
			tv_message.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Must follow onCreateView because it writes to injected views. Storing the model first
	 * matters because showDepositeView and the click listener both read the field.
	 */
	public void setData(UserRegisterModel cpBasic) {
		this.cpBasic = cpBasic;
		showDepositeView();
		try {
			// The rows show a "view contact" prompt, not the number; the decrypted number appears
			// only in the dialog after a tap.
			if(!TextUtils.isEmpty(cpBasic.getCpHeadPhone())){
				opi_contact_phone.setOptionBarText("查看联系方式");
			}else{
				opi_contact_phone.setOptionBarText("未设置");
			}
			if(!TextUtils.isEmpty(cpBasic.getCpTel())){
				opi_phone.setOptionBarText("查看联系方式");
			}else{
				opi_phone.setOptionBarText("未设置");
			}
		} catch (Exception e) {
			
		}
		
		// Empty address or contact name falls back to "not set".
		opi_cpAddress.setOptionBarText(TextUtils.isEmpty(cpBasic.getCpAddress()) ? "未设置" : cpBasic.getCpAddress());
		opi_name.setOptionBarText(TextUtils.isEmpty(cpBasic.getCpHeadName()) ? "未设置" : cpBasic.getCpHeadName());
		// An empty intro sets the hint, so "not set" appears greyed and the text stays empty.
		if (TextUtils.isEmpty(cpBasic.getCpIntro())) {
			tv_cpIntro.setHint("未设置");
		} else {
			tv_cpIntro.setText(cpBasic.getCpIntro());
		}
		List<CpImageModel> cpImageList = cpBasic.getCpImageList();
		addImage(cpImageList);
	}
	private void showDepositeView() {
		// A depositType of 1 becomes "1" and shows the label, the amount in the price colour and
		// the currency unit at size 12, plus the icon. Any other value shows the no-deposit text
		// and hides the icon.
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

	/**
	 * Takes the already decrypted number; the click handlers have checked the stored value before
	 * calling.
	 */
	private void showCallDialog(final String phone) {
		WarningInfoDialog.Builder builder = new WarningInfoDialog.Builder(context);
		builder.setTitle(String.format("%S\n接通后!请向对方说明自己是呱啦啦同业认证用户", phone));
		builder.setBigTitle("呱啦啦友情提示");
		builder.setPositiveButton("直接拨打", new WarningInfoDialog.OnClickListener() {

			@Override
			public void onConfirmClick(DialogInterface dialog, int which) {
				// Opens the dialer prefilled with the number rather than placing the call
				// directly.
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

	@Override
	public void onResume() {
		super.onResume();
		// The same page name is passed to onPageEnd in onPause so the events pair up.
		MobclickAgent.onPageStart("公司信息（CompanyHomage_HotelCpInfoFragment）"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("公司信息（CompanyHomage_HotelCpInfoFragment）");
	}
}
