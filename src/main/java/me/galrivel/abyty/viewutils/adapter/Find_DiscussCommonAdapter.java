/*
 * Shows a list of comments, each row holding the poster's avatar, name, time, text, a type line
 * and a nested list of replies fed by its own child adapter. Taps on the avatar or company block
 * open the poster's user-detail screen. Taps on the action label or the text do one of two things:
 * if the signed-in user wrote the comment, they open a delete dialog; otherwise they build a reply
 * target and pass it to the OnDisucssListner set through registerDisucssListener. The host then
 * calls updateDiscuss with the result. Deletions call CpCirclePresenter and change the list only
 * when the success callback fires.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DiscussCommenModel;
import me.galrivel.abyty.data.model.ReplyCommenModel;
import me.galrivel.abyty.presenter.CpCirclePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.activity.ChatUserDetialActivity;
import me.galrivel.abyty.viewutils.control.CircleImageView;
import me.galrivel.abyty.viewutils.control.ListViewForScrollView;
import me.galrivel.abyty.viewutils.dialog.NormalDialog;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

/**
 * 通用的评论、回复Adapter
 */
public class Find_DiscussCommonAdapter extends MyBaseAdapter<DiscussCommenModel> {

    /**
     * Single receiver for reply requests. Both click paths call it directly, so
     * registerDisucssListener must run before any row can be tapped.
     */
    OnDisucssListner disucssListener;
    public Find_DiscussCommonAdapter(Context context) {
        super(context);
    }

    /**
     * A recycled row reuses the holder stored in its tag, but binding still runs every time, so
     * the recycled row gets this position's data and fresh click listeners.
     */
    @Override
    public View initView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_find_discuss_common_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindDiscussData(position, viewHolder);
        return convertView;
    }

    /**
     * 给评论部分填充数据
     *
     * @param position
     * @param viewHolder
     */
    private void bindDiscussData(int position, final ViewHolder viewHolder) {
        final DiscussCommenModel item = getItem(position);
        viewHolder.tvCpName.setText(item.getFromUserCuteName());
        BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivCpLogo, item.getFromUserFace());
        // postTime must be a decimal string, because Long.parseLong throws NumberFormatException
        // on null, empty or non-numeric text.
        viewHolder.tvDiscussTime.setText(DateUtils.getStandardDate(Long.parseLong(item.getPostTime())));
        viewHolder.tvDiscussContent.setText(item.getDiscussContent());
        // %S upper-cases each argument, so city "ab" and type "cd" show as "AB CD", and a null
        // argument shows as "NULL".
        viewHolder.tv_type.setText(String.format("%S %S",item.getCpCityName(),item.getCpBtypeName()));
        bindReplyData(viewHolder, item);
        // Both branches set the label text and its colour, so a recycled row never keeps the
        // delete or reply look of the item it showed before.
        if (AppContext.getInstance().getUserInfo().getUserId().equals(item.getDiscussUserId())) {
            viewHolder.tvReply.setText("删除");
            viewHolder.tvReply.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            viewHolder.tvReply.setText("回复");
            viewHolder.tvReply.setTextColor(context.getResources().getColor(R.color.praise_cyan));
        }
        // One listener serves all four views and chooses its action by view id; it is created on
        // each bind so that it holds this row's item.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_cpLogo:
                    case R.id.ll_company:
                        Intent intent = new Intent(context, ChatUserDetialActivity.class);
                        intent.putExtra(ChatUserDetialActivity.USERID_KEY, item.getDiscussUserId());
                        context.startActivity(intent);
                        break;
                    case R.id.tv_reply:
                    case R.id.tv_discussContent:
                        // Repeats the ownership check used for the label, so the action always
                        // matches what the label shows.
                        if (AppContext.getInstance().getUserInfo().getUserId().equals(item.getDiscussUserId())) {
                            showDelteDiscussDialog(item);
                        } else {
                            // Reply target for a top-level comment: preId is the comment's own id
                            // and firstDiscussId is empty. The reply-row path instead puts the
                            // parent comment's id in firstDiscussId.
                            DiscussCommenModel discussInfo = new DiscussCommenModel();
                            discussInfo.setPreId(item.getDiscussId());
                            discussInfo.setTargeName(item.getFromUserCuteName());
                            discussInfo.setFirstDiscussId("");
                            discussInfo.setDiscussTargetContent(item.getDiscussContent());
                            disucssListener.onDisucss(discussInfo);
                        }
                        break;
                }
            }
        };
        viewHolder.ivCpLogo.setOnClickListener(listener);
        viewHolder.ll_company.setOnClickListener(listener);
        viewHolder.tvReply.setOnClickListener(listener);
        viewHolder.tvDiscussContent.setOnClickListener(listener);
    }

    /**
     * 更新评论数据
     *
     * @param model
     */
    public void updateDiscuss(DiscussCommenModel model) {
        // A model with a non-empty reply list replaces the entry with the same discussId at that
        // same index; for example, ids [7, 9, 4] and a model with id 9 become [7, model, 4]. If no
        // id matches, nothing changes and no toast appears. A model with no replies is treated as
        // a new comment and is prepended.
        if (model.getReplyList() != null && model.getReplyList().size() > 0) {//如果不为空，则执行的是回复操作
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getDiscussId().equals(model.getDiscussId())) {
                    list.remove(i);
                    list.add(i, model);
                    notifyDataSetChanged();
                    Toast("回复成功");
                    break;
                }
            }
        } else {//模型未有回复列表，执行的评论操作
            // A new comment gets its avatar and name from the signed-in user's company info before
            // it is inserted at index 0, the top of the list.
            model.setFromUserFace(AppContext.getInstance().getUserInfo().getCpBasic().getCpLogo());
            model.setFromUserCuteName(AppContext.getInstance().getUserInfo().getCpBasic().getCpName());
            list.add(0, model);
            notifyDataSetChanged();
            Toast("评论成功");
        }
    }

    /**
     * 给评论下的回复部分填充数据
     *
     * @param viewHolder
     * @param item
     */
    private void bindReplyData(ViewHolder viewHolder, final DiscussCommenModel item) {
        // A new child adapter is made on every bind, so replies from the item a recycled row
        // showed before never carry over. The reply list is added again each time.
        final Find_ReplyCommonAdapter replyCommonAdapter = new Find_ReplyCommonAdapter(context);
        viewHolder.lvReply.setAdapter(replyCommonAdapter);
        replyCommonAdapter.addAll(item.getReplyList());
        replyCommonAdapter.notifyDataSetChanged();
        viewHolder.lvReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ReplyCommenModel replyModel = replyCommonAdapter.getItem(position);
                // The ownership test uses the reply's fromUserId. A non-owner builds a target
                // whose preId is the reply's discussId and whose firstDiscussId is the outer
                // comment's id.
                if (AppContext.getInstance().getUserInfo().getUserId().equals(replyModel.getFromUserId())) {
                    showDelteReplyDialog(replyModel, replyCommonAdapter);
                } else {
                    DiscussCommenModel discussInfo = new DiscussCommenModel();
                    discussInfo.setPreId(replyModel.getDiscussId());
                    discussInfo.setTargeName(replyModel.getFromUserCuteName());
                    discussInfo.setFirstDiscussId(item.getDiscussId());
                    discussInfo.setDiscussTargetContent(replyModel.getDiscussContent());

                    disucssListener.onDisucss(discussInfo);
                }
            }
        });
    }

    /**
     * 删除评论对话框
     *
     * @param discussCommenModel
     */
    public void showDelteDiscussDialog(final DiscussCommenModel discussCommenModel) {
        // Confirming dismisses the dialog, shows a progress dialog and sends the user token and
        // the comment's discussId. The progress dialog is cancelled on both success and failure;
        // the failure path shows the returned message.
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setTitle("确认删除此条评论吗？删除之后相关联的回复信息也将被删除?");
        builder.setBigTitle("呱啦啦友情提醒");
        builder.setPositiveButton("确定", new NormalDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showProgressDialog("正在删除...");
                new CpCirclePresenter().deleteDisucssById(new IViewBase<String>() {
                    @Override
                    public void OnSuccess(String s) {
                        // The comment leaves this adapter only after the presenter reports
                        // success, so a failed delete leaves the row in place.
                        removeModel(discussCommenModel);
                        notifyDataSetChanged();
                        cancelProgressDialog();
                        Toast("删除成功");
                    }

                    @Override
                    public void OnFailed(String msg) {
                        Toast(msg);
                        cancelProgressDialog();
                    }
                }, AppContext.getInstance().getUser_token(), discussCommenModel.getDiscussId());
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // 创建普通对话框
        builder.create().show();
    }


    /**
     * Same confirm flow as comment deletion, but it acts on the nested adapter passed in from
     * bindReplyData rather than on this adapter's rows.
     */
    public void showDelteReplyDialog(final ReplyCommenModel replyCommenModel, final Find_ReplyCommonAdapter replyCommonAdapter) {
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setTitle("确认删除此条回复吗？");
        builder.setBigTitle("呱啦啦友情提醒");
        builder.setPositiveButton("确定", new NormalDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showProgressDialog("正在删除...");
                // Replies are deleted through the same deleteDisucssById call, using the reply's
                // discussId. On success the reply leaves the nested adapter and its comment's reply
                // list, so a later bind does not bring it back.
                new CpCirclePresenter().deleteDisucssById(new IViewBase<String>() {
                    @Override
                    public void OnSuccess(String s) {
                        replyCommonAdapter.removeModel(replyCommenModel);
                        // List.remove(Object) drops the first element that equals the reply from
                        // every comment's reply list that is not null.
                        for (DiscussCommenModel discuss : list) {
                            if (discuss.getReplyList() != null) {
                                discuss.getReplyList().remove(replyCommenModel);
                            }
                        }
                        // Only the nested adapter is refreshed here; the outer rows are not
                        // re-bound.
                        replyCommonAdapter.notifyDataSetChanged();
                        cancelProgressDialog();
                        Toast("删除成功");
                    }

                    @Override
                    public void OnFailed(String msg) {
                        Toast(msg);
                        cancelProgressDialog();
                    }
                }, AppContext.getInstance().getUser_token(), replyCommenModel.getDiscussId());
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // 创建普通对话框
        builder.create().show();
    }

    /**
     * 注册评论监听
     *
     * @param disucssListener
     */
    public void registerDisucssListener(OnDisucssListner disucssListener) {
        // Replaces any earlier listener, so only one receiver gets reply requests at a time.
        this.disucssListener = disucssListener;
    }


    /**
     * 评论、回复事件的回调接口
     */
    public interface OnDisucssListner {
        /**
         * 对评论或回复发起回复
         */
        public void onDisucss(DiscussCommenModel discussModel);
    }

    /**
     * Holds the child views found once when a row is inflated, so rebinding a recycled row needs
     * no further findViewById lookups.
     */
    static class ViewHolder {

        protected CircleImageView ivCpLogo;
        protected TextView tvCpName;
        protected TextView tvDiscussTime;
        protected TextView tvReply;
        protected TextView tvDiscussContent;
        protected ListViewForScrollView lvReply;
        LinearLayout ll_company;
        protected TextView tv_type;

        /**
         * Root View
         *
         * @param rootView
         */
        ViewHolder(View rootView) {
            initView(rootView);
        }

        /*
         * 实例化控件
         */
        private void initView(View rootView) {

            ivCpLogo = (CircleImageView) rootView.findViewById(R.id.iv_cpLogo);
            tvCpName = (TextView) rootView.findViewById(R.id.tv_cpName);
            tvDiscussTime = (TextView) rootView.findViewById(R.id.tv_discussTime);
            tvReply = (TextView) rootView.findViewById(R.id.tv_reply);
            tvDiscussContent = (TextView) rootView.findViewById(R.id.tv_discussContent);
            lvReply = (ListViewForScrollView) rootView.findViewById(R.id.lv_reply);
            ll_company = (LinearLayout) rootView.findViewById(R.id.ll_company);
            tv_type = (TextView) rootView.findViewById(R.id.tv_type);
        }
    }
}
