package com.pelvofen.moyun;

import android.os.Build;
import android.util.Log;

public class Info {
	/**
	 * Logs the device's model and Android release.
	 */
	public static void output() {
		Log.v("Info", Build.MODEL + " " + Build.VERSION.RELEASE);
	}
}
