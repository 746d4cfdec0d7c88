/*
 * Lets a user publish or edit a ticket bargain listing. The route fields come from a
 * BargainPrice_AirPriceOrRoadTopView placed in ll_pub_view, the title from et_title and one photo
 * from iv_img. A BargainPriceModel passed in the intent pre-fills the form for editing. The photo
 * state lives in iv_img's tag together with isShow: an existing server image sets the tag to its
 * raw image value with isShow true, while a newly picked photo sets the tag from the compressed
 * file with isShow false. Publishing validates the form, sends the merged model and any new image
 * through OverPlusPresenter, and finishes with RESULT_OK on success.
 */
package me.galrivel.abyty.viewutils.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.data.model.OverPlusImageInfo;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.control.bargainprice.BargainPrice_AirPriceOrRoadTopView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.popwindow.PhotoChoosePopWindow;
import me.galrivel.abyty.viewutils.utils.BitmapHelper;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

/**
 * 发布机票业务类
 *
 */
@ContentView(R.layout.activity_pub_bargain_price)
public class PubBargainPrice_TicketActivity extends BaseActivity {
	@ViewInject(R.id.rl_img)
    RelativeLayout rl_img;
	@ViewInject(R.id.btn_pub)
	Button btn_pub;
	@ViewInject(R.id.xRefreshView)
	XRefreshView xRefreshView;
	@ViewInject(R.id.ll_pub_view)
	LinearLayout ll_pub_view;
	@ViewInject(R.id.et_title) 	
	ClearEditText et_title;
	@ViewInject(R.id.iv_img)
	ImageView iv_img;
	@ViewInject(R.id.iv_delete)
	ImageView iv_delete;	
	@ViewInject(R.id.ll_back) 
	LinearLayout ll_back;
	@ViewInject(R.id.iv_intro) 	
	ImageView iv_intro;
	
    BargainPrice_AirPriceOrRoadTopView airView;
    OverPlusPresenter presenter;//接口类
	/**
	 * Intent extra key under which a listing to edit is passed in as a Parcelable.
	 */
	public static final String BARGAIN_PRICE_MODEL_KEY = "bargainPriceModel";
    BargainPriceModel priceModel;
    TextView tv_addressValue;
    String type;
    /**
     * True only while iv_img shows an image loaded from the existing listing, so that image is not
     * uploaded again.
     */
    public boolean isShow;
    protected String typeName;
    ToastCommom toastCommom;
    
    PhotoChoosePopWindow choosePopWindow;
    /**
     * Both photo request codes are forwarded to choosePopWindow in onActivityResult, which reports
     * the chosen file through its listener.
     */
    private static final int PICTURE_REQUEST_CODE = 14712;
	private static final int TAKE_PICTURE_CODE = 14711;
	protected static final int ADDRESS_CODE = 9872;
	protected String tempPhotoName;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// initData must run before showViewByType because it constructs airView, which
		// showViewByType adds to the layout.
		initData();
		showViewByType();
		setChoosePhoteResultListener();
	}
	

	private void initData() {
		toastCommom=new ToastCommom(this);
		// A null extra means a new listing, so an empty model is created; otherwise the form is
		// filled from it.
		priceModel=(BargainPriceModel) getIntent().getParcelableExtra(BARGAIN_PRICE_MODEL_KEY);		
		airView=new BargainPrice_AirPriceOrRoadTopView(this);

		if(priceModel==null){
			priceModel=new BargainPriceModel();
		}else{
			setDataToView();
		}
		
		presenter=new OverPlusPresenter();
		// XRefreshView serves only as a scrolling container, so both pull gestures are disabled.
		xRefreshView.setPullLoadEnable(false);
		xRefreshView.setPullRefreshEnable(false);
		
		 iv_img.setOnClickListener(listener);
		 btn_pub.setOnClickListener(listener);
		 iv_delete.setOnClickListener(listener);
		 ll_back.setOnClickListener(listener);
		 iv_intro.setOnClickListener(listener);
	}
	
	private void setChoosePhoteResultListener() {
		choosePopWindow = new PhotoChoosePopWindow(PubBargainPrice_TicketActivity.this);
		choosePopWindow.setOnPhotoResultListener(new PhotoChoosePopWindow.OnPhotoResultListener() {

			@Override
			public void onPhotoResult(String filePath) {
				changePathToBiamap(filePath);

			}
		});
	}

	/**显示机票发布view
	 */
	private void showViewByType() {
		if(ll_pub_view.getChildCount()>0) {
			ll_pub_view.removeAllViews();
		}
		ll_pub_view.addView(airView);
		airView.registerAddressListener(new BargainPrice_AirPriceOrRoadTopView.OnAddressSelectListener() {
			
			@Override
			public void onAddressValueClick(TextView tv_address) {
				Intent intent=new Intent(PubBargainPrice_TicketActivity.this,CityListUplinkActivity.class);
				startActivityForResult(intent, ADDRESS_CODE);
				// Remembers which address field was tapped so the city returned under ADDRESS_CODE
				// is written into that same TextView.
				tv_addressValue=tv_address;
			}
		});


	}
	
	View.OnClickListener listener=new View.OnClickListener() {

		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.iv_img:	
				
				// With no image yet, the photo chooser opens; otherwise the current image is shown
				// full-screen as a one-item list in ImagesScanActivity.
				if(iv_img.getTag()==null||iv_img.getTag().toString().length()<=0){
					choosePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				}else{
					Intent intent=new Intent(PubBargainPrice_TicketActivity.this, ImagesScanActivity.class);
					List<String> list=new ArrayList<String>();
					list.add(iv_img.getTag().toString());	
					intent.putExtra(ImagesScanActivity.PARAM_PHOTOLIST, (Serializable) list);
					startActivity(intent);					
				}
				break;
			case R.id.iv_intro:
	        	
	             
				Intent intent = new Intent(PubBargainPrice_TicketActivity.this,WebViewActivity.class);
				intent.putExtra(WebViewActivity.URL_KEY, "http://m.helpsite.example/wap/help/publishSale_30.html");	
				startActivity(intent);
				break;
			case R.id.btn_pub://发布清仓	
				if (isCheckValue()) {
					submitInfo();
				}
				break;	
			case R.id.iv_delete:
				// Resets every piece of photo state, so validation fails again until a new photo
				// is chosen.
				iv_img.setImageResource(R.drawable.ico_take_pic_show);
				iv_img.setTag(null);
				isShow=false;
				iv_delete.setVisibility(View.GONE);
				break;
			default:
				break;
			
			}
		}
	};
	
	/**设置数据
	 */
	private void setDataToView() {
		if(priceModel==null){
			
		}else{
			if(priceModel.getClearImgList()!=null && priceModel.getClearImgList().size()>0){
				// Only the first entry of clearImgList is displayed, and its raw image value
				// becomes the tag.
				BitmapNetworkDisplay.getInstance(PubBargainPrice_TicketActivity.this).display(iv_img, ((OverPlusImageInfo) priceModel.getClearImgList().get(0)).getRawImg());
				iv_img.setTag(((OverPlusImageInfo) priceModel.getClearImgList().get(0)).getRawImg());
				iv_delete.setVisibility(View.VISIBLE);
				isShow=true;
			}
			et_title.setText(priceModel.getClearTitle());
			airView.setData(priceModel);
			typeName=priceModel.getClearTypeName();
			type=priceModel.getClearType();
			
			
		}
	}
	

	/**校验数据
	 * @return boolean 是否校验成功
	 */
	private boolean isCheckValue() {
		boolean isSuc=false;
		
		
		// Checks run in order (title, then airView's fields, then photo), and only the first
		// failure is reported.
		if (TextUtils.isEmpty(et_title.getText().toString())) {
			et_title.requestFocus();
			et_title.setFocusableInTouchMode(true);
			et_title.setShakeAnimation();
			Toast("请输入标题");	
		
		} else if(airView.checkValue()){
			// An image counts as present if the tag is set or the server image is still shown.
			if(iv_img.getTag()==null&&!isShow){
				Toast("请上传图片");
			}else{
				isSuc=true;
			}
			
		}
		
		return isSuc;
	}

	/**提交数据
	 * 
	 * void
	 */
	
	private void submitInfo() {
		showProgressDialog("正在发布...");
		BargainPriceModel airPriceModel=airView.getData();
		String img=null;
		if(priceModel!=null){
			// priceModel is never null here because initData replaces null, so an edit keeps its
			// clear id and a new listing keeps the default id.
			airPriceModel.setClearId(priceModel.getClearId());
		}
		airPriceModel.setClearTitle((et_title.getText().toString()));		
		airPriceModel.setClearType("10");
		
		// Only a newly picked local photo is passed as img; an unchanged server image sends null.
		if(iv_img.getTag()!=null && !isShow){
			img=iv_img.getTag().toString();
		}
		presenter.addNewBargainPriceInfo(new IViewBase<BargainPriceModel>() {
			
			@Override
			public void OnSuccess(BargainPriceModel t) {
				toastCommom.toastShow("发布成功！",R.drawable.ico_refund_success);				
				// RESULT_OK lets the calling screen know a listing was published; on failure the
				// screen stays open so the user can retry.
				setResult(Activity.RESULT_OK);
				cancelProgressDialog();
				finish();
				
			}
			
			@Override
			public void OnFailed(String msg) {
				Toast(msg);
				cancelProgressDialog();
			}
		},AppContext.getInstance().getUser_token(),airPriceModel,img);
		
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ADDRESS_CODE:			
			// A cancelled city pick leaves the text as it was.
			if (resultCode == Activity.RESULT_OK) {
				// tv_addressValue was set when the address field was tapped, before this result
				// could arrive.
				tv_addressValue.setText(data.getStringExtra(CityListUplinkActivity.SELECTED_CITY_NAME));			
			}
			break;
		case TAKE_PICTURE_CODE:
		case PICTURE_REQUEST_CODE:
			// Camera and gallery results go back to the popup, which turns them into a file path
			// for changePathToBiamap.
			choosePopWindow.onActivityResult(requestCode, resultCode, data);

		}
	}
	
	private void changePathToBiamap(String filePath) {

		// The screen-sized bitmap is only for display, while the tag keeps the string form of
		// BitmapHelper.compressBitmap's result, which submitInfo uploads.
		Bitmap bm = BitmapHelper.compressBitmapByScreen(filePath);
		iv_img.setTag(BitmapHelper.compressBitmap(this, filePath));
		iv_img.setImageBitmap(bm);
		isShow=false;
		iv_delete.setVisibility(View.VISIBLE);
		
	}

}
