/*
 * Settings screen that opens the account security and about pages, clears cached data, starts a
 * forced update check, dials the support number, stores the voice toggle and logs the user out.
 * Logout clears the stored tokens, user info and cache, then opens the login screen for a result.
 * If that returns RESULT_OK, this screen passes RESULT_OK up and finishes.
 */
package me.galrivel.abyty.viewutils.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.cache.SystemVoiceCache;
import me.galrivel.abyty.viewutils.control.OptionBarItem;
import me.galrivel.abyty.viewutils.utils.ActivityWays;
import me.galrivel.abyty.viewutils.utils.autoUpdate.UpdateAgent;

/**
* function:设置
*/
@SuppressLint("ResourceAsColor")
@ContentView(R.layout.activity_user_setting)
public class User_SettingActivity extends BaseActivity{

	@ViewInject(R.id.obi_account_safe)OptionBarItem obi_account_safe;
	@ViewInject(R.id.btn_clearCache)OptionBarItem btn_clearCache;	
	@ViewInject(R.id.ll_checkNewVerson)LinearLayout ll_checkNewVerson;
	@ViewInject(R.id.ll_about_us)LinearLayout ll_about_us;
	@ViewInject(R.id.obi_phone)OptionBarItem obi_phone;
	@ViewInject(R.id.btn_logout)Button btn_logout;
	@ViewInject(R.id.tv_version)TextView tv_version;
	@ViewInject(R.id.tv_newVersion)TextView tv_newVersion;
	@ViewInject(R.id.tb_voice)ToggleButton tb_voice;
	
	SystemVoiceCache voiceCache;
	public static final String LOGING_KEY="log";
	/**
	 * Request code used to recognise the login screen's result in onActivityResult.
	 */
	protected static final int LOGIN_OUT_REQUEST=4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		ActivityWays.pushActivity(this);
		initData();
		initSwich();
		
	}
    /**
     * 初始化数据
     */
    private void initData(){
    	voiceCache = new SystemVoiceCache(this);
    	obi_account_safe.setOnClickListener(listener);
    	btn_clearCache.setOnClickListener(listener);
    	btn_logout.setOnClickListener(listener);
    	ll_about_us.setOnClickListener(listener);
    	obi_phone.setOnClickListener(listener);
    	ll_checkNewVerson.setOnClickListener(listener);
    	tv_version.setText(String.format("V%S",AppContext.getInstance().getVersion()));
    	// The new-version mark depends on UpdateAgent.hasNewVerson as it stands when this screen
    	// is built; nothing here refreshes it later.
    	if(UpdateAgent.hasNewVerson){
    		tv_newVersion.setVisibility(View.VISIBLE);
    	}
    	obi_phone.setOptionBarColor(R.color.steel_blue);//设置optionbaritem字体颜色
    }
    /**
     * 初始化开关
     */
    public void initSwich(){
    	boolean isChecked = voiceCache.getData();
    	// The saved state is applied before the listener is attached, so restoring it does not
    	// write it back.
    	tb_voice.setChecked(isChecked);
    	tb_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				tb_voice.setChecked(isChecked);
				// Every change of the toggle is saved at once.
				voiceCache.savaData(isChecked);
			}
		});
    }
	View.OnClickListener listener=new View.OnClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.obi_account_safe:
			startActivity(ChangePwdActivity.class, null);
			break;
		case R.id.btn_clearCache:
			AppContext.getInstance().clearCache();
			Toast("已清理");
			break;	
		case R.id.ll_checkNewVerson:
			UpdateAgent agent = new UpdateAgent(User_SettingActivity.this);
			agent.forceUpdate();
			break;
		case R.id.ll_about_us:
			startActivity(AboutActivity.class, null);
			break;	
		case R.id.obi_phone:
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call
			// itself.
			Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+AppContext.getInstance().getString(R.string.phone_number)));
			startActivity(intent);
			break;
		case R.id.btn_logout:
			//清除所有保存信息，并退出登录
			AppContext.getInstance().setUser_token("");//清空userToken
			AppContext.getInstance().setUserInfo(null);//清空用户基本信息
			AppContext.getInstance().setChat_token(null);//清空聊天token
			AppContext.getInstance().clearCache();//清除缓存数据
			Intent intent1=new Intent(User_SettingActivity.this,LoginActivity.class);
			intent1.putExtra(LOGING_KEY, "logout");
			// Opened for a result so that a successful login can close this screen too; see
			// onActivityResult.
			startActivityForResult(intent1, LOGIN_OUT_REQUEST);
			break;
		}
	}
	};	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case LOGIN_OUT_REQUEST:
			// Any other result code leaves this screen open.
			if(resultCode==RESULT_OK){
				setResult(RESULT_OK);
				finish();
			}
			break;

		default:
			break;
		}
	}
}
