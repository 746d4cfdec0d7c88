/*
 * Shows a filter popup half the screen tall, with a column of three filter categories beside a
 * column of checkable values for the chosen category. getHotelBrand loads the data in a chain:
 * brands first, then facilities once brands succeed, then topics once facilities succeed. One
 * value adapter serves all three categories, and selectPosition records which list it is showing,
 * so reset clears only that list. Confirm collects the names of every item flagged "1" from all
 * three lists, passes them to the registered listener and closes the popup.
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

import com.marsor.common.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.presenter.Hotel_SystemPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Filter_HotelTypeAdapter;
import me.galrivel.abyty.viewutils.adapter.Filter_HotelTypeValueAdapter;
import me.galrivel.abyty.viewutils.utils.ScreenUtils;

public class Filter_HotelMorePopWindow extends PopupWindow{
    Context context;
    View rootView;
    protected ListView lvType;
    protected ListView lvTypeValue;
    Filter_HotelTypeAdapter typeAdapter;
    /**
     * One adapter for the value column; its contents are swapped between the three category lists
     * instead of keeping an adapter per category.
     */
    Filter_HotelTypeValueAdapter brandAdapter;
    protected Button btnReset;
    protected Button btnConfirm;
    /**
     * Value lists for categories 0, 1 and 2, in the order of getTypeList; they start empty, so the
     * popup can be shown and reset before loading finishes.
     */
    List<DefineDataModel> brandList=new ArrayList<>();
    List<DefineDataModel> facList=new ArrayList<>();
    List<DefineDataModel> topicList=new ArrayList<>();
    Hotel_SystemPresenter presenter;
    OnGetFilterValueListener filterValueListener;
    /**
     * Index of the category shown in lvTypeValue; it defaults to 0, matching the first row
     * highlighted in showTypeData and the brand list shown on load.
     */
    int selectPosition;

    public Filter_HotelMorePopWindow(Context context) {
        super(context);
        this.context=context;
        rootView = LayoutInflater.from(context).inflate(R.layout.popwindow_filter_hotel_more, null);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Half of the screen height reported by ScreenUtils, using integer division, so 1920 gives
        // 960.
        this.setHeight(ScreenUtils.getInstance().getScreenHeight()/2);
        // A non-null background lets a PopupWindow handle outside touches and be dismissed by them
        // on older platform versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(rootView);
        // initView must run before showTypeData, which uses the list views looked up there.
        initView();
        showTypeData();
    }

    private void showTypeData() {
        typeAdapter=new Filter_HotelTypeAdapter(context);
        lvType.setAdapter(typeAdapter);
        // Highlights the first category row so the initial highlight agrees with selectPosition
        // being 0.
        typeAdapter.setSelectItem(0);
        typeAdapter.addAll(getTypeList());
        typeAdapter.notifyDataSetChanged();
        lvType.setOnItemClickListener(itemClickListener);
        lvTypeValue.setOnItemClickListener(typeValueItemListener);
    }

    private List<String> getTypeList() {
        List<String> typeList=new ArrayList<>();
        typeList.add("品牌");
        typeList.add("设施");
        typeList.add("主题");
        return  typeList;
    }

    private void initView() {
        lvType = (ListView) rootView.findViewById(R.id.lv_type);
        lvTypeValue = (ListView) rootView.findViewById(R.id.lv_typeValue);
        btnReset = (Button) rootView.findViewById(R.id.btn_reset);
        btnConfirm = (Button) rootView.findViewById(R.id.btnConfirm);
        brandAdapter=new Filter_HotelTypeValueAdapter(context);

        presenter=new Hotel_SystemPresenter();
        lvTypeValue.setAdapter(brandAdapter);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
          // Sends the checked names of all three categories at once, not only those of the
          // category on screen.
          filterValueListener.onFilterValue(getSelectList(brandList),getSelectList(facList),getSelectList(topicList));
                dismiss();
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the list shown in the value column is cleared; checks made in the other
                // categories survive a reset.
                switch (selectPosition){
                    case 0:
                        for (DefineDataModel model:brandList)
                        {
                            // "2" is the unchecked flag; only "1" counts as checked in
                            // getSelectList and in the item toggle.
                            model.setIsChecked("2");
                        }
                        brandAdapter.replaceList(brandList);
                        brandAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        for (DefineDataModel model:facList)
                        {
                            model.setIsChecked("2");
                        }
                        brandAdapter.replaceList(facList);
                        brandAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        for (DefineDataModel model:topicList)
                        {
                            model.setIsChecked("2");
                        }
                        brandAdapter.replaceList(topicList);
                        brandAdapter.notifyDataSetChanged();
                        break;
                }

            }
        });

    }

    /**
     * Returns the names of items whose flag is exactly "1", in list order; an empty list gives an
     * empty result, and any other flag, including null, counts as unchecked.
     */
    private List<String> getSelectList(List<DefineDataModel> list) {
        List<String> selectList=new ArrayList<>();
        for (DefineDataModel model:list)
        {
            if ("1".equals(model.getIsChecked()))
            {
                selectList.add(model.getDicName());
            }
        }
        return selectList;
    }
    /**
     * Starts the chained load. Brands are shown at once because category 0 is the default view;
     * facilities and topics are only stored, and appear when their category row is tapped.
     */
    public void getHotelBrand()   {
        presenter.getSystem_HotelBrand(new IViewBase<List<DefineDataModel>>() {
            @Override
            public void OnSuccess(List<DefineDataModel> t) {
                brandList=t;
                brandAdapter.replaceList(brandList);
                brandAdapter.notifyDataSetChanged();
                getHotelFacName();
            }

            @Override
            public void OnFailed(String msg) {
                // A failure shows the message and ends the chain, so the later lists keep their
                // previous contents.
                AndroidUtils.Toast(msg);
            }
        },AppContext.getInstance().getUser_token());
    }

    private void getHotelFacName() {
        presenter.getSystem_HotelFacName(new IViewBase<List<DefineDataModel>>() {
            @Override
            public void OnSuccess(List<DefineDataModel> t) {
                facList=t;
                // Topics are requested only after facilities arrive, so the requests run one after
                // another.
                getHotelTopicName();
            }

            @Override
            public void OnFailed(String msg) {
                AndroidUtils.Toast(msg);
            }
        },AppContext.getInstance().getUser_token());
    }
    private void getHotelTopicName() {
        presenter.getSystem_HotelTopic(new IViewBase<List<DefineDataModel>>() {
            @Override
            public void OnSuccess(List<DefineDataModel> t) {
                topicList=t;
            }

            @Override
            public void OnFailed(String msg) {
                AndroidUtils.Toast(msg);
            }
        },AppContext.getInstance().getUser_token());
    }

    AdapterView.OnItemClickListener typeValueItemListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Flips the flag between "1" and "2"; any other value, including null, becomes "1".
            // The change is made on the model the adapter returns, while confirm reads flags from
            // the three lists, so it depends on these being the same objects.
            DefineDataModel item=brandAdapter.getItem(position);
            if ("1".equals(item.getIsChecked()))
            {
                item.setIsChecked("2");
            }
            else {
                item.setIsChecked("1");
            }
            // Redraws only the tapped row rather than the whole list.
            brandAdapter.notifyDataSetChanged(lvTypeValue, position);
        }
    };
    AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Moves the highlight, then invalidates the category list so every row redraws with
            // the new selection.
            typeAdapter.setSelectItem(position);
            typeAdapter.notifyDataSetInvalidated();
                // Positions 0, 1 and 2 map to brandList, facList and topicList; any other position
                // moves the highlight but leaves the values and selectPosition unchanged.
                switch (position)
                {
                    case 0:
                        brandAdapter.replaceList(brandList);
                        brandAdapter.notifyDataSetChanged();
                        selectPosition=0;
                        break;
                    case 1:
                        brandAdapter.replaceList(facList);
                        brandAdapter.notifyDataSetChanged();
                        selectPosition=1;
                        break;
                    case 2:
                        brandAdapter.replaceList(topicList);
                        brandAdapter.notifyDataSetChanged();
                        selectPosition=2;
                        break;
                }
        }
    };
    /**
     * Receives the checked names of brands, facilities and topics, each of which may be empty.
     */
    public interface OnGetFilterValueListener{
        void onFilterValue(List<String> brand,List<String> fac,List<String> topic);
    }
    public void registerFilterValueListener(OnGetFilterValueListener filterValueListener)
    {
        this.filterValueListener=filterValueListener;
    }
}
