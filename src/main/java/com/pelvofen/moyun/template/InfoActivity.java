/*
 * Shows the about page: a title bar whose left button returns to the work page, the company and
 * description read from Config, a button that runs CheckNewVersion and a button that shares the
 * app. It stores itself on MyApplication and moves the pager through application.mainActivity.
 * That field is read only when the left button is pressed, after MainActivity has finished
 * creating and stored itself.
 */
package com.pelvofen.moyun.template;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelvofen.moyun.CheckNewVersion;
import com.pelvofen.moyun.Config;

import xt.com.tongyong.id885683.R;

public class InfoActivity extends Activity {
	
	TextView mCompany;
	TextView mDescription;
	Button mCheckNewVersion;
	Button mShareApp;
	MyApplication application;
	private TitleBar mTitleBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_activity);
		
		application = (MyApplication)this.getApplicationContext();
		application.infoActivity = this;
		
		// The left listener fires on touch release. With no right listener, a release on the right
		// panel calls nothing.
		mTitleBar = new TitleBar(this,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTitleBarLeftBtnClick();
			}
		},null);
		Config config = Config.LocalXml(this);
		mTitleBar.setBackgroundColor(config.bkColor);
		mTitleBar.setTitleColor(config.textColor);
		mTitleBar.setIconColor(config.iconColor);
		mTitleBar.setTitle("关于");
		TwoTuple<Drawable, Drawable> previous = application.drawableResource.getDrawableByName("previous");
		// The gray "previous" image is the normal left icon and the white one shows while pressed.
		// Passing nulls leaves the right side without images.
		mTitleBar.setDrawables(previous.first, previous.second, null, null);

		mCompany = (TextView)findViewById(R.id.info_activity_company);
		mDescription = (TextView)findViewById(R.id.info_activity_description);
		mCompany.setText(config.company);
		mDescription.setText(config.description);
		
		mCheckNewVersion = (Button)findViewById(R.id.info_activity_check_version_button);
		mShareApp = (Button)findViewById(R.id.info_activity_share_app_button);
		mCheckNewVersion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new CheckNewVersion(InfoActivity.this).check(false);
			}
		});
		mShareApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    Intent intent=new Intent(Intent.ACTION_SEND);
			    intent.setType("text/plain");
			    // The shared text is the name value followed directly by the appUrl value, with no
			    // separator between them.
			    intent.putExtra(Intent.EXTRA_TEXT, Config.LocalXml(InfoActivity.this).name+Config.LocalXml(InfoActivity.this).appUrl);
			    startActivity(intent);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v("InfoActivity", "onKeyDown");
		// Returns false to report the key as unhandled, without calling super.
		return false;
	}
	
	public void onTitleBarLeftBtnClick() {
		application.mainActivity.toWorkActivity();
	}
}
