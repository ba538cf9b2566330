package com.dordavia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dordavia.R;
import com.dordavia.model.CollageInfo;
import com.dordavia.ui.SubInfo;
import com.dordavia.utils.ValueFormatter;

import java.util.List;

/**
 * A row of the collage items by name and time, the checked one and those showing at the progress
 * marked. Their count shows in the count view, the title view only while there are none.
 */
public class CollageAdapter extends TextRowAdapter<CollageInfo> {
    private final TextView countView;
    private TextView titleView;

    public CollageAdapter(TextView countView, List<CollageInfo> items) {
        super(R.color.collage_showing);
        this.countView = countView;
        // No title view is set yet, so only the count view is updated; setTitleView applies the
        // title later.
        updateData(items, -1);
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
        showCount();
    }

    /** Shows the items, the one at index checked marked (-1 for none). */
    public void updateData(List<CollageInfo> list, int checked) {
        items.clear();
        items.addAll(list);
        this.checked = checked;
        showCount();
        notifyDataSetChanged();
    }

    private void showCount() {
        countView.setText(countView.getContext().getString(R.string.collage_count, items.size()));
        // While empty, the count hides and the title shows; once a title view is set, exactly one
        // of them is visible.
        countView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        if (titleView != null) {
            titleView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** Up to its end inclusive: an item whose end follows the progress stays marked. */
    @Override
    protected boolean isShowing(CollageInfo info, int progress) {
        // Both bounds count: with start 1000 and end 3000 the item is marked at 1000 and at 3000.
        return info.getSubInfo().getStart() <= progress && progress <= info.getSubInfo().getEnd();
    }

    @Override
    protected CharSequence getText(Context context, CollageInfo info) {
        SubInfo sub = info.getSubInfo();
        return sub.getText() + " " + ValueFormatter.format(sub.getStart(), false, false)
                + "-" + ValueFormatter.format(sub.getEnd(), false, false);
    }
}
