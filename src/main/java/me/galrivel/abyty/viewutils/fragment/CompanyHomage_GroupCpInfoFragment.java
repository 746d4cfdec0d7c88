/*
 * Shows a company's nature, type, charter value and intro in option-bar rows. onCreateView
 * inflates the layout, lets xUtils fill the @ViewInject fields, and hides each row's right-hand
 * icon. The owner then pushes a model through setData, which uses "not set" for empty values.
 * onResume and onPause send matching page start and end events to Umeng analytics.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.viewutils.control.OptionBarItem;

/**
 * 公司信息（渲染用户基本信息模块fragment_homepage_group_cpinfo.xml文件）
 * 
 */
public class CompanyHomage_GroupCpInfoFragment extends Fragment {

	Context context;
	@ViewInject(R.id.opi_cpType)
	OptionBarItem opi_cpType;// 公司性质
	@ViewInject(R.id.opi_cpsType)
	OptionBarItem opi_cpsType;// 公司类型
	@ViewInject(R.id.opi_cpChartered)
	OptionBarItem opi_cpChartered;
	@ViewInject(R.id.tv_cpIntro)
	TextView tv_cpIntro;// 公司简介
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View cpInfoView = initView(inflater, container);
		hideRightImg();
		return cpInfoView;
	}

	private View initView(LayoutInflater inflater, ViewGroup container) {
		View cpInfoView = inflater.inflate(R.layout.fragment_homepage_group_cpinfo, container, false);
		context = getActivity();
		// Fills the annotated fields from the inflated view. hideRightImg runs after this because
		// it calls methods on those fields.
		ViewUtils.inject(this, cpInfoView);
		return cpInfoView;
	}

	
	/**
	 * 隐藏每一项右边的图标
	 */
	private void hideRightImg() {
		opi_cpType.hideRigntImg();
		opi_cpsType.hideRigntImg();
		opi_cpChartered.hideRigntImg();
	}

	/**
	 * Works only after onCreateView has injected the views, and needs a non-null model.
	 */
	public void setData(UserRegisterModel cpBasic) {
		opi_cpType.setOptionBarText(TextUtils.isEmpty(cpBasic.getCpBtypeName()) ? "未设置" : cpBasic.getCpBtypeName());
		opi_cpsType.setOptionBarText(TextUtils.isEmpty(cpBasic.getCpStypeName()) ? "未设置" : cpBasic.getCpStypeName());
		opi_cpChartered.setOptionBarText(TextUtils.isEmpty(cpBasic.getCpChartered()) ? "未设置" : cpBasic.getCpChartered());
		if (TextUtils.isEmpty(cpBasic.getCpIntro())) {
			// An empty intro sets a hint, not text, so the field stays empty and shows "not set"
			// greyed.
			tv_cpIntro.setHint("未设置");
		} else {
			tv_cpIntro.setText(cpBasic.getCpIntro());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageEnd in onPause uses the same page name, so Umeng can pair the two events.
		MobclickAgent.onPageStart("组团社公司信息（CompanyHomage_GroupCpInfoFragment）"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("组团社公司信息（CompanyHomage_GroupCpInfoFragment）");
	}
}
