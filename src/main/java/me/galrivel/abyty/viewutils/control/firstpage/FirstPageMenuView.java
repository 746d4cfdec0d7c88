/*
 * Builds the first page's paged menu. onBindView turns each inner list of menu entries into a
 * FirstPageMenuViewItem page and hands the pages to a WithLineViewPager. Each page's more-demand
 * event is forwarded to the single listener set through registerMoreDemandListener, and setHeight
 * resizes the pager.
 */
package me.galrivel.abyty.viewutils.control.firstpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.MenuInfo;
import me.galrivel.abyty.viewutils.ViewController;
import me.galrivel.abyty.viewutils.control.WithLineViewPager;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

/**
 * Des: 首页菜单栏
 */
public class FirstPageMenuView extends ViewController<List<List<MenuInfo>>> {
    protected View rootView;
    WithLineViewPager viewPager;
    List<View> viewList = new ArrayList<>();
    Context context;
    OnReadMoreDemandListener moreDemandListener;

    public FirstPageMenuView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int resLayoutId() {
        return R.layout.view_menuview_page;
    }

    @Override
    protected void onCreatedView(View view) {
        initView(view);
    }

    /**
     * count is taken as dp and converted to pixels, so setHeight(200) gives a pager 200 dp tall at
     * full width. It needs onCreatedView to have run first so that viewPager is set.
     */
    public void setHeight(int count) {
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = DensityUtils.dip2px(context, count);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        viewPager.setLayoutParams(params);
    }

    @Override
    protected void onBindView(List<List<MenuInfo>> data) {
        // Pages follow the order of the outer list, and an empty outer list adds no pages. A null
        // list would throw here.
        for (List<MenuInfo> item : data) {
            FirstPageMenuViewItem view = new FirstPageMenuViewItem(context);
            view.fillData(item);
            viewList.add(view);
            view.registerMoreDemandListener(new FirstPageMenuViewItem.OnReadMoreDemandListener() {
                @Override
                public void onMoreDemand() {
                    // The listener field is read at tap time, so a listener registered after
                    // binding still receives the event.
                    if (moreDemandListener != null)
                        moreDemandListener.onMoreDemand();
                }
            });
        }
        viewPager.setViews(viewList);
    }

    private void initView(View rootView) {
        viewPager = (WithLineViewPager) rootView.findViewById(R.id.wdvp_viewpager);
    }

    /**
     * Only one listener is kept, so a later registration replaces the earlier one.
     */
    public void registerMoreDemandListener(OnReadMoreDemandListener listener) {
        this.moreDemandListener = listener;
    }

    public interface OnReadMoreDemandListener {
        void onMoreDemand();
    }
}
