/*
 * Binds circle posts into list rows: the publisher's logo and name, time, text, view and comment
 * counts, a nine-image grid, and a collapsible contact bar with chat and call buttons. initView
 * inflates each row once and caches its child views in a ViewHolder built from that row. bindData
 * then refills every field and reattaches every listener, because rows are recycled. A post may
 * have no publisher: the header is then cleared and made unclickable, and chat and call taps
 * return early. The header opens a company home page picked by the publisher's type code, and chat
 * and call each log the action through RecordUserLogUtils before starting a RongIM private chat or
 * showing a call dialog.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;

import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.CircleModel;
import me.galrivel.abyty.data.model.PubUserSimpleInfo;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_GroupActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_LocalActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_TicketActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_HotelActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_ScenicActivity;
import me.galrivel.abyty.viewutils.control.Images9_Layout;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.RecordUserLogUtils;

/**
 * 圈子适配器
 */
public class Find_CircleAdapter extends MyBaseAdapter<CircleModel> {
    public Find_CircleAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_find_circle_item, null);
            // The constructor looks up all child views, so the holder is complete as soon as it is
            // tagged.
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindData(position, viewHolder);
        return convertView;
    }

    private void bindData(final int position, final ViewHolder viewHolder) {
        final CircleModel item = getItem(position);
        final PubUserSimpleInfo publisher = item.getPublisher();
        // With a publisher, the header gets its logo and name and becomes clickable; without one,
        // the else branch resets it.
        if (publisher != null) {
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivGravatar, publisher.getCpLogo());
            viewHolder.tvCpName.setText(publisher.getCpName());

            viewHolder.llUserInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // Type "10" passes the publisher's user id, while "20" to "50" pass the
                    // company id under each activity's own key. Any other code opens nothing.
                    switch (publisher.getCpBtype()) {
                        case "10":
                            intent = new Intent(context, CompanyHomePage_GroupActivity.class);
                            intent.putExtra(CompanyHomePage_GroupActivity.USER_ID_KEY, publisher.getUserId());
                            context.startActivity(intent);
                            break;
                        case "20":
                            intent = new Intent(context, CompanyHomePage_LocalActivity.class);
                            intent.putExtra(CompanyHomePage_LocalActivity.USER_ID_KEY, publisher.getCpId());
                            context.startActivity(intent);
                            break;
                        case "30":
                            intent = new Intent(context, CompanyHomePage_TicketActivity.class);
                            intent.putExtra(CompanyHomePage_TicketActivity.USER_ID_KEY, publisher.getCpId());
                            context.startActivity(intent);
                            break;
                        case "40":
                            intent = new Intent(context, CompanyHomepage_HotelActivity.class);
                            intent.putExtra(CompanyHomepage_HotelActivity.USER_ID_KEY, publisher.getCpId());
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
            // Clearing the image, the name and the click handler stops a recycled row from showing
            // or linking to the previous post's publisher.
            viewHolder.ivGravatar.setImageDrawable(null);
            viewHolder.tvCpName.setText("");
            viewHolder.llUserInfo.setOnClickListener(null);
        }

        // publishTime must be a numeric string; it is parsed to a long before being formatted by
        // DateUtils.
        viewHolder.tvTime.setText(DateUtils.getStandardDate(Long.parseLong(item.getPublishTime())));
        viewHolder.tvContent.setText(item.getCircleContent());
        // Empty counts show as zero: a readCnt of "" gives "浏览(0)", and "12" gives "浏览(12)". The
        // comment count shows the bare number in the same way.
        viewHolder.tvReadCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(item.getReadCnt()) ? "0" : item.getReadCnt()));
        viewHolder.tvDiscussCnt.setText(TextUtils.isEmpty(item.getDiscussCnt()) ? "0" : item.getDiscussCnt());
        // Each bind creates a new Images9_Adapter for this post's image list and attaches it to
        // the grid, so no image state carries over from a recycled row.
        Images9_Adapter images9_adapter = new Images9_Adapter(context);
        images9_adapter.setList(item.getImgList());
        viewHolder.ilImages.setAdapter(images9_adapter);
        images9_adapter.notifyDataSetChanged();
        // The listener is set before the reset, so if the box was checked, setChecked(false) fires
        // it and hides the contact bar.
        viewHolder.cb_expland.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    viewHolder.llContact.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.llContact.setVisibility(View.GONE);
                }
            }
        });
        viewHolder.cb_expland.setChecked(false);
        // This hide covers the case where the box was already unchecked and no callback fired.
        viewHolder.llContact.setVisibility(View.GONE);
        viewHolder.ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a publisher there is no user id to chat with, so the tap is ignored.
                if (publisher == null) {
                    return;
                }
                // The circle id is logged before the chat opens, with the publisher's company name
                // as the chat title.
                RecordUserLogUtils.getInstance().recordCircleChat(item.getCircleId());
                RongIM.getInstance().startPrivateChat(context, publisher.getUserId(), publisher.getCpName());
            }
        });
        viewHolder.ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (publisher == null) {
                    return;
                }
                // The same publisher phone number is both logged and passed to the call dialog.
                RecordUserLogUtils.getInstance().recordCircleCall(publisher.getUserPhone());
                AppUtils.showCallDialog(context, publisher.getUserPhone());
            }
        });

    }

    /**
     * Static holder that caches every view of the circle row layout, looked up once when the row
     * is inflated.
     */
    static class ViewHolder {
        protected ImageView ivGravatar;
        protected TextView tvCpName;
        protected TextView tvTime;
        protected LinearLayout llUserInfo;
        protected TextView tvContent;
        protected Images9_Layout ilImages;
        protected TextViewExpand tvReadCnt;
        protected TextViewExpand tvDiscussCnt;
        protected CheckBox cb_expland;
        protected ImageView ivCall;
        protected ImageView ivChat;
        protected LinearLayout llContact;
        protected LinearLayout llContent;
        protected LinearLayout llRoot;

        ViewHolder(View rootView) {
            initView(rootView);

        }

        private void initView(View rootView) {
            ivGravatar = (ImageView) rootView.findViewById(R.id.iv_Gravatar);
            tvCpName = (TextView) rootView.findViewById(R.id.tv_cpName);
            tvTime = (TextView) rootView.findViewById(R.id.tv_time);
            llUserInfo = (LinearLayout) rootView.findViewById(R.id.ll_userInfo);
            tvContent = (TextView) rootView.findViewById(R.id.tv_content);
            ilImages = (Images9_Layout) rootView.findViewById(R.id.il_images);
            tvReadCnt = (TextViewExpand) rootView.findViewById(R.id.tv_readCnt);
            tvDiscussCnt = (TextViewExpand) rootView.findViewById(R.id.tv_discussCnt);
            cb_expland = (CheckBox) rootView.findViewById(R.id.cb_expland);
            ivCall = (ImageView) rootView.findViewById(R.id.iv_call);
            ivChat = (ImageView) rootView.findViewById(R.id.iv_chat);
            llContact = (LinearLayout) rootView.findViewById(R.id.ll_contact);
            llContent = (LinearLayout) rootView.findViewById(R.id.ll_content);
            llRoot = (LinearLayout) rootView.findViewById(R.id.ll_root);
        }
    }

}
