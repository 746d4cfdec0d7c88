/*
 * Base activity whose helpers subclasses call instead of building toasts, loading and upload
 * dialogs, warning dialogs and launch intents themselves. Warning dialog buttons call the
 * overridable onBtnConfirm and onBtnCancel hooks. Launches use a slide-left transition. onCreate
 * prepares the loading dialog and records the front activity's class name, which onResume and
 * onPause pass to MobclickAgent as the page name. Keyboard detection works only after a subclass
 * registers its root layout. Then onKeyboardUp and onKeyboardDown fire when the layout bottom
 * moves by more than a third of the screen height.
 */
package me.galrivel.abyty.viewutils.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.dialog.CommonProgressDialog;
import me.galrivel.abyty.viewutils.dialog.WarningInfoDialog;
import me.galrivel.abyty.viewutils.utils.ActivityWays;

//能够从键盘的上下弹动中感知到信息

public class BaseActivity extends Activity implements View.OnLayoutChangeListener {
	/**
	 * Created in onCreate; the show methods recreate it only if it is null.
	 */
	Dialog mProgressDialog;
	/** 记录处于前台的Activity */  	
    private String runningActivity;
    /**
     * A single toast is reused, so a new message replaces the text instead of queuing a second
     * toast.
     */
    Toast toast;
	CommonProgressDialog mDialog;
	/**
	 * Builds a new non-cancelable dialog on every call. cancelImgDialog and setImgDialogProgress
	 * need this to run first, because mDialog starts null.
	 */
	public void showUpLoadImgDialog(){
		mDialog=new CommonProgressDialog(this);
		mDialog.setMessage("正在上传图片");
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}
	public void cancelImgDialog(){
		mDialog.cancel();
	}
	/**
	 * Both values are narrowed to int, so they must fit in int range.
	 */
	public void setImgDialogProgress(long total,long current){
		mDialog.setMax((int)total);
		mDialog.setProgress((int)current);
	}
	public void Toast(String text)
	{
		if(toast==null)
		{
			toast=Toast.makeText(this,text, Toast.LENGTH_SHORT);
		}
		else 
		{
			toast.setText(text);
		}
		toast.show();
	}
	
	//判断键盘是否被激活
	private int screenHeight=0;
	private int keyHeight=0;
	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		screenHeight=this.getWindowManager().getDefaultDisplay().getHeight();//获取屏幕高度   
		keyHeight=screenHeight/3;//弹起高度为屏幕高度的1/3
		
		
	  	// Zero bottoms, as on a first layout, are skipped. On a 1920-pixel screen keyHeight is
	  	// 640, so a bottom moving from 1800 to 1000 (800 up) calls onKeyboardUp, and moving back
	  	// down calls onKeyboardDown.
	  	if(oldBottom!=0&&bottom!=0&&(oldBottom-bottom>keyHeight)){   
	  		
	  	onKeyboardUp();
	  	}else if(oldBottom!=0&&bottom!=0&&(bottom-oldBottom>keyHeight)){   
	  	onKeyboardDown();
	  	}   

	}
	//注册键盘弹起收回事件
	public void registerLayoutChangeListener(ViewGroup layout)
	{
		// A subclass must call this on its root layout, or the keyboard hooks never fire.
		layout.addOnLayoutChangeListener(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		  
		 if(keyCode == KeyEvent.KEYCODE_BACK)
		 {
			 // Back passes this activity to ActivityWays.popActivity and finishes the activity it
			 // returns. The event then still goes to the default handling.
			 ActivityWays.popActivity(this).finish();
		 }
		 
		 return super.onKeyDown(keyCode, event);
	}
	
	//子类可覆盖以响应键盘弹起与收起
	public void onKeyboardUp()
	{
	}
	public void onKeyboardDown()
	{
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mProgressDialog=new Dialog(this,R.style.progress_dialog);
		mProgressDialog.setCanceledOnTouchOutside(false);
		
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);  
        // Class name of the top activity in the front task, read once here and reused as the
        // analytics page name.
        runningActivity = am.getRunningTasks(1).get(0).topActivity.getClassName();  
	}
	
	//显示Dialog
	public void showProgressDialog(String msg)
	{
		if(mProgressDialog==null)
		{
			mProgressDialog=new Dialog(this,R.style.progress_dialog);
			
		}
		// The content is set again on every call, so the message TextView is looked up afterwards.
		// The back key can dismiss the dialog, but onCreate turned off closing it by touching
		// outside.
		mProgressDialog.setContentView(R.layout.dialog_my);
		mProgressDialog.setCancelable(true);
		mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView tv_msg=(TextView)mProgressDialog.findViewById(R.id.id_tv_loadingmsg);
		tv_msg.setText(msg);
		mProgressDialog.show();
	}
	public void showProgressDialog()
	{
		if(mProgressDialog==null)
		{
			mProgressDialog=new Dialog(this,R.style.progress_dialog);
			
		}
		mProgressDialog.setContentView(R.layout.dialog_my);
		mProgressDialog.setCancelable(true);
		mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView tv_msg=(TextView)mProgressDialog.findViewById(R.id.id_tv_loadingmsg);
		tv_msg.setText("拼命加载中...");
		mProgressDialog.show();
	}
	//关闭Dialog
	public void cancelProgressDialog()
	{
		if(mProgressDialog!=null)
		{
			mProgressDialog.dismiss();
		}
	}
	
	/**
	 * msg is shown as the title under bigTitle. Each button runs its hook before dismissing, so a
	 * hook still sees the dialog open.
	 */
	public void showWarnigDialog(String bigTitle,String msg,String postiveText,String negativeText)
	{
		WarningInfoDialog.Builder builder = new WarningInfoDialog.Builder(this); 
        builder.setTitle(msg);
        builder.setBigTitle(bigTitle);
        builder.setPositiveButton(postiveText, new WarningInfoDialog.OnClickListener(){

			@Override
			public void onConfirmClick(DialogInterface dialog, int which) {
				onBtnConfirm();
				dialog.dismiss();
			}
        	
        });
        builder.setNegativeButton(negativeText, new android.content.DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onBtnCancel();
				dialog.dismiss();
			}
			
	    });
        builder.create().show();
	}
	
	
	
	/**
	 * Same as the four-argument form, with a fixed big title.
	 */
	public void showWarnigDialog(String msg,String postiveText,String negativeText)
	{
		WarningInfoDialog.Builder builder = new WarningInfoDialog.Builder(this); 
        builder.setTitle(msg);
        builder.setBigTitle("呱啦啦友情提醒");
        builder.setPositiveButton(postiveText, new WarningInfoDialog.OnClickListener(){

			@Override
			public void onConfirmClick(DialogInterface dialog, int which) {
				onBtnConfirm();
				dialog.dismiss();
			}
        	
        });
        builder.setNegativeButton(negativeText, new android.content.DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onBtnCancel();
				dialog.dismiss();
			}
			
	    });
        builder.create().show();
	}
	
	/**
	 * Same dialog with a fixed big title and fixed confirm and cancel labels.
	 */
	public void showWarnigDialog(String msg)
	{
		WarningInfoDialog.Builder builder = new WarningInfoDialog.Builder(this); 
        builder.setTitle(msg);
        builder.setBigTitle("呱啦啦友情提示");
        builder.setPositiveButton("确定", new WarningInfoDialog.OnClickListener(){

			@Override
			public void onConfirmClick(DialogInterface dialog, int which) {
				onBtnConfirm();
				dialog.dismiss();
			}
        	
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onBtnCancel();
				dialog.dismiss();
			}
			
	    });
        builder.create().show();
	}
	
	/**
	 * Empty hooks that subclasses override to act on warning buttons. Every warning dialog shares
	 * them, so a subclass showing several dialogs must tell them apart itself.
	 */
	public void onBtnConfirm()
	{
		
	}
	public void onBtnCancel()
	{
		
	}
	
	/**
	 * A null bundle starts the activity without extras; the slide-left animation is applied right
	 * after the start.
	 */
	public void startActivity(Class<?> clz,Bundle bundle)
	{
		Intent intent=new Intent();
		intent.setClass(this, clz);
		if(bundle!=null)
		{
			intent.putExtras(bundle);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); 
	}
	
	public void startActivityForResult(Class<?> clz,Bundle bundle,int requestCode)
	{
		Intent intent=new Intent();
		intent.setClass(this, clz);
		if(bundle!=null)
		{
			intent.putExtras(bundle);
		}
		startActivityForResult(intent,requestCode);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart here pairs with onPageEnd in onPause under the same runningActivity name.
		MobclickAgent.onPageStart(runningActivity);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(runningActivity);
		MobclickAgent.onPause(this);
	}
}
