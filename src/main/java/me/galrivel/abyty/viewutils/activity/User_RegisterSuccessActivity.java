/*
 * Shown after registration is submitted. On creation it records a true "state" flag in the private
 * "register" preferences. Its confirm button opens the info-state screen with the auditing flag
 * "0" and closes this page.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

import me.galrivel.abyty.R;

@ContentView(R.layout.activity_register_success)
public class User_RegisterSuccessActivity extends BaseActivity{
	public static final String REGISTER_CACHE="register";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		SharedPreferences sharedPreferences=getSharedPreferences(REGISTER_CACHE, Context.MODE_PRIVATE);
		Editor editor=sharedPreferences.edit();
		editor.putBoolean("state", true);
		// commit writes synchronously, so the flag is stored before the user can leave the page.
		editor.commit();
	}
	
	@OnClick(R.id.confirm)
	public void confirmOnclick(View v){
		Intent intent = new Intent(User_RegisterSuccessActivity.this,User_RegisterInfoStateActivity.class);
		intent.putExtra(User_RegisterInfoStateActivity.REGISTER_AUDITING, "0");
		startActivity(intent);
		// Finishing keeps this page out of the back stack.
		finish();
	}
}
