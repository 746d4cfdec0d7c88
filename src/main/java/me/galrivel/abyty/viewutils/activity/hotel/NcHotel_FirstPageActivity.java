/*
 * Runs the hotel home screen. It swaps a domestic and an international search panel into
 * ll_content according to the radio group and shows a banner slideshow loaded through
 * CpDictPresenter. The domestic panel is shown first, and isHomeView records which panel is
 * visible so the favourites link can pass that panel's where-info. The panels launch
 * sub-activities whose results land in this activity's onActivityResult, which routes each
 * successful result by request code to the panel that owns that code.
 */
package me.galrivel.abyty.viewutils.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.SlideBannerImgModel;
import me.galrivel.abyty.presenter.CpDictPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BaseActivity;
import me.galrivel.abyty.viewutils.control.firstpage.Common_TopSlideImgView;
import me.galrivel.abyty.viewutils.control.ncHotel.NcHotelFirstPage_AbroadView;
import me.galrivel.abyty.viewutils.control.ncHotel.NcHotelFirstPage_HomeView;

@ContentView(R.layout.activity_firstpage_hotel)
public class NcHotel_FirstPageActivity extends BaseActivity {

    @ViewInject(R.id.rb_home)
    protected RadioButton rbHome;
    @ViewInject(R.id.rb_abroad)
    protected RadioButton rbAbroad;
    @ViewInject(R.id.rg_area)
    protected RadioGroup rgArea;
    @ViewInject(R.id.ll_collect)
    protected LinearLayout llCollect;
    @ViewInject(R.id.ll_order)
    protected LinearLayout llOrder;
    @ViewInject(R.id.ll_content)
    protected LinearLayout ll_content;
    @ViewInject(R.id.ll_slideImage)
    LinearLayout ll_slideImage;

    NcHotelFirstPage_HomeView hotelHomeView; //国内
    NcHotelFirstPage_AbroadView hotelAbroadView;//国际
    Common_TopSlideImgView topSlideImgView;
    /**
     * Starts true to match the domestic panel that initData attaches first, and must change
     * whenever the radio group swaps panels.
     */
    boolean isHomeView = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        // The slide view has to exist before getHotelBanner runs, because its callback fills
        // topSlideImgView.
        intiTopSlideImageView();
        getHotelBanner();
        initRadioGroup();
    }

    private void initData() {
        // Both panels are built once and kept, so switching tabs reattaches the same instances and
        // whatever the user entered in them survives the switch.
        hotelHomeView = new NcHotelFirstPage_HomeView(this);
        hotelAbroadView = new NcHotelFirstPage_AbroadView(this);
        ll_content.addView(hotelHomeView);
        llCollect.setOnClickListener(listener);
        llOrder.setOnClickListener(listener);
    }

    private void intiTopSlideImageView() {
        topSlideImgView = new Common_TopSlideImgView(this);
        topSlideImgView.attachRoot(ll_slideImage);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_order:
                    Intent intent1 = new Intent(NcHotel_FirstPageActivity.this, NcHotel_MyAllOrderActivity.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;
                case R.id.ll_collect:
                    Intent intent = new Intent(NcHotel_FirstPageActivity.this, NcHotel_MyCollectListActivity.class);
                    // The favourites list gets the search conditions of whichever panel is
                    // currently visible.
                    if (isHomeView) {
                        intent.putExtra(NcHotel_MyCollectListActivity.HOTEL_WHEREINFO, hotelHomeView.getWhereInfo());
                    } else {
                        intent.putExtra(NcHotel_MyCollectListActivity.HOTEL_WHEREINFO, hotelAbroadView.getWhereInfo());
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;
            }

        }
    };


    private void initRadioGroup() {
        rgArea.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_home:
                        // The old panel is removed before the new one is added, so ll_content
                        // always holds exactly one panel; a panel that is still attached also
                        // could not be added again.
                        if (ll_content.getChildCount() > 0) {
                            ll_content.removeAllViews();
                        }
                        isHomeView = true;
                        ll_content.addView(hotelHomeView);
                        break;
                    case R.id.rb_abroad:
                        if (ll_content.getChildCount() > 0) {
                            ll_content.removeAllViews();
                        }
                        isHomeView = false;
                        ll_content.addView(hotelAbroadView);
                        break;
                }
            }
        });

    }

    //获取幻灯片图片
    private void getHotelBanner() {
        CpDictPresenter presenter = new CpDictPresenter();
        presenter.getSlideImgList(new IViewBase<List<SlideBannerImgModel>>() {
            @Override
            public void OnSuccess(List<SlideBannerImgModel> slideshowModels) {
                // The banner view receives the list exactly as it arrives from the presenter.
                topSlideImgView.fillData(slideshowModels);
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        }, this, AppContext.getInstance().getUser_token(), "3");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, are dropped. Because both
        // panels' codes share one switch, Java rejects duplicate case values, so request codes
        // must stay distinct across the two panels.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case NcHotelFirstPage_HomeView.HOME_TIME_REQUEST:
                case NcHotelFirstPage_HomeView.KEYWORD_REQUEST_CODE:
                case NcHotelFirstPage_HomeView.CITYNAME_REQUEST_CODE:
                    hotelHomeView.onActivityResult(requestCode, resultCode, data);
                    break;
                case NcHotelFirstPage_AbroadView.CITYNAME_REQUEST_CODE:
                case NcHotelFirstPage_AbroadView.KEYWORD_REQUEST_CODE:
                case NcHotelFirstPage_AbroadView.NUMBERINFO_SELECT_REQUEST:
                case NcHotelFirstPage_AbroadView.ABROAD_TIME_REQUEST:
                    hotelAbroadView.onActivityResult(requestCode, resultCode, data);
                    break;

            }
        }
    }
}
