/*
 * Shows a panel at the right edge where the user picks one quality, one traffic type and a city,
 * then reports the choice through OnGetSelectValueListener. The constructor inflates the layout
 * and wires every clickable view to one shared click listener. The host fills the two option
 * groups with showQuality and showTrafficType, registers a listener, and then calls
 * showAtLocation. The city label starts from the location cached in AbyRuntime, can be refreshed
 * by a Baidu location lookup or set by the host through setCityName, and its text is read back as
 * the city filter on confirm. The context must be an Activity, because showing and dismissing cast
 * it to one.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AbyRuntime;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.CheckBoxGroup;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.utils.BaiduMapLSBUtils;
import me.galrivel.abyty.viewutils.utils.DensityUtils;
import me.galrivel.abyty.viewutils.utils.ShaDowWindowUtils;

public class Line_FilterPopWindow extends PopupWindow {

	protected Button btnConfirm;
	protected Button btnReset;
	protected CheckBoxGroup cbgQuality;
	protected CheckBoxGroup cbg_trafficType;
	protected TextViewExpand tv_mylocation;
	protected TextViewExpand tv_location;
	protected RelativeLayout parent;
	protected View rootView;
	BaiduMapLSBUtils baiduLocation;
	LinearLayout llPopup,ll_popup;
	OnGetSelectValueListener selectListener; 
	/**
	 * One handler serves the background, both location labels and both buttons, dispatched by view
	 * id. Confirm and the city label call selectListener without a null check, so
	 * registerSelectListener must run before the panel is used.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.parent:
				dismiss();
				break;
			case R.id.tv_location:
				// 更新自己的位置
				getBDLocation();
				break;
			case R.id.btn_reset:
				// Reset puts the city label back to the '全部' placeholder and clears both groups.
				// Nothing is reported until confirm.
				tv_mylocation.setText("全部");
				cbgQuality.unAllChecked();
				cbg_trafficType.unAllChecked();
				break;
			case R.id.tv_mylocation:
				//跳去选择城市的页面
				selectListener.onSelectCity();
				break;
			case R.id.btnConfirm:
				String cityName ;
				// The placeholder '全部' means no city filter and is sent as an empty string; any
				// other label text is sent as the city name. An empty quality or traffic type
				// likewise means nothing is checked in that group.
				if("全部".equals(tv_mylocation.getText().toString())){
					cityName="";
				}else{
					cityName=tv_mylocation.getText().toString();
				}
				selectListener.onSelectValue(getSelectQuality(),
						getSelectTrafficType(),cityName);
				dismiss();
				break;
			default:
				break;
			}

		}

	};
	Context context;

	public Line_FilterPopWindow(final Context context) {
		super(context);
		this.context = context;
		// Inflating with a null parent means layout params on the root of the layout file are not
		// applied, so the window size comes only from the WRAP_CONTENT calls below.
		rootView = LayoutInflater.from(context).inflate(R.layout.pop_line_filter, null);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// A non-null background, together with focusable and outside-touchable, lets a touch
		// outside the window or the back key dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);

		setContentView(rootView);
		initView(rootView);
		//关闭时取消阴影
	    this.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether it comes from confirm, a background tap or an
                // outside touch. The cast requires an Activity context.
                ShaDowWindowUtils.cancleShadow((Activity) context);
            }
        });
		
	}

	/**
	 * Looks up the views, attaches the shared click listener, and puts both groups in radio mode.
	 * The selection getters read only the first checked box of each group.
	 */
	private void initView(View rootView) {
		llPopup=(LinearLayout) rootView.findViewById(R.id.ll_popup);
		cbgQuality = (CheckBoxGroup) rootView.findViewById(R.id.cbg_quality);
		cbg_trafficType = (CheckBoxGroup) rootView
				.findViewById(R.id.cbg_trafficType);
		btnConfirm = (Button) rootView.findViewById(R.id.btnConfirm);
        parent = (RelativeLayout) rootView.findViewById(R.id.parent);
		btnReset = (Button) rootView.findViewById(R.id.btn_reset);
		tv_mylocation=(TextViewExpand) rootView.findViewById(R.id.tv_mylocation);
		tv_location=(TextViewExpand) rootView.findViewById(R.id.tv_location);
		ll_popup=(LinearLayout) rootView.findViewById(R.id.ll_popup);
		btnConfirm.setOnClickListener(listener);
		btnReset.setOnClickListener(listener);
		parent.setOnClickListener(listener);
		tv_location.setOnClickListener(listener);
		tv_mylocation.setOnClickListener(listener);
		
		cbg_trafficType.setRadio(true);
		cbgQuality.setRadio(true);
	
		// The initial label is the city of the cached location when one exists and its city is
		// non-empty, otherwise the '全部' placeholder. For example, with no cached location the
		// label shows '全部', which confirm turns into an empty city.
		if(AbyRuntime.getInstance().getLocation()!=null&&!TextUtils.isEmpty(AbyRuntime.getInstance().getLocation().getCity())){
		    tv_mylocation.setText(AbyRuntime.getInstance().getLocation().getCity());
		}else{
		    tv_mylocation.setText("全部");
		}
	}
	/**
	 * The text is sent unchanged on confirm unless it equals '全部'.
	 */
	public void setCityName(String cityName) {
	    tv_mylocation.setText(cityName);
    }
	  //获取BDlocation
    private void getBDLocation() {
        // Starts a new Baidu location lookup on each tap of tv_location. On success it stops the
        // lookup and caches the result in AbyRuntime, which initView reads for later panels, then
        // shows the city or '北京市' when the city is empty. On failure it shows '北京市' and toasts the
        // message. Both outcomes write to tv_mylocation.
        baiduLocation=new BaiduMapLSBUtils(context, new IViewBase<BDLocation>(){
            @Override
            public void OnSuccess(BDLocation bdLocation) {
                baiduLocation.OnStop();
                AbyRuntime.getInstance().setLocation(bdLocation);
                if(!TextUtils.isEmpty(bdLocation.getCity())){
                    tv_mylocation.setText(bdLocation.getCity());
                }else{
                    tv_mylocation.setText("北京市");
                }
            }
            @Override
            public void OnFailed(String Msg) {
                tv_mylocation.setText("北京市");
                Toast.makeText(context, Msg, Toast.LENGTH_SHORT).show();
           }
        });
        baiduLocation.OnStart();
    }
	/**
	 * Rebuilds the quality group: the old boxes are removed, and each model becomes a box labelled
	 * with its dicName and tagged with the model. The box whose dicName equals selectItem starts
	 * checked; a null or empty selectItem leaves all boxes unchecked. Example: models A, B, C with
	 * selectItem 'B' give three boxes with only B checked.
	 */
	public void showQuality(List<DefineDataModel> defineDataModels,
			String selectItem) {
		cbgQuality.removeAllViews();
		List<CheckBox> cpStypeCheckBoxs = new ArrayList<CheckBox>();
		CheckBox ckb = null;
		for (int i = 0; i < defineDataModels.size(); i++) {
			ckb = getCheckBox(defineDataModels.get(i).getDicName());
			// The model is kept as the tag so getSelectQuality can recover its dicName on confirm.
			ckb.setTag(defineDataModels.get(i));
			if (!TextUtils.isEmpty(selectItem)) {
				if (selectItem.equals(defineDataModels.get(i)
						.getDicName())) {
					ckb.setChecked(true);
				}
			}
			cpStypeCheckBoxs.add(ckb);
		}
		cbgQuality.setCheckBoxs(cpStypeCheckBoxs);
	}

	/**
	 * Works the same way as showQuality, for the traffic type group.
	 */
	public void showTrafficType(List<DefineDataModel> defineDataModels,
			String selectItem) {
		cbg_trafficType.removeAllViews();
		List<CheckBox> cpStypeCheckBoxs = new ArrayList<CheckBox>();
		CheckBox ckb = null;

		for (int i = 0; i < defineDataModels.size(); i++) {
			ckb = getCheckBox(defineDataModels.get(i).getDicName());
			ckb.setTag(defineDataModels.get(i));
			if (!TextUtils.isEmpty(selectItem)) {
				if (selectItem.equals(defineDataModels.get(i)
						.getDicName())) {
					ckb.setChecked(true);
				}
			}
			cpStypeCheckBoxs.add(ckb);
		}
		cbg_trafficType.setCheckBoxs(cpStypeCheckBoxs);
	}

	/**
	 * Returns the dicName of the first checked quality box, or an empty string when none is
	 * checked. For example, it returns '' right after reset.
	 */
	private String getSelectQuality() {
		List<CheckBox> ckbBoxs = cbgQuality.getChecked();
		String selectTypeValue = "";
		if (ckbBoxs.size() > 0) {
			DefineDataModel defineDataModel = (DefineDataModel) ckbBoxs.get(0)
					.getTag();
			selectTypeValue = defineDataModel.getDicName();
		}

		return selectTypeValue;
	}

	/**
	 * Returns the dicName of the first checked traffic type box, or an empty string when none is
	 * checked.
	 */
	private String getSelectTrafficType() {
		List<CheckBox> ckbBoxs = cbg_trafficType.getChecked();
		String selectTypeValue = "";
		if (ckbBoxs.size() > 0) {
			DefineDataModel defineDataModel = (DefineDataModel) ckbBoxs.get(0)
					.getTag();
			selectTypeValue = defineDataModel.getDicName();
		}

		return selectTypeValue;
	}

	/**
	 * Builds one label-style box with 10dp horizontal padding and left margin, 2dp vertical
	 * padding, and 3dp top and bottom margins, all converted to pixels for this context. It uses
	 * 12sp text, a selector-driven background and text colour, and the given text as the label.
	 */
	private CheckBox getCheckBox(String tag) {
		int padH = DensityUtils.dip2px(context, 10);
		int padV = DensityUtils.dip2px(context, 2);
		int topMargin = DensityUtils.dip2px(context, 3);
		CheckBox ckb = new CheckBox(context);

		ckb.setBackgroundResource(R.drawable.bg_checkbox_lightgreen_label_selector);
		ckb.setButtonDrawable(R.drawable.bg_grey_border);

		ColorStateList csl = context.getResources().getColorStateList(
				R.color.text_color_textblack_light_green_selector);
		if (csl != null)
			ckb.setTextColor(csl);
		ckb.setPadding(padH, padV, padH, padV);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = padH;
		params.topMargin = topMargin;
		params.bottomMargin = topMargin;
		ckb.setLayoutParams(params);
		
		ckb.setTextSize(12);
		ckb.setText(tag);
		return ckb;
	}

	/**
	 * Hides the soft keyboard only when the decor view already exists, starts the slide-in
	 * animation on the panel content, and shows the window against the right edge. The cast needs
	 * an Activity context.
	 */
	public void showAtLocation(View anchor) {
		View view = ((Activity) context).getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) context
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		llPopup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));
		super.showAtLocation(anchor, Gravity.RIGHT, 0, 0);
	}

	public interface OnGetSelectValueListener {
		void onSelectValue(String quality, String trafficType,String cityName);
		void onSelectCity();
	}

	public void  registerSelectListener(OnGetSelectValueListener selectListener) {
	    this.selectListener=selectListener;
    }
	
}
