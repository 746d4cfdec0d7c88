/*
 * Shows a general visiting card. The constructor inflates the card layout and caches its child
 * views, and setVisitModel then fills them from a Visiting_GeneralModel. Each section is hidden
 * when its model value is empty and filled when it is not. Tags become styled TextViews inside the
 * FlowLayout, and the header says "my" or "Ta" depending on whether the logged-in user's id
 * matches the id passed in.
 */
package me.galrivel.abyty.viewutils.control.visit;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.Visiting_GeneralModel;
import me.galrivel.abyty.viewutils.control.FlowLayout;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

public class VisitingGeneralShowView extends LinearLayout {

    Context context;

    TextViewExpand tv_bardin_tag;//简介

    FlowLayout flt_tags_content;

    TextViewExpand tv_introduce;
    //自我介绍

    LinearLayout ll_personal_tag;//人物特征
    LinearLayout ll_my_tag;//我的标签
    LinearLayout ll_introduce;//自我介绍

    TextView tv_desc;//名片描述

    Visiting_GeneralModel model;

    public VisitingGeneralShowView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Must run before any binding, because setVisitModel dereferences the views found here;
     * inflating with this as root makes the card layout a child of this LinearLayout.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_visiting_general_show, this, true);


        tv_bardin_tag = (TextViewExpand) findViewById(R.id.tv_bardin);
        flt_tags_content = (FlowLayout) findViewById(R.id.flt_tags_content);
        tv_introduce = (TextViewExpand) findViewById(R.id.tv_introduce);

        ll_personal_tag = (LinearLayout) findViewById(R.id.ll_personal_tag);//人物特征
        ll_my_tag = (LinearLayout) findViewById(R.id.ll_my_tag);//我的标签
        ll_introduce = (LinearLayout) findViewById(R.id.ll_introduce);//自我介绍

        tv_desc = (TextView) findViewById(R.id.tv_desc);//名片描述
    }


    /**
     * A null model leaves every section as it was and only updates the header text.
     */
    public void setVisitModel(Visiting_GeneralModel model, String useId) {

        this.model = model;

        if (model != null) {

            // TextUtils.isEmpty is true for both null and "", so either one hides the section.
            if (TextUtils.isEmpty(model.getVisitingSlogan())) {
                ll_personal_tag.setVisibility(View.GONE);
            } else {
                ll_personal_tag.setVisibility(View.VISIBLE);
                tv_bardin_tag.setText(model.getVisitingSlogan());
            }

            if (TextUtils.isEmpty(model.getVisitingIntroduceSelf())) {
                ll_introduce.setVisibility(View.GONE);
            } else {
                ll_introduce.setVisibility(View.VISIBLE);
                tv_introduce.setText(model.getVisitingIntroduceSelf());
            }


            bindTagData(model.getVisitingTags());
        }else {
            new Visiting_GeneralModel();
        }

        // The user info is read only when the token is non-empty; example: token set and user id
        // "42", so useId "42" gives "我的名片信息" and any other id gives "Ta的名片信息".
        if (!TextUtils.isEmpty(AppContext.getInstance().getUser_token())) {
            if ( AppContext.getInstance().getUserInfo().getUserId().equals(useId)) {
                tv_desc.setText("我的名片信息");

            } else {
                tv_desc.setText("Ta的名片信息");
            }
        } else {
            tv_desc.setText("Ta的名片信息");
        }
    }

    /**
     * 填充 标签数据
     */
    private void bindTagData(List<String> tags) {

        // size() is called without a null check, so tags must be non-null; an empty list only
        // hides the container, while a non-empty one clears old chips first so repeated binds
        // don't pile up.
        if (tags.size() > 0) {
            ll_my_tag.setVisibility(VISIBLE);
            flt_tags_content.removeAllViews();
            for (int i = 0; i < tags.size(); i++) {
                TextView tv = getTagView(tags.get(i));
                flt_tags_content.addView(tv);
            }
        } else {
            ll_my_tag.setVisibility(GONE);
        }
    }

    /**
     * 返回动态生成的 textView ，标签View
     */
    private TextView getTagView(String text) {

        // 5dp is used for the left margin and horizontal padding and 2dp for the top margin and
        // vertical padding, converted to pixels for the screen density.
        int m5 = DensityUtils.dip2px(context, 5);
        int padding = DensityUtils.dip2px(context, 2);

        final TextView textView = new TextView(context);
        LinearLayout.LayoutParams ltp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ltp.leftMargin = m5;
        ltp.topMargin = padding;
        textView.setLayoutParams(ltp);

        textView.setBackgroundResource(R.drawable.bg_radius_trans);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(m5, padding, m5, padding);

        textView.setTextColor(context.getResources().getColor(R.color.white));
        // setTextSize(float) takes scaled pixels, so this is 12sp.
        textView.setTextSize(12);

        textView.setText(text);

        return textView;
    }
}
