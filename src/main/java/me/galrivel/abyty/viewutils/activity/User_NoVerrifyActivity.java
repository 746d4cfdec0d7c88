/*
 * Shows a screen for a user whose account is not yet verified and offers three actions through one
 * shared click listener: dialling the support number, logging out to the login screen, or opening
 * the second registration step. On creation the activity hands itself to ActivityWays. The back
 * key is intercepted to ask for confirmation, and confirming kills the whole process rather than
 * only closing this screen.
 */
package me.galrivel.abyty.viewutils.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.viewutils.utils.ActivityWays;

public class User_NoVerrifyActivity extends BaseActivity {

	LinearLayout ll_call;
	Button btn_verrify;
	TextView tv_change;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user__no_verrify);
		ll_call = (LinearLayout) findViewById(R.id.ll_call);
		btn_verrify = (Button) findViewById(R.id.btn_verrify);
		tv_change = (TextView) findViewById(R.id.tv_change);

		// Called after the views are wired, so the activity is given to ActivityWays.pushActivity
		// once it is fully set up.
		ActivityWays.pushActivity(this);
		btn_verrify.setOnClickListener(listener);
		ll_call.setOnClickListener(listener);
		tv_change.setOnClickListener(listener);
	}

	/**
	 * One listener serves all three views and dispatches on the clicked view's id; an id not
	 * listed here does nothing.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ll_call:
					// ACTION_DIAL only opens the dialer with the number from the phone_number
					// string resource filled in; the user still presses call, so no call
					// permission is needed.
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:"+ AppContext.getInstance().getString(R.string.phone_number)));
					startActivity(intent);
					break;
				case R.id.tv_change:
					// Clearing the token and replacing the user with an empty UserModel logs out
					// before the login screen starts; finish() then removes this screen so back
					// cannot return to it.
					AppContext.getInstance().setUser_token("");
					AppContext.getInstance().setUserInfo(new UserModel());
					Intent intent2=new Intent(User_NoVerrifyActivity.this,LoginActivity.class);
					startActivity(intent2);
					finish();
					break;
				case R.id.btn_verrify:
					// This screen is not finished, so leaving the registration step comes back
					// here.
					Intent intent3=new Intent(User_NoVerrifyActivity.this,User_RegisterSecondActivity.class);
					startActivity(intent3);
					break;

			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is captured; returning true consumes it so the default close does not
		// run while the dialog is up, and other keys go to the superclass.
		if(keyCode== KeyEvent.KEYCODE_BACK){
			new AlertDialog.Builder(this).setMessage("确认退出吗？")
					.setTitle("提示")
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int whichButton) {
									dialog.dismiss();
									// Killing this process ends the whole app, not just this
									// activity.
									android.os.Process.killProcess(android.os.Process.myPid());
								}
							})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
