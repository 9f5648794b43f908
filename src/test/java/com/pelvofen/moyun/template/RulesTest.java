/*
 * Robolectric tests of TitleBar and DrawableResource, using a TitleBar laid onto an InfoActivity
 * page whose left-panel listener only sets clicked[0]. They cover a rejected colour string, the
 * "reset" title, press shading, the order of tint and drawables, and drawable pairs looked up and
 * cached by name. touch, which AppTest reuses, sends one motion event at (0,0) to a panel.
 */
package com.pelvofen.moyun.template;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xt.com.tongyong.id885683.R;

/** The rules that TitleBar's and DrawableResource's comments state. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	InfoActivity page = Robolectric.buildActivity(InfoActivity.class).setup().get();
	DrawableResource resources = DrawableResource.singleton(RuntimeEnvironment.getApplication());
	boolean[] clicked = {false};
	/**
	 * The listener only flips a flag, so tests can see whether and when the click fired.
	 */
	TitleBar bar = new TitleBar(page, v -> clicked[0] = true, null);

	/**
	 * Returns whether the view consumed the event; false means the panel ignores touches.
	 */
	static boolean touch(View panel, int action) {
		return panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	@Test
	public void badColourKeepsOldAndResetClearsTitle() {
		bar.setBackgroundColor("#112233");
		// An unparsable colour is ignored, so the earlier #112233 background stays.
		bar.setBackgroundColor("blue-ish");
		assertEquals(Color.parseColor("#112233"), ((ColorDrawable)page.findViewById(R.id.tbContainer).getBackground()).getColor());
		// The title "reset" yields empty text rather than the word itself.
		bar.setTitle("reset");
		assertEquals("", ((TextView)page.findViewById(R.id.tbTextView)).getText().toString());
	}

	@Test
	public void pressShowsShadeAndReleaseClicks() {
		TwoTuple<Drawable, Drawable> home = resources.getDrawableByName("home");
		bar.setDrawables(home.first, home.second, null, null);
		// With no icon colour set, the normal drawable is tinted white with a multiply filter.
		assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY), home.first.getColorFilter());
		ImageView image = (ImageView)page.findViewById(R.id.tbLeftImageView);
		View shade = page.findViewById(R.id.tbLeftImageShade);
		// DOWN alone shows the shade and swaps in the pressed drawable without clicking; UP hides
		// the shade, restores the normal drawable and clicks.
		assertTrue(touch(page.findViewById(R.id.tbLeftPanel), MotionEvent.ACTION_DOWN));
		assertEquals(View.VISIBLE, shade.getVisibility());
		assertSame(home.second, image.getDrawable());
		assertFalse(clicked[0]);
		touch(page.findViewById(R.id.tbLeftPanel), MotionEvent.ACTION_UP);
		assertEquals(View.INVISIBLE, shade.getVisibility());
		assertSame(home.first, image.getDrawable());
		assertTrue(clicked[0]);
		// The right panel, given null drawables and a null listener, does not consume a DOWN and
		// keeps its shade hidden.
		assertFalse(touch(page.findViewById(R.id.tbRightPanel), MotionEvent.ACTION_DOWN));
		assertEquals(View.INVISIBLE, page.findViewById(R.id.tbRightImageShade).getVisibility());
	}

	@Test
	public void tintSetBeforeDrawablesApplies() {
		// A colour set before the drawables still tints them, here red on the pressed drawable.
		bar.setIconColor("#FF0000");
		TwoTuple<Drawable, Drawable> menu = resources.getDrawableByName("menu");
		bar.setDrawables(menu.first, menu.second, null, null);
		assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY), menu.second.getColorFilter());
	}

	@Test
	public void drawablesArePairedByNameAndCached() {
		TwoTuple<Drawable, Drawable> cart = resources.getDrawableByName("cart");
		// "cart" pairs the gray resource as first, the normal state, with the white one as second,
		// the pressed state.
		assertEquals(R.drawable.shopping_cart_gray, shadowOf(cart.first).getCreatedFromResId());
		assertEquals(R.drawable.shopping_cart_white, shadowOf(cart.second).getCreatedFromResId());
		// Repeated lookups return the same pair object; an unknown name gives null, while "reset"
		// gives a pair of nulls.
		assertSame(cart, resources.getDrawableByName("cart"));
		assertNull(resources.getDrawableByName("basket"));
		assertNull(resources.getDrawableByName("reset").first);
		assertNull(resources.getDrawableByName("reset").second);
	}
}
