/*
 * Form for publishing a new bargain price entry or editing one passed in the intent. It collects a
 * title, a type from a server-defined list shown as checkboxes, a sub-view for that type, and one
 * image from camera or album. onCreate runs initData, which prefills from the model when one is
 * given, and then getTypeList, which builds the checkboxes and attaches the sub-view for the
 * checked type. The publish button runs isCheckValue and then submitInfo, which builds the model
 * from the active sub-view and sends it with an optional local image path. The fields type, isShow
 * and iv_img's tag carry state between these steps.
 */
package me.galrivel.abyty.viewutils.activity;

import android.app.Activity;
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
import android.widget.RelativeLayout;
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
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.model.OverPlusImageInfo;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.presenter.SystemDefineDataPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.CheckBoxGroup;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.control.bargainprice.BargainPrice_AirPriceOrRoadTopView;
import me.galrivel.abyty.viewutils.control.bargainprice.BargainPrice_HotelOrTicketTopView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.popwindow.PhotoChoosePopWindow;
import me.galrivel.abyty.viewutils.popwindow.RegisterTypeSelPopWindow;
import me.galrivel.abyty.viewutils.utils.ActionPickGetPath;
import me.galrivel.abyty.viewutils.utils.BitmapHelper;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DensityUtils;
import me.galrivel.abyty.viewutils.utils.FileUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@ContentView(R.layout.activity_pub_bargain_price)
public class PubBargainPriceActivity extends BaseActivity {
	/**
	 * Request codes that onActivityResult uses to tell the camera, album and city-picker results
	 * apart.
	 */
	private static final int TAKE_PICTURE_CODE = 14711;
	private static final int PICTURE_REQUEST_CODE = 14712;
	public static final int SELECT_TYPE_REQUEST = 32432;
	
	@ViewInject(R.id.cbg_type)CheckBoxGroup cbg_type;
	@ViewInject(R.id.iv_img)ImageView iv_img;
	@ViewInject(R.id.iv_delete)ImageView iv_delete;
	@ViewInject(R.id.btn_pub)Button btn_pub;
	@ViewInject(R.id.et_title)ClearEditText et_title;
	@ViewInject(R.id.xRefreshView)XRefreshView xRefreshView;
	@ViewInject(R.id.ll_pub_view)LinearLayout ll_pub_view;
	/**
	 * Hotel and ticket share one class and differ only by the type value passed in, "30" or "40",
	 * matching the switch cases below.
	 */
	BargainPrice_HotelOrTicketTopView hotelView;
	BargainPrice_HotelOrTicketTopView ticketView;
	BargainPrice_AirPriceOrRoadTopView airOrRoadPriceView;
	OverPlusPresenter presenter;
	PhotoChoosePopWindow choosePopWindow;
	@ViewInject(R.id.rl_img)RelativeLayout rl_img;
	/**
	 * Remembers which address field started the city picker, so the ADDRESS_CODE result can write
	 * the city name into it.
	 */
	TextView tv_addressValue;
	protected static final int ADDRESS_CODE = 9872;
	public static final String BARGAIN_PRICE_MODEL_KEY = "bargainPriceModel";
	RegisterTypeSelPopWindow popWindow;
	BargainPriceModel priceModel;
	/**
	 * True when the image comes from the edited entry's URL, false when it was picked locally or
	 * cleared; submitInfo sends the tag as an upload path only when this is false.
	 */
	public boolean isShow;//是否显示图片还是上传图片
	protected List<DefineDataModel> defineModelList;
	protected String typeName;
	String type;
	protected String tempPhotoName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initData();
		getTypeList();
	}

	/**
	 * 初始化杂项数据
	 */
	private void initData() {
		// A null extra means a new entry; otherwise the views are prefilled from the model.
		priceModel = (BargainPriceModel) getIntent().getParcelableExtra(BARGAIN_PRICE_MODEL_KEY);
		hotelView = new BargainPrice_HotelOrTicketTopView(this,"30");
		ticketView = new BargainPrice_HotelOrTicketTopView(this, "40");
		airOrRoadPriceView = new BargainPrice_AirPriceOrRoadTopView(this);
		if(priceModel == null){
			priceModel = new BargainPriceModel();
		}else{
			// Runs before getTypeList's callback, so typeName is already set when showBargaintype
			// decides which checkbox to check.
			setDataToView();
		}
		presenter = new OverPlusPresenter();
		choosePopWindow = new PhotoChoosePopWindow(this);
		xRefreshView.setPullLoadEnable(false);
		xRefreshView.setPullRefreshEnable(false);
		iv_img.setOnClickListener(listener);
		btn_pub.setOnClickListener(listener);
		iv_delete.setOnClickListener(listener);
		choosePopWindow.setOnChoseOptionListener(optionListener);
	}
	
	/**
	 * 根据类型设置view
	 */
	public void showViewByType(){
		// The checked box's dictionary value is kept in type, which isCheckValue and submitInfo
		// later switch on.
		type = getBargainValue();
		// Removes the previous sub-view so that only the one for the current type stays attached.
		if(ll_pub_view.getChildCount() > 0)
			ll_pub_view.removeAllViews();
		switch (type) {
			case "10":
			case "20":
				ll_pub_view.addView(airOrRoadPriceView);
				// The listener is registered again each time this type is selected; every variant
				// stores the clicked field in tv_addressValue for onActivityResult.
				airOrRoadPriceView.registerAddressListener(new BargainPrice_AirPriceOrRoadTopView.OnAddressSelectListener() {
					
					@Override
					public void onAddressValueClick(TextView tv_address) {
						Intent intent = new Intent(PubBargainPriceActivity.this, CityListUplinkActivity.class);
						startActivityForResult(intent, ADDRESS_CODE);
						tv_addressValue = tv_address;
					}
				});
				break;
			case "30":
				hotelView.registerAddressListener(new BargainPrice_HotelOrTicketTopView.OnAddressSelectListener() {
					
					@Override
					public void onAddressValueClick(TextView tv_address) {
						Intent intent = new Intent(PubBargainPriceActivity.this, CityListUplinkActivity.class);
						startActivityForResult(intent, ADDRESS_CODE);
						tv_addressValue = tv_address;
					}
				});
				ll_pub_view.addView(hotelView);
				break;
			case "40":
				ticketView.registerAddressListener(new BargainPrice_HotelOrTicketTopView.OnAddressSelectListener() {
					
					@Override
					public void onAddressValueClick(TextView tv_address) {
						Intent intent = new Intent(PubBargainPriceActivity.this, CityListUplinkActivity.class);
						startActivityForResult(intent, ADDRESS_CODE);
						tv_addressValue = tv_address;
					}
				});
				ll_pub_view.addView(ticketView);
				break;
		}
		
	}
	
	/**
	 * 将数据填充到view
	 */
	private void setDataToView() {
		if(priceModel != null){
			// Only the first image of the list is shown and tracked.
			if(priceModel.getClearImgList() != null && priceModel.getClearImgList().size() > 0){
				BitmapNetworkDisplay.getInstance(this).display(iv_img, ((OverPlusImageInfo) priceModel.getClearImgList().get(0)).getRawImg());
				// The tag holds the image URL, so tapping the image opens the viewer with it;
				// because isShow is true, submitInfo does not send it as an upload path.
				iv_img.setTag(((OverPlusImageInfo) priceModel.getClearImgList().get(0)).getRawImg());
				iv_delete.setVisibility(View.VISIBLE);
				isShow = true;
			}
			et_title.setText(priceModel.getClearTitle());
			String clearType = priceModel.getClearType();
			// Only the sub-view that matches the stored type receives the model's data.
			switch (clearType) {
			case "10":
			case "20":
				airOrRoadPriceView.setData(priceModel);
				break;
			case "30":
				hotelView.setData(priceModel);
				break;
			case "40":
				ticketView.setData(priceModel);
				break;
			}
			// typeName lets showBargaintype check the box whose name matches, and type lets
			// validation work before the user touches the checkboxes.
			typeName = priceModel.getClearTypeName();
			type = priceModel.getClearType();
		}
	}

	/**
	 * 从服务器获取类型列表
	 */
	public void getTypeList(){
		showProgressDialog("正在加载...");
		SystemDefineDataPresenter presenter = new SystemDefineDataPresenter();
		presenter.getDefineClearType(new IViewBase<List<DefineDataModel>>() {
			
			@Override
			public void OnSuccess(List<DefineDataModel> t) {
				// The checkboxes must exist and one must be checked before showViewByType reads
				// the selection, hence this order.
				defineModelList = t;
				showBargaintype();
				showViewByType();
				cancelProgressDialog();
			}
			
			@Override
			public void OnFailed(String msg) {
				Toast(msg);
				cancelProgressDialog();
			}
		},AppContext.getInstance().getUser_token());
	}
	private void showBargaintype() {
		List<CheckBox> cpStypeCheckBoxs = new ArrayList<CheckBox>();
		// Checks the box whose name equals typeName, or the first box when typeName is null; if
		// typeName matches no name, no box is checked and getBargainValue returns null.
		for (int i=0;i<defineModelList.size();i++) {
			CheckBox ckb = getCheckBox(defineModelList.get(i).getDicName());
			ckb.setTag(defineModelList.get(i));
			if(typeName != null){
				if(typeName.equals(defineModelList.get(i).getDicName())){
					ckb.setChecked(true);
				}
			}else{
				if(i==0){
					ckb.setChecked(true);
				}
				
			}
			cpStypeCheckBoxs.add(ckb);
		}
		cbg_type.setCheckBoxs(cpStypeCheckBoxs);
		// Every change of the checked box rebuilds the sub-view for the new type.
		cbg_type.registerChangeListener(new CheckBoxGroup.OnCheckedHasChangeListener() {
			
			@Override
			public void onChangeClick(int position) {
				showViewByType();
			}
		});
	}
	/**
	 * 判断选择类型的类型值
	 * @return
	 */
	private String getBargainValue(){
		List<CheckBox> ckbBoxs = cbg_type.getChecked();
		// Reads the DefineDataModel stored in the tag by showBargaintype; with several boxes
		// checked, the first one wins.
		return ckbBoxs.size() > 0 ? ((DefineDataModel)ckbBoxs.get(0).getTag()).getDicValue() : null;
	}
	
	/**
	 * 检测值得合法性
	 * @return
	 */
	public boolean isCheckValue(){
		// Checks run in order: title, type, the sub-view's own checkValue, then the image; the
		// first failure returns false.
		boolean isOk = false;
		if(TextUtils.isEmpty(et_title.getText().toString())){
			et_title.requestFocus();
			et_title.setFocusableInTouchMode(true);
			et_title.setShakeAnimation();
			Toast("请输入标题");
			return isOk;
		}
		if(type == null){
			Toast("请选择类型");
			return isOk;
		}
		switch (type) {
			case "10":
			case "20":
				isOk = airOrRoadPriceView.checkValue();
				if(!isOk) return isOk;
				break;
			case "30":
				isOk = hotelView.checkValue();
				if(!isOk) return isOk;
				break;
			case "40":
				isOk = ticketView.checkValue();
				if(!isOk) return isOk;
				break;
		}
		// An image is required unless a picked image set the tag or the edited entry's image is
		// shown.
		if(iv_img.getTag() == null && !isShow){
			Toast("请上传图片");
			isOk = false;
			return isOk;
		}
		isOk = true;
		return isOk;
	}

	private CheckBox getCheckBox(String tag) {
		// Converts 8 dp horizontal and 2 dp vertical padding to pixels, and reuses the same values
		// for the margins below.
		int paddingH = DensityUtils.dip2px(this, 8);
		int paddingV = DensityUtils.dip2px(this, 2);
		CheckBox ckb = new CheckBox(this);
		ckb.setBackgroundResource(R.drawable.bg_checkbox_grey_label_selector);
		ckb.setButtonDrawable(R.drawable.bg_grey_border);
		// The selector is parsed once and cached in csl for every checkbox; if parsing throws, csl
		// stays null and the next checkbox tries again.
		if(csl == null){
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
		ckb.setPadding(paddingH, paddingV, paddingH, paddingV);
		ViewGroup.MarginLayoutParams  params=new ViewGroup.MarginLayoutParams(      
                ViewGroup.LayoutParams.WRAP_CONTENT,      
                ViewGroup.LayoutParams.WRAP_CONTENT);      
		params.leftMargin = paddingH;
		params.topMargin = paddingV;
		params.bottomMargin = paddingV;
		ckb.setLayoutParams(params);  
		ckb.setTextSize(12);
		ckb.setText(tag);
		
		return ckb;
	}
	
	private ColorStateList csl;
	/**
	 * 提交信息到服务器
	 */
	public void submitInfo(){
		showProgressDialog("正在发布...");
		String imgPath = null;
		BargainPriceModel bargainPriceModel = null;
		// priceModel is never null after initData, so the clear id is always copied; for a new
		// entry it is whatever a fresh BargainPriceModel holds.
		switch (type) {
			case "10":
			case "20":
				bargainPriceModel = airOrRoadPriceView.getData();
				if(priceModel != null)
					bargainPriceModel.setClearId(priceModel.getClearId());
				break;
			case "30":
				bargainPriceModel = hotelView.getData();
				if(priceModel != null)
					bargainPriceModel.setClearId(priceModel.getClearId());
				break;
			case "40":
				bargainPriceModel = ticketView.getData();
				if(priceModel != null)
					bargainPriceModel.setClearId(priceModel.getClearId());
				break;
		}
		bargainPriceModel.setClearTitle(et_title.getText().toString());
		bargainPriceModel.setClearType(getBargainValue());
		// Only a locally picked image is sent as a path; when the edited entry's image is shown,
		// imgPath stays null.
		if(iv_img.getTag() != null && !isShow){
			imgPath = iv_img.getTag().toString();
		}
		presenter.addNewBargainPriceInfo(new IViewBase<BargainPriceModel>(){

			@Override
			public void OnSuccess(BargainPriceModel t) {
				// An empty clear id marks a new entry, which opens the success screen with the id
				// the server returned; an edit instead returns RESULT_OK to the caller.
				if(TextUtils.isEmpty(priceModel.getClearId())){
					Intent intent = new Intent(PubBargainPriceActivity.this, PubSuccessActivity.class);
					intent.putExtra(PubSuccessActivity.PUB_TYPE_KEY, PubSuccessActivity.PUB_BARGAINE_PRICE);
					intent.putExtra(PubSuccessActivity.PUB_ID, t.getClearId());
					startActivity(intent);
					cancelProgressDialog();
					finish();
				}else{
					setResult(Activity.RESULT_OK);
					cancelProgressDialog();
					finish();
				}
			}

			@Override
			public void OnFailed(String msg) {
				Toast(msg);
				cancelProgressDialog();
			}
		}, AppContext.getInstance().getUser_token(),bargainPriceModel,imgPath);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case TAKE_PICTURE_CODE:
				/**
				 * 拍照
				 */
				if(resultCode == Activity.RESULT_OK){
					// The camera wrote to the file named in OnCamera, so the path is rebuilt here
					// from the cache directory and tempPhotoName.
					String filePath = FileUtils.getCacheDir() + tempPhotoName;
					changePathToBiamap(filePath);
				}
				break;
			case PICTURE_REQUEST_CODE:
				/**
				 * 从相册选择
				 */
				if (data != null && data.getData() != null) {
					Uri uri = data.getData();
					String path = ActionPickGetPath.getPath(this, uri);
					changePathToBiamap(path);
				}
				break;
			case ADDRESS_CODE:
				if(resultCode == Activity.RESULT_OK){
					tv_addressValue.setText(data.getStringExtra(CityListUplinkActivity.SELECTED_CITY_NAME));
				}
				break;
		}
	}
	/**
	 * 将文件路径转换为bitmap类型
	 * @param filePath
	 */
	private void changePathToBiamap(String filePath) {
		// Two bitmaps are made: one sized to the screen for display, and one from compressBitmap
		// whose value, stored in the tag, is what submitInfo sends through toString and what the
		// viewer receives.
		Bitmap bm = BitmapHelper.compressBitmapByScreen(filePath);//用于将图片压缩成适应屏幕大小的bitmap对象
		iv_img.setTag(BitmapHelper.compressBitmap(this, filePath));
		iv_img.setImageBitmap(bm);
		// Marks the image as local so that submitInfo uploads it.
		isShow=false;
		iv_delete.setVisibility(View.VISIBLE);
	}
	
	// 添图片弹出窗口回调事件
	PhotoChoosePopWindow.OnChoseOptionListener optionListener = new PhotoChoosePopWindow.OnChoseOptionListener() {

		@Override
		public void OnCancel() {

		}

		@Override
		public void OnCamera() {
			File dir = new File(FileUtils.getCacheDir());
			if (!dir.exists())
				dir.mkdirs();
			// The timestamp name is kept in a field because onActivityResult needs it to find the
			// captured file.
			tempPhotoName = System.currentTimeMillis() + ".jpg";
			File file = new File(dir, tempPhotoName);
			Uri uri = Uri.fromFile(file);// 获取指定文件对应的uri
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			openCameraIntent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, 0);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(openCameraIntent, TAKE_PICTURE_CODE);
		}

		@Override
		public void OnAlbum() {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			/* 取得相片后返回本画面 */
			intent.setType("image/*");
			startActivityForResult(intent, PICTURE_REQUEST_CODE);
		}
	};
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_img:
					// A non-empty tag means an image is present, so a tap opens the full-screen
					// viewer; otherwise it opens the photo chooser popup.
					if(iv_img.getTag() != null && iv_img.getTag().toString().length() > 0){
						Intent intent = new Intent(PubBargainPriceActivity.this,ImagesScanActivity.class);
						List<String> list = new ArrayList<String>();
						list.add(iv_img.getTag().toString());
						intent.putExtra(ImagesScanActivity.PARAM_PHOTOLIST, (Serializable) list);
						startActivity(intent);
					}else{
						choosePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
					}
					break;
				case R.id.iv_delete:
					// Clearing the tag and isShow makes isCheckValue ask for a new image again.
					iv_img.setImageResource(R.drawable.ico_take_pic_show);
					iv_img.setTag(null);
					isShow = false;
					iv_delete.setVisibility(View.GONE);
					break;
				case R.id.btn_pub:
					// Publishes only when every check in isCheckValue passes.
					if(isCheckValue()){
						submitInfo();
					}
					break;
			}
		}
	};
}
