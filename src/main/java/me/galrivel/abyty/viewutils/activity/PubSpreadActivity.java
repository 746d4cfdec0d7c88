/*
 * Shows a form for publishing or editing a promotion, with send targets, one promotion type,
 * cities, a description and one image, and submits it through SpreadPresenter. onCreate first
 * copies any model passed under SPREAD_MODEL_KEY into the fields and views, then asks
 * SystemDefineDataPresenter for the target and type options, whose callbacks build the checkbox
 * groups and preselect from those fields. The shared flag isShow tells whether iv_img's tag holds
 * the existing remote image (true) or a newly picked local file (false). Photo, album and city
 * pickers return through onActivityResult, and btn_pub validates with checkValue before send.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.model.ImageModel;
import me.galrivel.abyty.data.model.SpreadInfoModel;
import me.galrivel.abyty.presenter.SpreadPresenter;
import me.galrivel.abyty.presenter.SystemDefineDataPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.CheckBoxGroup;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.popwindow.PhotoChoosePopWindow;
import me.galrivel.abyty.viewutils.utils.ActionPickGetPath;
import me.galrivel.abyty.viewutils.utils.BitmapHelper;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DensityUtils;
import me.galrivel.abyty.viewutils.utils.FileUtils;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@ContentView(R.layout.activity_pub_spread)
public class PubSpreadActivity extends BaseActivity {
	public static final String SPREAD_MODEL_KEY = "spreadModel";
	/**
	 * Request code for CityFilterActivity; onActivityResult appends the returned city name to
	 * spreadCityList.
	 */
	protected static final int REACH_REQUEST_CODE = 32432;//选择推广地区
	
	@ViewInject(R.id.xRefreshView)
	XRefreshView xRefreshView;
	@ViewInject(R.id.cbg_send_targets)
	CheckBoxGroup cbg_send_targets;
	@ViewInject(R.id.iv_img)
	ImageView iv_img;
	@ViewInject(R.id.btn_pub)
	Button btn_pub;
	@ViewInject(R.id.iv_delete)
	ImageView iv_delete;
	@ViewInject(R.id.cbg_content)
	CheckBoxGroup cbg_content;
	@ViewInject(R.id.tv_address)
	TextView tv_address;
	@ViewInject(R.id.iv_delete_address)
	ImageView iv_delete_address;
	@ViewInject(R.id.et_desc)
	ClearEditText et_desc;
	@ViewInject(R.id.ll_spread_address)
	LinearLayout ll_spread_address;
	
	SpreadPresenter presenter;
	SpreadInfoModel infoModel;
	SpreadInfoModel cpSpread;
	SystemDefineDataPresenter defineDataPersenter = null;
	ToastCommom toastCommom;
	ColorStateList csl;
	PhotoChoosePopWindow choosePopWindow;
	private String spreadTypeName;
	/**
	 * Cities in selection order, shown joined in tv_address and submitted as is; when editing it
	 * is replaced by the model's own list.
	 */
	List<String> spreadCityList = new ArrayList<String>();
	private List<String> targetList;
	/**
	 * True while iv_img shows the image already stored on the model, whose tag is then a remote
	 * URL; false after a local pick or delete.
	 */
	public boolean isShow;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// bindDataToView must run before the two option requests so targetList and spreadTypeName
		// are set when their callbacks preselect checkboxes.
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initView();
		initxRefreshView();
		bindDataToView();
		bindCpStypeData();
		bindSopreadTypeContent();
	}

	private void initxRefreshView() {
		xRefreshView.setPullLoadEnable(false);
		xRefreshView.setPullRefreshEnable(false);
		xRefreshView.setAutoLoadMore(false);
		xRefreshView.setAutoRefresh(false);

	}

	private void initView() {
		presenter = new SpreadPresenter();
		defineDataPersenter = new SystemDefineDataPresenter();
		choosePopWindow = new PhotoChoosePopWindow(this);
		toastCommom = new ToastCommom(this);
		infoModel = new SpreadInfoModel();
		// Overwrites the empty model just created; infoModel is null when no model was passed,
		// which means a new promotion.
		infoModel = getIntent().getParcelableExtra(SPREAD_MODEL_KEY);
		cpSpread = new SpreadInfoModel();
		btn_pub.setOnClickListener(listener);
		ll_spread_address.setOnClickListener(listener);
		iv_img.setOnClickListener(listener);
		iv_delete.setOnClickListener(listener);
		choosePopWindow.setOnChoseOptionListener(optionListener);
		iv_delete_address.setOnClickListener(listener);
	}

	/**
	 * Returns at once for a new promotion; otherwise loads cities, description, first image,
	 * target names and type name from infoModel.
	 */
	public void bindDataToView() {
		if(infoModel == null)
			return;
		spreadCityList = infoModel.getSpreadCityList();
		String citys = null;
		for (String city : spreadCityList) {
			if(TextUtils.isEmpty(citys)){
				citys = city;
			}else{
				// %S upper-cases both parts, so cities "a" and "b" become "A，B"; the full-width
				// comma separates the names.
				citys = String.format("%S，%S", citys,city);
			}
		}
		tv_address.setText(citys);
		iv_delete_address.setVisibility(View.VISIBLE);
		et_desc.setText(infoModel.getSpreadDesc());
		if(infoModel.getSpreadImgList() != null && infoModel.getSpreadImgList().size() > 0){
			// Only the first image is used; its scaled URL is both displayed and kept as the tag
			// so a tap can open it full screen.
			BitmapNetworkDisplay.getInstance(this).display(iv_img, ((ImageModel) infoModel.getSpreadImgList().get(0)).getScalingImg());
			iv_img.setTag(((ImageModel) infoModel.getSpreadImgList().get(0)).getScalingImg());
			iv_delete.setVisibility(View.VISIBLE);
			isShow = true;
		}
		targetList = infoModel.getSpreadTargetList();
		spreadTypeName = infoModel.getSpreadTypeName();
	}

	/**
	 * Cached send-target options; while it is non-null bindCpStypeData skips the network request.
	 */
	List<DefineDataModel> cpStype;
	private void bindCpStypeData() {
		if (cpStype == null) {
			defineDataPersenter.getSpreadTarget(new IViewBase<List<DefineDataModel>>() {
				
				@Override
				public void OnSuccess(List<DefineDataModel> t) {
					cpStype = t;
					showCpStype();
				}
				
				@Override
				public void OnFailed(String msg) {
					Toast(msg);
				}
			}, AppContext.getInstance().getUser_token());
		}
	}
	List<DefineDataModel> spreadType;
	public void bindSopreadTypeContent() {
		defineDataPersenter.getSpreadType(new IViewBase<List<DefineDataModel>>() {
			
			@Override
			public void OnSuccess(List<DefineDataModel> t) {
				spreadType = t;
				showSpreadTypeContent();
			}
			
			@Override
			public void OnFailed(String msg) {
				Toast(msg);
			}
		}, AppContext.getInstance().getUser_token());
	}
	/**
	 * Checks the type whose name equals spreadTypeName, or the first option for a new promotion,
	 * e.g. options [A, B] with name "B" checks only B.
	 */
	private void showSpreadTypeContent() {

		List<CheckBox> cpStypeCheckBoxs = new ArrayList<CheckBox>();
		for (int i = 0; i < spreadType.size(); i++) {
			CheckBox ckb = getCheckBox(spreadType.get(i).getDicName());
			ckb.setTag(spreadType.get(i));
			if (!TextUtils.isEmpty(spreadTypeName)) {
				if (spreadTypeName.equals(spreadType.get(i).getDicName())) {
					ckb.setChecked(true);
				}
			} else if (i == 0) {
				ckb.setChecked(true);
			}
			cpStypeCheckBoxs.add(ckb);
		}
		cbg_content.setCheckBoxs(cpStypeCheckBoxs);
	}

	/**
	 * Checks every option whose name appears in targetList; with no saved targets only the first
	 * option starts checked.
	 */
	private void showCpStype() {
		List<CheckBox> cpStypeCheckBoxs = new ArrayList<CheckBox>();
		for (int i = 0; i < cpStype.size(); i++) {
			CheckBox ckb = getCheckBox(cpStype.get(i).getDicName());
			ckb.setTag(cpStype.get(i));
			if (targetList != null && targetList.size() > 0) {
				for (String content : targetList) {
					if (content.equals(cpStype.get(i).getDicName())) {
						ckb.setChecked(true);
					}
				}
			} else if (i == 0) {
				ckb.setChecked(true);
			}
			cpStypeCheckBoxs.add(ckb);
		}
		cbg_send_targets.setCheckBoxs(cpStypeCheckBoxs);
	}

	/**
	 * Each checkbox's tag is its DefineDataModel, so the submitted values are dicValue codes, not
	 * the display names.
	 */
	private List<String> getSpreadtypeValueFromView() {
		List<String> cpTypeValues = new ArrayList<String>();
		List<CheckBox> ckbBoxs = cbg_send_targets.getChecked();
		for (int i = 0; i < ckbBoxs.size(); i++) {
			DefineDataModel dataModel = (DefineDataModel) ckbBoxs.get(i).getTag();
			cpTypeValues.add(dataModel.getDicValue());
		}

		return cpTypeValues;
	}

	private String getSpreadValue() {
		List<CheckBox> ckbBoxs = cbg_content.getChecked();
		// Only the first checked type counts; null when none is checked, which checkValue reports
		// as a missing type.
		return ckbBoxs.size() > 0 ? ((DefineDataModel) ckbBoxs.get(0).getTag()).getDicValue() : null;
	}
	
	private void send() {
		String imagPath = null;
		// A remote image already on the model is not uploaded again; only a newly picked local
		// file passes a path.
		if(iv_img.getTag() != null && !isShow){
			imagPath = iv_img.getTag().toString();
		}
		showProgressDialog("正在提交...");
		if (infoModel != null) {
			// When editing, the passed model itself is updated and sent, so its id and other
			// fields carry through.
			cpSpread = infoModel;
		}
		cpSpread.setSpreadDesc(et_desc.getText().toString());
		cpSpread.setSpreadTargetList(getSpreadtypeValueFromView());
		cpSpread.setSpreadType(getSpreadValue());
		cpSpread.setSpreadCityList(spreadCityList);
		// The progress dialog shown above is closed in both callbacks; success also returns
		// RESULT_OK to the caller.
		presenter.addSpreadInfo(new IViewBase<SpreadInfoModel>() {

			@Override
			public void OnSuccess(SpreadInfoModel t) {
				toastCommom.toastShow("提交成功", R.drawable.ico_refund_success);
				setResult(RESULT_OK);
				finish();
				cancelProgressDialog();
			}

			@Override
			public void OnFailed(String msg) {
				Toast(msg);
				cancelProgressDialog();

			}
		}, AppContext.getInstance().getUser_token(), cpSpread,imagPath);
	}

	/**
	 * Builds one option checkbox with 8dp horizontal and 2dp vertical padding and margins, 12sp
	 * text and the label as text.
	 */
	private CheckBox getCheckBox(String tag) {
		int horizontalSpacing = DensityUtils.dip2px(this, 8);
		int verticalSpacing = DensityUtils.dip2px(this, 2);
		CheckBox ckb = new CheckBox(this);
		ckb.setBackgroundResource(R.drawable.bg_checkbox_grey_label_selector);

		ckb.setButtonDrawable(R.drawable.bg_grey_border);
		// The text colour selector is parsed from XML once and reused; if parsing throws, csl
		// stays null and the next call tries again.
		if (csl == null) {
			XmlPullParser xrp = getResources().getXml(R.drawable.text_color_white_black_selector);
			try {
				csl = ColorStateList.createFromXml(getResources(), xrp);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		ckb.setTextColor(csl);
		ckb.setPadding(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing);
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
		params.leftMargin = horizontalSpacing;
		params.topMargin = verticalSpacing;
		params.bottomMargin = verticalSpacing;
		ckb.setLayoutParams(params);
		ckb.setTextSize(12);
		ckb.setText(tag);
		return ckb;
	}

	/**
	 * Checks fields in form order and toasts only the first problem: targets, type, cities,
	 * description, image.
	 */
	public boolean checkValue() {
		boolean result = false;
		if (getSpreadtypeValueFromView() == null || getSpreadtypeValueFromView().size() <= 0) {
			Toast("请选择推广目标");
		} else if (TextUtils.isEmpty(getSpreadValue())) {
			Toast("请选择推广类型");
		}else if (TextUtils.isEmpty(tv_address.getText().toString())) {
			Toast("请选择推广地区");
		} else if (TextUtils.isEmpty(et_desc.getText().toString())) {
			Toast("请填写附加说明");
			et_desc.setFocusableInTouchMode(true);
			et_desc.requestFocus();
			et_desc.setShakeAnimation();
		}  else if (iv_img.getTag() == null && !isShow) {
			Toast("请选择上传图片");
		}else {
			result = true;
		}

		return result;
	}

	PhotoChoosePopWindow.OnChoseOptionListener optionListener = new PhotoChoosePopWindow.OnChoseOptionListener() {

		public void OnCancel() {

		}

		public void OnCamera() {
			File dir = new File(FileUtils.getCacheDir());
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The name is the current time in milliseconds plus ".jpg"; it is kept in a field
			// because the camera result carries no path.
			tempPhotoName = String.valueOf(new StringBuilder(String.valueOf(System.currentTimeMillis())).append(".jpg"));
			File file = new File(dir, tempPhotoName);
			Uri uri = Uri.fromFile(file);
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Asks the camera to save the photo at the given file so onActivityResult can read it
			// from the cache directory.
			openCameraIntent.putExtra("orientation", 0);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(openCameraIntent, TAKE_PICTURE_CODE);
		}

		public void OnAlbum() {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, PICTURE_REQUEST_CODE);
		}
	};

	protected String tempPhotoName;
	private static final int TAKE_PICTURE_CODE = 14711;
	private static final int PICTURE_REQUEST_CODE = 14712;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case TAKE_PICTURE_CODE:
			// Rebuilds the photo path from the cache directory and the name saved in OnCamera; the
			// image is loaded only when the camera returned RESULT_OK.
			String filePath = FileUtils.getCacheDir() +tempPhotoName;
			if (resultCode == RESULT_OK) {
				changePathToBiamap(filePath);
			}

			break;
		case PICTURE_REQUEST_CODE:
			// The album result is checked by the presence of returned data rather than resultCode;
			// the content Uri is resolved to a file path first.
			if (data != null && data.getData() != null) {
				Uri uri = data.getData();
				filePath = ActionPickGetPath.getPath(this, uri);
				changePathToBiamap(filePath);
			}
			break;
		case REACH_REQUEST_CODE:
			if(resultCode == RESULT_OK){
				// Each pick appends one city, so picking twice lists both; clearing is done by
				// iv_delete_address.
				spreadCityList.add(data.getStringExtra(CityFilterActivity.SELECTED_CITY_NAME));
				String citys = null;
				for (String city : spreadCityList) {
					if(TextUtils.isEmpty(citys)){
						citys = city;
					}else{
						citys = String.format("%S，%S", citys,city);
					}
				}
				iv_delete_address.setVisibility(View.VISIBLE);
				tv_address.setText(citys);
			}
		}
	}

	private void changePathToBiamap(String filePath) {
		// The displayed bitmap is scaled to the screen, while the tag keeps the result of
		// compressBitmap, which send later turns into the upload path with toString.
		Bitmap bm = BitmapHelper.compressBitmapByScreen(filePath);
		iv_img.setTag(BitmapHelper.compressBitmap(this, filePath));
		iv_img.setImageBitmap(bm);
		isShow = false;
		iv_delete.setVisibility(View.VISIBLE);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = null;
		    switch (v.getId()) {
			case R.id.iv_img:
				// With the model's remote image shown, a tap opens it in the viewer; otherwise,
				// whether empty or a local pick, it opens the photo chooser.
				if(iv_img.getTag() != null && isShow){
					intent = new Intent(PubSpreadActivity.this,ImagesScanActivity.class);
					List<String> list = new ArrayList<String>();
					list.add(iv_img.getTag().toString());
					intent.putExtra(ImagesScanActivity.PARAM_PHOTOLIST,(Serializable)list);
					startActivity(intent);
				}else{
					choosePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				}
				break;
			case R.id.iv_delete:
				// Restores the placeholder and clears the tag so checkValue again demands an
				// image.
				iv_img.setImageResource(R.drawable.ico_take_pic_show);
				iv_img.setTag(null);
				isShow = false;
				iv_delete.setVisibility(View.GONE);
				break;
			case R.id.btn_pub:
				if(checkValue()){
					send();
				}
				break;
			case R.id.ll_spread_address:
				intent = new Intent(PubSpreadActivity.this, CityFilterActivity.class);
				startActivityForResult(intent, REACH_REQUEST_CODE);
				break;
			case R.id.iv_delete_address:
				// When editing, this list is the model's own city list, so it is cleared there
				// too.
				spreadCityList.clear();
				tv_address.setText("");
				tv_address.setHint("请选择");
				iv_delete_address.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			
		}
	};

}
