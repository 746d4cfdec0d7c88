/*
 * Renders each reply row as a single text line: the replier's name, 回复, the target's name, a
 * full-width colon and the reply text. Both names are tappable. initView reuses the holder tagged
 * on a recycled view and rebuilds the whole text on every call.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ReplyCommenModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.control.MyClickableSpan;
import me.galrivel.abyty.viewutils.control.TextViewFixTouchConsume;

/**
 * 回复
 */
public class Find_ReplyCommonAdapter extends MyBaseAdapter<ReplyCommenModel> {
    public Find_ReplyCommonAdapter(Context context) {
        super(context);
    }

    /**
     * Holds the single text view of a reply row, looked up once in the constructor.
     */
    static class ViewHolder {
        protected TextView tv_replyContent;

        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            tv_replyContent = (TextView) rootView.findViewById(R.id.tv_replyContent);
        }

    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_find_reply_common_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ReplyCommenModel model = getItem(position);
        String name_r = model.getFromUserCuteName();// 评论人名字
        final String name_s = model.getTargetUserCuteName();// 目标人
        // Each name gets its own SpannableString, so a clickable span can cover exactly that name,
        // from 0 to its length.
        SpannableString spanReplier = new SpannableString(name_r);
        SpannableString spanTarget = new SpannableString(name_s);
        // Each span carries its own user id, the replier's or the target's, so a tap on a name is
        // tied to that user.
        ClickableSpan clickReplier = new MyClickableSpan(name_r, context, model.getFromUserId());
        ClickableSpan clickTarget = new MyClickableSpan(name_s, context, model.getTargetUserId());
        spanReplier.setSpan(clickReplier, 0, name_r.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanTarget.setSpan(clickTarget, 0, name_s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Clearing first is needed because the following lines append and a recycled view still
        // holds the previous reply. For example, replier A, target B and text hi give A回复B：hi.
        viewHolder.tv_replyContent.setText("");
        viewHolder.tv_replyContent.append(spanReplier);
        viewHolder.tv_replyContent.append("回复");
        viewHolder.tv_replyContent.append(spanTarget);
        viewHolder.tv_replyContent.append("：");
        viewHolder.tv_replyContent.append(model.getDiscussContent());
        // A link movement method is what lets the clickable spans receive taps; without it, the
        // spans draw but ignore touches.
        viewHolder.tv_replyContent.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
        return convertView;
    }
}
