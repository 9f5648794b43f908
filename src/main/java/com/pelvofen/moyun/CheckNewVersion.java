/*
 * Fetches the server's /version JSON without blocking and compares its versionCode with the
 * installed package's. When the published code is newer, a confirm dialog's positive button opens
 * the JSON's url with ACTION_VIEW. Otherwise a toast reports the app is current, and a network or
 * JSON error toasts a failure; both toasts are skipped when silent. RegisterApp reuses versionCode
 * to report the installed version.
 */
package com.pelvofen.moyun;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the app's server for its latest version, {"versionCode":N,"url":"..."}, and offers the
 * download when it is newer than the installed one.
 */
public class CheckNewVersion {
	private Activity mActivity;
	
	public CheckNewVersion(Activity activity) {
		mActivity = activity;
	}
	
	/**
	 * A silent check only speaks when there is a newer version.
	 */
	public void check(final boolean silent) {
		new AsyncHttpClient().get(Config.LocalXml(mActivity).server + "/version", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject latest = new JSONObject(response);
					// url is read before the comparison, so a reply without "url" fails as a JSON
					// error even when no update would be offered.
					final String url = latest.getString("url");
					// Only a strictly greater code offers the download: server 2 against installed
					// 1 shows the dialog, while 1 against 1 falls through to the toast.
					if(latest.getInt("versionCode") > versionCode(mActivity)) {
						DialogHelper.EnsureAndCancelDialog(mActivity, "发现新版本，是否下载更新？", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dlg, int id) {
								mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
							}
						}, null);
					} else if(!silent) {
						Toast.makeText(mActivity, "已是最新版本", Toast.LENGTH_SHORT).show();
					}
				} catch(JSONException e) {
					// JSON errors reuse the failure path, so a malformed reply is reported like an
					// unreachable server, and only when not silent.
					onFailure(e);
				}
			}
			
			@Override
			public void onFailure(Throwable e) {
				if(!silent)
					Toast.makeText(mActivity, "检查新版本失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	static int versionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch(PackageManager.NameNotFoundException e) {
			// An unknown package reports 0, which any positive published code exceeds.
			return 0;
		}
	}
}
