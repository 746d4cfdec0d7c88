/*
 * Builds and submits a form that publishes a tail-order listing, either blank or pre-filled from
 * an OverPlusModel passed in the launching intent. onCreate injects the views, then initData
 * restores any passed model and wires the listeners, and only then getTypeList loads the type
 * choices, so a restored type name is known when the checkboxes are built. Dates, cities and
 * photos come back through pop-up pickers, other activities and onActivityResult. The post button
 * runs isCheckValue, and only if it passes does submitOverPlus copy the form into overModel and
 * upload it with selectedPhotos, finishing with RESULT_OK on success.
 */
package me.galrivel.abyty.viewutils.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.model.OverPlusModel;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.presenter.SystemDefineDataPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.IViewWithUploadProgress;
import me.galrivel.abyty.viewutils.adapter.PhotoAdapter;
import me.galrivel.abyty.viewutils.control.CheckBoxGroup;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.control.GridViewForScorllView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.control.refreshview.XScrollView;
import me.galrivel.abyty.viewutils.popwindow.DateSelectPopwindow;
import me.galrivel.abyty.viewutils.popwindow.TimeSelectPopwindow;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.DensityUtils;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

/**
 * 发布尾单
 */
@ContentView(R.layout.activity_pub_end_order)
public class OverPlus_PubActivity extends BaseActivity {


    @ViewInject(R.id.scrollView) XScrollView scrollView;
    @ViewInject(R.id.et_old_price) ClearEditText et_old_price;
    @ViewInject(R.id.et_new_price) ClearEditText et_new_price;
    @ViewInject(R.id.et_desc) ClearEditText et_desc;

    @ViewInject(R.id.btn_post) Button btn_post;
    @ViewInject(R.id.et_seat) ClearEditText et_seat;
    @ViewInject(R.id.tv_start_time) TextView tv_start_time;
    @ViewInject(R.id.gv_img) protected GridViewForScorllView gvImg;
    @ViewInject(R.id.tv_title) ClearEditText et_title;
    @ViewInject(R.id.xRefreshView) XRefreshView xRefreshView;
    @ViewInject(R.id.tv_end_time) TextView tv_end_time;
    @ViewInject(R.id.et_selling_price) ClearEditText et_selling_price;
    @ViewInject(R.id.tv_end_address) TextView tv_end_address;
    @ViewInject(R.id.tv_start_address) TextView tv_start_address;
    @ViewInject(R.id.tv_back_time) TextView tv_back_time;
    @ViewInject(R.id.cbg_type) CheckBoxGroup cbg_type;
    @ViewInject(R.id.iv_intro) ImageView iv_intro;

    @ViewInject(R.id.ll_back) LinearLayout ll_back;

    /**
     * Number of photos the picker may still return; it is recomputed as PhotoAdapter.MAX minus the
     * photos held, so with 3 photos kept the picker is offered MAX - 3.
     */
    int maxNum = PhotoAdapter.MAX;
    PhotoAdapter photoAdapter;
    TimeSelectPopwindow endTimePopwindow;
    DateSelectPopwindow goData;
    DateSelectPopwindow backData;

    public static final String OVERPLUS_MODEL_KEY = "overplusModel";
    /**
     * The model that gets submitted; it comes from the intent when editing and is otherwise a
     * fresh instance, and setDataToModel overwrites its form fields just before upload.
     */
    OverPlusModel overModel;
    OverPlusPresenter presenter;
    /**
     * Photo paths sent with the listing and passed to the preview screen; the adapter's delete
     * callback replaces this list and the picker result appends to it.
     */
    List<String> selectedPhotos = new ArrayList<String>();
    private ColorStateList csl;
    /**
     * Starts empty in initData and is replaced by the server list, whose order decides the default
     * type and whose entries become the checkbox tags.
     */
    protected List<DefineDataModel> defineModelList;
    /**
     * Request codes for the two city pickers; onActivityResult uses them to decide which address
     * view receives the chosen city.
     */
    private final static int SETOUT_REQUEST_CODE = 100, REACH_REQUEST_CODE = 101;
    private final static int TAKE_PICTURE_CODE = 14711, PICTURE_REQUEST_CODE = 14712;
    ToastCommom toastCommom;
    protected String tempPhotoName;

    /**
     * Type name of a model being edited; set by setDataToView and used by showOverPlustype to
     * pre-check the matching checkbox.
     */
    protected String typeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come first because initData registers listeners on the injected views.
        ViewUtils.inject(this);
        initData();

        // Runs after initData, so typeName is already set when the type list arrives and
        // showOverPlustype can pre-select the edited model's type.
        getTypeList();

    }
    public void getTypeList(){
        SystemDefineDataPresenter presenter = new SystemDefineDataPresenter();
        // The result arrives asynchronously; only on success are the checkboxes built, and a
        // failure just shows the message and leaves the type group empty.
        presenter.getDefineOverPlusType(new IViewBase<List<DefineDataModel>>() {
            @Override
            public void OnSuccess(List<DefineDataModel> t) {
                defineModelList = t;
                showOverPlustype();
            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(OverPlus_PubActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token());
    }
    /**
     * Builds one checkbox per server type and tags each with its DefineDataModel, so
     * getOverPlusValue can read the value back from the checked box. It pre-checks the entry whose
     * name equals typeName, or the first entry when typeName is null; if typeName matches no
     * entry, nothing is checked.
     */
    private void showOverPlustype() {
        List<CheckBox> cpStypeCheckBoxs = new ArrayList<>();
        for(int i = 0;i<defineModelList.size();i++){
            CheckBox ckb = getCheckBox(defineModelList.get(i).getDicName());
            ckb.setTag(defineModelList.get(i));
            if(typeName != null){
                if(typeName.equals(defineModelList.get(i).getDicName())) ckb.setChecked(true);
            }else{
                if(i == 0) ckb.setChecked(true);
            }
            cpStypeCheckBoxs.add(ckb);
        }
        cbg_type.setCheckBoxs(cpStypeCheckBoxs);
    }
    /**
     * Returns the dicValue of the first checked box, or null when none is checked, which
     * isCheckValue reports as a missing type. The cast relies on the tags set in showOverPlustype.
     */
    private String getOverPlusValue(){
        List<CheckBox> ckbBoxs = cbg_type.getChecked();
        if(ckbBoxs.size()>0)return ((DefineDataModel)ckbBoxs.get(0).getTag()).getDicValue();
        else return null;
    }

    private void initData(){
        photoAdapter = new PhotoAdapter(this);
        toastCommom = new ToastCommom(this);
        defineModelList = new ArrayList<>();
        gvImg.setAdapter(photoAdapter);
        // A model in the extras means an existing listing is being edited, so its values are
        // copied into the views; otherwise an empty model is created to fill at submit time.
        overModel = (OverPlusModel)getIntent().getSerializableExtra(OVERPLUS_MODEL_KEY);
        if(overModel == null) {
            overModel = new OverPlusModel();
        }
        else setDataToView();

        endTimePopwindow = new TimeSelectPopwindow(this);
        presenter = new OverPlusPresenter();
        goData = new DateSelectPopwindow(this);
        backData = new DateSelectPopwindow(this);

        // Pull-to-refresh and load-more are both disabled; the refresh view is used here only as a
        // scrolling container.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(false);

        tv_start_time.setOnClickListener(listener);
        tv_back_time.setOnClickListener(listener);
        tv_end_time.setOnClickListener(listener);
        btn_post.setOnClickListener(listener);
        tv_start_address.setOnClickListener(listener);
        tv_end_address.setOnClickListener(listener);
        ll_back.setOnClickListener(listener);
        iv_intro.setOnClickListener(listener);
        // The add cell opens the picker, limited to maxNum and answered in onActivityResult under
        // code 23; any other cell opens a preview of selectedPhotos starting at the tapped
        // position.
        gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // view type 1 is the "add picture" cell
                if (photoAdapter.getItemViewType(position) == PhotoAdapter.TYPE_ADD) {

                    Intent intent = new Intent(OverPlus_PubActivity.this, PictureSelectActivity.class);
                    intent.putExtra("maxNum", maxNum);
                    startActivityForResult(intent, 23);
                } else {
                    Intent intent = new Intent(OverPlus_PubActivity.this, ImagesScanActivity.class);
                    intent.putExtra(ImagesScanActivity.PARAM_PHOTOLIST, (Serializable) selectedPhotos);
                    intent.putExtra("location", position);
                    startActivity(intent);
                }
            }
        });

        // Keeps selectedPhotos and maxNum in step with the adapter after a removal, so the next
        // picker call offers the freed slots.
        photoAdapter.registerDeleteImgListener(new PhotoAdapter.OnDeleteImgListener() {
            @Override
            public void onDelete(List<String> photeoPathList) {
                selectedPhotos = photeoPathList;
                maxNum = PhotoAdapter.MAX - photeoPathList.size();
            }
        });
    }

    /**
     * Fills only the text of the date views, not their tags, so the start and return order check
     * in the date pickers is skipped until a date is picked again.
     */
    public void setDataToView(){
        typeName = overModel.getOverplusTypeName();
        et_title.setText(overModel.getOverplusTitle());
        et_desc.setText(overModel.getOverplusDesc());
        tv_start_address.setText(overModel.getFromCity());
        tv_end_address.setText(overModel.getGoCity());
        tv_start_time.setText(overModel.getStartTime());
        tv_end_time.setText(overModel.getValidTime());
        et_old_price.setText(overModel.getRawPrice());
        et_new_price.setText(overModel.getDiscountPrice());
        et_selling_price.setText(overModel.getSalePrice());
        tv_back_time.setText(overModel.getBackTime());
        et_seat.setText(overModel.getSeats());

    }
    /**
     * Copies the form into overModel before uploading, so the request carries the current field
     * values. Success closes the progress dialog, shows a toast, returns RESULT_OK and finishes;
     * failure shows the message and closes the dialog, leaving the form open for another try.
     */
    public void submitOverPlus(){
        setDataToModel();
        showUpLoadImgDialog();
        presenter.addNewOverPlus(new IViewWithUploadProgress<OverPlusModel>() {
            @Override
            public void OnSuccess(OverPlusModel t) {
                cancelImgDialog();
                toastCommom.toastShow("发布成功！", R.drawable.ico_refund_success);
                setResult(Activity.RESULT_OK);
                OverPlus_PubActivity.this.finish();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelImgDialog();
            }

            @Override
            public void OnProgress(long total, long current) {
                // Forwards upload byte counts to the progress dialog opened by
                // showUpLoadImgDialog.
                OverPlus_PubActivity.this.setImgDialogProgress(total, current);
            }
        },AppContext.getInstance().getUser_token(),overModel,selectedPhotos);
    }
    public void setDataToModel(){
        // Title, selling price and description are stored untrimmed, while the other text fields
        // are trimmed.
        overModel.setOverplusTitle(et_title.getText().toString());
        overModel.setOverplusType(getOverPlusValue());
        overModel.setFromCity(tv_start_address.getText().toString().trim());
        overModel.setGoCity(tv_end_address.getText().toString().trim());
        overModel.setStartTime(tv_start_time.getText().toString().trim());
        overModel.setValidTime(tv_end_time.getText().toString().trim());
        overModel.setRawPrice(et_old_price.getText().toString().trim());
        overModel.setDiscountPrice(et_new_price.getText().toString().trim());
        overModel.setSeats(et_seat.getText().toString().trim());
        overModel.setBackTime(tv_back_time.getText().toString().trim());
        overModel.setSalePrice(et_selling_price.getText().toString());
        overModel.setOverplusDesc(et_desc.getText().toString());
    }

    /**整体信息检查*/
    public boolean isCheckValue(){
        if(TextUtils.isEmpty(et_title.getText().toString())){
            et_title.requestFocus();
            et_title.setFocusableInTouchMode(true);
            et_title.setShakeAnimation();
            Toast("请输入标题");
            return false;
        }
        if(TextUtils.isEmpty(getOverPlusValue())){
            Toast("请选择类型");
            return false;
        }
        if(TextUtils.isEmpty(tv_start_address.getText().toString())){
            Toast("请选择出港地");
            return false;
        }
        if(TextUtils.isEmpty(tv_end_address.getText().toString())){
            Toast("请选择目的地");
            return false;
        }
        if(TextUtils.isEmpty(tv_start_time.getText().toString())){
            Toast("请选择出发时间");
            return false;
        }
        if(TextUtils.isEmpty(tv_back_time.getText().toString())){
            Toast("请选择回程时间");
            return false;
        }
        if(TextUtils.isEmpty(et_old_price.getText().toString())){
            et_old_price.requestFocus();
            et_old_price.setFocusableInTouchMode(true);
            et_old_price.setShakeAnimation();
            Toast("请输入原销售价");
            return false;
        }
        if(TextUtils.isEmpty(et_new_price.getText().toString())){
            et_new_price.requestFocus();
            et_new_price.setFocusableInTouchMode(true);
            et_new_price.setShakeAnimation();
            Toast("请输入现销售价");
            return false;
        }
        if(TextUtils.isEmpty(et_selling_price.getText().toString())){
            et_selling_price.requestFocus();
            et_selling_price.setFocusableInTouchMode(true);
            et_selling_price.setShakeAnimation();
            Toast("请输入给同行的尾单结算价");
            return false;
        }
        // Comparisons are strict, so equal prices pass. For example, original 100 and current 120
        // fails the first test; 100, 80 and a selling price of 90 fails the second. Any text
        // Double cannot parse ends up in the catch.
        try {
        if(Double.parseDouble(et_old_price.getText().toString())<Double.parseDouble(et_new_price.getText().toString())){
            et_new_price.requestFocus();
            et_new_price.setFocusableInTouchMode(true);
            et_new_price.setShakeAnimation();
            Toast("现价不能大于原价");
            return false;
        }
        if(Double.parseDouble(et_selling_price.getText().toString())>Double.parseDouble(et_new_price.getText().toString())){
            et_selling_price.requestFocus();
            et_selling_price.setFocusableInTouchMode(true);
            et_selling_price.setShakeAnimation();
            Toast("结算价不能大于现价");
            return false;
        }
        } catch (NumberFormatException e) {
            Toast("请输入正确的价格");
            return false;
        }
        if(TextUtils.isEmpty(et_seat.getText().toString())){
            et_seat.requestFocus();
            et_seat.setFocusableInTouchMode(true);
            et_seat.setShakeAnimation();
            Toast("请输入剩余座位");
            return false;
        }
        if(TextUtils.isEmpty(tv_end_time.getText().toString())){
            Toast("请选择截止时间");
            return false;
        }
        if(TextUtils.isEmpty(et_desc.getText().toString())){
            et_desc.requestFocus();
            et_desc.setFocusableInTouchMode(true);
            et_desc.setShakeAnimation();
            Toast("请输入附加说明");
            return false;
        }
        // Photos are checked last, so a form that is missing several things reports this only
        // after all the text fields are filled.
        if(!(selectedPhotos.size() > 0)){
            Toast("请选择图片");
            return false;
        }
        return true;
    }
    /**
     * One shared handler for every clickable view, dispatching on the view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_back:
                    OverPlus_PubActivity.this.finish();
                    break;

                case R.id.tv_start_address:
                    Intent intent = new Intent(OverPlus_PubActivity.this, CityListUplinkActivity.class);
                    startActivityForResult(intent, SETOUT_REQUEST_CODE);
                    break;
                case R.id.tv_end_address:
                    intent = new Intent(OverPlus_PubActivity.this, CityListUplinkActivity.class);
                    startActivityForResult(intent, REACH_REQUEST_CODE);
                    break;
                case R.id.tv_end_time:
                    // The pop-up returns its choice as a string, which is shown as is; the
                    // callback is registered each time the pop-up opens.
                    endTimePopwindow.showAtLocation(tv_end_time);
                    endTimePopwindow.registerPopClickListener(new TimeSelectPopwindow.OnTimePopClcikListener() {
                        @Override
                        public void onTimeValuesClick(String time) {

                            tv_end_time.setText(time);
                        }
                    });
                    break;
                case R.id.iv_intro:
                    Intent intentShow = new Intent(OverPlus_PubActivity.this, WebViewActivity.class);
                    intentShow.putExtra(WebViewActivity.URL_KEY, "http://m.travelapp.example/wap/help/publishEnd_20.html");
                    startActivity(intentShow);
                    break;
                case R.id.tv_start_time:
                    goData.showAtLocation(tv_start_time);
                    // The picked time in milliseconds is stored as the view's tag, and is compared
                    // with the return-date tag so that the departure cannot be later than the
                    // return. Equal times are accepted, and the check is skipped while the other
                    // tag is null.
                    goData.registerPopClickListener(new DateSelectPopwindow.OnDatePopClcikListener() {
                        @Override
                        public void onTimeValuesClick(long time) {
                            if (tv_back_time.getTag() != null && (long) tv_back_time.getTag() < time)
                                Toast("出发时间不能大于返回时间");
                            else {
                                tv_start_time.setText(DateUtils.getDateToString(time));
                                tv_start_time.setTag(time);
                            }
                        }
                    });
                    break;
                case R.id.tv_back_time:
                    backData.showAtLocation(tv_back_time);
                    // Mirrors the departure check from the return side: a return earlier than the
                    // stored departure tag is rejected and leaves the old value in place.
                    backData.registerPopClickListener(new DateSelectPopwindow.OnDatePopClcikListener() {
                        @Override
                        public void onTimeValuesClick(long time) {
                            if (tv_start_time.getTag() != null && (long) tv_start_time.getTag() > time)
                                Toast("出发时间不能大于返回时间");
                            else {
                                tv_back_time.setText(DateUtils.getDateToString(time));
                                tv_back_time.setTag(time);
                            }
                        }
                    });
                    break;
                case R.id.btn_post:
                    // Nothing is uploaded unless validation passes.
                    if(isCheckValue())submitOverPlus();
                    break;
                default:break;
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Appends the picked paths, recomputes the remaining slots and hands the list to the
            // adapter. The catch absorbs a missing intent or extra, so a bad result leaves the
            // photos as they were.
            case 23://选择图片
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        List<String> list = (List<String>) data.getSerializableExtra(Intent.EXTRA_RETURN_RESULT);
                        selectedPhotos.addAll(list);
                        maxNum = PhotoAdapter.MAX - selectedPhotos.size();
                        photoAdapter.addAll(selectedPhotos);
                        photoAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            // Both city pickers launch the same activity; only the request code decides which view
            // gets the returned name.
            case SETOUT_REQUEST_CODE://出发地
                if(resultCode == Activity.RESULT_OK){
                    tv_start_address.setText(data.getStringExtra(CityListUplinkActivity.SELECTED_CITY_NAME));
                }
                break;
            case REACH_REQUEST_CODE://目的地
                if(resultCode == Activity.RESULT_OK){
                    tv_end_address.setText(data.getStringExtra(CityListUplinkActivity.SELECTED_CITY_NAME));
                }
                break;
            default:break;
        }
    }
    /**
     * Builds a styled type checkbox: 8dp horizontal and 2dp vertical padding, an 8dp left margin
     * and 2dp top and bottom margins, 12sp text, and the given type name as its label.
     */
    private CheckBox getCheckBox(String tag) {

        int paddingH = DensityUtils.dip2px(this, 8);
        int paddingV = DensityUtils.dip2px(this, 2);
        CheckBox ckb = new CheckBox(this);
        ckb.setBackgroundResource(R.drawable.bg_checkbox_grey_label_selector);
        ckb.setButtonDrawable(R.drawable.bg_grey_border);
        ColorStateList csl = getResources().getColorStateList(R.color.text_color_white_black_selector);
        if (csl != null) ckb.setTextColor(csl);
        ckb.setPadding(paddingH, paddingV, paddingH, paddingV);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = paddingH;
        params.topMargin = paddingV;
        params.bottomMargin = paddingV;
        ckb.setLayoutParams(params);
        ckb.setTextSize(12);
        ckb.setText(tag);
        return ckb;
    }
}
