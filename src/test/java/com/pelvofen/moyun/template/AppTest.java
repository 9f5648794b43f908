/*
 * Robolectric tests that drive MainActivity through its pager pages, menu, back key, info page,
 * link list and photo upload chain. Each test gets a fresh MainActivity and reaches the embedded
 * pages through the fields they register in MyApplication. await and click, also used by
 * ServerTest, pump the main looper so that asynchronous HTTP callbacks and dialog listeners take
 * effect. The upload tests run a loopback HttpServer and feed fake activity results for the
 * camera, gallery and crop steps.
 */
package com.pelvofen.moyun.template;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import xt.com.tongyong.id885683.R;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	static final String APP_URL = "http://127.0.0.1:8085/";

	MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
	MyApplication app = (MyApplication)main.getApplication();

	/**
	 * Polls up to 200 times, 50 ms apart, about 10 seconds in all, idling the main looper each
	 * round so posted callbacks run; on timeout it returns quietly, leaving the caller's assertion
	 * to fail.
	 */
	public static void await(Callable<Boolean> done) throws Exception {
		for(int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Presses a button of the newest AlertDialog and idles the looper so the listener's effects
	 * are visible, returning the dialog so its message can be checked.
	 */
	public static AlertDialog click(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/**
	 * The URL last handed to the work page's WebView, which is where every page switch with a url
	 * ends up.
	 */
	String workUrl() {
		return shadowOf(app.workActivity.mWebView).getLastLoadedUrl();
	}

	@Test
	public void startShowsThreePagesWithWorkCurrent() {
		// Page indices are 0 links, 1 work, 2 info; the work page is current at start and shows
		// the config's appUrl.
		assertEquals(3, main.mViewPager.getAdapter().getCount());
		assertEquals(1, main.mViewPager.getCurrentItem());
		assertSame(main, app.mainActivity);
		assertNotNull(app.navActivity);
		assertNotNull(app.infoActivity);
		assertEquals(APP_URL, workUrl());
	}

	@Test
	public void launchAndNewIntentShowTheirUrl() {
		Intent launch = new Intent().putExtra("url", "http://127.0.0.1:8085/a");
		// Building a second MainActivity re-registers the pages in MyApplication, so workUrl and
		// app.mainActivity now refer to the new one.
		Robolectric.buildActivity(MainActivity.class, launch).setup();
		assertEquals("http://127.0.0.1:8085/a", workUrl());
		MainActivity running = app.mainActivity;
		running.toInfoActivity();
		// From the info page, a new intent carrying a url must switch back to index 1 and load
		// that url.
		running.onNewIntent(new Intent().putExtra("url", "http://127.0.0.1:8085/b"));
		assertEquals(1, running.mViewPager.getCurrentItem());
		assertEquals("http://127.0.0.1:8085/b", workUrl());
	}

	@Test
	public void menuSwitchesPagesAndExitAsks() {
		assertEquals("导航", shadowOf(main).getOptionsMenu().findItem(R.id.menu_nav).getTitle());
		shadowOf(main).clickMenuItem(R.id.menu_nav);
		assertEquals(0, main.mViewPager.getCurrentItem());
		shadowOf(main).clickMenuItem(R.id.menu_info);
		assertEquals(2, main.mViewPager.getCurrentItem());
		shadowOf(main).clickMenuItem(R.id.menu_exit);
		// The negative button only dismisses; the activity finishes only after the positive one.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
		shadowOf(main).clickMenuItem(R.id.menu_exit);
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void backReturnsToWorkThenAsksToExit() {
		main.toNavActivity();
		// Back from another page returns to the work page without a dialog; only back on the work
		// page asks to exit.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, main.mViewPager.getCurrentItem());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("确定要退出吗？", shadowOf(click(DialogInterface.BUTTON_POSITIVE)).getMessage());
		assertTrue(main.isFinishing());
	}

	@Test
	public void infoPageShowsConfigAndLeftButtonReturns() {
		InfoActivity info = app.infoActivity;
		assertEquals(Color.parseColor("#3366CC"), ((ColorDrawable)info.findViewById(R.id.tbContainer).getBackground()).getColor());
		TextView title = (TextView)info.findViewById(R.id.tbTextView);
		assertEquals("关于", title.getText().toString());
		assertEquals(Color.WHITE, title.getCurrentTextColor());
		assertEquals("示例公司", info.mCompany.getText().toString());
		assertEquals("一个把网站装进手机的应用。", info.mDescription.getText().toString());
		main.toInfoActivity();
		// A DOWN followed by an UP on the title bar's left panel counts as the click that returns
		// to the work page.
		RulesTest.touch(info.findViewById(R.id.tbLeftPanel), MotionEvent.ACTION_DOWN);
		RulesTest.touch(info.findViewById(R.id.tbLeftPanel), MotionEvent.ACTION_UP);
		assertEquals(1, main.mViewPager.getCurrentItem());
	}

	@Test
	public void shareSendsNameAndAppUrl() {
		app.infoActivity.mShareApp.performClick();
		Intent sent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		assertEquals("示例应用" + APP_URL, sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void navLinkShowsOnWorkPage() {
		ListView links = (ListView)app.navActivity.findViewById(R.id.nav_activity_links);
		assertEquals(3, links.getAdapter().getCount());
		assertEquals("新闻", links.getAdapter().getItem(1));
		main.toNavActivity();
		// Item 1 goes through NavActivity's listener into MainActivity.onNewIntent, which switches
		// to the work page and loads that link's url.
		links.performItemClick(null, 1, 1);
		assertEquals(1, main.mViewPager.getCurrentItem());
		assertEquals("http://127.0.0.1:8085/news", workUrl());
	}

	/** Asks for an upload as the page's script would, picks the chooser's item, returns what it started. */
	Intent askUpload(String url, int item) throws Exception {
		Object page = shadowOf(app.workActivity.mWebView).getJavascriptInterface("app");
		Method upload = page.getClass().getMethod("uploadPhoto", String.class);
		upload.setAccessible(true);
		upload.invoke(page, url);
		// Chooser item 0 starts the camera and item 1 the gallery, as the callers rely on.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shadowOf(main).getNextStartedActivityForResult().intent;
	}

	/** Runs the camera path against a server answering status; returns the posted body and the toast. */
	String[] uploadVia(int status) throws Exception {
		// A one-element array lets the handler lambda hand the posted body out.
		String[] body = {null};
		// Port 0 lets the system pick a free port, read back below to build the upload url.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// ISO-8859-1 maps each byte to one char, so the multipart body can be searched as text
			// whatever bytes it holds.
			body[0] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			// A length of -1 sends no response body, so the status alone decides the toast.
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
		try {
			Intent camera = askUpload("http://127.0.0.1:" + server.getAddress().getPort() + "/up", 0);
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
			// The camera must write to MainActivity's photoPath, the file the chain continues
			// from.
			assertEquals(new File(main.photoPath()), new File(((Uri)camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
			shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
			Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
			assertEquals("com.android.camera.action.CROP", crop.getAction());
			File cropped = new File(((Uri)crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			assertEquals(new File(main.croppedPhotoPath()), cropped);
			cropped.getParentFile().mkdirs();
			// No real crop runs, so the test writes the cropped file itself; these bytes are what
			// the upload must post.
			Files.write(cropped.toPath(), "cropped-jpeg".getBytes());
			shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null);
			// The upload runs asynchronously, so the toast appears only after the server's reply
			// is handled on the looper.
			await(() -> ShadowToast.getTextOfLatestToast() != null);
			return new String[] {body[0], ShadowToast.getTextOfLatestToast()};
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void uploadPostsCroppedPhoto() throws Exception {
		// Status 200 leads to the success toast, and the body must hold a "photo" part carrying
		// the cropped bytes.
		String[] result = uploadVia(200);
		assertTrue(result[0].contains("name=\"photo\""));
		assertTrue(result[0].contains("cropped-jpeg"));
		assertEquals("上传成功", result[1]);
	}

	@Test
	public void uploadRejectedSaysFailed() throws Exception {
		assertEquals("上传失败", uploadVia(500)[1]);
	}

	@Test
	public void galleryPhotoGoesToCrop() throws Exception {
		// Port 1 is never contacted because this chain stops at the crop request.
		Intent gallery = askUpload("http://127.0.0.1:1/up", 1);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		Uri picked = Uri.parse("content://media/external/images/1");
		// A gallery result carries the picked image as the intent's data, which the crop intent
		// must reuse.
		shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(picked, crop.getData());
	}

	@Test
	public void cancelledStepEndsTheChain() throws Exception {
		Intent camera = askUpload("http://127.0.0.1:1/up", 0);
		shadowOf(main).receiveResult(camera, Activity.RESULT_CANCELED, null);
		// A cancelled camera result starts no crop, so nothing further is started for a result.
		assertNull(shadowOf(main).getNextStartedActivityForResult());
	}
}
