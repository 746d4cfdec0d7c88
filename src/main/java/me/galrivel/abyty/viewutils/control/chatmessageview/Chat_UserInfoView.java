/*
 * Shows a chat partner's profile card. Each constructor inflates view_chat_userinfo into this
 * layout and caches its child views. setData then fills those views from a UserModel and its
 * company basics: the logo loads through BitmapNetworkDisplay, the post line hides when it is
 * empty, and a marker image shows only when the company's isTogether value equals "1".
 */
package me.galrivel.abyty.viewutils.control.chatmessageview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

/**
 * 聊天页面用户信息
 */

public class Chat_UserInfoView extends LinearLayout {

    public Chat_UserInfoView(Context context) {
        super(context);
        this.context=context;
        // Passing this with attachToRoot true makes the layout's views children of this
        // LinearLayout, so initView can find them right away; all three constructors repeat these
        // same three steps.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_chat_userinfo, this, true);
        initView(rootView);
    }

    public Chat_UserInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_chat_userinfo, this, true);
        initView(rootView);
    }

    public Chat_UserInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_chat_userinfo, this, true);
        initView(rootView);
    }
    /**
     * Holds the view returned by inflate, which with attachToRoot true is this view itself.
     */
    protected View rootView;
    Context context;

    protected ImageView ivCpLogo;
    protected TextView tvUserName;
    protected TextView tvUserPost;
    protected TextView tvCpName;
    protected TextView tvType;
    protected ImageView iv_isTogether;

    public void setData(final UserModel userModel){
        // Nothing is changed when the model or its company basics are null, so whatever was shown
        // before stays on screen.
        if (userModel != null && userModel.getCpBasic() != null) {
            BitmapNetworkDisplay.getInstance(context).display(ivCpLogo, userModel.getCpBasic().getCpLogo());
            tvUserName.setText(userModel.getUserName());
            if (TextUtils.isEmpty(userModel.getUserPost())) {
                tvUserPost.setVisibility(View.GONE);
            } else {
                tvUserPost.setVisibility(View.VISIBLE);
                tvUserPost.setText(userModel.getUserPost());
            }
            tvCpName.setText(userModel.getCpBasic().getCpName());
            // %S uppercases both values, so a type "hotel" and a city "xian" render as "HOTEL |
            // XIAN", and a null part prints as "NULL".
            tvType.setText(String.format("%S | %S", userModel.getCpBasic().getCpBtypeName(), userModel.getCpBasic().getCpCityName()));
            // Putting the literal first means a null flag simply fails the test and hides the
            // marker.
            if ("1".equals(userModel.getCpBasic().getIsTogether())) {
                iv_isTogether.setVisibility(View.VISIBLE);
            } else {
                iv_isTogether.setVisibility(View.GONE);
            }
        }
    }

    private void initView(View rootView){
        ivCpLogo = (ImageView) rootView.findViewById(R.id.iv_cpLogo);
        tvUserName = (TextView) rootView.findViewById(R.id.tv_userName);
        tvUserPost = (TextView) rootView.findViewById(R.id.tv_userPost);
        tvCpName = (TextView) rootView.findViewById(R.id.tv_cpName);
        tvType = (TextView) rootView.findViewById(R.id.tv_type);
        iv_isTogether = (ImageView) rootView.findViewById(R.id.iv_isTogether);
    }
}
