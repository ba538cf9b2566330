/*
 * Frame layout that, while trash mode is on and its second child is a DraggedTrashLayout, hands
 * every touch event straight to that child's dispatchTouchEvent instead of its own dispatch, so no
 * other child gets touches; otherwise dispatch is normal.
 */
package com.dordavia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class PriviewLayout extends FrameLayout {

	public PriviewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public PriviewLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PriviewLayout(Context context) {
		this(context, null, 0);
	}


	private boolean trashEnabled = false;

	public void setTrashEnabled(boolean enabled) {
		this.trashEnabled = enabled;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (trashEnabled) {
			// The index is fixed: the trash layout must be the second child for the redirect to
			// happen.
			View childAt = getChildAt(1);
			if (childAt instanceof DraggedTrashLayout) {
				return ((DraggedTrashLayout) childAt).dispatchTouchEvent(ev);
			}
		}

		return super.dispatchTouchEvent(ev);
	}
}
