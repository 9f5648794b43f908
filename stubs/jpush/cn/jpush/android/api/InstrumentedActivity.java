/*
 * Stand-in for the JPush push SDK's activity base class: a plain Activity, with no statistics.
 */
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
