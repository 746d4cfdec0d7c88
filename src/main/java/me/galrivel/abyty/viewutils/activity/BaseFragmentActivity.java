/*
 * Fragment-capable counterpart of the plain base activity, giving subclasses the same reused
 * toast, loading dialog, warning dialogs, class-based launching with a slide-left transition, and
 * keyboard detection. Warning dialog buttons run the overridable onBtnConfirm and onBtnCancel
 * hooks before dismissing. Unlike the plain base, it records no analytics page, has no upload
 * dialog or back-key handling, and makes its keyboard hooks protected. onCreate must run before
 * the dialog helpers, so that mProgressDialog exists with outside-touch dismissal turned off.
 */
package me.galrivel.abyty.viewutils.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.dialog.WarningInfoDialog;

public class BaseFragmentActivity extends FragmentActivity implements View.OnLayoutChangeListener{
	
	/**
	 * Built in onCreate; the show methods rebuild it only if it is null.
	 */
	Dialog mProgressDialog;
	Toast toast;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mProgressDialog=new Dialog(this,R.style.progress_dialog);
		mProgressDialog.setCanceledOnTouchOutside(false);
		
	}
	
	/**
	 * The first call creates the toast with the text. Later calls only change its text and show it
	 * again, so messages replace each other instead of queuing.
	 */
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
	
	//显示Dialog
	public void showProgressDialog(String msg)
	{
		if(mProgressDialog==null)
		{
			mProgressDialog=new Dialog(this,R.style.progress_dialog);
			
		}
		// The layout is set again on every show, so the message view is looked up afterwards. Back
		// dismisses the dialog, because it is cancelable.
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
	 * msg becomes the title and bigTitle the heading. Each button calls its hook, then dismisses
	 * the dialog.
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
	
	public void showWarnigDialog(String msg,String postiveText,String negativeText)
	{
		WarningInfoDialog.Builder builder = new WarningInfoDialog.Builder(this); 
        builder.setTitle(msg);
        // The fixed heading replaces the bigTitle argument of the four-argument form.
        builder.setBigTitle("呱啦啦友情提示");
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
	 * Uses fixed confirm and cancel labels; the button actions match the other overloads.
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
	 * Empty by default; subclasses override these to react to whichever warning dialog was shown
	 * last.
	 */
	public void onBtnConfirm()
	{
		
	}
	public void onBtnCancel()
	{
		
	}
	
	/**
	 * The bundle may be null, which sends no extras; the transition is set right after the start
	 * so it applies to this launch.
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
	
	
		//判断键盘是否被激活
		private int screenHeight=0;
		private int keyHeight=0;
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom,
				int oldLeft, int oldTop, int oldRight, int oldBottom) {
			// Zero bottoms are ignored. With a 1280-pixel screen keyHeight is 426 (integer
			// division), so a bottom going from 1200 to 700 (500 up) calls onKeyboardUp, and the
			// reverse move calls onKeyboardDown.
			screenHeight=this.getWindowManager().getDefaultDisplay().getHeight();//获取屏幕高度   
			keyHeight=screenHeight/3;//弹起高度为屏幕高度的1/3
			
			
		  	if(oldBottom!=0&&bottom!=0&&(oldBottom-bottom>keyHeight)){   
		  		
		  	onKeyboardUp();
		  	}else if(oldBottom!=0&&bottom!=0&&(bottom-oldBottom>keyHeight)){   
		  	onKeyboardDown();
		  	}   

		}
		
		public void registerLayoutChangeListener(ViewGroup layout)
		{
			// Without this call on a subclass's layout, onLayoutChange never runs and the keyboard
			// hooks stay silent.
			layout.addOnLayoutChangeListener(this);
		}
		
		/**
		 * Protected no-op hooks; subclasses override them to react to the keyboard showing or
		 * hiding.
		 */
		protected void onKeyboardDown() {
			
		}

		protected void onKeyboardUp() {
			
		}

}
