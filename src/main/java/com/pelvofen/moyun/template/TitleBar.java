/*
 * Drives a title bar in an activity's layout: title text, a coloured background and left and right
 * image buttons. The constructor looks up the views by id and installs touch listeners, and the
 * setters parse colours and assign images. The listeners read the images at touch time, so a side
 * ignores touches until its image is set. The icon colour is kept in mIconColor and multiplied
 * into every image, both when the colour changes and when images are set later.
 */
package com.pelvofen.moyun.template;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import xt.com.tongyong.id885683.R;

public class TitleBar {
	Activity mActivity;
	private static String TAG = "TitleBar";
	private View mContainer;
	private TextView mTextView;
	private View mLeftPanel;
	private View mRightPanel;
	private View mLeftShade;
	private View mRightShade;
	private ImageView mLeftImageView;
	private ImageView mRightImageView;
	private Drawable mLeftImage;
	private Drawable mRightImage;
	private Drawable mLeftShadeImage;
	private Drawable mRightShadeImage;
	private int mBackgroundColor;
	private int mTitleColor;
	private int mIconColor = Color.WHITE;
	
	public TitleBar(Activity activity, View.OnClickListener leftListener, View.OnClickListener rightListener) {
		mActivity = activity;
		// The activity must already have set a layout containing these ids, as InfoActivity does
		// before building the bar.
		mContainer = mActivity.findViewById(R.id.tbContainer);
		mLeftPanel = mActivity.findViewById(R.id.tbLeftPanel);
		mLeftShade = mActivity.findViewById(R.id.tbLeftImageShade);
		mLeftImageView = (ImageView)mActivity.findViewById(R.id.tbLeftImageView);
		mTextView = (TextView)mActivity.findViewById(R.id.tbTextView);
		mRightPanel = mActivity.findViewById(R.id.tbRightPanel);
		mRightShade = mActivity.findViewById(R.id.tbRightImageShade);
		mRightImageView = (ImageView)mActivity.findViewById(R.id.tbRightImageView);
		
		// A press shows the shade view and the pressed image, and a release restores both and then
		// calls the listener. Any other action, or any touch while no left image is set, returns
		// false.
		mLeftPanel.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean is_consume = false;
				if(mLeftImage != null) {
					if(event.getAction() == MotionEvent.ACTION_DOWN) {
						mLeftShade.setVisibility(View.VISIBLE);
						mLeftImageView.setImageDrawable(mLeftShadeImage);
						is_consume = true;
					} else if(event.getAction() == MotionEvent.ACTION_UP) {
						mLeftShade.setVisibility(View.INVISIBLE);
						mLeftImageView.setImageDrawable(mLeftImage);
						// Listeners receive null rather than the panel, so they cannot use the
						// view argument.
						if(leftListener != null) {
							leftListener.onClick(null);
						}
						is_consume = true;
					}
				}
				return is_consume;
			}
		});
		mRightPanel.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean is_consume = false;
				if(mRightImage != null) {
					if(event.getAction() == MotionEvent.ACTION_DOWN) {
						mRightShade.setVisibility(View.VISIBLE);
						mRightImageView.setImageDrawable(mRightShadeImage);
						is_consume = true;
					} else if(event.getAction() == MotionEvent.ACTION_UP) {
						mRightShade.setVisibility(View.INVISIBLE);
						mRightImageView.setImageDrawable(mRightImage);
						if(rightListener != null) {
							rightListener.onClick(null);
						}
						is_consume = true;
					}
				}
				return is_consume;
			}
		});
	}
	
	public void setBackgroundColor(String color) {
		int ic;
		try {
			// Color.parseColor takes forms such as "#RRGGBB". A string it cannot parse is printed,
			// and the previous colour stays.
			ic = Color.parseColor(color);
		} catch(IllegalArgumentException e) {
			e.printStackTrace();
			return;
		}
		mBackgroundColor = ic;
		mContainer.setBackgroundColor(ic);
	}
	
	public void setTitleColor(String color) {
		int ic;
		try {
			ic = Color.parseColor(color);
		} catch(IllegalArgumentException e) {
			e.printStackTrace();
			return;
		}
		mTitleColor = ic;
		mTextView.setTextColor(ic);
	}
	
	/**
	 * The colour is stored even when no images exist yet, so drawables set later get it. Until a
	 * call succeeds, the stored colour is white, which leaves the images as they are.
	 */
	public void setIconColor(String color) {
		int ic;
		try {
			ic = Color.parseColor(color);
		} catch(IllegalArgumentException e) {
			e.printStackTrace();
			return;
		}
		mIconColor = ic;
		// MULTIPLY scales each channel by the colour; with "#FF0000" a white pixel turns red and a
		// gray pixel dark red.
		if(mLeftImage != null)
			mLeftImage.setColorFilter(ic, PorterDuff.Mode.MULTIPLY);
		if(mRightImage != null)
			mRightImage.setColorFilter(ic, PorterDuff.Mode.MULTIPLY);
		if(mLeftShadeImage != null)
			mLeftShadeImage.setColorFilter(ic, PorterDuff.Mode.MULTIPLY);
		if(mRightShadeImage != null)
			mRightShadeImage.setColorFilter(ic, PorterDuff.Mode.MULTIPLY);
		// Redraws the bar so that images already on screen pick up the new filter.
		mContainer.invalidate();
	}
	
	public void setTitle(String title) {
		// The word "reset" clears the title instead of being shown.
		if(title.equals("reset")) {
			mTextView.setText(null);
		} else {
			mTextView.setText(title);
		}
	}
	
	public void setDrawables(Drawable left, Drawable leftShade, Drawable right, Drawable rightShade) {
		setLeftDrawables(left, leftShade);
		setRightDrawables(right, rightShade);
	}
	
	/**
	 * Both drawables must be non-null, unlike on the right side. The pressed image is shown only
	 * during a touch.
	 */
	public void setLeftDrawables(Drawable left, Drawable leftShade) {
		mLeftImage = left;
		mLeftShadeImage = leftShade;
		mLeftImage.setColorFilter(mIconColor, PorterDuff.Mode.MULTIPLY);
		mLeftShadeImage.setColorFilter(mIconColor, PorterDuff.Mode.MULTIPLY);
		mLeftImageView.setImageDrawable(mLeftImage);
	}
	
	public void setRightDrawables(Drawable right, Drawable rightShade) {
		mRightImage = right;
		mRightShadeImage = rightShade;
		// Null right images are allowed; they leave the right panel empty, so its touches are
		// ignored.
		if(mRightImage != null)
			mRightImage.setColorFilter(mIconColor, PorterDuff.Mode.MULTIPLY);
		if(mRightShadeImage != null)
		mRightShadeImage.setColorFilter(mIconColor, PorterDuff.Mode.MULTIPLY);
		mRightImageView.setImageDrawable(mRightImage);
	}
}
