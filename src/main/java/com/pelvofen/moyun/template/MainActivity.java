/*
 * Hosts three embedded activities as swipeable pages and runs picture upload. onCreate starts
 * NavActivity, WorkActivity and InfoActivity through a LocalActivityManager and puts their root
 * views in a ViewPager at positions 0, 1 and 2, opening on the work page. The to*Activity methods
 * and the back key move between pages. New intents and resumes are passed to the WorkActivity
 * stored on MyApplication. Upload goes from onUploadPhoto to camera or gallery, then a square
 * crop, then postFile, with each step after the first started from onActivityResult by its request
 * code.
 */
package com.pelvofen.moyun.template;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelvofen.moyun.CheckNewVersion;
import com.pelvofen.moyun.DialogHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import xt.com.tongyong.id885683.R;

public class MainActivity extends InstrumentedActivity {
	/**
	 * Owns the embedded activities; dispatchCreate hands them the saved state.
	 */
	LocalActivityManager mActivityManager = null;
	public ViewPager mViewPager = null;
	/**
	 * Created on the main thread, so posted runnables run there after the current callback
	 * returns.
	 */
	private final Handler MessageHandler = new Handler();
	private CheckNewVersion mCheckNewVersion;
	
	@Override
	public void onNewIntent(Intent intent) {
		Log.v("MainActivity", "onNewIntent");
		// Switches to the work page before passing the intent on, so whatever that page does with
		// it is visible.
		toWorkActivity();
		((MyApplication)getApplicationContext()).workActivity.onNewIntent(intent);
	}
	
	@Override
	public void onResume() {
		Log.v("mainactivity", "onRseume");
		((MyApplication)getApplicationContext()).workActivity.onResume();
        super.onResume();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		
		mActivityManager = new LocalActivityManager(this, true);
		mActivityManager.dispatchCreate(savedInstanceState);
		
		mViewPager = (ViewPager) findViewById(R.id.ma_viewpager);
				
        ArrayList<View> list = new ArrayList<View>();
		Intent intentNav = new Intent(MainActivity.this, NavActivity.class);
		list.add(getView("NavActivity", intentNav));
		
		Intent intentWork = new Intent(MainActivity.this, WorkActivity.class);
		// Null when the launching intent has no "url" extra.
		intentWork.putExtra("url", getIntent().getStringExtra("url")); // receive notification while creating
		list.add(getView("WorkActivity", intentWork));
		
		Intent intentInfo = new Intent(MainActivity.this, InfoActivity.class);
		list.add(getView("InfoActivity", intentInfo));
		
		mViewPager.setAdapter(new MyPagerAdapter(list));
		// Index 1 is the work page; the back key, onNewIntent and toWorkActivity all rely on this
		// order.
		mViewPager.setCurrentItem(1);
		
		((MyApplication)getApplicationContext()).mainActivity = this;
		
		mCheckNewVersion = new CheckNewVersion(this);
		mCheckNewVersion.check(true);
	}
	
	private View getView(String id, Intent intent) {
		// The id names the embedded activity inside the manager. The decor view of its window
		// becomes the page content.
		return mActivityManager.startActivity(id, intent).getDecorView();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on page 0 or 2 animates to page 1, and back on page 1 asks to confirm exit. Back is
		// always reported as consumed; any other key goes to super.
		boolean is_consume = true;
		Log.v("MainActivity", "onKeyDown");
		if(keyCode == KeyEvent.KEYCODE_BACK) { //back下
			if(mViewPager.getCurrentItem()!=1)
				mViewPager.setCurrentItem(1, true);
			else
			{
				DialogHelper.EnsureAndCancelDialog(MainActivity.this, "确定要退出吗？", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dlg, int id) {
						// Posting delays finish until the dialog's click handler has returned.
						MessageHandler.post(new Runnable() {
						public void run() {
							MainActivity.this.finish();
							}
						});
					}
				}, null);
			}
		} else {
			is_consume = super.onKeyDown(keyCode, event);
		}
		return is_consume;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.layout.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items mirror the page methods; exit uses the same confirmation as the back key.
		switch (item.getItemId()) {
		case R.id.menu_nav:
			toNavActivity();
			break;
		case R.id.menu_info:
			toInfoActivity();
			break;
		case R.id.menu_exit:
			DialogHelper.EnsureAndCancelDialog(MainActivity.this, "确定要退出吗？", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dlg, int id) {
					MessageHandler.post(new Runnable() {
						public void run() {
							MainActivity.this.finish();
						}
					});
				}
			}, null);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	/**
	 * Pages are the prebuilt decor views, and each view is also its own key object, which is why
	 * isViewFromObject compares identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		List<View> list = new ArrayList<View>();
		public MyPagerAdapter(ArrayList<View> list) {
			this.list = list;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(list.get(position));
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(list.get(position));
			return list.get(position);
		}
		
		@Override
		public boolean isViewFromObject(View container, Object object) {
		     return (container == object);
		}

		/**
		 * Nothing is restored, because the pages are rebuilt in onCreate.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
			
		}
	}
	
	public void toNavActivity() {
		mViewPager.setCurrentItem(0, true);
	}
	
	public void toWorkActivity() {
		mViewPager.setCurrentItem(1, true);
	}
	
	public void toInfoActivity() {
		mViewPager.setCurrentItem(2, true);
	}
	
	String uploadUrl;
	/**
	 * The dialog has no item preselected (-1). Choice 0 takes a photo, choice 1 picks one from the
	 * gallery, and cancel ends the flow.
	 */
	public void onUploadPhoto(String url) {
		new AlertDialog.Builder(this)
		.setTitle("photo")
		.setSingleChoiceItems(new String[]{"拍照","相册"}, -1, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (which == 0) {
					photograph();
		        } else if(which == 1){
		        	choosePhotoFile();
		        }
			}
		}
		)
		.setNegativeButton("取消", null)
		.show();
					
		// show() does not wait for a choice, so the url is stored before any pick can lead to an
		// upload.
		uploadUrl = url;
	}
	
    protected String photoPath() {
		// Camera output file, overwritten by each capture.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "temp.jpg";
	}
	
    protected String croppedPhotoPath() {
		// Crop output; this is the file postFile uploads.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "temp2.jpg";
	}

	public void photograph() {
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    	i.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
    	i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath())));
    	startActivityForResult(i, MainActivity.RC_CAMERA);
	}
	
	/**
	 * Request codes that onActivityResult dispatches on.
	 */
	static final int RC_CAMERA = 1;
	static final int RC_PHOTO = 2;
	static final int RC_CROP = 3;
	public void choosePhotoFile() {
    	Intent intent = new Intent();
    	intent.setType("image/*");
    	intent.setAction(Intent.ACTION_GET_CONTENT);
    	startActivityForResult(intent, MainActivity.RC_PHOTO);
	}
	
	protected void postFile(String url, String path) {
		AsyncHttpClient client = new AsyncHttpClient();
		File myFile = new File(path);
		RequestParams params = new RequestParams();
		try {
			// Sent as the multipart field "photo". A missing file shows the failure toast and
			// nothing is posted.
			params.put("photo", myFile);
		} catch(FileNotFoundException e) {
			Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
			return;
		}

		// The callbacks only show a toast for the outcome; the response body is not used.
		client.post(url, params, new AsyncHttpResponseHandler() {
		    @Override
		    public void onSuccess(String response) {
				Toast.makeText(MainActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
		    }

		    @Override
		    public void onFailure(Throwable e) {
				Toast.makeText(MainActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
		    }
		});
	}
	
	protected void cropPhoto(String src, String des) {
		cropPhoto(Uri.fromFile(new File(src)), Uri.fromFile(new File(des)));
	}
	
	protected void cropPhoto(Uri src, String des) {
		cropPhoto(src, Uri.fromFile(new File(des)));
	}
	
	protected void cropPhoto(Uri src, Uri des) {
		// Asks for a square crop (aspect 1:1, output 300 by 300 pixels) written to des.
		Intent i = new Intent("com.android.camera.action.CROP");
		i.setDataAndType(src, "image/*");
		i.putExtra("crop", "true");
		i.putExtra("aspectX", 1);
		i.putExtra("aspectY", 1);
		i.putExtra("outputX", 300);
		i.putExtra("outputY", 300);
		i.putExtra(MediaStore.EXTRA_OUTPUT, des);

		startActivityForResult(i, MainActivity.RC_CROP);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("MainActivity", "onActivityResult");
		// Results other than RESULT_OK are ignored, so the upload flow stops at that step.
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
			case RC_CAMERA:
				// The camera wrote to photoPath, so the result intent is not read here.
				cropPhoto(photoPath(), croppedPhotoPath());
				break;
			case RC_PHOTO:
				// The gallery returns the picked image's uri in the result intent; with no uri,
				// nothing is cropped.
				Uri uri = data.getData();
				if(uri!= null){
					cropPhoto(uri, croppedPhotoPath());
				}
				break;
			case RC_CROP:
				// Uploads the cropped file to the url stored by the latest onUploadPhoto call.
				postFile(uploadUrl, croppedPhotoPath());
				break;
		    default:
		    	break;
			}
		}
	}
}
