/*
 * Groups quoted-price companies by company type for an expandable list, with a candidate group
 * first that the user fills by marking companies. The constructor creates the candidate group. add
 * and addAll then file each item into the group whose groupType equals its getCpBtype, creating
 * groups in the order their types first appear. Marking a child adds the same model object to the
 * candidate group, where a checkbox sets its checked flag and reports the new checked count to the
 * listener, and getCheckedUser collects the picks. Each child row can also dial the company phone
 * and open a company page chosen by type.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.QuotedPriceModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_LocalActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_TicketActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_HotelActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_ScenicActivity;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

public class QuotedPriceCompanyAdapter extends BaseExpandableListAdapter {
    Context context;
    /**
     * Groups in display order; index 0 is the candidate group, and no method removes a group, so
     * it stays there.
     */
    List<UserGroup> groups = new ArrayList<>();

    /**
     * Null until setCheckedCountOnChangedListener is called; until then checkbox changes notify
     * nobody.
     */
    CheckedCountOnChangedListener checkedCountOnChangedListener = null;

    public QuotedPriceCompanyAdapter(Context context) {
        this.context = context;
        //添加默认候选组
        UserGroup group = new UserGroup();
        // The candidate group is found by CANDIDATE_TYPE_CODE, so an added item whose type equals
        // that code also lands in it.
        group.groupType = UserGroup.CANDIDATE_TYPE_CODE;
        group.groupName = "候选";
        group.isExpand = true;
        groups.add(group);
    }

    /**
     * For example, items typed "30", "40", "30" make one "30" group with two children and one "40"
     * group, both after the candidate group. A new group takes its name from getTypeName of its
     * first item, or null when the type is null. Nothing notifies the list here, so callers must
     * call notifyDataSetChanged.
     */
    public void add(QuotedPriceModel item) {
        UserGroup group = getExistsGroup(item.getCpBtype());
        if (group == null) {
            group = new UserGroup();
            group.groupType = item.getCpBtype();
            group.groupName = item.getCpBtype() == null ? null : item.getTypeName();
            group.isExpand = true;
            groups.add(group);
        }
        group.list.add(item);
    }

    public void addAll(List<QuotedPriceModel> t) {
        for (QuotedPriceModel item : t) {
            add(item);
        }
    }

    private UserGroup getExistsGroup(String type) {
        UserGroup exists = null;
        for (int i = 0; i < groups.size(); i++) {
            UserGroup ug = groups.get(i);
            // groupType is null for groups built from items with no type. When type is null,
            // nothing matches, so every item with a null type gets a group of its own.
            if (type != null && type.equals(ug.groupType)) {
                exists = ug;
                break;
            }
        }
        return exists;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).list.get(childPosition);
    }

    /**
     * Every child and group id is 0, which matches hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild holderChild;
        // A recycled row keeps its holder in the tag; bindChildData resets the checkbox, the mark
        // icon and all listeners each time.
        if (convertView == null) {
            holderChild = new ViewHolderChild();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_quoted_price_company, null);
            holderChild.iv_call = (ImageView) convertView.findViewById(R.id.iv_call);
            holderChild.iv_link_online = (ImageView) convertView.findViewById(R.id.iv_link_online);
            holderChild.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holderChild.iv_mark = (ImageView) convertView.findViewById(R.id.iv_mark);
            holderChild.tv_cpIntro = (TextView) convertView.findViewById(R.id.tv_cpIntro);
            holderChild.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holderChild.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holderChild.ckb_choose = (CheckBox) convertView.findViewById(R.id.ckb_choose);
            holderChild.ll_root = (LinearLayout)convertView.findViewById(R.id.ll_root);
            convertView.setTag(holderChild);
        } else {
            holderChild = (ViewHolderChild) convertView.getTag();
        }

        // getChildView and getChildrenCount read the same list, so child positions line up with
        // the count.
        bindChildData(groups.get(groupPosition), groups.get(groupPosition).list.get(childPosition), holderChild);
        return convertView;
    }

    /**
     * Reads only the candidate group, which the constructor created, and returns its checked
     * models in group order, or an empty list when none are checked.
     */
    public List<QuotedPriceModel> getCheckedUser() {
        UserGroup group = getExistsGroup(UserGroup.CANDIDATE_TYPE_CODE);
        List<QuotedPriceModel> list = new ArrayList<>();
        for (int i = 0; i < group.list.size(); i++) {
            QuotedPriceModel quotedPrice = group.list.get(i);
            if (quotedPrice.isChecked()) {
                list.add(quotedPrice);
            }
        }
        return list;
    }

    private void bindChildData(final UserGroup group, final QuotedPriceModel model, ViewHolderChild holder) {
        // Candidate rows show a checkbox in place of the mark button; rows of other groups show
        // the mark button.
        if (UserGroup.CANDIDATE_TYPE_CODE.equals(group.groupType)) {
            holder.ckb_choose.setVisibility(View.VISIBLE);
            holder.iv_mark.setVisibility(View.GONE);
            // The old listener is removed before setChecked because a recycled row's listener
            // still refers to its previous model and would write this row's state into it.
            holder.ckb_choose.setOnCheckedChangeListener(null);
            holder.ckb_choose.setChecked(model.isChecked());
            holder.ckb_choose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        model.setChecked(true);
                    } else {
                        model.setChecked(false);
                    }
                    // The count is taken over the whole candidate group on each change; for
                    // example, two of three checked reports 2.
                    int checkedCnt = 0;
                    for (int i = 0; i < group.list.size(); i++) {
                        if (group.list.get(i).isChecked())
                            checkedCnt++;
                    }
                    if (checkedCountOnChangedListener != null) {
                        checkedCountOnChangedListener.OnCheckedCountChanged(checkedCnt);
                    }
                }
            });
        } else {
            holder.ckb_choose.setVisibility(View.GONE);
            holder.iv_mark.setVisibility(View.VISIBLE);
        }
        BitmapNetworkDisplay.getInstance(context).display(holder.iv_logo, model.getCpLogo());
        holder.tv_name.setText(model.getCpName());
        holder.tv_cpIntro.setText(model.getCpIntro());
        holder.tv_price.setText(String.format("参考价格：￥%s",model.getPrice()));

        // Marked companies show the marked icon; the click below does nothing once a model is
        // marked, so through it a model joins the candidate group at most once.
        if (model.isMark()) {
            holder.iv_mark.setImageResource(R.drawable.btn_marked);
        } else {
            holder.iv_mark.setImageResource(R.drawable.btn_mark);
        }

        holder.iv_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!model.isMark()) {
                    // The same model object is now in its type group and in the candidate group,
                    // so its checked and marked flags show in both.
                    addMarks(model);//加入候选
                    model.setMark(true);
                    AppUtils.onUmengRecordCnt(context, "加入候选", "onJoinCandidata");
                    // Redraws so the candidate group shows the new child and its header count
                    // grows.
                    QuotedPriceCompanyAdapter.this.notifyDataSetChanged();
                }

            }
        });
        holder.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.onUmengRecordCnt(context, "组团社联系供应商", "onContactProvider");
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // The phone value from the model is passed through SecureAES.desEncrypt and the
                // result is dialed; if that call or starting the dialer throws, the error is only
                // printed and no dialer opens.
                String encryptPhone = null;
                // 拨打电话
                try {
                    encryptPhone = SecureAES.desEncrypt("YOUR_AES_KEY", model.getUserPhone());
                    Uri data = Uri.parse("tel:" + encryptPhone);
                    intent.setData(data);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        holder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null type is mapped to the empty string because a switch on a null String
                // throws; types other than "20", "30", "40" and "50" open nothing. Each page gets
                // the company id under its own USER_ID_KEY.
                switch (model.getCpBtype() == null ? "" : model.getCpBtype()){
                    case "20":
                        Intent storeyIntent = new Intent(context,CompanyHomePage_LocalActivity.class);
                        storeyIntent.putExtra(CompanyHomePage_LocalActivity.USER_ID_KEY,model.getCpId());
                        context.startActivity(storeyIntent);
                        break;
                    case "30":
                        Intent ticketintent = new Intent(context,CompanyHomePage_TicketActivity.class);
                        ticketintent.putExtra(CompanyHomePage_TicketActivity.USER_ID_KEY,model.getCpId());
                        context.startActivity(ticketintent);
                        break;
                    case "40":
                        Intent hotelIntent = new Intent(context, CompanyHomepage_HotelActivity.class);
                        hotelIntent.putExtra(CompanyHomepage_HotelActivity.USER_ID_KEY,model.getCpId());
                        context.startActivity(hotelIntent);
                        break;
                    case "50":
                        Intent scenicIntent = new Intent(context, CompanyHomepage_ScenicActivity.class);
                        scenicIntent.putExtra(CompanyHomepage_ScenicActivity.USER_ID_KEY,model.getCpId());
                        context.startActivity(scenicIntent);
                        break;
                }
            }
        });
    }

    /**
     * The candidate group is created and put first if it is missing; the constructor normally has
     * already made it.
     */
    private void addMarks(QuotedPriceModel model) {
        UserGroup group = getExistsGroup(UserGroup.CANDIDATE_TYPE_CODE);
        if (group == null) {
            group = new UserGroup();
            group.groupName = "候选";
            group.groupType = UserGroup.CANDIDATE_TYPE_CODE;
            groups.add(0, group);
        }

        group.list.add(model);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holderGroup;
        if (convertView == null) {
            holderGroup = new ViewHolderGroup();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_quoted_price_company_heard, null);
            holderGroup.iv_arrow_icon = (ImageView) convertView.findViewById(R.id.iv_arrow_icon);
            holderGroup.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holderGroup.tv_groupCount = (TextView) convertView.findViewById(R.id.tv_groupCount);
            holderGroup.tv_groupName = (TextView) convertView.findViewById(R.id.tv_groupName);
            convertView.setTag(holderGroup);
        } else {
            holderGroup = (ViewHolderGroup) convertView.getTag();
        }
        bindGroupViewData(groups.get(groupPosition),holderGroup, isExpanded, groupPosition);
        return convertView;
    }

    /**
     * The header shows the group name and its child count; for example, three children give
     * "（3人）".
     */
    private void bindGroupViewData(UserGroup group,ViewHolderGroup holderGroup, boolean isExpanded, int groupPosition) {
        holderGroup.tv_groupName.setText(group.groupName);
        holderGroup.tv_groupCount.setText(String.format("（%s人）", group.list.size()));
        // Null types are mapped to the empty string before the switch; for an unknown type the
        // icon stays as the recycled header had it.
        switch (group.groupType == null ? "" : group.groupType) {
            case UserGroup.CANDIDATE_TYPE_CODE://储备的候选
                holderGroup.iv_icon.setImageResource(R.drawable.ico_nail);
                break;
            case "20":
                holderGroup.iv_icon.setImageResource(R.drawable.icon_storey);
                break;
            case "30"://票务
                holderGroup.iv_icon.setImageResource(R.drawable.ico_ticket_black);
                break;
            case "40"://酒店
                holderGroup.iv_icon.setImageResource(R.drawable.ico_hotel_black);
                break;
            case "50"://景区
                holderGroup.iv_icon.setImageResource(R.drawable.ico_scenic_black);
                break;
        }
        // The arrow follows the expanded state passed in by the list view.
        if (isExpanded) {
            holderGroup.iv_arrow_icon.setImageResource(R.drawable.go_up_ico);
        } else {
            holderGroup.iv_arrow_icon.setImageResource(R.drawable.go_down_ico);
        }

    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable so the list can report clicks on them.
        return true;
    }

    public void setCheckedCountOnChangedListener(CheckedCountOnChangedListener listener) {
        this.checkedCountOnChangedListener = listener;
    }

    public interface CheckedCountOnChangedListener {
        void OnCheckedCountChanged(int count);
    }

    public static class UserGroup {
        /**
         * Type code of the candidate group, compared with String.equals against company types.
         */
        final static String CANDIDATE_TYPE_CODE = "1332";
        String groupName;
        String groupType;
        /**
         * Children of this group in insertion order.
         */
        List<QuotedPriceModel> list = new ArrayList<>();
        boolean isExpand = false;
    }

    /**
     * Child views of a company row, looked up once per inflated row.
     */
    private class ViewHolderChild {
        ImageView iv_logo;
        TextView tv_name;
        TextView tv_cpIntro;
        TextView tv_price;
        ImageView iv_link_online;
        ImageView iv_call;
        ImageView iv_mark;
        CheckBox ckb_choose;
        LinearLayout ll_root;

    }

    /**
     * Header views of a group row, looked up once per inflated header.
     */
    private class ViewHolderGroup {
        ImageView iv_icon;
        TextView tv_groupName;
        TextView tv_groupCount;
        ImageView iv_arrow_icon;
    }
}
