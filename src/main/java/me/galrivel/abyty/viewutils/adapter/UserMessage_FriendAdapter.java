/*
 * Drives an expandable friend list in which each group row shows its name, its member count and an
 * arrow for its expanded state, and each child row shows one friend inside a swipe layout that
 * pulls out a delete panel. Tapping a child row opens a RongIM private chat. Tapping delete opens
 * a confirm dialog, and confirming sends the presenter's deleteFriend request. On success that
 * friend is removed from its group and the list redraws. addAll swaps in new data without
 * notifying the view, so the caller must trigger a refresh itself.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.FriendVertifyModel;
import me.galrivel.abyty.data.model.UserMessage_FriendModel;
import me.galrivel.abyty.presenter.RongChatPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.dialog.WarningInfoDialog;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.ToastUtils;

/**
 * 好友列表适配器
 */
public class UserMessage_FriendAdapter extends BaseExpandableListAdapter {
    /**
     * Each entry is one group, and its getUserList supplies that group's children. The list starts
     * empty, so both counts are zero until addAll supplies data.
     */
    List<UserMessage_FriendModel> groupsList;
    Context context;

    public UserMessage_FriendAdapter(Context context) {
        this.context = context;
        groupsList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference rather than a copy, so a deletion made here also changes
     * the caller's list.
     */
    public void addAll(List<UserMessage_FriendModel> userInfoList) {
        this.groupsList = userInfoList;
    }

    @Override
    public int getGroupCount() {
        return groupsList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the group's user list, and it also feeds the number badge
        // in bindGroupView.
        return groupsList.get(groupPosition).getUserList().size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groupsList.get(groupPosition).getGroupName();
    }

    @Override
    public FriendVertifyModel getChild(int groupPosition, int childPosition) {
        return groupsList.get(groupPosition).getUserList().get(childPosition);
    }

    /**
     * Ids are always 0 and hasStableIds returns false, so the list view cannot use ids to track
     * rows across data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Holds the name of the group bound most recently, and is written only by bindGroupView.
     */
    private String group;

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup
            parent) {
        ViewGroupHolder groupHolder;
        // The instanceof check makes a recycled view that carries some other tag get inflated
        // afresh instead of failing on the cast.
        if (convertView == null || !(convertView.getTag() instanceof ViewGroupHolder)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_user_message_group_friend, null);
            groupHolder = new ViewGroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ViewGroupHolder) convertView.getTag();
        }
        bindGroupView(groupPosition, groupHolder, isExpanded);
        return convertView;
    }

    /**
     * 绑定数据
     *
     * @param viewHolder
     */
    private void bindGroupView(int groupPosition, ViewGroupHolder viewHolder, boolean isExpanded) {
        group = getGroup(groupPosition);
        viewHolder.tvGroupName.setText(group);
        viewHolder.tv_num.setText("" + getChildrenCount(groupPosition));
        // An expanded group shows the down icon and a collapsed one shows the up icon.
        if (isExpanded) {
            viewHolder.ivArrowIcon.setImageResource(R.drawable.ico_friend_down);
        } else {
            viewHolder.ivArrowIcon.setImageResource(R.drawable.ico_friend_up);
        }
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View
            convertView, ViewGroup parent) {
        ViewChildHolder childHolder;
        // Unlike the group view, only a null convertView triggers inflation, so any recycled view
        // is assumed to carry a ViewChildHolder tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_user_message_child_adapter, null);
            childHolder = new ViewChildHolder(convertView);
            convertView.setTag(childHolder);
        } else
            childHolder = (ViewChildHolder) convertView.getTag();
        // Runs on every bind, including recycled rows. It re-registers the child tagged "Bottom2"
        // as the panel pulled out from the right edge.
        childHolder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.sample);
        childHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        childHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, childHolder.swipeLayout.findViewWithTag("Bottom2"));
        bindChildView(groupPosition, childHolder, childPosition);

        return convertView;
    }

    private void bindChildView(final int groupPosition, ViewChildHolder childHolder, final int childPosition) {
        final FriendVertifyModel userModel = getChild(groupPosition, childPosition);
        childHolder.tvCpName.setText(userModel.getCpName());
        childHolder.tvUserName.setText(userModel.getUsername());
        BitmapNetworkDisplay.getInstance(context).display(childHolder.ivGavarity, userModel.getCpLogo());

        // Both listeners are replaced on each bind, so a recycled row always acts on the positions
        // it currently shows.
        childHolder.ll_delete.setOnClickListener(new View.OnClickListener() {     //删除按钮
            @Override
            public void onClick(View v) {
               showWarnigDialog(groupPosition, childPosition);
            }
        });

        childHolder.ll_user.setOnClickListener(new View.OnClickListener() {     //跳转联系人界面
            @Override
            public void onClick(View v) {
                // The chat target is the friend's user id, and the chat title is the cp name.
                RongIM.getInstance().startPrivateChat(context, userModel.getFriendUserId(), userModel.getCpName());
            }
        });
    }

    /**
     * 删除好友警告框
     *
     * @param groupPosition
     * @param childPosition
     */
    public void showWarnigDialog(final int groupPosition, final int childPosition) {
        WarningInfoDialog.Builder builder = new WarningInfoDialog.Builder(context);
        builder.setTitle("您确定删除此好友吗？");
        builder.setBigTitle("易游友情提醒");
        builder.setPositiveButton("确认", new WarningInfoDialog.OnClickListener() {
            public void onConfirmClick(DialogInterface dialog, int which) {
                deleteFriend(getChild(groupPosition, childPosition).getFriendUserId(), groupPosition, childPosition);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The model is captured when the request starts, so the success path removes that object even
     * if the indexes now point elsewhere. The request is sent with the current user token. On
     * failure only an error toast appears, and the data is left unchanged.
     */
    private void deleteFriend(String userId, final int groupPosition, final int childPosition) {
        final FriendVertifyModel deletedModel = getChild(groupPosition, childPosition);
        new RongChatPresenter().deleteFriend(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
                ToastUtils.getInstance(context).showSuccess("删除好友成功!");
                // Removes the child captured when the deletion was confirmed. The redraw then updates
                // both the rows and the group count badge.
                groupsList.get(groupPosition).getUserList().remove(deletedModel);
                notifyDataSetChanged();
            }

            @Override
            public void OnFailed(String msg) {
                ToastUtils.getInstance(context).showError("删除好友失败!");
            }
        }, AppContext.getInstance().getUser_token(), userId);
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the group row's name, count and arrow views so a recycled row skips the lookups.
     */
    static class ViewGroupHolder {
        protected TextView tvGroupName;
        protected ImageView ivArrowIcon;
        protected TextView tv_num;

        ViewGroupHolder(View convertView) {
            initView(convertView);
        }

        private void initView(View rootView) {
            ivArrowIcon = (ImageView) rootView.findViewById(R.id.iv_arrow_icon);
            tvGroupName = (TextView) rootView.findViewById(R.id.tv_groupName);
            tv_num = (TextView) rootView.findViewById(R.id.tv_num);
        }
    }

    /**
     * Caches the child row's views. The swipe layout field is also reassigned on every
     * getChildView call.
     */
    static class ViewChildHolder {
        protected ImageView ivGavarity;
        protected TextView tvCpName;
        protected TextView tvUserName;
        SwipeLayout swipeLayout;
        LinearLayout ll_delete;
        LinearLayout ll_user;

        ViewChildHolder(View convertView) {
            initView(convertView);
        }

        private void initView(View rootView) {
            ivGavarity = (ImageView) rootView.findViewById(R.id.iv_gavarity);
            tvCpName = (TextView) rootView.findViewById(R.id.tv_cpName);
            tvUserName = (TextView) rootView.findViewById(R.id.tv_userName);
            swipeLayout = (SwipeLayout) rootView.findViewById(R.id.sample);
            ll_delete = (LinearLayout) rootView.findViewById(R.id.ll_delete);
            ll_user = (LinearLayout) rootView.findViewById(R.id.ll_user);
        }
    }

    protected View rootView;

}
