/*
 * Builds a supplier homepage header. The constructor inflates a layout into this LinearLayout and
 * caches its child views. setData then fills the logo, face image, name, city, product count and a
 * badge from one UserRegisterModel, and showHeadView and hideHeadView toggle the info block.
 * setData needs the constructor to have succeeded, because it reads the cached views and the
 * stored context.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

/**
 * 供应商主页头部信息控件
 */

public class CompanyHomepage_HeadView extends LinearLayout {
    protected ImageView ivLogo;
    protected TextView tvCpName;
    protected TextViewExpand tvAddress;
    protected TextView tvProCnt;
    protected RelativeLayout llUserInfo;
    protected ImageView iv_isTogether;
    protected ImageView iv_cpFace;
    protected View rootView;
    Context context;

    public CompanyHomepage_HeadView(Context context) {
        super(context);
        try {
            // With attachToRoot true the inflater adds the tree under this view and returns this
            // view, so initView searches this view for the children.
            rootView = LayoutInflater.from(context).inflate(R.layout.headview_company_homepage, this, true);
            initView(rootView);
        } catch (Exception e) {
            // On failure only a toast appears and the constructor returns early, leaving every
            // view field null.
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
            return;
        }
        this.context = context;
    }

    public void setData(UserRegisterModel model) {

        // Both images go through the shared loader singleton, which is fetched from the stored
        // context on each call.
        BitmapNetworkDisplay.getInstance(context).display(ivLogo, model.getCpLogo());
        BitmapNetworkDisplay.getInstance(context).display(iv_cpFace, model.getCpFace());
        tvCpName.setText(model.getCpName());
        tvAddress.setText(model.getCpCityName());

        // A null or empty count becomes "0", giving "共0件产品". %S upper-cases its argument, which
        // leaves digits such as "12" unchanged.
        tvProCnt.setText(String.format("共%S件产品", TextUtils.isEmpty(model.getProCnt()) ? "0" : model.getProCnt()));

        String isTogether = model.getIsTogether();
        // Only the exact string "1" shows the badge. Null, "0" or any other value hides it with
        // GONE, so it takes no space.
        if ("1".equals(isTogether)) {
            iv_isTogether.setVisibility(VISIBLE);
        } else {
            iv_isTogether.setVisibility(GONE);
        }
    }



    /**
     * GONE removes the block from layout and VISIBLE restores it; setData never changes this
     * state.
     */
    public void showHeadView() {
        llUserInfo.setVisibility(VISIBLE);
    }

    public void hideHeadView() {
        llUserInfo.setVisibility(GONE);
    }

    /**
     * The casts assume the layout declares these ids with matching view types, with tv_address
     * being a TextViewExpand.
     */
    private void initView(View rootView) {
        ivLogo = (ImageView) rootView.findViewById(R.id.iv_logo);
        tvCpName = (TextView) rootView.findViewById(R.id.tv_cpName);
        tvAddress = (TextViewExpand) rootView.findViewById(R.id.tv_address);
        tvProCnt = (TextView) rootView.findViewById(R.id.tv_proCnt);
        llUserInfo = (RelativeLayout) rootView.findViewById(R.id.ll_userInfo);
        iv_isTogether = (ImageView) rootView.findViewById(R.id.iv_isTogether);
        iv_cpFace = (ImageView) rootView.findViewById(R.id.iv_cpFace);

    }
}
