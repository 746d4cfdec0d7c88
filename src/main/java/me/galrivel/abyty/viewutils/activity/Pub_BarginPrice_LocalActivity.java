/*
 * Lets a user publish a special-price offer for one product received in the launching Intent, and
 * shows a summary of that product at the top of the screen. onCreate looks up the views, then
 * creates three date pickers and the presenter and reads the product, then fills in the summary;
 * this order matters because each step uses fields set by the one before. A single click listener
 * handles the three date fields, which keep the chosen epoch milliseconds in their view tags so
 * later picks can be checked against earlier ones. Publishing copies the form into a one-element
 * list, validates it, and sends it through ClearPresenter with the user token.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ClearModel;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.data.model.Product_DayPriceModel;
import me.galrivel.abyty.presenter.ClearPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.popwindow.DateSelectPopwindow;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

public class Pub_BarginPrice_LocalActivity extends BaseActivity {
	protected Button btnPub;

	protected ImageView ivScenic;

	protected TextView tvPTitle;
	protected TextView tvLineType;
	protected TextView tvGroupType;
	protected TextView tvReadCnt;
	protected TextView tvPrice;
	protected LinearLayout llPro;
	protected TextView tvGoTime;
	protected TextView tvStartTime;
	protected TextView tvEndTime;
	protected ClearEditText et_oPrice;
	protected ClearEditText et_dPrice;
	protected ClearEditText etNum;
	protected ClearEditText etDesc;
	/**
	 * Parcelable product from the SELECT_PRODUCT extra; it can be null, in which case the summary
	 * block is hidden and no product id is set on the model.
	 */
	ProductModel productInfo;
	/**
	 * Rebuilt by setDataToModel on every publish attempt, so it holds exactly one element when
	 * isCheckValue and the presenter read it.
	 */
	List<Product_DayPriceModel> bargainPriceModel;
    /**
     * Intent extra key that callers must use to pass the ProductModel.
     */
    public static final String SELECT_PRODUCT="product";
    /**
     * One picker per date field, so each popup registers its own callback and keeps its own state.
     */
    DateSelectPopwindow goData,startData,endData;
	ClearPresenter presenter;
    ClearEditText tv_title;
    LinearLayout ll_back;
    ImageView iv_intro;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pub__bargin_price__local);
		findViewId();
		initView();
        initTitle();
		bindSlectProduct();
	}

    /**
     * Wires the header: the back area closes the screen, and the info icon opens a help page in
     * WebViewActivity.
     */
    private void initTitle() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(Pub_BarginPrice_LocalActivity.this,WebViewActivity.class);
                i.putExtra(WebViewActivity.URL_KEY, "http://m.help.example/wap/help/publishSale_20.html");
                startActivity(i);
            }
        });
    }

    private void findViewId() {
        tv_title= (ClearEditText) findViewById(R.id.tv_title);
        ll_back= (LinearLayout) findViewById(R.id.ll_back);
        iv_intro= (ImageView) findViewById(R.id.iv_intro);
		ivScenic=(ImageView)findViewById(R.id.iv_scenic);
		tvPTitle=(TextView)findViewById(R.id.tv_pTitle);
		tvLineType=(TextView)findViewById(R.id.tv_lineType);
		tvGroupType=(TextView)findViewById(R.id.tv_groupType);
		tvReadCnt=(TextView)findViewById(R.id.tv_readCnt);
		tvPrice=(TextView)findViewById(R.id.tv_price);
		llPro=(LinearLayout)findViewById(R.id.ll_pro);
        tvGoTime=(TextView) findViewById(R.id.tv_go_time);
        tvStartTime=(TextView)findViewById(R.id.tv_start_time);
        tvEndTime=(TextView)findViewById(R.id.tv_end_time);
        et_oPrice = (ClearEditText)findViewById(R.id.et_oPrice);
        et_dPrice=(ClearEditText)findViewById(R.id.et_dPrice);
        etNum=(ClearEditText)findViewById(R.id.et_num);
        etDesc=(ClearEditText)findViewById(R.id.et_desc);
        btnPub=(Button)findViewById(R.id.btn_pub);
    }

	/**
	 * Creates the pickers and presenter, reads the product extra, and routes the three date fields
	 * and the publish button to the shared listener.
	 */
	private void initView(){
		goData = new DateSelectPopwindow(this);
		startData=new DateSelectPopwindow(this);
		endData=new DateSelectPopwindow(this);
		presenter=new ClearPresenter();
		Intent i=getIntent();
		productInfo=i.getParcelableExtra(SELECT_PRODUCT);
		bargainPriceModel= new ArrayList<Product_DayPriceModel>();
        tvGoTime.setOnClickListener(listener);
        tvStartTime.setOnClickListener(listener);
        tvEndTime.setOnClickListener(listener);
        btnPub.setOnClickListener(listener);
	}
	/**
	 * Fills the product summary. A title is built only when at least one of the two title parts is
	 * present; if both are empty, tvPTitle keeps its layout text.
	 */
	private void bindSlectProduct() {
		if(productInfo!=null){
			llPro.setVisibility(View.VISIBLE);
			BitmapNetworkDisplay.getInstance(this).display(ivScenic,productInfo.getProImage());
			if (!TextUtils.isEmpty(productInfo.getmTitle())
					&& !TextUtils.isEmpty(productInfo.getsTitle())) {
				// %S upper-cases its argument, so mTitle "abc" and sTitle "tour" give "<ABC>TOUR".
				tvPTitle.setText(String.format("<%S>%S", productInfo.getmTitle(), productInfo.getsTitle()));
			} else if (TextUtils.isEmpty(productInfo.getmTitle())
					&& !TextUtils.isEmpty(productInfo.getsTitle())) {
				tvPTitle.setText(String.format("%S", productInfo.getsTitle()));
			} else if (!TextUtils.isEmpty(productInfo.getmTitle())
					&& TextUtils.isEmpty(productInfo.getsTitle())) {
				tvPTitle.setText(String.format("<%S>", productInfo.getmTitle()));
			}
			// The value "不限" is treated like an empty value. Here the view is only left untouched,
			// while the group type below is hidden.
			if (!TextUtils.isEmpty(productInfo.getLineType())
                        && !"不限".equals(productInfo.getLineType())) {
				tvLineType.setText(productInfo.getLineType());
            }
            if (!TextUtils.isEmpty(productInfo.getGroupType())
                    && !"不限".equals(productInfo.getGroupType())) {
                tvGroupType.setText(productInfo.getGroupType());
                tvGroupType.setVisibility(View.VISIBLE);
            } else {
                tvGroupType.setVisibility(View.GONE);
            }
			// If there is no trends object or its read count is empty, the counter shows "浏览(0)".
			if(productInfo.getProTrends()!=null&& !TextUtils.isEmpty(productInfo.getProTrends().getReadCnt())){
				tvReadCnt.setText(String.format("浏览(%S)", productInfo.getProTrends().getReadCnt()));
			}else{
				tvReadCnt.setText("浏览(0)");
			}
			tvPrice.setText(productInfo.getProPrice());
		}else{
			llPro.setVisibility(View.GONE);
		}
	}

    /**
     * One listener for four views, dispatched on the view id; ids with no case are ignored.
     */
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_go_time://发团日期
                    {
                        goData.showAtLocation(tvGoTime);
                        // The callback is registered again each time the popup opens. The picked
                        // value is epoch milliseconds and goes into the view tag, which the other
                        // pickers compare against.
                        goData.registerPopClickListener(new DateSelectPopwindow.OnDatePopClcikListener() {

                            @Override
                            public void onTimeValuesClick(long value) {
                                // Rejects a departure time earlier than now; the text and tag stay
                                // unchanged on rejection.
                                if(value<System.currentTimeMillis()){
                                    Toast("发团日期不能小于当前时间...");
                                }else{
                                    tvGoTime.setText(DateUtils.getDateToString(value));
                                    tvGoTime.setTag(value);
                                }

                            }
                        });
                    }

                    break;
                case R.id.tv_start_time://开始时间
                    {
                        startData.showAtLocation(tvStartTime);
                        startData.registerPopClickListener(new DateSelectPopwindow.OnDatePopClcikListener() {
                            @Override
                            public void onTimeValuesClick(long value) {
                                // When the other dates are already set, the start must be no later
                                // than the departure and strictly before the end. For example,
                                // with a departure tag of 1000, a value of 1500 is rejected.
                                if(tvGoTime.getTag()!=null&&((long)tvGoTime.getTag())<value){
                                    Toast("特价开始时间不能大于发团时间");
                                }else if(tvEndTime.getTag()!=null&&value>=((long)tvEndTime.getTag())){
                                    Toast("特价结束时间不能小于开始时间...");
                                }  else{
                                    tvStartTime.setText(DateUtils.getDateToString(value));
                                    tvStartTime.setTag(value);

                                }

                            }
                        });
                    }

                    break;
                case R.id.tv_end_time://结束时间
                    {
                        endData.showAtLocation(tvEndTime);
                        endData.registerPopClickListener(new DateSelectPopwindow.OnDatePopClcikListener() {
                            @Override
                            public void onTimeValuesClick(long value) {
                                // The end must be strictly after now and after the start, and not
                                // after the departure; equal to the departure is allowed. Checks
                                // run in this order, so only the first failing rule is toasted.
                                if(value<=System.currentTimeMillis()){
                                    Toast("截止时间不能小于当前时间");
                                }else if(tvStartTime.getTag()!=null&&value<=((long)tvStartTime.getTag())){
                                    Toast("特价结束时间不能小于开始时间...");
                                }else if(tvGoTime.getTag()!=null&&value>((long)tvGoTime.getTag())){
                                    Toast("特价结束时间不能大于发团时间...");
                                }else{
                                    tvEndTime.setText(DateUtils.getDateToString(value));
                                    tvEndTime.setTag(value);
                                }

                            }
                        });
                    }

                    break;
                case R.id.btn_pub://发布
                    {
                        postData();
                    }

					break;
                default:
                    break;
            }
        }
    };

	/**
	 * setDataToModel must run first, because isCheckValue reads bargainPriceModel.get(0) and would
	 * fail on an empty list.
	 */
	private void postData(){
		setDataToModel();
		if(isCheckValue()){
			showProgressDialog("正在发布...");
			presenter.addClear_Line(new IViewBase<String>() {
				@Override
				public void OnSuccess(String s) {
					Toast("发布成功...");
					cancelProgressDialog();
					Intent intent=new Intent(Pub_BarginPrice_LocalActivity.this,BargainPriceMyPub_LocalActivity.class);
					startActivity(intent);
					finish();
				}

				@Override
				public void OnFailed(String err) {
					cancelProgressDialog();
					Toast(err);
				}
			},AppContext.getInstance().getUser_token(),bargainPriceModel);
		}

	}


	/**
	 * Start and end dates are copied as the displayed formatted text, not as the millisecond tags;
	 * only the departure day is converted from its tag through DateUtils.
	 */
	private void setDataToModel(){
		Product_DayPriceModel model=new Product_DayPriceModel();
		ClearModel clearModel=new ClearModel();
		clearModel.setStartDate(tvStartTime.getText().toString());
		clearModel.setEndDate(tvEndTime.getText().toString());
		clearModel.setIsClear("true");
		clearModel.setClearDesc(etDesc.getText().toString());
		clearModel.setClearTitle(tv_title.getText().toString());
		if(productInfo!=null){
			model.setProId(productInfo.getProId());
		}
        // Without a tag the day stays unset; isCheckValue later also stops on the empty departure
        // text.
        if( tvGoTime.getTag()==null){
            Toast("请选择发团日期...");
        }else{
            model.setDay(DateUtils.getTimeMillToString((long)tvGoTime.getTag()));
        }

		model.setoPrice(et_oPrice.getText().toString());
		model.setdPrice(et_dPrice.getText().toString());
		model.setRemainSeats(etNum.getText().toString());
		model.setClearInfo(clearModel);
		// Clearing before adding keeps the list at one model, so repeated taps on publish do not
		// pile up entries.
		if(bargainPriceModel!=null&&bargainPriceModel.size()>0){
			bargainPriceModel.clear();
		}

		bargainPriceModel.add(model);
	}

	/**
	 * Runs the checks in a fixed order and stops at the first failure, showing one toast; for the
	 * text fields it also focuses and shakes the offending input.
	 */
	private boolean isCheckValue(){
		  if (TextUtils.isEmpty(tv_title.getText().toString())) { // 标题
              Toast("请填写标题...");
              tv_title.requestFocus();
              tv_title.setFocusable(true);
              tv_title.setShakeAnimation();
              return false;
          } else if (tv_title.getText().toString().length() > 30) {
              Toast("标题字数不能超过30...");
              tv_title.requestFocus();
              tv_title.setFocusable(true);
              tv_title.setShakeAnimation();
              return false;
          }else if (TextUtils.isEmpty(tvGoTime.getText().toString())) {
            Toast("请选择发团日期...");
            return false;
        } else if (TextUtils.isEmpty(bargainPriceModel.get(0).getClearInfo().getStartDate())) {
			Toast("请选择特价开始时间...");
			return false;
		}  else if (TextUtils.isEmpty(bargainPriceModel.get(0).getClearInfo().getEndDate())) {
			Toast("请选择特价结束时间...");
			return false;
		} else if (TextUtils.isEmpty(bargainPriceModel.get(0).getoPrice())) {
			et_oPrice.requestFocus();
			et_oPrice.setFocusable(true);
			et_oPrice.setShakeAnimation();
			Toast("请填写同行原价...");
			return false;
		}  else if (TextUtils.isEmpty(bargainPriceModel.get(0).getdPrice())) {
			et_dPrice.requestFocus();
			et_dPrice.setFocusable(true);
			et_dPrice.setShakeAnimation();
			Toast("请填写同行特价...");
			return false;
		}  else if (Double.parseDouble(bargainPriceModel.get(0).getdPrice())>=Double.parseDouble(bargainPriceModel.get(0).getoPrice())) {
			et_dPrice.requestFocus();
			et_dPrice.setFocusable(true);
			et_dPrice.setShakeAnimation();
			Toast("特价价格要小于同行原价...");
			return false;
		} 	else if (TextUtils.isEmpty(bargainPriceModel.get(0).getRemainSeats())) {
			etNum.requestFocus();
			etNum.setFocusable(true);
			etNum.setShakeAnimation();
			Toast("请填写特价数量...");
			return false;
		} else if (TextUtils.isEmpty(bargainPriceModel.get(0).getClearInfo().getClearDesc())) {
			etDesc.requestFocus();
			etDesc.setFocusable(true);
			etDesc.setShakeAnimation();
			Toast("请填写附加说明...");
			return false;
		}

		// Reached only when every field above is non-empty, the title is at most 30 chars, and the
		// special price is below the original price.
		return true;
	}
	
	
	
}
