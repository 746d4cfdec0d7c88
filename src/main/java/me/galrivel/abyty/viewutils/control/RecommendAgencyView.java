/*
 * Card view showing an agency's logo, name, introduction and business type from a
 * UserRegisterModel. The constructor inflates the item layout into this view and caches the child
 * views. setInfoToView then fills them, with the logo loaded over the network through
 * BitmapNetworkDisplay.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

public class RecommendAgencyView extends LinearLayout {


    ImageView iv_logo;
    TextView tv_cpName, tv_cpDesc, tv_cpBtype;

    Context context;
    public RecommendAgencyView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // setInfoToView uses the child fields, so it needs this inflation to have succeeded; on
        // failure a toast is shown and the fields stay unset.
        try {
            LayoutInflater.from(context).inflate(R.layout.view_recommend_agency_item, this, true);
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
            return;
        }

        iv_logo= (ImageView) findViewById(R.id.iv_logo);
        tv_cpName = (TextView) findViewById(R.id.tv_cpName);
        tv_cpDesc = (TextView) findViewById(R.id.tv_cpDesc);
        tv_cpBtype = (TextView) findViewById(R.id.tv_cpBtype);

    }

    public void setInfoToView(UserRegisterModel model){
        //加载图片,设置企业信息
        BitmapNetworkDisplay.getInstance(context).display(iv_logo, model.getCpLogo());
        // An empty name leaves the previous text in place, while intro and type fall back to a
        // "not set" placeholder.
        if(!TextUtils.isEmpty(model.getCpName())){
            tv_cpName.setText(model.getCpName());
        }
        // Example: with a null intro, the text becomes "简介：未设置"; with "Tours" it becomes
        // "简介：Tours".
        tv_cpDesc.setText(String.format("简介：%s", TextUtils.isEmpty(model.getCpIntro())?"未设置":model.getCpIntro()));

        tv_cpBtype.setText(String.format("企业类型：%s", TextUtils.isEmpty(model.getCpBtypeName())?"未设置":model.getCpBtypeName()));
    }
}
