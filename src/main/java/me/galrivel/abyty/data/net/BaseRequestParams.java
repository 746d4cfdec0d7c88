/*
 * A RequestParams that sends a JSON body plus auth and md5 headers, both built from the app
 * version, the literal "android" and the current time.
 */
package me.galrivel.abyty.data.net;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.general.SecureMd5;

import org.apache.http.entity.StringEntity;

/**
 * 请求头
 */
public class BaseRequestParams extends RequestParams {

	Gson gson;

	public BaseRequestParams() {
		super();
		try{
			// The millisecond suffix gives each instance fresh header values.
			String derviceInfo = AppContext.getInstance().getVersion()+"android"+System.currentTimeMillis() ;
			String auth = SecureAES.encrypt("PLACEHOLDER_KEY!", derviceInfo);
			String md5 = SecureMd5.md5(derviceInfo);
			setContentType("application/json");
			this.addHeader("auth",auth);
			this.addHeader("md5",md5);
			gson = new Gson();

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void addData(Object data){
		try{
			// Replaces the body with data's JSON in UTF-8. It relies on the gson set in the
			// constructor, and errors are printed instead of thrown.
			setBodyEntity(new StringEntity(gson.toJson(data), "UTF-8"));
		}catch (Exception e){
			e.printStackTrace();
		}
	}

}
