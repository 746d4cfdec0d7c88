/*
 * Second registration step: the user picks a company type from a list loaded from the server,
 * confirms the choice in a dialog, and then the server is asked whether this app build supports
 * that type. On creation the user cache is cleared and the type list is fetched. The display names
 * feed a popup, and the full models are kept so the chosen name can later be mapped back to its
 * value. A supported type opens the final registration screen with that value, and an unsupported
 * one offers a forced update.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.presenter.SystemDefineDataPresenter;
import me.galrivel.abyty.presenter.User_CpBasicInfoPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.IViewCheckBase;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.dialog.ConfixInfolDialog;
import me.galrivel.abyty.viewutils.dialog.WarningInfoDialog;
import me.galrivel.abyty.viewutils.popwindow.RegisterTypeSelPopWindow;
import me.galrivel.abyty.viewutils.utils.ActivityWays;
import me.galrivel.abyty.viewutils.utils.autoUpdate.UpdateAgent;

@ContentView(R.layout.activity_register_seconds)
public class User_RegisterSecondActivity extends BaseActivity{

	@ViewInject(R.id.tv_select_type)TextViewExpand tv_select_type;
	@ViewInject(R.id.btn_next)Button btn_next;
	@ViewInject(R.id.tv_group)TextView tv_group;	
	@ViewInject(R.id.tv_local)TextView tv_local;
	@ViewInject(R.id.tv_ticket)TextView tv_ticket;
	@ViewInject(R.id.tv_hotel)TextView tv_hotel;
	@ViewInject(R.id.tv_scenic)TextView tv_scenic;
	/**
	 * Display names for the type popup, appended in the order the server returned the models, so
	 * entry i matches entry i of defineList; filled only after the load succeeds.
	 */
	List<String> list;
	RegisterTypeSelPopWindow popWindow;
	/**
	 * Models from the last successful load; checkVersion scans them to turn the selected name back
	 * into its value.
	 */
	List<DefineDataModel> defineList;
	String cpBtype;//公司类型值
	
	User_CpBasicInfoPresenter presenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before initView and showTypeDesc, which both use the injected views.
		ViewUtils.inject(this);
		ActivityWays.pushActivity(this);
		initView();
		showTypeDesc();
	}
	/**
	 * <p>显示各个旅行社类型的具体描述</p>
	 */
	private void showTypeDesc(){
		String html1 = String.format("<font color=\"#000000\">组团社(门店)：</font> <font color=\"#808080\">收客旅行社");
		tv_group.setText(Html.fromHtml(html1));
		
		String html2 = String.format("<font color=\"#000000\">地接社：</font><font color=\"#808080\">具备合法的旅行社接待、服务资质（包含专线、代理商、批发商）");
		tv_local.setText(Html.fromHtml(html2));

		String html3 = String.format("<font color=\"#000000\">机票：</font><font color=\"#808080\">可提供机票预订服务的机构</font>");
		tv_ticket.setText(Html.fromHtml(html3));
		
		String html4 = String.format("<font color=\"#000000\">酒店：</font><font color=\"#808080\">星级酒店，快捷酒店，宾馆，民宿等可提供酒店预订服务的机构</font>");
		tv_hotel.setText(Html.fromHtml(html4));
		
		String html5 = String.format("<font color=\"#000000\">门票：</font><font color=\"#808080\">景区直销，门票代理和可提供景点门票预订服务的机构</font>");
		tv_scenic.setText(Html.fromHtml(html5));
	}
	private void initView(){
		AppContext.getInstance().clearCache();//清除用户数据缓存
		presenter = new User_CpBasicInfoPresenter();
		list = new ArrayList<String>();
		defineList = new ArrayList<DefineDataModel>();
		getCpBtype();
		// The arrow icon follows the popup state: it switches to the down arrow while the popup is
		// open and back to the up arrow once an item is picked.
		tv_select_type.setDrawables(null, null, getResources().getDrawable(R.drawable.ico_up), null, 13,9);
		tv_select_type.setOnClickListener(listener);
		btn_next.setOnClickListener(listener);
	}
	View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_select_type:
				tv_select_type.setDrawables(null, null, getResources().getDrawable(R.drawable.ico_down), null, 13,9);
				// A new popup is built on every click from the current name list, so it is empty
				// if the type load has not finished yet.
				popWindow = new RegisterTypeSelPopWindow(User_RegisterSecondActivity.this, list);
				popWindow.showAtLocation(tv_select_type);
				popWindow.registerTypeListener(new RegisterTypeSelPopWindow.registerTypeClickListener() {
					@Override
					public void onTypeItemClick(String type) {
						tv_select_type.setText(type);
						tv_select_type.setDrawables(null, null, getResources().getDrawable(R.drawable.ico_up), null, 13,9);
					}
				});
				break;	
			case R.id.btn_next:
				// An empty label means no type has been picked yet, so the user gets a prompt
				// instead of the confirmation dialog.
				if(TextUtils.isEmpty(tv_select_type.getText().toString())){
					Toast("请选择您注册的企业类型");
				}else{
					showTipsDialog();
				}
				break;
			}
		}
	};	

    /**
     * 获取旅行社类型
     */
	public void getCpBtype(){
		// The progress dialog is dismissed on both the success path and the failure path.
		showProgressDialog("正在加载...");
    	new SystemDefineDataPresenter().getCpBType(new IViewBase<List<DefineDataModel>>() {
			
			@Override
			public void OnFailed(String msg) {
				Toast(msg);
				cancelProgressDialog();
			}
			
			@Override
			public void OnSuccess(List<DefineDataModel> t) {
			    defineList = t;
			    for (DefineDataModel defineDataModel : t) {
			    	list.add(defineDataModel.getDicName());
				}
			    cancelProgressDialog();
			}
		}, "");
    }
	
	/**
     * 显示提示对话框
     */
    private void showTipsDialog() {
    	WarningInfoDialog.Builder builder = new WarningInfoDialog.Builder(this);
		builder.setTitle(String.format("您确定有%S的经营范围吗？",tv_select_type.getText().toString()));
		builder.setBigTitle("咕噜噜友情提示！");
		builder.setPositiveButton("确定",
				new WarningInfoDialog.OnClickListener() {
					@Override
					public void onConfirmClick(DialogInterface dialog, int which) {
						// Only the positive button moves on to the server support check; the
						// negative one just closes the dialog.
						checkVersion();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
    /**
     * 检查是否支持版本
     */
    public void checkVersion(){
    	// Maps the displayed name back to its value. If several entries share a name, the last one
    	// wins; if none matches, cpBtype keeps whatever it held before.
    	for (DefineDataModel defineDataModel : defineList) {
			if(defineDataModel.getDicName().equals(tv_select_type.getText().toString())){
				cpBtype = defineDataModel.getDicValue();
			}
		}
    	// The server answer picks one of three paths: OnSuccess opens the final step carrying
    	// cpBtype, onNonSupport offers an update with the server's message, and OnFailed only
    	// shows the message.
    	presenter.checkIsSupport(new IViewCheckBase<String>() {
			
			@Override
			public void OnFailed(String msg) {
				Toast(msg);
			}
			
			@Override
			public void OnSuccess(String t) {
				Intent intent = new Intent(User_RegisterSecondActivity.this,User_RegisterFinalActvity.class);
		    	intent.putExtra(User_RegisterFinalActvity.COMPANY_TYPE, cpBtype);
		    	startActivity(intent);
			}
			
			@Override
			public void onNonSupport(String msg) {
				showUpdateDialog(msg);
			}
		}, cpBtype);
    }
    
    /**
     * 显示更新提示对话框
     */
    private void showUpdateDialog(String msg) {
    	ConfixInfolDialog.Builder builder = new ConfixInfolDialog.Builder(this);
		builder.setTitle(msg);
		builder.setPositiveButton("立即更新",
				new ConfixInfolDialog.OnClickListener() {
					@Override
					public void onConfirmClick(DialogInterface dialog, int which) {
						// Starts a forced update from this screen and then closes the dialog.
						UpdateAgent agent = new UpdateAgent(User_RegisterSecondActivity.this);
						agent.forceUpdate();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
