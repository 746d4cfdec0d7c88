/*
 * Hosts the collected-hotels fragment and an operation bar for editing it. initData reads a
 * HotelWhereInfo from the intent, attaches the fragment and passes the info to it, then ties the
 * select-all checkbox and the cancel and delete buttons to fragment calls. The title's right
 * button shows or hides the bar and calls the fragment's setShowDelete. The fragment's hide
 * callback clears that button's text and hides the bar.
 */
package me.galrivel.abyty.viewutils.activity.hotel;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.HotelWhereInfo;
import me.galrivel.abyty.viewutils.activity.BaseFragmentActivity;
import me.galrivel.abyty.viewutils.control.SelectorView;
import me.galrivel.abyty.viewutils.control.TitleBar;

@ContentView(R.layout.activity_hotel_my_collect_list)
public class NcHotel_MyCollectListActivity extends BaseFragmentActivity {

    /**
     * Intent extra key for the Parcelable HotelWhereInfo; getParcelableExtra yields null when the
     * caller leaves it out.
     */
    public static final String HOTEL_WHEREINFO = "hotelWhereInfo";

    @ViewInject(R.id.title)
    protected TitleBar title;

    @ViewInject(R.id.ll_operate)
    LinearLayout ll_operate;

    @ViewInject(R.id.ll_selectAll)
    LinearLayout ll_selectAll;

    @ViewInject(R.id.cb_select)
    CheckBox cb_select;

    @ViewInject(R.id.btn_cancel)
    SelectorView btn_cancel;

    @ViewInject(R.id.btn_delete)
    SelectorView btn_delete;

    NcHotel_MyCollectFragment hotel_myCollectFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initData();
        initTitle();
    }

    HotelWhereInfo hotelWhereInfo;

    private void initData() {
        ll_selectAll.setOnClickListener(listener);
        btn_cancel.setOnClickListener(listener);
        btn_delete.setOnClickListener(listener);
        hotel_myCollectFragment = new NcHotel_MyCollectFragment();
        hotelWhereInfo = (HotelWhereInfo) getIntent().getParcelableExtra(HOTEL_WHEREINFO);

        // commit only schedules the transaction, so the info and the listener set on the fragment
        // in the following lines are already in place when it is attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_hotel, hotel_myCollectFragment).commit();
        hotel_myCollectFragment.setHotelWhereInfo(hotelWhereInfo);


        cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Forwards the new checkbox state to the fragment, which passes it to its adapter
                // and redraws the list.
                if (isChecked) {
                    hotel_myCollectFragment.setSelectAll(true);
                } else {
                    hotel_myCollectFragment.setSelectAll(false);
                }
            }
        });

        hotel_myCollectFragment.registerHideEditListener(new NcHotel_MyCollectFragment.OnHideEditBtnListener() {
            @Override
            public void hideBtn() {
                title.setTitleRightText("");
                ll_operate.setVisibility(View.GONE);
            }
        });
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_selectAll:
                    // Tapping the row flips the checkbox. setChecked fires the change listener
                    // above only when the state changes, and that listener pushes the selection to
                    // the fragment.
                    if (cb_select.isChecked()) {
                        cb_select.setChecked(false);
                    } else {
                        cb_select.setChecked(true);
                    }
                    break;
                case R.id.btn_cancel:
                    // Leaving edit mode calls the same fragment method as the title button, then
                    // hides the bar.
                    hotel_myCollectFragment.setShowDelete();
                    ll_operate.setVisibility(View.GONE);
                    break;
                case R.id.btn_delete:
                    hotel_myCollectFragment.removeSelectModel();
                    break;
            }
        }
    };

    private void initTitle() {
        title.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void LeftButtonOnClick(View view) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }

            @Override
            public void RightButtonOnClick(View view) {
                // Each tap calls the fragment's setShowDelete and flips the bar's visibility, so
                // the bar and the delete display change together.
                hotel_myCollectFragment.setShowDelete();
                if (ll_operate.getVisibility() == View.VISIBLE) {
                    ll_operate.setVisibility(View.GONE);
                } else {
                    ll_operate.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
