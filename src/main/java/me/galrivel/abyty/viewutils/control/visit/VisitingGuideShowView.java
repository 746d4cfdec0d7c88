/*
 * Shows a tour-guide visiting card. initView inflates the layout, caches child views and creates
 * the tips popup. setVisitModel then hides or fills each section by whether its model value is
 * empty, formats years, fee and languages, and builds tag chips and one ShowVisitIamgeView per
 * lead picture. It also picks "my" or "Ta" header texts from the logged-in user's id. The fee icon
 * opens the shared popup with the fee description, and tapping a picture opens ImagesScanActivity
 * for that picture.
 */
package me.galrivel.abyty.viewutils.control.visit;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.Visit_TravelImageModel;
import me.galrivel.abyty.data.model.Visiting_TourGuideModel;
import me.galrivel.abyty.viewutils.activity.ImagesScanActivity;
import me.galrivel.abyty.viewutils.control.FlowLayout;
import me.galrivel.abyty.viewutils.control.ShowVisitIamgeView;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.popwindow.TipsPopWindow;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

/**
 * 导游名片
 */

public class VisitingGuideShowView extends LinearLayout {

    Context context;

    TextViewExpand tv_bardin_tag;//简介
    FlowLayout flt_tags_content;
    TextViewExpand tv_introduce;
    LinearLayout ll_personal_tag;//人物特征
    LinearLayout ll_my_tag;//我的标签
    LinearLayout ll_introduce;//自我介绍
    TextViewExpand tv_language;
    TextViewExpand tv_time;
    TextViewExpand tv_road;
    TextViewExpand tv_money;
    LinearLayout ll_language;
    LinearLayout ll_money;
    LinearLayout ll_time;
    LinearLayout ll_road;
    LinearLayout ll_branched;
    TextView tv_branched;
    LinearLayout ll_jobType;
    TextView tv_jobType;
    LinearLayout ll_skill_level;
    TextView tv_skill_level;
    /**
     * One popup is created in initView and reused for every fee-description tap.
     */
    TipsPopWindow tipsWindow;

    LinearLayout lv_userPic;//游客照片
    LinearLayout tv_jincai; //游玩精采
    TextView tv_desc;//名片描述
    TextView img_desc;

    ImageView iv_serviceFeeDesc;

    /**
     * Starts as an empty model from initView and is replaced by every setVisitModel call,
     * including with null; bindLanguage reads languages from this field rather than from a
     * parameter.
     */
    Visiting_TourGuideModel model;

    OnShengFenTypeListener typeListener;

    public VisitingGuideShowView(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_visiting_guide_show, this, true);

        model = new Visiting_TourGuideModel();
        tipsWindow = new TipsPopWindow(context);
        tv_bardin_tag = (TextViewExpand) findViewById(R.id.tv_bardin);
        flt_tags_content = (FlowLayout) findViewById(R.id.flt_tags_content);
        tv_introduce = (TextViewExpand) findViewById(R.id.tv_introduce);

        tv_language = (TextViewExpand) findViewById(R.id.tv_language);
        tv_time = (TextViewExpand) findViewById(R.id.tv_time);
        tv_road = (TextViewExpand) findViewById(R.id.tv_road);
        tv_money = (TextViewExpand) findViewById(R.id.tv_money);

        ll_personal_tag = (LinearLayout) findViewById(R.id.ll_personal_tag);//人物特征
        ll_my_tag = (LinearLayout) findViewById(R.id.ll_my_tag);//我的标签
        ll_introduce = (LinearLayout) findViewById(R.id.ll_introduce);//自我介绍

        ll_language = (LinearLayout) findViewById(R.id.ll_language);
        ll_road = (LinearLayout) findViewById(R.id.ll_road);
        lv_userPic = (LinearLayout) findViewById(R.id.lv_userPic);//游客照片
        tv_jincai = (LinearLayout) findViewById(R.id.tv_jincai);//游玩精采
        ll_money = (LinearLayout) findViewById(R.id.ll_money);
        iv_serviceFeeDesc = (ImageView) findViewById(R.id.iv_serviceFeeDesc);//服务费图标

        ll_time = (LinearLayout) findViewById(R.id.ll_time);//导游工作时间

        ll_branched = (LinearLayout) findViewById(R.id.ll_branched);//国内国外的
        tv_branched = (TextView) findViewById(R.id.tv_branched);//国内国外的


        ll_jobType = (LinearLayout) findViewById(R.id.ll_jobType);//导游类型
        tv_jobType = (TextView) findViewById(R.id.tv_jobType);//导游类型


        ll_skill_level = (LinearLayout) findViewById(R.id.ll_skill_level);//导游技能等级
        tv_skill_level = (TextView) findViewById(R.id.tv_skill_level);//导游技能等级

        tv_desc = (TextView) findViewById(R.id.tv_desc);//名片描述
        img_desc = (TextView) findViewById(R.id.img_desc);
    }

    /**
     * model is final so the fee-icon click listener can capture it; this.model is assigned first
     * because bindLanguage reads the field.
     */
    public void setVisitModel(final Visiting_TourGuideModel model, String useId) {

        this.model = model;

        if (model != null) {

            //用于描述
            if (TextUtils.isEmpty(model.getVisitingSlogan())) {
                ll_personal_tag.setVisibility(View.GONE);
            } else {
                ll_personal_tag.setVisibility(View.VISIBLE);
                tv_bardin_tag.setText(model.getVisitingSlogan());
            }

            //自我介绍
            if (TextUtils.isEmpty(model.getVisitingIntroduceSelf())) {
                ll_introduce.setVisibility(View.GONE);
            } else {
                ll_introduce.setVisibility(View.VISIBLE);
                tv_introduce.setText(model.getVisitingIntroduceSelf());
            }

            //工作时间
            if (TextUtils.isEmpty(model.getVisitingJobYears())) {
                ll_time.setVisibility(View.GONE);
            } else {
                ll_time.setVisibility(View.VISIBLE);
                // %S upper-cases the argument, which leaves digits unchanged: "5" becomes "5年".
                tv_time.setText(String.format("%S年", model.getVisitingJobYears()));
            }

            //带队费用
            if (TextUtils.isEmpty(model.getVisitingServiceFee())) {
                ll_money.setVisibility(View.GONE);
            } else {
                ll_money.setVisibility(View.VISIBLE);
                //价格的描述
                if (model.getVisitingServiceFee().equals("0.00")) {
                    tv_money.setText("面议");
                } else {
                    tv_money.setText(String.format("%S元/天起", model.getVisitingServiceFee()));
                }
            }

            //行家的 路线线路
            if (TextUtils.isEmpty(model.getVisitingRoadLines())) {
                ll_road.setVisibility(View.GONE);
            } else {
                ll_road.setVisibility(View.VISIBLE);
                tv_road.setText(model.getVisitingRoadLines());
            }
            //国内国外的
            if (TextUtils.isEmpty(model.getStringBranched())) {
                ll_branched.setVisibility(View.GONE);
            } else {
                ll_branched.setVisibility(View.VISIBLE);
                tv_branched.setText(model.getStringBranched());
            }

            //导游类型
            if (TextUtils.isEmpty(model.getVsJobType())) {
                ll_jobType.setVisibility(View.GONE);
            } else {
                ll_jobType.setVisibility(View.VISIBLE);
                tv_jobType.setText(model.getVsJobType());
            }
            //导游技能等级的
            if (TextUtils.isEmpty(model.getVsSkillLevel())) {
                ll_skill_level.setVisibility(View.GONE);
            } else {
                ll_skill_level.setVisibility(View.VISIBLE);
                tv_skill_level.setText(model.getVsSkillLevel());
            }


            //填充标签数据
            bindTagData(model.getVisitingTags());

            //填充语言标签数据

            bindLanguage();
            //游玩精采
            final List<Visit_TravelImageModel> images = model.getVisitingLeadPics();
            // The list must be non-null, since bindVisitImage calls size() on it.
            bindVisitImage(images);
        }

        // The icon shows only for a non-null model with a non-empty fee description; each bind
        // sets a new click listener that replaces the previous one, and the tip drops down below
        // the tapped icon.
        if (model != null && !TextUtils.isEmpty(model.getVisitingFeeDescribe())) {
            iv_serviceFeeDesc.setVisibility(View.VISIBLE);
            iv_serviceFeeDesc.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipsWindow.setMessage(model.getVisitingFeeDescribe());
                    tipsWindow.showAsDropDown(v);
                }
            });
        } else {
            iv_serviceFeeDesc.setVisibility(View.GONE);
        }


        // Both titles follow one rule: a non-empty token plus a user id equal to useId gives the
        // "my" texts, and anything else gives the "Ta" texts. The user info is read only when the
        // token is non-empty.
        if (!TextUtils.isEmpty(AppContext.getInstance().getUser_token())) {
            if (AppContext.getInstance().getUserInfo().getUserId().equals(useId)) {
                tv_desc.setText("我的名片信息");
                img_desc.setText("我和游客的精彩瞬间");
            } else {
                tv_desc.setText("Ta的名片信息");
                img_desc.setText("Ta和游客的精彩瞬间");
            }
        } else {
            tv_desc.setText("Ta的名片信息");
            img_desc.setText("Ta和游客的精彩瞬间");
        }
    }

    private void bindVisitImage(List<Visit_TravelImageModel> imagesList) {
        // Old picture views are removed before the size check, so an empty list both clears
        // earlier pictures and hides the section.
        lv_userPic.removeAllViews();
        if (imagesList.size() > 0) {
            tv_jincai.setVisibility(View.VISIBLE);
            //填充 游玩精采的数据
            for (final Visit_TravelImageModel visit_travelImageModel : imagesList) {

                // Its text and image are filled only when this child invokes onShowViewClick with
                // its own ImageView and TextView, through the listener registered next.
                ShowVisitIamgeView imaIamgeView = new ShowVisitIamgeView(context);
                //设置监听
                imaIamgeView.registenerListener(new ShowVisitIamgeView.OnVisitImageListener() {
                    @Override
                    public void onShowViewClick(final ImageView iv, final TextView tv) {
                        //设置文字描述
                        if (TextUtils.isEmpty(visit_travelImageModel.getImgDesc())) {
                            tv.setVisibility(View.GONE);
                        } else {
                            tv.setVisibility(View.VISIBLE);
                            // Three leading spaces are put before the description text.
                            tv.setText("   " + visit_travelImageModel.getImgDesc());
                        }
                        //显示
                        BitmapNetworkDisplay.getInstance(context).display(iv, visit_travelImageModel.getImgUrl());
                        //点击事件
                        iv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The scan screen gets a one-element list holding only this
                                // picture's URL, so it opens on this image alone rather than the
                                // whole set.
                                Intent intent = new Intent(context, ImagesScanActivity.class);
                                ArrayList<String> photoList = new ArrayList<String>();
                                photoList.add(visit_travelImageModel.getImgUrl());
                                intent.putExtra(ImagesScanActivity.PARAM_PHOTOLIST, photoList);
                                context.startActivity(intent);
                            }
                        });
                    }
                });

                lv_userPic.addView(imaIamgeView);
            }
        } else {
            tv_jincai.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the languages with "、" in list order: ["中文","英语","日语"] gives "中文、英语" after the second
     * pass and "中文、英语、日语" at the end. The first entry is taken as is, so no separator comes before
     * it. A null or empty list hides the row and leaves the earlier text in place.
     */
    private void bindLanguage() {
        String languages = "";
        if (model.getVisitingLanguges() != null) {
            if (model.getVisitingLanguges().size() > 0) {
                ll_language.setVisibility(VISIBLE);
                for (int i = 0; i < model.getVisitingLanguges().size(); i++) {
                    String s = model.getVisitingLanguges().get(i);
                    if (i == 0) {
                        languages = s;
                    } else {
                        languages = String.format("%s、%s", languages, s);
                    }
                }
                tv_language.setText(languages);
            } else {
                ll_language.setVisibility(GONE);
            }
        } else {
            ll_language.setVisibility(GONE);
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


    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void registerListener(OnShengFenTypeListener listener) {
        this.typeListener = listener;
    }

    /**
     * Callback handed a LinearLayout when a type is clicked.
     */
    public interface OnShengFenTypeListener {
        void OnTypeClick(LinearLayout view);
    }
}
