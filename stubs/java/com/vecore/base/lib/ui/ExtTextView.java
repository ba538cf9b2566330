// Stand-in for the video SDK's text view (com.vecore, not available): a plain Android TextView.
package com.vecore.base.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExtTextView extends TextView {
    public ExtTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
