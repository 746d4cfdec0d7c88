/*
 * Builds a header view made of a row of keyword check boxes, a keyword container that can be
 * hidden, and a history label. The constructor inflates the layout into this LinearLayout and
 * caches the three child views. showKeyWord then turns each KeyWordModel into a styled CheckBox
 * and hands the boxes to a CheckBoxGroup. When a box is chosen, it starts the activity picked by
 * that keyword's search type. The show and hide methods only toggle visibility, and they rely on
 * the cached views.
 */
package me.galrivel.abyty.viewutils.control.mainpage;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.KeyWordModel;
import me.galrivel.abyty.viewutils.activity.Hotel_AllListActivity;
import me.galrivel.abyty.viewutils.activity.LocalAgent_AllActivity;
import me.galrivel.abyty.viewutils.activity.Product_AllActivity;
import me.galrivel.abyty.viewutils.activity.Scenic_AllListActivity;
import me.galrivel.abyty.viewutils.control.CheckBoxGroup;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

public class MainPage_HotelSearchHeadView extends LinearLayout {
    /**
     * Kept so check boxes can be built and activities started from inside the change listener.
     */
    Context context;

    protected CheckBoxGroup cbgKeyWord;
    protected LinearLayout llKeyword;

    protected TextView tv_history;

    public MainPage_HotelSearchHeadView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context=context;
        try {
            // Inflating with this as parent and attachToRoot true puts the layout's views directly
            // under this LinearLayout, which is why findViewById on this finds them below.
            LayoutInflater.from(context).inflate(R.layout.headview_mainpage_hotel_search, this, true);
        }catch (Exception e)
        {
            // On any inflation failure the user sees a short toast and the lookups below are
            // skipped, so cbgKeyWord, llKeyword and tv_history stay null.
            Toast.makeText(context,"加载页面失败，请重新加载",Toast.LENGTH_SHORT).show();
            return;
        }

        cbgKeyWord = (CheckBoxGroup) findViewById(R.id.cbg_keyWord);
        llKeyword = (LinearLayout) findViewById(R.id.ll_keyword);
        tv_history =(TextView) findViewById(R.id.tv_history);
    }

    public void showKeyWord(final List<KeyWordModel> keyWordList)
    {
        // One box is made per keyword, in list order; an empty list gives the group no boxes.
        List<CheckBox> cpStypeCheckBoxs = new ArrayList<CheckBox>();
        for (int i = 0; i < keyWordList.size(); i++) {
            CheckBox ckb = getCheckBox(keyWordList.get(i).getKeyWordDescribe());
            // The model is stored as the box's tag, while the listener below reads the model from
            // keyWordList by position instead.
            ckb.setTag(keyWordList.get(i));
            cpStypeCheckBoxs.add(ckb);
        }

        cbgKeyWord.setCheckBoxs(cpStypeCheckBoxs);
        cbgKeyWord.registerChangeListener(new CheckBoxGroup.OnCheckedHasChangeListener() {
            @Override
            public void onChangeClick(int position) {

                // position is used as an index into keyWordList, so this relies on the group
                // reporting a box's index in the order the boxes were passed to setCheckBoxs.
                KeyWordModel keyWordModel=keyWordList.get(position);
                // Only the search types "10", "20", "30" and "40" start an activity; any other
                // value falls through and nothing happens. A null type makes the string switch
                // throw NullPointerException. None of the launches carries extras.
                switch (keyWordModel.getSeachType()){
                    case "10" :
                        Intent intent1=new Intent(context,Product_AllActivity.class);
                        context.startActivity(intent1);
                        break;
                    case "20":
                        Intent intent2=new Intent(context,LocalAgent_AllActivity.class);
                        context.startActivity(intent2);
                        break;
                    case "30" :
                        Intent intent3=new Intent(context,Hotel_AllListActivity.class);
                        context.startActivity(intent3);
                        break;
                    case "40" :
                        Intent intent4=new Intent(context,Scenic_AllListActivity.class);
                        context.startActivity(intent4);
                        break;
                }

            }
        });
    }

    /**
     * The argument becomes the box's label text, not its tag; the caller sets the tag. Padding and
     * margins are given in dp and converted to pixels through DensityUtils.dip2px for this
     * context.
     */
    private CheckBox getCheckBox(String tag) {
        final int sidePadding = DensityUtils.dip2px(context, 10);
        final int verticalPadding = DensityUtils.dip2px(context, 2);
        final int TopM = DensityUtils.dip2px(context, 3);

        CheckBox ckb = new CheckBox(context);
        ckb.setBackgroundResource(R.drawable.tv_radius_darkgrey_selector);
        // A custom button drawable replaces the platform check mark, and the background selector
        // supplies the per-state look.
        ckb.setButtonDrawable(R.drawable.bg_grey_border);
        ckb.setTextColor(getResources().getColor(R.color.text_black));
        ckb.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);

        // The left margin equals the horizontal padding, and the top and bottom margins are equal,
        // so boxes are spaced evenly. The text size of 12 is in scaled pixels, the unit
        // setTextSize(float) uses.
        LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = sidePadding;
        params.topMargin = TopM;
        params.bottomMargin = TopM;
        ckb.setLayoutParams(params);
        ckb.setTextSize(12);
        ckb.setText(tag);

        return ckb;
    }

    public void hideHeadView()
    {
        // GONE removes the whole keyword container from layout, rather than only making it
        // invisible.
        llKeyword.setVisibility(View.GONE);
    }
    public void showHeadView()
    {
        llKeyword.setVisibility(View.VISIBLE);
    }
    /**
     * The history label is shown and hidden independently of the keyword container.
     */
    public void showHistory()
    {
        tv_history.setVisibility(View.VISIBLE);
    }
    public void hideHistory()
    {
        tv_history.setVisibility(View.GONE);
    }



}
