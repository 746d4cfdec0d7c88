/*
 * Shows a form for creating a purchase request and submits it through PurchasePresenter. onCreate
 * starts a chain of three lookups: traffic types, then group options, then send targets. Each
 * success callback caches its list, fills a CheckBoxGroup with checkboxes tagged with their
 * DefineDataModel, and starts the next lookup. Departure and destination cities come back from
 * CityListUplinkActivity through onActivityResult. Dates come from DataSelectPopWindow and are
 * kept as millisecond Long tags on the time views. send copies all view state into the single
 * purchaseModel through getData, posts it, and on success opens the grab-order queue screen and
 * finishes this one.
 */
package me.galrivel.abyty.viewutils.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.model.PurchaseModel;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.presenter.SystemDefineDataPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.CheckBoxGroup;
import me.galrivel.abyty.viewutils.popwindow.DataSelectPopWindow;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@ContentView(R.layout.activity_purchase_edit)
public class PubPurchaseActivity extends BaseActivity {


    PurchasePresenter presenter=null;
    SystemDefineDataPresenter defineDataPersenter=null;
    /**
     * A single instance lives as long as the activity; getData overwrites its fields on every send
     * attempt instead of building a new model.
     */
    PurchaseModel purchaseModel;
    @ViewInject(R.id.cbg_send_targets)
    CheckBoxGroup cbg_send_targets;

    @ViewInject(R.id.cbg_quality)
    CheckBoxGroup cbg_quality;
    @ViewInject(R.id.cbg_traffic)
    CheckBoxGroup cbg_traffic;

    @ViewInject(R.id.tv_setOut_site)
    TextView tv_setOut_site;
    @ViewInject(R.id.tv_reach_site)
    TextView tv_reach_site;
    @ViewInject(R.id.tv_setOut_time)
    TextView tv_setOut_time;
    @ViewInject(R.id.tv_back_time)
    TextView tv_back_time;

    @ViewInject(R.id.et_people_adult)
    EditText et_people_adult;
    @ViewInject(R.id.et_people_kid)
    EditText et_people_kid;
    @ViewInject(R.id.et_desc)
    EditText et_desc;

    /**
     * These codes tell onActivityResult which site view receives the city picked in the shared
     * city list screen.
     */
    private final static int SETOUT_REQUEST_CODE=100;
    private final static int REACH_REQUEST_CODE=101;
    /**
     * A null list means the lookup has not succeeded yet; the bind methods test this to decide
     * between fetching and only redrawing.
     */
    List<DefineDataModel> trafficTypes;
    List<DefineDataModel> groupPro;
    List<DefineDataModel> cpStype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        purchaseModel = new PurchaseModel();
        presenter = new PurchasePresenter();
        defineDataPersenter = new SystemDefineDataPresenter();

        // Only the first lookup starts here; the other two run from success callbacks, so if the
        // traffic lookup fails, neither of the other groups is filled.
        bindTrafficTypesData();

    }

    /**
     * Last link of the chain. It fetches only while cpStype is null, and with a cached list it
     * does nothing, not even a redraw.
     */
    private void bindCpStypeData() {
        if (cpStype==null){
            defineDataPersenter.getDefineCpStype(new IViewBase<List<DefineDataModel>>() {
                @Override
                public void OnSuccess(List<DefineDataModel> model) {
                    cpStype = model;
                    showCpStype();
                }

                @Override
                public void OnFailed(String msg) {
                    Toast(msg);

                }
            },AppContext.getInstance().getUser_token());
        }

    }

    /**
     * Fetches group options on first use and then starts the send-target lookup; with a cached
     * list it only rebuilds the checkboxes.
     */
    private void bindGroupPro() {
        if (groupPro==null){
            defineDataPersenter.getDefineGroupPro(new IViewBase<List<DefineDataModel>>() {
                @Override
                public void OnSuccess(List<DefineDataModel> model) {
                    groupPro = model;
                    showGroupPro();
                    bindCpStypeData();
                }

                @Override
                public void OnFailed(String msg) {
                    Toast(msg);

                }
            },AppContext.getInstance().getUser_token());
        }else {
            showGroupPro();
        }
    }

    /**
     * First link of the chain, started from onCreate with the current user token.
     */
    private void bindTrafficTypesData() {
        if (trafficTypes==null){
            defineDataPersenter.getDefineTrafficType(new IViewBase<List<DefineDataModel>>() {
                @Override
                public void OnSuccess(List<DefineDataModel> model) {
                    trafficTypes = model;
                    showTraffic();
                    bindGroupPro();
                }

                @Override
                public void OnFailed(String msg) {
                    Toast(msg);

                }
            },AppContext.getInstance().getUser_token());
        }else{
            showTraffic();
        }
    }





    /**
     * Builds one checkbox per traffic type, labelled with dicName and tagged with the whole model
     * so getTrafficValue can read dicValue later. The first box starts checked; for example, three
     * types give three boxes with only the first one checked. An empty list gives no boxes, and
     * getTrafficValue then returns null.
     */
    private void showTraffic() {
        List<CheckBox> trafficCheckBoxs = new ArrayList<>();
        for (int i = 0; i <trafficTypes.size() ; i++) {
            CheckBox ckb = getCheckBox(trafficTypes.get(i).getDicName());
            ckb.setTag(trafficTypes.get(i));
            if (i==0){
                ckb.setChecked(true);
            }
            trafficCheckBoxs.add(ckb);
        }
        cbg_traffic.setCheckBoxs(trafficCheckBoxs);
    }

    /**
     * Same pattern as showTraffic, for the quality group.
     */
    private void showGroupPro() {
        List<CheckBox> groupProCheckBoxs = new ArrayList<>();
        for (int i = 0; i <groupPro.size() ; i++) {
            CheckBox ckb = getCheckBox(groupPro.get(i).getDicName());
            ckb.setTag(groupPro.get(i));
            if (i==0){
                ckb.setChecked(true);
            }
            groupProCheckBoxs.add(ckb);
        }
        cbg_quality.setCheckBoxs(groupProCheckBoxs);
    }

    /**
     * Same pattern, for the send-target group, which getCpStypeValueFromView reads as a
     * multi-selection.
     */
    private void showCpStype() {
        List<CheckBox> cpStypeCheckBoxs = new ArrayList<>();
        for (int i = 0; i < cpStype.size(); i++) {
            CheckBox ckb = getCheckBox(cpStype.get(i).getDicName());
            ckb.setTag(cpStype.get(i));

            if (i==0){
                ckb.setChecked(true);
            }
            cpStypeCheckBoxs.add(ckb);
        }
        cbg_send_targets.setCheckBoxs(cpStypeCheckBoxs);
    }

    /**
     * Nothing is sent unless getData validates. The progress dialog is closed in both callbacks,
     * so every outcome clears it.
     */
    private void send() {
        if (getData()) {
            showProgressDialog("正在提交数据……");
            presenter.addNewPurcase(new IViewBase<PurchaseModel>() {
                @Override
                public void OnSuccess(PurchaseModel model) {
                    Toast("发布成功");
                    Intent intent = new Intent(PubPurchaseActivity.this, PubPurchase_GrabOrder_QueueActivity.class);
                    // The model returned by the server is passed on, not the local purchaseModel.
                    intent.putExtra("purchaseModel", model);
                    startActivity(intent);
                    cancelProgressDialog();
                    finish();
                }

                @Override
                public void OnFailed(String msg) {
                    Toast(msg);
                    cancelProgressDialog();
                }
            }, AppContext.getInstance().getUser_token(), purchaseModel);
        }


    }

    /**
     * Copies every field first and then validates in a fixed order, so the toast names only the
     * first missing item. Back time is set from the label text and then replaced by the formatted
     * tag when a date was picked. From time is set only from the tag.
     */
    private boolean getData() {
        purchaseModel.setBackTime(tv_back_time.getText().toString());
        purchaseModel.setFromCity(tv_setOut_site.getText().toString());
        purchaseModel.setCpStype(getCpStypeValueFromView());

        // The tags hold Long millisecond values set by the date pickers; the cast unboxes them.
        if (tv_back_time.getTag()!=null){
            purchaseModel.setBackTime(DateUtils.getDateToString((long)tv_back_time.getTag()));
        }
        if (tv_setOut_time.getTag()!=null){
            purchaseModel.setFromTime(DateUtils.getDateToString((long)tv_setOut_time.getTag()));
        }
        purchaseModel.setGoCity(tv_reach_site.getText().toString());
        purchaseModel.setGroupPro(getGroupProValue());
        purchaseModel.setTrafficType(getTrafficValue());
        purchaseModel.setPeopleNum(et_people_adult.getText().toString());
        purchaseModel.setChildNum(et_people_kid.getText().toString());
        purchaseModel.setSelectDesc(et_desc.getText().toString());
        if (TextUtils.isEmpty(purchaseModel.getFromCity())){

            Toast("请选择出港地");
            return false;
        }else if(TextUtils.isEmpty(purchaseModel.getGoCity())){

            Toast("请选择目的地");
            return false;
        }else if(TextUtils.isEmpty(purchaseModel.getFromTime())){

            Toast("请选择出发时间");
            return false;
        }else if(TextUtils.isEmpty(purchaseModel.getBackTime())){

            Toast("请选择返回时间");
            return false;
        }else if(TextUtils.isEmpty(purchaseModel.getPeopleNum())||"0".equals(purchaseModel.getPeopleNum())){

            Toast("请输入人数");
            return false;
        }


        return true;
    }

    /**
     * Collects dicValue from every checked send-target box in the group's order, and returns an
     * empty list when none is checked.
     */
    private List<String> getCpStypeValueFromView() {
        List<String> cpTypeValues = new ArrayList<String>();
        List<CheckBox> ckbBoxs = cbg_send_targets.getChecked();
        for (int i = 0; i < ckbBoxs.size(); i++) {
            DefineDataModel dataModel = (DefineDataModel) ckbBoxs.get(i).getTag();
            cpTypeValues.add(dataModel.getDicValue());
        }
        return cpTypeValues;
    }


    /**
     * Returns the dicValue of the first checked box only, or null when none is checked.
     */
    private String getGroupProValue() {
        List<CheckBox> ckbBoxs = cbg_quality.getChecked();
        if (ckbBoxs.size()>0){
            return ((DefineDataModel)ckbBoxs.get(0).getTag()).getDicValue();
        }else{
            return null;
        }

    }

    private String getTrafficValue() {
        List<CheckBox> ckbBoxs = cbg_traffic.getChecked();
        if (ckbBoxs.size()>0){
            return ((DefineDataModel)ckbBoxs.get(0).getTag()).getDicValue();
        }else{
            return null;
        }
    }

    @OnClick(R.id.btn_send)
    private void btn_sendOnClick(View v){
        send();
    }

    /**
     * Both site views open the same city list; only the request code differs.
     */
    @OnClick(R.id.tv_setOut_site)
    private void  tv_setOut_siteOnClick(View v){
        Intent intent = new Intent(this, CityListUplinkActivity.class);

        startActivityForResult(intent, SETOUT_REQUEST_CODE);
    }

    @OnClick(R.id.tv_reach_site)
    private void  tv_reach_siteOnClick(View v){
        Intent intent = new Intent(this,CityListUplinkActivity.class);

        startActivityForResult(intent, REACH_REQUEST_CODE);
    }

    /**
     * Text colour list, parsed from XML on the first getCheckBox call and then shared by all later
     * checkboxes. If parsing throws, it stays null and parsing is tried again on the next call.
     */
    ColorStateList csl;

    /**
     * The parameter is the visible label, not the view tag; the caller sets the tag separately.
     * Each call creates a new styled CheckBox with fixed 12sp text.
     */
    private CheckBox getCheckBox(String tag) {
        CheckBox ckb;
        // paddingH is 8dp and paddingV is 2dp, converted to pixels for the screen density. They set the
        // horizontal padding and left margin, and the vertical padding and margins.
        int paddingH = DensityUtils.dip2px(this, 8);
        int paddingV = DensityUtils.dip2px(this, 2);
        ckb= new CheckBox(this);
        ckb.setBackgroundResource(R.drawable.bg_checkbox_grey_label_selector);
        ckb.setButtonDrawable(R.drawable.bg_grey_border);

        if (csl==null){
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

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        params.leftMargin = paddingH;
        params.topMargin = paddingV;
        params.bottomMargin = paddingV;
        ckb.setLayoutParams(params);
        ckb.setTextSize(12f);
        ckb.setText(tag);
        return ckb;
    }

    /**
     * Opens the picker at the current tag, or at 0 when no date is chosen yet. A pick later than
     * an already chosen return time is refused with a toast and leaves the view unchanged; for
     * example, with a return time of 1000 ms, picking 2000 is refused. An equal time is accepted.
     */
    @OnClick(R.id.tv_setOut_time)
    private void  tv_setOut_timeOnClick(final View v){

        long time = 0;
        if (v.getTag()!=null){
            time = (long)v.getTag();
        }
        final DataSelectPopWindow dataSelectPopWindow = new DataSelectPopWindow(this,time);
        dataSelectPopWindow.showAtLocation(v);
        dataSelectPopWindow.registerDataListener(new DataSelectPopWindow.OnDataClickListener() {
            @Override
            public void onDataValueClick(long date) {

                if (tv_back_time.getTag() != null && (long) tv_back_time.getTag() < date) {

                    Toast("出发时间不能大于返回时间");
                } else {
                    tv_setOut_time.setText(DateUtils.getDateWithWeekDay(date));
                    tv_setOut_time.setTag(date);
                }
            }
        });
    }

    /**
     * Mirror of the departure picker: a pick earlier than the chosen departure time is refused,
     * and an equal time is accepted.
     */
    @OnClick(R.id.tv_back_time)
    private void  tv_back_timeOnClick(final View v){

        long time = 0;
        if (v.getTag()!=null){
            time = (long)v.getTag();
        }
        final DataSelectPopWindow dataSelectPopWindow = new DataSelectPopWindow(this,time);
        dataSelectPopWindow.showAtLocation(v);
        dataSelectPopWindow.registerDataListener(new DataSelectPopWindow.OnDataClickListener() {
            @Override
            public void onDataValueClick(long date) {

                if (tv_setOut_time.getTag() != null && (long) tv_setOut_time.getTag() > date) {

                    Toast("返回时间不能小于出发时间");
                } else {
                    tv_back_time.setText(DateUtils.getDateWithWeekDay(date));
                    tv_back_time.setTag(date);
                }
            }
        });

    }

    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        // Only RESULT_OK updates a view, so a cancelled pick keeps the previous city. The city
        // name goes to the text, which getData reads, and "selectCityId" goes to the tag, which
        // getData does not read.
        switch (requestCode) {
            case SETOUT_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    tv_setOut_site.setText(data.getStringExtra("SELECTED_CITY_NAME"));
                    tv_setOut_site.setTag(data.getStringExtra("selectCityId"));

                }

                break;

            case REACH_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    tv_reach_site.setText(data.getStringExtra("SELECTED_CITY_NAME"));
                    tv_reach_site.setTag(data.getStringExtra("selectCityId"));
                }
                break;


            default:
                break;


        }
    }
}
