/*
 * Lets the user choose the room, adult and child counts for a HotelWhereInfo received under
 * NUMBER_INFO, with one age row per child in llAge. The counters start from the incoming object.
 * Changing the child counter appends or removes the last age row. Confirm writes the counts and
 * each row's age back into the object and returns it with RESULT_OK.
 */
package me.galrivel.abyty.viewutils.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.HotelWhereInfo;
import me.galrivel.abyty.viewutils.activity.BaseActivity;
import me.galrivel.abyty.viewutils.control.AddSubNumView;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.ncHotel.ChildAgesView;

/**
 * 选择多少人入住页面
 */
@ContentView(R.layout.activity_select_people_num)
public class SelectPeopleNumActivity extends BaseActivity {

    @ViewInject(R.id.title)
    TitleBar title;

    @ViewInject(R.id.as_roomNum)
    protected AddSubNumView asRoomNum;
    @ViewInject(R.id.as_adultNum)
    protected AddSubNumView asAdultNum;
    @ViewInject(R.id.as_childNum)
    protected AddSubNumView asChildNum;
    @ViewInject(R.id.btn_confirm)
    protected Button btnConfirm;

    @ViewInject(R.id.ll_age)
    protected LinearLayout llAge;

    //传递过来的入住信息
    HotelWhereInfo hotelWhereInfo;

    /**
     * Holds the last child count the listener saw, so it can tell an increase from a decrease.
     */
    int childNum = 0;


    /**
     * This key is used both for the incoming extra and for the result that goes back.
     */
    public static final String NUMBER_INFO = "hotelWhereInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // initData sets childNum first; initAgesView counts it down to zero while building rows
        // and then restores it.
        initData();
        initNumView();
        initAgesView();
    }

    private void initData() {
        hotelWhereInfo = getIntent().getParcelableExtra(NUMBER_INFO);
        // The counts are held as strings, so each must be numeric or parseInt throws.
        childNum = Integer.parseInt(hotelWhereInfo.getChildCount());
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hotelWhereInfo.setAdultCount(asAdultNum.getNumValue());
                hotelWhereInfo.setChildCount(asChildNum.getNumValue());
                hotelWhereInfo.setRoomCount(asRoomNum.getNumValue());
                List<String> ageList = new ArrayList<String>();
                // Ages are read in row order, so the list is as long as the number of rows in
                // llAge.
                for (int i = 0; i < llAge.getChildCount(); i++) {
                    ChildAgesView childView = (ChildAgesView) llAge.getChildAt(i);
                    ageList.add(childView.getAges());
                }
                hotelWhereInfo.setChildAges(ageList);
                Intent intent = new Intent();
                intent.putExtra(NUMBER_INFO, hotelWhereInfo);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 根据入住人信息，加载传递过来的年龄
     */
    private void initAgesView() {
        // With a child count of 2, this builds rows labelled 1 and 2 whose ages come from
        // getChildAges() indexes 0 and 1 plus "岁". The ages list therefore needs at least that
        // many entries.
        while (childNum > 0) {
            childNum--;
            ChildAgesView childAgesView = new ChildAgesView(this);
            childAgesView.setAgesDesc(llAge.getChildCount()+1);
            childAgesView.setAges(hotelWhereInfo.getChildAges().get(llAge.getChildCount()) + "岁");
            llAge.addView(childAgesView);
        }
        // The loop used up childNum, so it is read back from the object for the listener.
        childNum = Integer.parseInt(hotelWhereInfo.getChildCount());
    }

    private void initNumView() {
        // Rooms range from 1 to 999, adults from 1 to 3 and children from 0 to 2.
        asRoomNum.setNumRange(1, 999);
        asRoomNum.setDefaultNum(Integer.parseInt(hotelWhereInfo.getRoomCount()), false);
        asAdultNum.setNumRange(1, 3);
        asAdultNum.setDefaultNum(Integer.parseInt(hotelWhereInfo.getAdultCount()), false);
        asChildNum.setNumRange(0, 2);
        asChildNum.setDefaultNum(Integer.parseInt(hotelWhereInfo.getChildCount()), false);
        asChildNum.registerNumListener(new AddSubNumView.OnNumChangeListener() {
            @Override
            public void onNumChange(View view, String numValue) {
                //判断是否是递增的操作，如果是，直接addView，if判断child个数和当前个数是否一直，
                int nums = Integer.parseInt(numValue);
                // For example, going from 1 to 2 appends a row labelled 2 with the default age 5岁,
                // and going from 2 to 1 removes that last row.
                if (nums > childNum) {
                    ChildAgesView childAgesView = new ChildAgesView(SelectPeopleNumActivity.this);
                    childAgesView.setAgesDesc(llAge.getChildCount()+1);
                    childAgesView.setAges("5岁");
                    llAge.addView(childAgesView);
                } else if (nums < childNum && llAge.getChildCount() > 0) {
                    llAge.removeViewAt(llAge.getChildCount() - 1);
                }
                // childNum is updated after the comparison, so the next change is measured against
                // this value.
                childNum = nums;
            }
        });
    }
}
