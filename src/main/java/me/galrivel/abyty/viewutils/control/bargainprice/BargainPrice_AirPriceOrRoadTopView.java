/*
 * A form view for entering an air or road bargain price: it inflates a layout, looks up its time,
 * address and price fields, and copies them to and from a BargainPriceModel through setData and
 * getData. Taps on the four time fields open time or date popups that write the picked value back
 * into the tapped field. Taps on the two address fields are handed to an optional
 * OnAddressSelectListener. The go and back dates are also kept as longs in their view tags so
 * neither can be set out of order. checkValue walks all eleven fields in a fixed order before the
 * caller reads getData.
 */
package me.galrivel.abyty.viewutils.control.bargainprice;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.popwindow.DateSelectPopwindow;
import me.galrivel.abyty.viewutils.popwindow.TimeSelectPopwindow;
import me.galrivel.abyty.viewutils.utils.DateUtils;

public class BargainPrice_AirPriceOrRoadTopView extends LinearLayout {

    /**
     * Editable inputs; like every other field here, they are read back as trimmed strings by
     * getText.
     */
    ClearEditText et_desc;
    ClearEditText et_num;
    ClearEditText et_selling_price;
    ClearEditText et_new_price;
    ClearEditText et_old_price;
    TextView tv_start_address;
    TextView tv_end_address;

    /**
     * The go and back views also carry the picked date as a long in their tag, which the date
     * popups use to keep the two in order.
     */
    TextView tv_start_time;
    TextView tv_end_time;
    TextView tv_go_time;
    TextView tv_back_time;

    Context context;
    /**
     * One popup per time view, created once in initData and reused on every tap.
     */
    TimeSelectPopwindow startTimepopwindow;
    TimeSelectPopwindow endTimePopwindow;
    DateSelectPopwindow goData;
    DateSelectPopwindow backData;

    /**
     * Each constructor runs the same three steps in this order: findViewID only finds children
     * after initView has inflated them, and initData needs those views to attach the listener.
     */
    public BargainPrice_AirPriceOrRoadTopView(Context context) {
        super(context);
        initView(context, null);
        findViewID();
        initData();
    }

    public BargainPrice_AirPriceOrRoadTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
        findViewID();
        initData();
    }

    public BargainPrice_AirPriceOrRoadTopView(Context contextt, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(contextt, attrs, defStyleAttr);
        initView(contextt, attrs);
        findViewID();
        initData();
    }

    /**
     * With attachToRoot set to true, the layout's children become children of this LinearLayout,
     * so findViewById on this view can reach them. If inflation throws, only a short toast is
     * shown.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        try {
            LayoutInflater inflate = LayoutInflater.from(context);
            inflate.inflate(R.layout.topview_bargain_ariprice, this, true);
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
        }
    }

    private void findViewID() {
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);

        tv_start_address = (TextView) findViewById(R.id.tv_start_address);
        tv_end_address = (TextView) findViewById(R.id.tv_end_address);

        tv_go_time = (TextView) findViewById(R.id.tv_go_time);
        tv_back_time = (TextView) findViewById(R.id.tv_back_time);

        et_old_price = (ClearEditText) findViewById(R.id.et_old_price);
        et_new_price = (ClearEditText) findViewById(R.id.et_new_price);
        et_selling_price = (ClearEditText) findViewById(R.id.et_selling_price);
        et_num = (ClearEditText) findViewById(R.id.et_num);
        et_desc = (ClearEditText) findViewById(R.id.et_desc);

    }

    /**
     * listener is assigned by a field initializer, so it is already set when a constructor reaches
     * this call. The address views share it, but their taps go to selectListener.
     */
    private void initData() {
        startTimepopwindow = new TimeSelectPopwindow(context);
        endTimePopwindow = new TimeSelectPopwindow(context);
        goData = new DateSelectPopwindow(context);
        backData = new DateSelectPopwindow(context);


        tv_start_time.setOnClickListener(listener);
        tv_end_time.setOnClickListener(listener);
        tv_start_address.setOnClickListener(listener);
        tv_end_address.setOnClickListener(listener);
        tv_go_time.setOnClickListener(listener);
        tv_back_time.setOnClickListener(listener);
    }

    /**
     * Only the texts are set here, not the go and back tags. The date-order check therefore
     * compares only dates picked through the popups.
     */
    public void setData(BargainPriceModel model) {
        tv_start_time.setText(model.getClearStart());
        tv_end_time.setText(model.getValidTime());

        tv_start_address.setText(model.getFromCity());
        tv_end_address.setText(model.getGoCity());

        tv_go_time.setText(model.getStartTime());
        tv_back_time.setText(model.getBackTime());

        et_old_price.setText(model.getRawPrice());
        et_new_price.setText(model.getDiscountPrice());
        et_selling_price.setText(model.getSalePrice());
        et_num.setText(model.getClearNum());
        et_desc.setText(model.getClearDesc());
    }

    /**
     * Builds a fresh model on each call from the current trimmed texts, setting just these eleven
     * properties.
     */
    public BargainPriceModel getData() {

        BargainPriceModel model = new BargainPriceModel();
        model.setClearStart(getText(tv_start_time));
        model.setValidTime(getText(tv_end_time));
        model.setFromCity(getText(tv_start_address));
        model.setGoCity(getText(tv_end_address));
        model.setStartTime(getText(tv_go_time));
        model.setBackTime(getText(tv_back_time));
        model.setRawPrice(getText(et_old_price));
        model.setDiscountPrice(getText(et_new_price));
        model.setSalePrice(getText(et_selling_price));
        model.setClearNum(getText(et_num));
        model.setClearDesc(getText(et_desc));

        return model;
    }


    /**
     * Trimming makes a field that holds only whitespace count as empty in checkValue.
     */
    public String getText(TextView tv) {
        return tv.getText().toString().trim();
    }

    /**
     * One handler is shared by all six clickable views and dispatches on the view id; any other id
     * does nothing.
     */
    View.OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_start_time:
                    // The popup is shown, then given a callback that writes the chosen time text
                    // into the same view.
                    startTimepopwindow.showAtLocation(tv_start_time);
                    startTimepopwindow.registerPopClickListener(new TimeSelectPopwindow.OnTimePopClcikListener() {
                        @Override
                        public void onTimeValuesClick(String timeTxt) {
                            tv_start_time.setText(timeTxt);
                        }
                    });
                    break;
                case R.id.tv_end_time:
                    endTimePopwindow.showAtLocation(tv_end_time);
                    endTimePopwindow.registerPopClickListener(new TimeSelectPopwindow.OnTimePopClcikListener() {
                        @Override
                        public void onTimeValuesClick(String timeTxt) {
                            tv_end_time.setText(timeTxt);
                        }
                    });
                    break;
                // Addresses are not picked in this class: the tapped view is passed to the
                // registered listener. With none registered, the tap does nothing.
                case R.id.tv_start_address:
                    if (selectListener != null)
                        selectListener.onAddressValueClick(tv_start_address);
                    break;
                case R.id.tv_end_address:
                    if (selectListener != null)
                        selectListener.onAddressValueClick(tv_end_address);
                    break;
                case R.id.tv_go_time:
                    goData.showAtLocation(tv_go_time);
                    goData.registerPopClickListener(new DateSelectPopwindow.OnDatePopClcikListener() {
                        @Override
                        public void onTimeValuesClick(long values) {
                            // the chosen date is kept in the tag so the two dates can be compared
                            if (tv_back_time.getTag() != null && (long) tv_back_time.getTag() < values) {
                                Toast("出发时间不能大于返回时间");
                            } else {
                                // An accepted date is shown as text and its raw long is stored in
                                // the tag for the other picker to compare against. Example: if the
                                // back tag holds 100, picking 200 here fails 100 < 200, so a toast
                                // appears and the view is unchanged; picking 100 passes because
                                // equal values are allowed.
                                tv_go_time.setText(DateUtils.getDateToString(values));
                                tv_go_time.setTag(values);
                            }
                        }
                    });
                    break;
                case R.id.tv_back_time:
                    backData.showAtLocation(tv_back_time);
                    backData.registerPopClickListener(new DateSelectPopwindow.OnDatePopClcikListener() {
                        @Override
                        public void onTimeValuesClick(long values) {
                            // The mirror rule for the return date: it is rejected only when it is
                            // earlier than a go value already picked through the popup. If no go
                            // value has been picked yet, any date is accepted.
                            if (tv_go_time.getTag() != null && (long) tv_go_time.getTag() > values) {
                                Toast("出发时间不能大于返回时间");
                            } else {
                                tv_back_time.setText(DateUtils.getDateToString(values));
                                tv_back_time.setTag(values);
                            }
                        }
                    });
                    break;
            }

        }
    };

    /**
     * Checks the fields in a fixed order and stops at the first empty one, returning false with a
     * toast. The six picker views only toast, while the five edit fields also take focus and
     * shake. The method returns true only when all eleven are non-empty after trimming.
     */
    public boolean checkValue() {

        if (TextUtils.isEmpty(getText(tv_start_time))) {
            Toast("请选择开始时间");
            return false;
        }

        if (TextUtils.isEmpty(getText(tv_end_time))) {
            Toast("请选择截止时间");
            return false;
        }
        if (TextUtils.isEmpty(getText(tv_start_address))) {
            Toast("请选择出港地");
            return false;
        }

        if (TextUtils.isEmpty(getText(tv_end_address))) {
            Toast("请选择目的地");
            return false;
        }
        if (TextUtils.isEmpty(getText(tv_go_time))) {
            Toast("请选择出发时间");
            return false;
        }

        if (TextUtils.isEmpty(getText(tv_back_time))) {
            Toast("请选择回程时间");
            return false;
        }

        if (TextUtils.isEmpty(getText(et_old_price))) {
            et_old_price.requestFocus();
            et_old_price.setFocusableInTouchMode(true);
            et_old_price.setShakeAnimation();
            Toast("请输入原价");
            return false;
        }

        if (TextUtils.isEmpty(getText(et_new_price))) {
            et_new_price.requestFocus();
            et_new_price.setFocusableInTouchMode(true);
            et_new_price.setShakeAnimation();
            Toast("请输入现价");
            return false;
        }

        if (TextUtils.isEmpty(getText(et_selling_price))) {
            et_selling_price.requestFocus();
            et_selling_price.setFocusableInTouchMode(true);
            et_selling_price.setShakeAnimation();
            Toast("请输入建议售价");
            return false;
        }
        if (TextUtils.isEmpty(getText(et_num))) {
            et_num.requestFocus();
            et_num.setFocusableInTouchMode(true);
            et_num.setShakeAnimation();
            Toast("请输入剩余数量");
            return false;
        }
        if (TextUtils.isEmpty(getText(et_desc))) {
            et_desc.requestFocus();
            et_desc.setFocusableInTouchMode(true);
            et_desc.setShakeAnimation();
            Toast("请输入附加描述");
            return false;
        }

        return true;
    }

    /**
     * Short toast using the context stored in initView.
     */
    public void Toast(String value) {
        Toast.makeText(context, value, Toast.LENGTH_SHORT).show();
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one; passing null turns
     * address taps back into no-ops.
     */
    public void registerAddressListener(OnAddressSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    OnAddressSelectListener selectListener;

    public interface OnAddressSelectListener {
        void onAddressValueClick(TextView tv);
    }
}
