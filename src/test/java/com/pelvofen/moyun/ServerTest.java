package com.pelvofen.moyun;

import static org.junit.Assert.*;
import static com.pelvofen.moyun.template.AppTest.await;
import static com.pelvofen.moyun.template.AppTest.click;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelvofen.moyun.template.MainActivity;
import com.pelvofen.moyun.template.MyApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import xt.com.tongyong.id885683.R;

/**
 * The version check and the registration against the app server's stand-in, which publishes a
 * newer version (2; the app is 1) from before the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
	static final String DOWNLOAD = "http://127.0.0.1:8085/app.apk";
	static AppServer server;

	/**
	 * A new field value per test instance, so each test starts from a freshly set-up MainActivity.
	 */
	MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

	@BeforeClass
	public static void startServer() throws Exception {
		server = new AppServer(8085, 2, DOWNLOAD);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	void clickCheck() {
		((MyApplication)main.getApplication()).infoActivity.findViewById(R.id.info_activity_check_version_button).performClick();
	}

	/** Clicks the info page's check button with the server publishing versionCode, or with none. */
	String checkToast(Integer versionCode) throws Exception {
		// The running server must release port 8085 first, because the replacement binds the same
		// port; a null versionCode leaves nothing listening, so the request fails.
		server.stop();
		AppServer other = versionCode == null ? null : new AppServer(8085, versionCode, DOWNLOAD);
		try {
			clickCheck();
			await(() -> ShadowToast.getTextOfLatestToast() != null);
			return ShadowToast.getTextOfLatestToast();
		} finally {
			if(other != null)
				other.stop();
			// Restored whatever happens, so later tests again find version 2 published.
			server = new AppServer(8085, 2, DOWNLOAD);
		}
	}

	@Test
	public void newerVersionOffersDownloadAtStartAndFromInfo() throws Exception {
		clickCheck();
		// Two dialogs are expected: one from the start-up check and one from the click, both
		// offering the download since 2 > 1.
		await(() -> ShadowDialog.getShownDialogs().size() == 2);
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		click(DialogInterface.BUTTON_POSITIVE);
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(DOWNLOAD, view.getDataString());
	}

	@Test
	public void sameVersionSaysLatest() throws Exception {
		assertEquals("已是最新版本", checkToast(1));
	}

	@Test
	public void noServerSaysCheckFailed() throws Exception {
		assertEquals("检查新版本失败", checkToast(null));
	}

	@Test
	public void startRegistersTheApp() throws Exception {
		await(() -> !server.registrations.isEmpty());
		// The server URL-decodes registration bodies, so the app name can be matched as plain
		// text.
		assertTrue(server.registrations.get(0).contains("name=示例应用"));
	}
}
