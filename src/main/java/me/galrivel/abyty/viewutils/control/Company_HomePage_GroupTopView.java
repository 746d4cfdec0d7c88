/*
 * Shows a group member's card: name, post, company, city and a picture, with the company fields
 * and the picture URL taken from the user's nested company record. setData fills the texts with
 * "未设置" fallbacks and loads the picture through the shared loader. It also installs a tap handler
 * that opens ImagesScanActivity with that one URL as a photo list. setData relies on the
 * constructor having inflated the layout successfully.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.viewutils.activity.ImagesScanActivity;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

public class Company_HomePage_GroupTopView extends LinearLayout {


    /**
     * Set in initView; setData uses it for the image loader and to start the viewer activity.
     */
    Context context;
    TextView tv_usercuteName, tv_post, tv_company, tv_cityName;
    ImageView iv_userface;

    public Company_HomePage_GroupTopView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        try {
            LayoutInflater.from(context).inflate(R.layout.company_homepage_group_top_view, this, true);
        } catch (Exception e) {
            // Returning here leaves all view fields null.
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
            return;
        }
        tv_usercuteName = (TextView) findViewById(R.id.tv_usercuteName);
        tv_post = (TextView) findViewById(R.id.tv_post);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_cityName = (TextView) findViewById(R.id.tv_cityName);
        iv_userface = (ImageView) findViewById(R.id.iv_userface);
    }

    /**
     * userModel.getCpBasic() must be non-null, because it is read several times without a check.
     */
    public void setData(final UserModel userModel) {
        // A null or empty name or post shows "未设置". The company name and city on the next lines
        // fall back the same way.
        tv_usercuteName.setText(TextUtils.isEmpty(userModel.getUserName()) ? "未设置" : userModel.getUserName());
        tv_post.setText(String.format("职位：%s", TextUtils.isEmpty(userModel.getUserPost()) ? "未设置" : userModel.getUserPost()));
        tv_company.setText(String.format("公司：%s", TextUtils.isEmpty(userModel.getCpBasic().getCpName()) ? "未设置" : userModel.getCpBasic().getCpName()));
        tv_cityName.setText(TextUtils.isEmpty(userModel.getCpBasic().getCpCityName()) ? "未设置" : userModel.getCpBasic().getCpCityName());
        // The picture comes from the company record's logo field, not from a field on the user
        // model itself.
        BitmapNetworkDisplay.getInstance(context).display(iv_userface, userModel.getCpBasic().getCpLogo());
        // Each setData call replaces the previous tap handler, and the handler captures userModel,
        // so a tap opens the logo of the model most recently set.
        iv_userface.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImagesScanActivity.class);
                // The viewer reads its list as a Serializable extra, so even a single URL is
                // wrapped in a one-element ArrayList, which is Serializable.
                List<String> list = new ArrayList<>();
                list.add(userModel.getCpBasic().getCpLogo());
                intent.putExtra(ImagesScanActivity.PARAM_PHOTOLIST, (Serializable) list);
                context.startActivity(intent);
            }
        });
    }
}
