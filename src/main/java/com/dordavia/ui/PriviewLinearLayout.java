/*
 * Linear layout that can freeze touch handling: while scrollEnabled is false it intercepts every
 * event so no child receives it, and its own onTouchEvent returns false, so the gesture is neither
 * delivered to children nor consumed here.
 */
package com.dordavia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class PriviewLinearLayout extends LinearLayout {
	public PriviewLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private final String scrollControlTag = "控制scroll";

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (scrollEnabled) {
			return super.onInterceptTouchEvent(event);
		} else {
			return true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scrollEnabled) {
			return super.onTouchEvent(event);
		} else {
			return false;
		}

	}

	private boolean scrollEnabled = true;

	public void setScrollEnabled(boolean enabled) {
		this.scrollEnabled = enabled;
	}
}
