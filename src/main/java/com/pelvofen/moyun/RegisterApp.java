/*
 * Posts the app's name from Config, the installed versionCode and the device model as form
 * parameters to the server's /register. The request is fired once, and its reply is ignored
 * through an empty response handler.
 */
package com.pelvofen.moyun;

import android.content.Context;
import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Registers the installed app with the app's server.
 */
public class RegisterApp {
	private Context mContext;
	
	public RegisterApp(Context context) {
		mContext = context;
	}
	
	public void Register() {
		Config config = Config.LocalXml(mContext);
		RequestParams params = new RequestParams();
		params.put("name", config.name);
		params.put("versionCode", String.valueOf(CheckNewVersion.versionCode(mContext)));
		params.put("model", Build.MODEL);
		new AsyncHttpClient().post(config.server + "/register", params, new AsyncHttpResponseHandler());
	}
}
