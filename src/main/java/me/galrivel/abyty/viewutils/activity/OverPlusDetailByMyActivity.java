/*
 * Shows one listing the user owns and lets them end it, delete it, refresh its rank or edit it.
 * onCreate calls initData, which reads the id from the intent, and then getData, which loads the
 * model through OverPlusPresenter and hands it to setData. The audit status string ("0", "1", "2"
 * or "9") decides both what the two buttons say in setData and what they do in the shared click
 * listener, so those two switches must change together. hasChanged is set after a successful end
 * or edit, and every exit path reads it to return RESULT_OK.
 */
package me.galrivel.abyty.viewutils.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.OverPlusImageInfo;
import me.galrivel.abyty.data.model.OverPlusModel;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.IViewWithUploadProgress;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

/**
 * 标题:OverPlusDetailByMyActivity.java
 * 描述:尾单详情(我的尾单详情页面)
 **/
@ContentView(R.layout.activity_over_plus_detail_my)
public class OverPlusDetailByMyActivity extends BaseActivity {
	
	/**
	 * Request code for the edit screen; onActivityResult matches it to reload after a successful
	 * edit.
	 */
	protected static final int REVISE_OVERPLUS_REQUEST = 32423;

	/**
	 * Intent extra holding the listing id; initData reads it, so callers must put it before
	 * starting this screen.
	 */
	public static final String OVERPLUS_ID_KEY = "overplus_Id";
	
	@ViewInject(R.id.xRefreshView)
	XRefreshView xRefreshView;
	
	@ViewInject(R.id.ll_back)
	LinearLayout ll_back;
	
	@ViewInject(R.id.tv_type)
	TextView tv_type;
	
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	
	@ViewInject(R.id.tv_state)
	TextView tv_state;
	
	@ViewInject(R.id.tv_start_address)
	TextView tv_start_address;
	
	@ViewInject(R.id.tv_end_address)
	TextView tv_end_address;
	
	@ViewInject(R.id.tv_startTime)
	TextView tv_startTime;
	
	@ViewInject(R.id.tv_backTime)
	TextView tv_backTime;
	
	@ViewInject(R.id.tv_old_price)
	TextView tv_old_price;
	
	@ViewInject(R.id.tv_new_price)
	TextView tv_new_price;
	
	@ViewInject(R.id.tv_saleprice)
	TextView tv_saleprice;
	
	@ViewInject(R.id.tv_seats)
	TextView tv_seats;
	
	@ViewInject(R.id.tv_end_time)
	TextView tv_end_time;
	
	@ViewInject(R.id.tv_desc)
	TextView tv_desc;
	
	@ViewInject(R.id.tv_posttime)
	TextView tv_posttime;
	
	@ViewInject(R.id.tv_readCnt)
	TextView tv_readCnt;
	
	@ViewInject(R.id.tv_refresh)
	TextView tv_refresh;
	
	@ViewInject(R.id.btn_left)
	Button btn_left;
	
	@ViewInject(R.id.btn_right)
	Button btn_right;
	
	@ViewInject(R.id.iv_pic)
	ImageView iv_pic;
	
	@ViewInject(R.id.ll_readCnt)
	LinearLayout ll_readCnt;

	
	//尾单详情   
	OverPlusModel overPlusModel;
	
	//尾单id   
	String overplusId;
	
	OverPlusPresenter presenter;
	
	/**
	 * Set once an edit or ending has succeeded. The back row, the left button in state "2" and the hardware
	 * back key then all return RESULT_OK, so the calling screen knows to reload.
	 */
	public boolean hasChanged;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initData();
		getData();
	}

	/**
	* @description 初始化数据
	*/
	private void initData() {
		// The id from the intent is used only by getData; later calls such as delete and refresh
		// use the id inside the loaded model.
		overplusId= getIntent().getStringExtra(OVERPLUS_ID_KEY);
		presenter= new OverPlusPresenter();
		overPlusModel= new OverPlusModel();
		// Both pull gestures are off, so the data reloads only through getData, after a successful
		// edit.
		xRefreshView.setPullLoadEnable(false);
		xRefreshView.setPullRefreshEnable(false);
		ll_back.setOnClickListener(listener);
		btn_left.setOnClickListener(listener);
		btn_right.setOnClickListener(listener);
		iv_pic.setOnClickListener(listener);
		tv_refresh.setOnClickListener(listener);
		ll_readCnt.setOnClickListener(listener);
	}
	
	/**
	* @description 结束尾单确认对话框
	*/
	public void finishOverPlusDialog(){
		AlertDialog.Builder builder= new AlertDialog.Builder(this);
		builder.setMessage("确认结束此条尾单信息吗？");
		builder.setTitle("呱啦啦友情提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The status is set to "2" before the save, so the model sent to the server
				// already carries the ended state; finishOverPlus puts it back to "1" if the save
				// fails.
				overPlusModel.setAuditStatus("2");
				finishOverPlus();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	/**
	* @description 删除尾单确认对话框
	*/
	public void deleteOverPlusDialog(){
		AlertDialog.Builder builder= new AlertDialog.Builder(this);
		builder.setMessage("确认删除此条尾单信息吗？");
		builder.setTitle("呱啦啦友情提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deleteOverPlus();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	/**
	* @description 删除尾单
	*/
	public void deleteOverPlus(){
		showProgressDialog("正在删除...");
		presenter.deleteOverPlus(new IViewBase<String>() {
			@Override
			public void OnSuccess(String t) {
				// The caller gets RESULT_OK whatever hasChanged holds, because the listing no
				// longer exists.
				Toast("删除成功");
				setResult(RESULT_OK);
				OverPlusDetailByMyActivity.this.finish();
				cancelProgressDialog();
			}
			
			@Override
			public void OnFailed(String msg) {
				Toast(msg);
				cancelProgressDialog();
			}
		}, AppContext.getInstance().getUser_token(), overPlusModel.getOverplusId());
	}
	
	/**
	* @description 刷新尾单
	*/
	public void refreshOverPlus(){
		showProgressDialog("正在刷新...");
		presenter.refreshOverPlus(new IViewBase<String>() {
			@Override
			public void OnSuccess(String t) {
				Toast("刷新成功");
				// Once refreshed, the label is disabled for the rest of this visit; setData
				// applies the same rule when the refresh time is today.
				tv_refresh.setText("已刷新");
				tv_refresh.setClickable(false);
				cancelProgressDialog();
			}
			
			@Override
			public void OnFailed(String msg) {
				Toast(msg);
				cancelProgressDialog();
			}
		}, AppContext.getInstance().getUser_token(), overPlusModel.getOverplusId());
	}
	
	/**
	* @description 获取尾单详情
	*/
	public void getData(){
		showProgressDialog();
		// On success the loaded model replaces the current one and setData redraws every view; on
		// failure the old model and views stay as they were.
		presenter.getOverPlusInfoById(new IViewBase<OverPlusModel>() {
			@Override
			public void OnSuccess(OverPlusModel t) {
				overPlusModel= t;
				setData();
				cancelProgressDialog();
			}
			
			@Override
			public void OnFailed(String msg) {
				Toast(msg);
				cancelProgressDialog();
			}
		}, AppContext.getInstance().getUser_token(), overplusId);
	}
	
	/**
	* @description 结束尾单
	*/
	public void finishOverPlus(){
		showProgressDialog("正在结束");
		// Ending is a full save of the current model with status "2" and an empty list of new
		// images; the upload progress callback is ignored.
		presenter.addNewOverPlus(new IViewWithUploadProgress<OverPlusModel>() {
			@Override
			public void OnProgress(long total, long current) {
			}
			
			@Override
			public void OnSuccess(OverPlusModel t) {
				// The server's returned model replaces the local one, so setData shows the status
				// the server stored.
				overPlusModel= t;
				hasChanged=true;
				setData();
				Toast("已结束");
				cancelProgressDialog();
			}
			
			@Override
			public void OnFailed(String msg) {
				overPlusModel.setAuditStatus("1");
				Toast(msg);
				cancelProgressDialog();
			}
		}, AppContext.getInstance().getUser_token(), overPlusModel,new ArrayList<String>());
	}
	
	/**
	* @description 填充数据
	*/
	public void setData(){
		// Each case sets only some of the views; a view a case doesn't touch keeps what the layout
		// or an earlier call left it. For example, "0" hides the left button and shows only the
		// edit button. An unknown status changes none of them.
		switch (overPlusModel.getAuditStatus()) {
		case "1":
			tv_state.setText("进行中");
			btn_left.setText("结束");
			btn_right.setVisibility(View.GONE);
			tv_refresh.setVisibility(View.VISIBLE);
			tv_state.setTextColor(getResources().getColor(R.color.light_red));
			break;
		case "2":
			tv_state.setText("已结束");
			tv_refresh.setVisibility(View.INVISIBLE);
			btn_left.setText("返回");
			btn_right.setText("删除");
			btn_right.setVisibility(View.VISIBLE);
			tv_state.setTextColor(getResources().getColor(R.color.gray));
			break;
		case "9":
			tv_state.setText("审核不通过");
			tv_refresh.setVisibility(View.INVISIBLE);
			btn_left.setText("删除");
			btn_right.setText("修改");
			tv_state.setTextColor(getResources().getColor(R.color.gray));
			break;
		case "0":
			tv_state.setText("等待审核");
			btn_right.setText("修改");
			tv_refresh.setVisibility(View.INVISIBLE);
			btn_left.setVisibility(View.GONE);
			btn_right.setVisibility(View.VISIBLE);
			tv_state.setTextColor(getResources().getColor(R.color.gray));
			break;
		default:
			break;
		}
		
		// The refresh label is enabled only when there is no refresh time, or when DateUtils says
		// it is not today. A listing refreshed earlier today shows as already refreshed and can't
		// be clicked.
		if(!TextUtils.isEmpty(overPlusModel.getRefreshTime())){
			if(DateUtils.isToday(overPlusModel.getRefreshTime())){
				tv_refresh.setText("已刷新");
				tv_refresh.setClickable(false);
			}else{
				tv_refresh.setText("刷新排名");
				tv_refresh.setClickable(true);
			}
		}else{
			tv_refresh.setText("刷新排名");
			tv_refresh.setClickable(true);
		}
		tv_type.setText(overPlusModel.getOverplusTypeName());
		tv_title.setText(overPlusModel.getOverplusTitle());
		// The publish time must be a numeric string, since Long.parseLong throws on anything else.
		tv_posttime.setText(DateUtils.getHDateToString(Long.parseLong(overPlusModel.getPublishTime())));
		tv_start_address.setText(overPlusModel.getFromCity());
		tv_end_address.setText(overPlusModel.getGoCity());
		tv_startTime.setText(overPlusModel.getStartTime());
		tv_backTime.setText(overPlusModel.getBackTime());
		// %S upper-cases its argument: a plain number such as 120 prints as "￥120", but a null
		// value prints as "￥NULL".
		tv_old_price.setText(String.format("￥%S", overPlusModel.getRawPrice()));
		tv_new_price.setText(String.format("￥%S", overPlusModel.getDiscountPrice()));
		tv_saleprice.setText(String.format("￥%S", overPlusModel.getSalePrice()));
		tv_seats.setText(String.format("%S个", overPlusModel.getSeats()));
		tv_end_time.setText(overPlusModel.getValidTime());
		// An empty or null read count is shown as 0.
		tv_readCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(overPlusModel.getReadCnt())?"0":overPlusModel.getReadCnt()));
		
		if(overPlusModel.getOverplusList()!=null&&overPlusModel.getOverplusList().size()>0){
			// Only the first image is shown. Its raw URL is also stored as the view's tag, and the
			// click handler reads that tag to open the full-size viewer.
			BitmapNetworkDisplay.getInstance(this).display(iv_pic, ((OverPlusImageInfo) overPlusModel.getOverplusList().get(0)).getRawImg());
			iv_pic.setTag(((OverPlusImageInfo) overPlusModel.getOverplusList().get(0)).getRawImg());
		}
		
		tv_desc.setText(overPlusModel.getOverplusDesc());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REVISE_OVERPLUS_REQUEST:
			if(resultCode==RESULT_OK){
				// The edit screen's RESULT_OK both marks the listing as changed for the caller and
				// reloads it from the server.
				hasChanged=true;
				getData();
			}
			break;
		}
	}

	View.OnClickListener listener= new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				if(hasChanged){
					OverPlusDetailByMyActivity.this.setResult(RESULT_OK);
				}
				finish();
				break;
			case R.id.tv_refresh:
				refreshOverPlus();
				break;
			case R.id.btn_left:
				// The left button's action follows the status in the same way as its label in
				// setData. Status "0" does nothing because setData hides the button then.
				switch (overPlusModel.getAuditStatus()) {
				case "0":
					break;
				case "1"://左：结束
					finishOverPlusDialog();
					break;
				case "9"://左：删除
					deleteOverPlusDialog();
					break;
				case "2"://左：返回
					if(hasChanged){
						OverPlusDetailByMyActivity.this.setResult(RESULT_OK);
					}
					finish();
					break;
				default:
					break;
				}
				break;
			case R.id.btn_right:
				// Status "0", "1" and "9" open the publish screen with the whole model to edit.
				// Its result comes back through REVISE_OVERPLUS_REQUEST.
				switch (overPlusModel.getAuditStatus()) {
				case "0":
				case "1":
				case "9":
					Intent intent= new Intent(OverPlusDetailByMyActivity.this,OverPlus_PubActivity.class);
					intent.putExtra(OverPlus_PubActivity.OVERPLUS_MODEL_KEY, overPlusModel);
					startActivityForResult(intent, REVISE_OVERPLUS_REQUEST);
					break;
				case "2"://右：删除
					deleteOverPlusDialog();
					break;
				default:
					break;
				}
				break;
			case R.id.ll_readCnt:
				Intent intent= new Intent(OverPlusDetailByMyActivity.this,OverPlus_ReadLogActivity.class);
				// The read-log screen gets the id from the loaded model, not from the intent.
				intent.putExtra(OverPlus_ReadLogActivity.OVERPLUSID_KEY, overPlusModel.getOverplusId());
				startActivity(intent);
				break;
			case R.id.iv_pic:
				// 没有图片时不打开大图浏览
				if(iv_pic.getTag()==null){
					break;
				}
				Intent intent2 = new Intent(OverPlusDetailByMyActivity.this, ImagesScanActivity.class);
				List<String> photoList= new ArrayList<String>();
				photoList.add(iv_pic.getTag().toString());
				intent2.putExtra(ImagesScanActivity.PARAM_PHOTOLIST, (Serializable) photoList);
				startActivity(intent2);
				break;
			}
		}
	};
	
	/**
	 * 重写keyDown来监听用户的返回键点击事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key event is handled, so holding the back key does not act again.
		// Returning true consumes the key, because finish has already been called here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {//点击了返回键
			if(hasChanged){
				setResult(RESULT_OK);
			}
			finish();
			return true; // 已处理
		}
		return super.onKeyDown(keyCode, event);
	}
}
