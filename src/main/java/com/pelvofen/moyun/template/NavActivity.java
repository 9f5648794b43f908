package com.pelvofen.moyun.template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelvofen.moyun.Config;

import java.util.ArrayList;
import java.util.List;

import xt.com.tongyong.id885683.R;

/**
 * Links page, embedded as the first pager page of MainActivity. Picking a link shows it on the
 * work page.
 */
public class NavActivity extends Activity {
	
	ListView mLinks;
	MyApplication application;
	private TitleBar mTitleBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nav_activity);
		
		application = (MyApplication)this.getApplicationContext();
		application.navActivity = this;
		
		mTitleBar = new TitleBar(this, null, null);
		final Config config = Config.LocalXml(this);
		mTitleBar.setBackgroundColor(config.bkColor);
		mTitleBar.setTitleColor(config.textColor);
		mTitleBar.setTitle("导航");
		
		List<String> titles = new ArrayList<String>();
		for(TwoTuple<String, String> link : config.links) {
			titles.add(link.first);
		}
		mLinks = (ListView)findViewById(R.id.nav_activity_links);
		mLinks.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		mLinks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// MainActivity switches to the work page and hands the url on, as for a notification.
				application.mainActivity.onNewIntent(new Intent().putExtra("url", config.links.get(position).second));
			}
		});
	}
}
