/*
 * Shows a half-screen list popup in which the user ticks any number of entries and then confirms
 * them. The caller passes entries in through showData and gets back, through the registered
 * OnGetFilterValueListener, the dictionary names of those whose checked flag is "1"; "2" means
 * unchecked. An item click flips that flag on the adapter's item. Reset sets every entry in
 * brandList to "2", and confirm collects the ticked names and dismisses. The constructor runs
 * initView before showTypeData, so the list view already exists when the final adapter and click
 * listener are attached.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.presenter.Hotel_SystemPresenter;
import me.galrivel.abyty.viewutils.adapter.Filter_HotelTypeValueAdapter;
import me.galrivel.abyty.viewutils.utils.ScreenUtils;

/**景点 主题
 */

public class Filter_ScenicFaceNamePopWindow extends PopupWindow {
    //data
    List<DefineDataModel> brandList;
    int selectPosition;
    /**
     * Receives the confirmed names. It must be registered before confirm is pressed, since the
     * confirm handler calls it without a null check.
     */
    OnGetFilterValueListener filterValueListener;
    //presenter
    Hotel_SystemPresenter presenter;
    //view
    Context context;
    Filter_HotelTypeValueAdapter brandAdapter;
    protected Button btnReset;
    protected Button btnConfirm;
    protected ListView lvTypeValue;
    //var
    View rootView;

    public Filter_ScenicFaceNamePopWindow(Context ctx) {
        super(ctx);
        this.context = ctx;

        rootView = LayoutInflater.from(ctx).inflate(R.layout.popwindow_filter_scenic_topic, null);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Half the screen height reported by ScreenUtils, e.g. 960 on a 1920-pixel-high screen.
        this.setHeight(ScreenUtils.getInstance().getScreenHeight()/2);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(rootView);

        initView();

        showTypeData();
    }

    /**
     * 列表数据适配层
     */
    private void showTypeData() {
        // Replaces the adapter built in initView, so the instance created here is the one that
        // showData, reset and item clicks use.
        brandAdapter = new Filter_HotelTypeValueAdapter(context);
        lvTypeValue.setAdapter(brandAdapter);
        lvTypeValue.setOnItemClickListener(typeValueItemListener);
    }

    /**
     * Stores the caller's list as brandList, which reset and confirm work on, and displays it. Any
     * flag other than "1" counts as unchecked on confirm.
     */
    public void showData(List<DefineDataModel> list) {
        brandList = list;
        brandAdapter.replaceList(list);
        brandAdapter.notifyDataSetChanged();
    }

    private void initView() {
        lvTypeValue = (ListView) rootView.findViewById(R.id.lv_typeValue);
        btnReset = (Button) rootView.findViewById(R.id.btn_reset);
        btnConfirm = (Button) rootView.findViewById(R.id.btnConfirm);

        brandAdapter = new Filter_HotelTypeValueAdapter(context);
        presenter = new Hotel_SystemPresenter();

        lvTypeValue.setAdapter(brandAdapter);

        // Stays empty until showData runs, so confirming before then passes an empty list and
        // reset changes nothing.
        brandList = new ArrayList<>();
        btnConfirm.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                //返回选中值，关闭窗口
                filterValueListener.onFilterValue(getSelectList(brandList));
                dismiss();
            }
        });
        btnReset.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Marks every entry unchecked and redraws; the popup stays open and the listener
                // is not told.
                for (DefineDataModel model : brandList) {
                    model.setIsChecked("2");
                }
                brandAdapter.replaceList(brandList);
                brandAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Keeps list order: entries flagged "1","2","1" give the names of the first and third.
     */
    private List<String> getSelectList(List<DefineDataModel> brandList) {
        List<String> selectList = new ArrayList<>();
        for (DefineDataModel model : brandList) {
            if ("1".equals(model.getIsChecked())) {
                selectList.add(model.getDicName());
            }
        }
        return selectList;
    }

    /**
     * 选择type事件
     */
    AdapterView.OnItemClickListener typeValueItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
            DefineDataModel item = brandAdapter.getItem(position);
            // Anything other than "1", including null, becomes "1", so the first tap on an entry
            // that has no flag yet checks it.
            if ("1".equals(item.getIsChecked())) {
                item.setIsChecked("2");
            } else {
                item.setIsChecked("1");
            }
            brandAdapter.notifyDataSetChanged(lvTypeValue, position);
        }
    };

    public void registerFilterValueListener(OnGetFilterValueListener filterValueListener) {
        this.filterValueListener = filterValueListener;
    }

    public interface OnGetFilterValueListener {
        void onFilterValue(List<String> value);
    }
}
