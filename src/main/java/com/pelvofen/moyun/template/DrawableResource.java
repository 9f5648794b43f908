/*
 * Hands out pairs of icon drawables by short name, loading each pair from resources the first time
 * it is asked for and caching it afterwards. The constructor fills the name-to-resource-id table.
 * getDrawableByName checks the drawable cache first, falls back to that table, and stores what it
 * loads, so later calls for a name return the very same Drawable objects.
 */
package com.pelvofen.moyun.template;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import xt.com.tongyong.id885683.R;

public class DrawableResource {
	/**
	 * Only instance. It is created by the first singleton call, and that call's context is kept
	 * for every later resource load.
	 */
	private static DrawableResource singleton;
	private static final String TAG = "DrawableResource";
	private Map<String, TwoTuple<Drawable, Drawable>> mDrawables = new HashMap<String, TwoTuple<Drawable, Drawable>>();
	/**
	 * Maps a name to a pair of resource ids, gray image first and white second; for example "home"
	 * maps to home_gray and home_white.
	 */
	private Map<String, TwoTuple<Integer, Integer>> mIDs = new HashMap<String, TwoTuple<Integer, Integer>>();
	private Context mContext;
	
	private DrawableResource(Context context) {
		mContext = context;
		
		mIDs.put("back", new TwoTuple<Integer, Integer>(R.drawable.back_gray, R.drawable.back_white));
		mIDs.put("category", new TwoTuple<Integer, Integer>(R.drawable.category_gray, R.drawable.category_white));
		mIDs.put("cart", new TwoTuple<Integer, Integer>(R.drawable.shopping_cart_gray, R.drawable.shopping_cart_white));
		mIDs.put("previous", new TwoTuple<Integer, Integer>(R.drawable.previous_gray, R.drawable.previous_white));
		mIDs.put("home", new TwoTuple<Integer, Integer>(R.drawable.home_gray, R.drawable.home_white));
		mIDs.put("info", new TwoTuple<Integer, Integer>(R.drawable.info_gray, R.drawable.info_white));
		mIDs.put("menu", new TwoTuple<Integer, Integer>(R.drawable.menu_gray, R.drawable.menu_white));
		mIDs.put("usercenter", new TwoTuple<Integer, Integer>(R.drawable.user_gray, R.drawable.user_white));
		mIDs.put("refresh", new TwoTuple<Integer, Integer>(R.drawable.refresh_gray, R.drawable.refresh_white));

		// Preloaded with a pair of nulls, so "reset" is answered from this cache and never reaches
		// the id table.
		mDrawables.put("reset", new TwoTuple<Drawable, Drawable>(null, null));
	}	

	public static DrawableResource singleton(Context context) {
		if(singleton == null) {
			singleton = new DrawableResource(context);
		}
		return singleton;
	}

	public TwoTuple<Drawable, Drawable> getDrawableByName(String name) {
		// Cached pairs are shared, so a colour filter a caller sets on one shows wherever that
		// pair is used. A name found in neither map is logged and null is returned.
		TwoTuple<Drawable, Drawable> drawable = mDrawables.get(name);
		if(drawable == null) {
			TwoTuple<Integer, Integer> id = mIDs.get(name);
			if(id != null) {
				drawable = new TwoTuple<Drawable, Drawable>(mContext.getResources().getDrawable(id.first), mContext.getResources().getDrawable(id.second));
				mDrawables.put(name, drawable);
			} else {
				Log.v(TAG, "can't find the drawable resourse index by the name");
			}
		}
		return drawable;
	}
}
