/*
 * Builds a message-centre panel of six rows (discuss, friend, system, travel news, product and
 * order), each with a title and an unread-count badge. The constructor inflates view_msg_type into
 * this layout, looks up every row and attaches one shared click listener. Callers push counts and
 * titles through the set...MsgCnt methods. Five of them also remember the title, so a click can
 * open the matching activity for a result and then reset that badge to zero without losing the
 * title. The friend row is shown only when AppContext.getcpBtype() returns "10".
 */
package me.galrivel.abyty.viewutils.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.activity.Msg_DiscussMessageActivity;
import me.galrivel.abyty.viewutils.activity.Msg_FriendConfirmActivity;
import me.galrivel.abyty.viewutils.activity.Msg_NcOrderActivity;
import me.galrivel.abyty.viewutils.activity.Msg_ProductMessageActivity;
import me.galrivel.abyty.viewutils.activity.Msg_SystemMessageActivity;
import me.galrivel.abyty.viewutils.activity.Msg_TravelNewsMessageActivity;

public class MessageTypeView extends LinearLayout {
	
	TextView tv_message;
	TextView tv_sys_msgCnt;
	LinearLayout ll_sys_msg;
	TextView tv_msgStitle;
	LinearLayout ll_travel_newsMsg;
	TextView tv_travel_news_msgCnt;
	TextView tv_msgTtitle;
	LinearLayout ll_product_msg;
	TextView tv_product_msgCnt;
	TextView tv_msgLtitle;
	LinearLayout ll_friend_msg;
	TextView tv_friend_cnt;
	TextView tv_friendTitle;
	LinearLayout ll_discuss_msg;
	TextView tv_discussCnt;
	TextView tv_discussTitle;
	LinearLayout ll_ncorder_msg;
	TextView tv_ncordertitle;
	TextView tv_ncorder_msgCnt; 
	
	/**
	 * The last titles passed to the matching setters. The click handler reads them back so that
	 * resetting a badge to zero keeps the title. Each is null until its setter has been called
	 * once.
	 */
	String msgStitle;
	String msgTtitle;
	String msgLtitle;
	String msgDiscussTitle;
	String msgOrderTitle;
	
	/**
	 * Used for inflation, toasts and starting activities. The click handler casts it to Activity,
	 * so this view must be built with an Activity context.
	 */
	Context context;
	public MessageTypeView(Context context) {
		super(context);
		this.context=context;
		initView();
	}
	private void initView(){
		// If inflation throws, a toast is shown and the method returns before any child view is
		// looked up or any listener is attached.
		try {
			LayoutInflater.from(context).inflate( R.layout.view_msg_type, this);
		} catch (Exception e) {
			Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
			return;
		}
		
		tv_message = (TextView) findViewById(R.id.tv_message);
        tv_sys_msgCnt = (TextView) findViewById(R.id.tv_sys_msgCnt);
        ll_sys_msg = (LinearLayout) findViewById(R.id.ll_sys_msg);
        tv_msgStitle = (TextView) findViewById(R.id.tv_msgStitle);

        ll_travel_newsMsg = (LinearLayout) findViewById(R.id.ll_travel_newsMsg);
        tv_travel_news_msgCnt = (TextView) findViewById(R.id.tv_travel_news_msgCnt);
        tv_msgTtitle = (TextView) findViewById(R.id.tv_msgTtitle);

        ll_product_msg = (LinearLayout) findViewById(R.id.ll_product_msg);
        tv_product_msgCnt = (TextView) findViewById(R.id.tv_product_msgCnt);
        tv_msgLtitle = (TextView) findViewById(R.id.tv_msgLtitle);

        ll_friend_msg = (LinearLayout) findViewById(R.id.ll_friend_msg);
        tv_friend_cnt = (TextView) findViewById(R.id.tv_friend_cnt);
        tv_friendTitle = (TextView) findViewById(R.id.tv_friendTitle);

        ll_discuss_msg = (LinearLayout) findViewById(R.id.ll_discuss_msg);
        tv_discussCnt = (TextView) findViewById(R.id.tv_discussCnt);
        tv_discussTitle = (TextView)findViewById(R.id.tv_discussTitle);

        ll_ncorder_msg= (LinearLayout) findViewById(R.id.ll_ncorder_msg);
        tv_ncordertitle=(TextView) findViewById(R.id.tv_ncordertitle);
        tv_ncorder_msgCnt=(TextView) findViewById(R.id.tv_ncorder_msgCnt);

        // The listener field is already set here, because Java runs field initializers before the
        // constructor body that calls initView.
        ll_sys_msg.setOnClickListener(listener);
        ll_travel_newsMsg.setOnClickListener(listener);
        ll_product_msg.setOnClickListener(listener);
        ll_friend_msg.setOnClickListener(listener);
        ll_discuss_msg.setOnClickListener(listener);
        ll_ncorder_msg.setOnClickListener(listener);

        //cpbtype==10 ;显示好友消息Item
        if("10".equals(AppContext.getInstance().getcpBtype())) {
        	ll_friend_msg.setVisibility(View.VISIBLE);
        }else{
        	ll_friend_msg.setVisibility(View.GONE);
        	

        }
	}
	/**
	 * One listener is shared by all six rows and dispatches on the clicked view's id.
	 */
	private OnClickListener listener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//发现消息
			case R.id.ll_discuss_msg:
				// Every row starts its activity with the same request code 483, so a result
				// handler cannot tell the rows apart by request code alone.
				Intent discussIntent=new Intent(context,Msg_DiscussMessageActivity.class);
		        ((Activity) context).startActivityForResult(discussIntent, 483);
				// The badge is cleared right after the activity is launched, before any result
				// comes back. The stored title is passed in so that only the count changes.
				MessageTypeView.this.setDiscussMsgCnt(0, msgDiscussTitle);
				break;
			//好友消息
			case R.id.ll_friend_msg:
				// Unlike the other rows, the friend row leaves its badge as it is after a click.
				Intent friendIntent=new Intent(context,Msg_FriendConfirmActivity.class);
		        ((Activity) context).startActivityForResult(friendIntent, 483);
				break;
			//系统消息
			case R.id.ll_sys_msg:
				Intent intent=new Intent(context,Msg_SystemMessageActivity.class);
		        ((Activity) context).startActivityForResult(intent, 483);
		        MessageTypeView.this.setSysMsgCnt(0, msgStitle);
				break;
			//旅行动态
			case R.id.ll_travel_newsMsg:
				Intent travelNews_Intent=new Intent(context,Msg_TravelNewsMessageActivity.class);
		        ((Activity) context).startActivityForResult(travelNews_Intent, 483);
		        
		        MessageTypeView.this.setTravelNewsMsgCnt(0, msgTtitle);
				break;
			//产品消息	
			case R.id.ll_product_msg:
				Intent productIntent=new Intent(context,Msg_ProductMessageActivity.class);
		        ((Activity) context).startActivityForResult(productIntent, 483);
				MessageTypeView.this.setProductMsgCnt(0, msgLtitle);
				break;
			//酒店消息	
			case R.id.ll_ncorder_msg:
				Intent orderIntent=new Intent(context,Msg_NcOrderActivity.class);
		        ((Activity) context).startActivityForResult(orderIntent, 483);
				MessageTypeView.this.setNcorderMsgCnt(0, msgOrderTitle);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 设置未读好友消息数量和标题
	 * @param count
	 * @param msgTitle
	 */
	public void setFriendMsgCnt(int count,String msgTitle){
        // Any positive count shows the badge with the number, so 7 shows "7". A count of zero or
        // below hides the badge. Unlike the other setters, this one does not store the title for
        // later reuse.
        if (count>0) {
        	tv_friend_cnt.setVisibility(View.VISIBLE);
        	tv_friend_cnt.setText(String.valueOf(count));
        }else{
        	tv_friend_cnt.setVisibility(View.GONE);
        }	
        tv_friendTitle.setText(msgTitle);
	}
	/**
	 * 设置未读系统消息数量和标题
	 * @param count
	 * @param msgTitle
	 */
	public void setSysMsgCnt(int count,String msgTitle){
		// Stored first so the click handler can later call back with count 0 and this same title.
		msgStitle=msgTitle;
        if (count>0) {
        	tv_sys_msgCnt.setVisibility(View.VISIBLE);
        	tv_sys_msgCnt.setText(String.valueOf(count));
        }else{
        	tv_sys_msgCnt.setVisibility(View.GONE);
        }	
        tv_msgStitle.setText(msgTitle);
	}
	/**
	 * 设置未读旅行动态消息数量
	 * @param count
	 * @param msgTitle
	 */
	public void setTravelNewsMsgCnt(int count,String msgTitle){
		msgTtitle=msgTitle;
        if (count>0) {
        	tv_travel_news_msgCnt.setVisibility(View.VISIBLE);
        	tv_travel_news_msgCnt.setText(String.valueOf(count));
        }else{
        	tv_travel_news_msgCnt.setVisibility(View.GONE);
        }	
        tv_msgTtitle.setText(msgTitle);
	}
	/**
	 * 设置未读产品消息数量
	 * @param count
	 * @param msgTitle
	 */
	public  void setProductMsgCnt(int count,String msgTitle){
		msgLtitle=msgTitle;
        if (count>0) {
        	tv_product_msgCnt.setVisibility(View.VISIBLE);
        	tv_product_msgCnt.setText(String.valueOf(count));
        }else{
        	tv_product_msgCnt.setVisibility(View.GONE);
        }	
        tv_msgLtitle.setText(msgTitle);
	}
	/**
	 * 设置未读发现消息数量
	 * @param count
	 * @param msgTitle
	 */
	public  void setDiscussMsgCnt(int count,String msgTitle){
		msgDiscussTitle=msgTitle;
        if (count>0) {
        	tv_discussCnt.setVisibility(View.VISIBLE);
        	tv_discussCnt.setText(String.valueOf(count));
        }else{
        	tv_discussCnt.setVisibility(View.GONE);
        }	
        tv_discussTitle.setText(msgTitle);
	}
	/**
	 * 设置未读酒店订单消息数量
	 * @param count
	 * @param msgTitle
	 */
	public  void setNcorderMsgCnt(int count,String msgTitle){
		msgOrderTitle=msgTitle;
        if (count>0) {
        	tv_ncorder_msgCnt.setVisibility(View.VISIBLE);
        	tv_ncorder_msgCnt.setText(String.valueOf(count));
        }else{
        	tv_ncorder_msgCnt.setVisibility(View.GONE);
        }	
        tv_ncordertitle.setText(msgTitle);
	}
	/**
	 * Toggles tv_message, which is separate from the six rows and their badges.
	 */
	public void showTipsMessage(){
		tv_message.setVisibility(View.VISIBLE);
	}
	public void hideTipsMessage(){
		tv_message.setVisibility(View.GONE);
	}
}
