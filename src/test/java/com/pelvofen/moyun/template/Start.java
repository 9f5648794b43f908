/*
 * Starts the app as a launcher would: it resolves the package's launch intent and builds that
 * activity class through Robolectric with the intent. It then prints the current pager page, the
 * work page's loaded URL and the info page's title, company and description. It is a JUnit method
 * only so that it runs inside Robolectric's environment, and it asserts nothing.
 */
package com.pelvofen.moyun.template;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xt.com.tongyong.id885683.R;

/**
 * The start (mvn -q test -Dtest=Start): launches the manifest's launcher activity as Android does
 * and prints what the screen holds. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Resolving through the package manager starts whichever activity the manifest marks as
		// launcher, rather than naming MainActivity.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		MyApplication app = (MyApplication)context;
		System.out.println("current page: " + app.mainActivity.mViewPager.getCurrentItem());
		System.out.println("work page shows: " + shadowOf(app.workActivity.mWebView).getLastLoadedUrl());
		System.out.println("info page: " + ((TextView)app.infoActivity.findViewById(R.id.tbTextView)).getText()
				+ " | " + app.infoActivity.mCompany.getText() + " | " + app.infoActivity.mDescription.getText());
	}
}
