/*
 * Renders one reply row. The current user's own replies get a colored "我回复：" prefix through HTML.
 * Other replies show plain content, with the price appended when there is one. A formatted time is
 * set when the entry has one.
 */
package me.galrivel.abyty.viewutils.control.discuss;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DemandReplyModel;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.viewutils.utils.DateUtils;

public class Group_ReplyItemView extends LinearLayout {
    TextView tv_reply_content,tv_ask_time;
    Context context;
    public Group_ReplyItemView(Context context) {
        super(context);
        this.context=context;
        try {
            LayoutInflater.from(context).inflate(R.layout.demand_reply_item,this,true);
            findId();
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
        }
    }

    private void findId(){
        tv_reply_content= (TextView) findViewById(R.id.tv_reply_content);
        tv_ask_time= (TextView) findViewById(R.id.tv_ask_time);
    }

    public void setData(DemandReplyModel item){
        // UserModel.isSelfByUserId compares the entry's user id with the signed-in user to decide
        // whose reply this is.
        if (UserModel.isSelfByUserId(item.getUserId())){
            // The content is HTML-escaped so any markup in it shows literally. Null stays null and
            // prints as "null".
            String content=item.getDiscussContent()==null?null:TextUtils.htmlEncode(item.getDiscussContent());
            // %s keeps the content's case, so "ok" and its escaped entities show as written.
            String html=String.format("<font color=\"#336161\">我回复：</font> <font color=\"#323232\">%s",content);
            tv_reply_content.setText(Html.fromHtml(html));
        }else {
            // Only an empty price or "0.00" counts as no price here, unlike the header, so content
            // "ok" with price "20.00" shows "ok [ ￥20.00 ]" and a price of "0" shows "ok [ ￥0 ]".
            if (TextUtils.isEmpty(item.getPrice())||"0.00".equals(item.getPrice())){
                tv_reply_content.setText(item.getDiscussContent());
            }else {
                tv_reply_content.setText(String.format("%s [ ￥%S ]",item.getDiscussContent(),item.getPrice()));
            }
        }
        // An empty time leaves tv_ask_time with whatever text it already had.
        if (!TextUtils.isEmpty(item.getDiscussTime())){
             tv_ask_time.setText(DateUtils.getStandardDate(item.getDiscussTime()));
        }
    }
}
