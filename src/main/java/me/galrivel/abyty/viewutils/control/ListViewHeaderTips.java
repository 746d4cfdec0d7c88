/*
 * Header row for a list that holds one centered gray tip text, which starts hidden. setVisibility
 * is overridden so that it shows or hides only the text.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

/**
 * 用来显示listview顶部提示
 */
public class ListViewHeaderTips extends LinearLayout {
    TextView tipText;
    public ListViewHeaderTips(Context context) {
        super(context);

        // AbsListView params are set so the row already has the layout params type that a list's
        // child views carry.
        AbsListView.LayoutParams  params2 = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        );
        setLayoutParams(params2);




        LinearLayout. LayoutParams params=new LinearLayout. LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity=Gravity.CENTER;
        tipText=new TextView(context);
        tipText.setLayoutParams(params);
        tipText.setVisibility(View.GONE);
        tipText.setGravity(Gravity.CENTER);
        tipText.setTextColor(context.getResources().getColor(R.color.gray));
        // 10dp above and below the text, converted to pixels, sets the height of the tip when it
        // is shown.
        int padding= DensityUtils.dip2px(context,10);
        tipText.setPadding(0,padding,0,padding);
        addView(tipText);
    }

    public void setTips(String str)
    {
        tipText.setText(str);
    }

    /**
     * The container stays visible. With the text GONE, the wrap_content row collapses to zero
     * height while keeping its place in the list.
     */
    public void setVisibility(int visibility)
    {
        tipText.setVisibility(visibility);
    }
}
