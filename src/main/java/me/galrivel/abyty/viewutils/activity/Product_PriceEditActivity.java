/*
 * Lets a user edit a product's titles and per-day prices, then submit the changes. The calendar
 * drives loading: opening the screen fetches the current month, and each month change fetches
 * again from the first of that month through getPriceData, which fills the calendar via
 * setCalendarPriceData. Tapping a day opens one shared price dialog, and its result is drawn on
 * the calendar and appended to editedProductModel. editedProductModel stays null until a price
 * edit, or a title change after onKeyboardUp. That null check decides whether save, the title bar
 * back button and the hardware back key treat the screen as edited.
 */
package me.galrivel.abyty.viewutils.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.PriceScheduleModel;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.data.model.Product_DayPriceModel;
import me.galrivel.abyty.presenter.ProductPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.calendar.CalendarView;
import me.galrivel.abyty.viewutils.control.calendar.ClickDataListener;
import me.galrivel.abyty.viewutils.control.calendar.MonthDataChangeListener;
import me.galrivel.abyty.viewutils.dialog.Price_EditDialogView;
import me.galrivel.abyty.viewutils.popwindow.PopwindowBaseView;
import me.galrivel.abyty.viewutils.utils.DateUtils;

/**
 * 价格编辑界面
 */
@ContentView(R.layout.activity_product_price_edit)
public class Product_PriceEditActivity extends BaseActivity {
    /**
     * Intent extra key for the product id, which every load and save request sends.
     */
    public static final String PRODUCT_ID_KEY = "proId";
    @ViewInject(R.id.tmc_calendar)
    CalendarView tmc_calendar;
    ProductPresenter presenter = null;
    @ViewInject(R.id.et_bTitle)
    EditText et_bTitle;
    @ViewInject(R.id.et_mTitle)
    EditText et_mTitle;
    /**
     * Last product loaded from the server. It stays null until the first successful load, which is
     * what lets later loads skip refilling the titles.
     */
    ProductModel productPrice;
    /**
     * Holds only the user's changes and is what gets submitted. Null means nothing has been edited
     * yet.
     */
    ProductModel editedProductModel;
    @ViewInject(R.id.titleBar)
    TitleBar titleBar;
    /**
     * Date string sent with each price request. It starts as today and moves to the first day of
     * the shown month when the calendar pages.
     */
    String priceDate;
    String proId;
    ProgressDialog mProgressDialog;
    /**
     * Stays false until onKeyboardUp, so title text set in code before any keyboard appears does
     * not count as an edit.
     */
    boolean isLoadTextChanged = false;
    Price_EditDialogView priceEditDialogView;
    Dialog dialog;
    @ViewInject(R.id.ll_root)
    LinearLayout ll_root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected before initView and initCalendar use the annotated fields.
        ViewUtils.inject(this);
        presenter=new ProductPresenter();
        initView();
        initCalendar();
        // Set before getPriceData, because the first load sends this date.
        priceDate = DateUtils.getDateToString(System.currentTimeMillis());
        initPriceEditDialog();
        getPriceData();
    }

    private void initView() {
        registerLayoutChangeListener(ll_root);
        // proId is read here, so initView has to run before the first getPriceData.
        proId = getIntent().getStringExtra(PRODUCT_ID_KEY);
        titleBar.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void RightButtonOnClick(View v) {
                if (editedProductModel == null) {
                    Toast("产品没有任何修改");
                } else {
                    // The title fields are read into the model only at save time. et_bTitle goes
                    // to mTitle and et_mTitle goes to sTitle, which mirrors how a load fills them.
                    editedProductModel.setmTitle(et_bTitle.getText().toString());
                    editedProductModel.setsTitle(et_mTitle.getText().toString());
                    // Both titles must be non-empty. The first empty one is reported and nothing
                    // is sent.
                    if (TextUtils.isEmpty(editedProductModel.getmTitle())) {
                        Toast("标题不能为空");
                    } else if (TextUtils.isEmpty(editedProductModel.getsTitle())) {
                        Toast("副标题不能为空");
                    } else {
                        // The id is set here because editedProductModel may have been created
                        // empty by a price or title edit.
                        editedProductModel.setProId(proId);
                        presenter.modifyProducePriceInfo(new IViewBase<String>() {
                            @Override
                            public void OnSuccess(String s) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Product_PriceEditActivity.this);
                                builder.setTitle("提示");
                                builder.setMessage("信息修改成功！");
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // RESULT_OK tells the calling screen the product changed
                                        // before this one closes.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });
                                builder.show();
                            }

                            @Override
                            public void OnFailed(String msg) {
                                Toast(msg);
                            }
                        }, AppContext.getInstance().getUser_token(), editedProductModel);
                    }
                }
            }

            @Override
            public void LeftButtonOnClick(View v) {
                // Asks for confirmation only when there are unsaved edits; otherwise the screen
                // closes at once.
                if(editedProductModel!=null){
                    AlertDialog.Builder builder=new AlertDialog.Builder(Product_PriceEditActivity.this);
                    builder.setMessage("是否放弃编辑？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("放弃", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }else {
                    finish();
                }
            }
        });
        et_bTitle.addTextChangedListener(textWatcher);
        et_mTitle.addTextChangedListener(textWatcher);
    }

    private void initPriceEditDialog() {
        // One dialog is built once and reused for every day tap. Outside touches do not close it;
        // only the price view's dismiss listener does.
        dialog = new Dialog(this, R.style.Dialog);
        dialog.setCanceledOnTouchOutside(false);
        priceEditDialogView = new Price_EditDialogView(this);
        priceEditDialogView.setPriceEditedListener(new Price_EditDialogView.PriceEditedListener() {
            @Override
            public void OnPriceEdited(PriceScheduleModel priceModel) {
                // The calendar is updated locally right away. The server sees the change only when
                // the title bar save button submits editedProductModel.
                tmc_calendar.addSchedulePriceInfo(priceModel);
                if(editedProductModel==null){
                    editedProductModel=new ProductModel();
                }
               // Copies the dialog's values into the day-price shape that the save request uses,
               // the reverse of the mapping in setCalendarPriceData.
               Product_DayPriceModel dayPriceModel=new Product_DayPriceModel();
               dayPriceModel.setDay(priceModel.getTimestamp());;
                dayPriceModel.setoPrice(priceModel.getTradePrice());
                dayPriceModel.setdPrice(priceModel.getRebatePrice());
                dayPriceModel.setsPrice(priceModel.getRetailPrice());
                dayPriceModel.setrSeat(priceModel.getRemainSeats());
                // Each confirmed dialog adds an entry to the list submitted on save.
                editedProductModel.getPricelist().add(dayPriceModel);
            }
        });
        priceEditDialogView.setPopwindowViewDismissListener(new PopwindowBaseView.PopwindowViewDismissListener() {
            @Override
            public void onDismiss() {
                dialog.dismiss();
            }
        });
        dialog.setContentView(priceEditDialogView);
    }


    private void initCalendar() {
        tmc_calendar.setMonthChangedListener(new MonthDataChangeListener() {
            @Override
            public void onMonthChanged(int years, int month) {
                // Always requests from day 1 of the shown month, so month 3 gives a date ending in
                // -03-01.
                priceDate = String.format("%d-%02d-%02d", years, month, 1);
                getPriceData();
            }
        });
        tmc_calendar.setClickDataListener(new ClickDataListener() {
            @Override
            public void clickData(String year, String month, String day, PriceScheduleModel priceModel) {
                // A day with no price yet still opens the dialog, with an empty model that holds
                // only the date.
                if(priceModel==null){
                    priceModel=new PriceScheduleModel();
                }
                // Month and day are parsed and zero-padded, so month "3" and day "7" give
                // year-03-07. Non-numeric input would throw NumberFormatException.
                String date = String.format("%s-%02d-%02d", year, Integer.parseInt(month), Integer.parseInt(day));
                priceModel.setTimestamp(date);
                priceEditDialogView.setPrice(priceModel);
                dialog.show();
            }
        });
    }

    private void getPriceData() {
        // A new progress dialog is created for each request. It is dismissed on every path: null
        // result, success and failure.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("加载中……");
        mProgressDialog.show();
        presenter.getProductPriceInfo(new IViewBase<ProductModel>() {
            @Override
            public void OnSuccess(ProductModel priceResp) {
                // A null result leaves productPrice and the calendar as they were.
                if (priceResp == null) {
                    mProgressDialog.dismiss();
                    Toast("没有找到该产品！");
                } else {
                    // Titles are filled only by the first successful load, so a month change
                    // keeps the text the user typed. Once the keyboard has appeared, these
                    // setText calls also fire textWatcher and mark the product edited.
                    if (productPrice == null) {
                        et_bTitle.setText(priceResp.getmTitle());
                        et_mTitle.setText(priceResp.getsTitle());
                    }
                    productPrice = priceResp;
                    setCalendarPriceData(priceResp);
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void OnFailed(String msg) {
                mProgressDialog.dismiss();
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), proId, priceDate);
    }

    private void setCalendarPriceData(ProductModel priceResp) {
        // Keyed by each entry's day string. If two entries share a day, the later one wins.
        HashMap<String, PriceScheduleModel> priceMap = new HashMap<String, PriceScheduleModel>();
        for (int i = 0; i < priceResp.getPricelist().size(); i++) {
            Product_DayPriceModel price = priceResp.getPricelist().get(i);
            PriceScheduleModel priceScheduleModel = new PriceScheduleModel();
            priceScheduleModel.setRetailPrice(price.getsPrice());
            priceScheduleModel.setTradePrice(price.getoPrice());
            priceScheduleModel.setRebatePrice(price.getdPrice());
            priceScheduleModel.setRemainSeats(price.getrSeat());
            priceScheduleModel.setTimestamp(price.getDay());
            priceMap.put(price.getDay(), priceScheduleModel);
        }
        tmc_calendar.setSchedulePriceInfo(priceMap);
    }


    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Only marks the product as edited. The title text itself is read at save time.
            if (isLoadTextChanged) {
                if(editedProductModel==null){
                    editedProductModel=new ProductModel();
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Intercepts back only when there are edits, and returns true so the system does not also
        // close the activity. Otherwise default handling applies.
        if(keyCode==KeyEvent.KEYCODE_BACK && editedProductModel!=null){
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setMessage("是否放弃编辑？");
            builder.setTitle("提示");
            builder.setPositiveButton("放弃", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onKeyboardUp() {
        // Overrides the base activity's keyboard-up hook. Once it fires, title text changes count
        // as edits.
        isLoadTextChanged=true;
    }
}
