package com.pelvofen.moyun.template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvofen.moyun.Config;

import xt.com.tongyong.id885683.R;

/**
 * The site's page, embedded as the second pager page of MainActivity. It shows the "url" it was
 * started or handed with, else the config's appUrl. Its web content asks for a photo upload through
 * the JavaScript object "app": app.uploadPhoto(url).
 */
public class WorkActivity extends Activity {
	WebView mWebView;
	MyApplication application;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_activity);
		
		application = (MyApplication)this.getApplicationContext();
		application.workActivity = this;
		
		mWebView = (WebView)findViewById(R.id.work_activity_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Followed links stay inside this page.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void uploadPhoto(final String url) {
				// Called on the WebView's own thread.
				runOnUiThread(new Runnable() {
					public void run() {
						application.mainActivity.onUploadPhoto(url);
					}
				});
			}
		}, "app");
		
		String url = getIntent().getStringExtra("url");
		mWebView.loadUrl(url != null ? url : Config.LocalXml(this).appUrl);
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		String url = intent.getStringExtra("url");
		if(url != null) {
			mWebView.loadUrl(url);
		}
	}
	
	/**
	 * Public, so that MainActivity can hand its own resume on to this embedded page.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
}
