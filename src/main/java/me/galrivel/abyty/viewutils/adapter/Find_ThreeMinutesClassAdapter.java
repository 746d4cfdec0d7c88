/*
 * Binds video rows (VideoModel), each showing the publisher's logo and name, publish time, read
 * and discuss counts, title, an optional description and a cover image. initView inflates a row
 * once, keeps its views in a ViewHolder tagged on the view, and calls bindData for the current
 * position. bindData resets every field and listener because rows are recycled. The expand box
 * toggles a contact bar with call and chat icons. The company block opens a home page chosen by
 * the publisher's business type.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;

import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.PubUserSimpleInfo;
import me.galrivel.abyty.data.model.VideoModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_GroupActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_LocalActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_TicketActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_HotelActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_ScenicActivity;
import me.galrivel.abyty.viewutils.control.ChageImgSizeCheckBox;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

/**
 * “三分钟课堂” ListView adapter
 */

public class Find_ThreeMinutesClassAdapter extends MyBaseAdapter<VideoModel> {

    public Find_ThreeMinutesClassAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_three_minutes_class_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindData(position, viewHolder);
        return convertView;
    }

    /**
     * Caches a row's child views; the constructor looks each one up once from the inflated root.
     */
    static class ViewHolder {
        protected ImageView ivCpLogo;
        protected TextView tvPostName;
        protected TextView tvPosttime;
        protected TextView tv_videoTitlte;// 视频标题/详情标题
        protected ImageView ivVideoImg;
        protected RelativeLayout rlPlay;
        protected TextViewExpand tvReadCnt;
        protected TextViewExpand tvDiscussCnt;
        protected ChageImgSizeCheckBox cbExpland;
        protected LinearLayout llContact;
        protected ImageView ivCall;
        protected ImageView ivChat;
        LinearLayout llCompany;
        TextView tv_videoDesc;

        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            ivCpLogo = (ImageView) rootView.findViewById(R.id.iv_cpLogo);
            tvPostName = (TextView) rootView.findViewById(R.id.tv_postName);
            tvPosttime = (TextView) rootView.findViewById(R.id.tv_posttime);
            tv_videoTitlte = (TextView) rootView.findViewById(R.id.tv_videoTitlte);
            ivVideoImg = (ImageView) rootView.findViewById(R.id.iv_videoImg);
            rlPlay = (RelativeLayout) rootView.findViewById(R.id.rl_play);
            tvReadCnt = (TextViewExpand) rootView.findViewById(R.id.tv_readCnt);
            tvDiscussCnt = (TextViewExpand) rootView.findViewById(R.id.tv_discussCnt);
            cbExpland = (ChageImgSizeCheckBox) rootView.findViewById(R.id.cb_expland);
            ivCall = (ImageView) rootView.findViewById(R.id.iv_call);
            ivChat = (ImageView) rootView.findViewById(R.id.iv_chat);
            llContact = (LinearLayout) rootView.findViewById(R.id.ll_contact);
            llCompany = (LinearLayout) rootView.findViewById(R.id.ll_company);
            tv_videoDesc = (TextView) rootView.findViewById(R.id.tv_videoDesc);
        }

    }

    /**
     * 数据绑定
     *
     * @param position
     * @param viewHolder
     */
    private void bindData(int position, final ViewHolder viewHolder) {
        // The publisher is captured as a final local, so the click listeners created below keep
        // the one that was bound to this row.
        final VideoModel videoModel = getItem(position);
        final PubUserSimpleInfo publisher = videoModel.getPublisher();
        // Logo, name and the company link are bound when a publisher exists and cleared otherwise.
        if (publisher != null) {
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivCpLogo, publisher.getCpLogo());
            viewHolder.tvPostName.setText(publisher.getCpName());
            viewHolder.llCompany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // Chooses the home page by business type code. Code 10 passes the user id,
                    // while codes 20, 30, 40 and 50 pass the company id. Any other code starts
                    // nothing, and a null code throws NullPointerException from the string switch.
                    switch (publisher.getCpBtype()) {
                        case "20":
                            intent = new Intent(context, CompanyHomePage_LocalActivity.class);
                            intent.putExtra(CompanyHomePage_LocalActivity.USER_ID_KEY, publisher.getCpId());
                            context.startActivity(intent);
                            break;
                        case "10":
                            intent = new Intent(context, CompanyHomePage_GroupActivity.class);
                            intent.putExtra(CompanyHomePage_GroupActivity.USER_ID_KEY, publisher.getUserId());
                            context.startActivity(intent);
                            break;
                        case "40":
                            intent = new Intent(context, CompanyHomepage_HotelActivity.class);
                            intent.putExtra(CompanyHomepage_HotelActivity.USER_ID_KEY, publisher.getCpId());
                            context.startActivity(intent);
                            break;
                        case "30":
                            intent = new Intent(context, CompanyHomePage_TicketActivity.class);
                            intent.putExtra(CompanyHomePage_TicketActivity.USER_ID_KEY, publisher.getCpId());
                            context.startActivity(intent);
                            break;
                        case "50":
                            intent = new Intent(context, CompanyHomepage_ScenicActivity.class);
                            intent.putExtra(CompanyHomepage_ScenicActivity.USER_ID_KEY, publisher.getCpId());
                            context.startActivity(intent);
                            break;
                    }
                }
            });
        } else {
            viewHolder.ivCpLogo.setImageDrawable(null);
            viewHolder.tvPostName.setText("");
            viewHolder.llCompany.setOnClickListener(null);
        }
        // The publish time is parsed unconditionally, so a null or non-numeric value throws
        // NumberFormatException during binding.
        viewHolder.tvPosttime.setText(DateUtils.getStandardDate(Long.parseLong(videoModel.getPublishTime())));
        // %S upper-cases the count text, and an empty or null count shows 浏览(0); a count of 5
        // gives 浏览(5).
        viewHolder.tvReadCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(videoModel.getReadCnt()) ? "0" : videoModel.getReadCnt()));
        // An empty or null discuss count shows 0.
        viewHolder.tvDiscussCnt.setText(TextUtils.isEmpty(videoModel.getDiscussCnt()) ? "0" : videoModel.getDiscussCnt());
        viewHolder.tv_videoTitlte.setText(videoModel.getVideoTitle());
        // An empty description hides its view rather than leaving a blank line. VISIBLE is set
        // back for rows that have a description, since a recycled view may have been hidden.
        if (TextUtils.isEmpty(videoModel.getVideoDesc())) {
            viewHolder.tv_videoDesc.setVisibility(View.GONE);
        } else {
            viewHolder.tv_videoDesc.setVisibility(View.VISIBLE);
            viewHolder.tv_videoDesc.setText(videoModel.getVideoDesc());
        }
        // The cover image loads through the same display helper as the publisher logo, replacing
        // whatever the recycled view showed.
        BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivVideoImg, videoModel.getVideoImg());
        // Unchecking happens before the new listener is set, so any change here reaches the
        // listener from this view's previous binding, which points at the same holder. GONE is
        // then set directly, so every bind starts collapsed.
        viewHolder.cbExpland.setChecked(false);
        viewHolder.llContact.setVisibility(View.GONE);
        // Shows the contact bar while the box is checked and hides it when unchecked.
        viewHolder.cbExpland.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    viewHolder.llContact.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.llContact.setVisibility(View.GONE);
                }
            }
        });
        viewHolder.ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 私聊
                if (publisher == null) {
                    // With no publisher there is nobody to chat with, so the tap is ignored.
                    return;
                }
                // Opens a private chat with the publisher's user id, titled with the company name.
                RongIM.getInstance().startPrivateChat(context, publisher.getUserId(), publisher.getCpName());
            }
        });
        viewHolder.ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no publisher there is no number to dial, so the tap is ignored.
                if (publisher == null) {
                    return;
                }
                // Shows a call dialog for the publisher's phone number.
                AppUtils.showCallDialog(context, publisher.getUserPhone());
            }
        });
    }
}
