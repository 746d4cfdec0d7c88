/*
 * Keeps one Dialog in the progress_dialog style for showing and dismissing a loading message. Each
 * show call resets the content view to dialog_my, makes it back-cancelable, clears the window
 * background, writes the message into id_tv_loadingmsg and shows it; cancelProgressDialog
 * dismisses it, and the same instance can be shown again.
 */
package me.galrivel.abyty.viewutils.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import me.galrivel.abyty.R;

public class DialogUtils {
	Dialog mProgressDialog;
	Context context;

	public DialogUtils(Context context){
		this.context=context;
		mProgressDialog=new Dialog(context, R.style.progress_dialog);
		// Outside touches do not cancel, while setCancelable(true) in the show methods still lets
		// the back key close it.
		mProgressDialog.setCanceledOnTouchOutside(false);
	}

	public void showProgressDialog(String msg) {
		if (null == mProgressDialog) {
			mProgressDialog=new Dialog(context, R.style.progress_dialog);
		}
		mProgressDialog.setContentView(R.layout.dialog_my);
		mProgressDialog.setCancelable(true);
		mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView tv_msg = (TextView) mProgressDialog.findViewById(R.id.id_tv_loadingmsg);
		tv_msg.setText(msg);
		mProgressDialog.show();

	}
	public void showProgressDialog() {
		if (null == mProgressDialog) {
			mProgressDialog=new Dialog(context, R.style.progress_dialog);
		}
		mProgressDialog.setContentView(R.layout.dialog_my);
		mProgressDialog.setCancelable(true);
		mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView tv_msg = (TextView) mProgressDialog.findViewById(R.id.id_tv_loadingmsg);
		// The no-argument overload fills in a fixed loading message.
		tv_msg.setText("拼命加载中...");
		mProgressDialog.show();

	}

	public void cancelProgressDialog() {
		if (null != mProgressDialog) {
			try {
				// Any exception from dismiss is printed and swallowed so callers can cancel
				// without guarding.
				mProgressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
