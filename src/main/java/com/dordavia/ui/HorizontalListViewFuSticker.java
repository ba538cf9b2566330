/*
 * Builds a horizontal strip of sticker thumbnails inside a scroll view, one inflated item per
 * integer position, kept in a SparseArray keyed by position and appended to the container found
 * after inflation. Callers create or update items through setItemImage, then drive selection with
 * selectItem, which swaps the checked state, asks the listener's onPreSelect whether to go on
 * before onSelected, and scrolls the chosen item into view. Taps reach selectItem through
 * onItemClicked, which can drop quick repeats. Another group of methods switches each item's
 * download overlay, state icon and progress bar. onFinishInflate must run before any item is
 * created, and after release the view can no longer be used.
 */
package com.dordavia.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vecore.base.cache.ImageResizer;
import com.vecore.base.lib.ui.Rotatable;
import com.vecore.base.lib.ui.RotateImageView;
import com.vecore.base.lib.utils.CoreUtils;
import com.dordavia.R;

/**
 * 用于动态贴纸布局
 */
public class HorizontalListViewFuSticker extends HorizontalScrollView implements Rotatable {
    private LayoutInflater inflater;
    /**
     * Row that receives each item's inflated view; it is set in onFinishInflate, so no item can be
     * built before inflation completes.
     */
    private LinearLayout container;
    /**
     * Items keyed by the caller's position; keys need not be contiguous, and valueAt iterates them
     * in ascending key order.
     */
    private SparseArray<StickerItem> items;
    /**
     * Currently checked item, or null before the first selection; it is passed to onPreSelect as
     * the previous item.
     */
    private StickerItem selectedItem;
    private OnStickerSelectListener selectListener;
    private boolean isJellyBeanMr2 = true;
    private int textColorNormal;
    private int textColorSelected;

    /**
     * One thumbnail cell; its view is appended to the shared container when it is constructed, so
     * creation order, not the position value, sets its place on screen.
     */
    private class StickerItem implements Rotatable {

        private int position;
        private RotateImageView image;
        private View view;
        private View downloadOverlay;
        private CircleProgressBarView progressBar;
        private ImageView stateIcon;

        private int state = 0;

        public int getPosition() {
            return position;
        }

        public int getLeft() {
            return view.getLeft();
        }

        public int getRight() {
            return view.getRight();
        }

        public View getView() {
            return view;
        }

        public StickerItem(int position, int imageId) {
            bindView(position);

            image.setImageResource(imageId);
        }

        /**
         * Inflating with a null parent means the root's layout attributes are not applied, and
         * addView gives the view default params. Clicks go through the outer onItemClicked so the
         * rapid-tap check applies.
         */
        private void bindView(int position) {
            view = inflater.inflate(itemLayoutId, null);
            container.addView(view);
            this.position = position;

            image = view.findViewById(R.id.ivItemImage);
            progressBar = view.findViewById(R.id.down_pbar);
            stateIcon = view.findViewById(R.id.down_state);
            downloadOverlay = view.findViewById(R.id.down_item_layout);

            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(StickerItem
                            .this);
                }
            });
        }

        public StickerItem(int position, String imagePath,
                           ImageResizer loader) {
            bindView(position);

            loader.loadImage(imagePath, image);
        }

        @Override
        public void setOrientation(int orientation) {
            image.setOrientation(orientation);
        }

        public void setImageResource(int imageId) {
            image.setImageResource(imageId);
        }

        public void loadImage(String imagePath, ImageResizer loader) {
            loader.loadImage(imagePath, image);
        }

        /**
         * The cast means the layout's ivItemImage must be an ExtSquareImageView, or selection
         * throws ClassCastException.
         */
        public void setChecked(boolean checked) {
            ((ExtSquareImageView) image).setChecked(checked);
        }
    }

    /**
     * Returning true from onPreSelect skips onSelected, but the checked state and the stored
     * selection still change; with no earlier selection it receives null and -1.
     */
    public interface OnStickerSelectListener {
        void onSelected(View stickerItem, int position,
                        boolean user);

        boolean onPreSelect(View selectedItem, int selectedPosition);
    }

    /**
     * Mirrors selectedItem's position; -1 until the first selection.
     */
    private int selectedPosition = -1;
    /**
     * When true, selecting the already selected item fires the listener again; otherwise a repeat
     * only refreshes the check mark and the scroll.
     */
    private boolean allowReselect = false;
    /**
     * Item layout; the constructor replaces this default.
     */
    int itemLayoutId = R.layout.camera_filter_list_item;
    /**
     * When true, onItemClicked drops taps that isRapidTap reports as rapid.
     */
    private boolean guardRapidTap = false;

    /**
     * Also switches every item's view, and selectItem does nothing while the strip is disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        for (int i = 0; i < items.size(); i++) {
            items.valueAt(i).getView().setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    public HorizontalListViewFuSticker(Context context, AttributeSet set) {
        super(context, set);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new SparseArray<StickerItem>();

        isJellyBeanMr2 = CoreUtils.hasJELLY_BEAN_MR2();

        itemLayoutId = R.layout.record_fu_sticker_list_item_land;

        Resources res = context.getResources();
        textColorNormal = res.getColor(R.color.record_menu_txtcolor_n);
        textColorSelected = res.getColor(R.color.main_orange);
    }

    @Override
    protected void onFinishInflate() {
        container = findViewById(R.id.llfiltersContainer);
    }

    /**
     * Removes all views and entries but leaves selectedItem and selectedPosition pointing at the
     * removed item.
     */
    public void clear() {
        container.removeAllViews();
        items.clear();
    }

    /**
     * After this, any method that touches items or container throws NullPointerException, so call
     * it only when the view is being discarded.
     */
    public void release() {
        clear();
        container = null;
        items = null;
        inflater = null;
        selectedItem = null;
        selectListener = null;
    }


    /**
     * Time of the last tap that isRapidTap did not count as rapid; it starts at 0, so the first
     * tap is never rapid.
     */
    private long lastTapTime;

    /**
     * Creates the item the first time a position is used and only swaps its image after that, so
     * repeated calls never add duplicate views.
     */
    public void setItemImage(int position, int imageId) {
        StickerItem item = items.get(position);
        if (null == item) {
            item = new StickerItem(position, imageId);
            items.put(position, item);
        } else {
            item.setImageResource(imageId);
        }
    }

    public void setItemImage(int position, String imagePath,
                             ImageResizer loader) {
        StickerItem item = items.get(position);
        if (null == item) {
            item = new StickerItem(position, imagePath, loader);
            items.put(position, item);
        } else {
            item.loadImage(imagePath, loader);
        }
    }

    public void selectItem(int position, boolean user) {
        StickerItem item = items.get(position);
        boolean alreadySelected = false;
        if (null != item && isEnabled()) {
            // alreadySelected is true only when the same position is chosen again; the old item is
            // unchecked before the new one is checked, so re-selecting one item leaves it checked.
            if (null != selectedItem) {
                alreadySelected = selectedItem.getPosition() == position;
                selectedItem.setChecked(false);
            }
            item.setChecked(true);
            if (null != selectListener) {
                if (!alreadySelected || (alreadySelected && allowReselect)) {
                    if (!selectListener.onPreSelect(selectedItem != null ? selectedItem
                                    .getView() : null,
                            selectedItem != null ? selectedItem.getPosition()
                                    : -1)) {
                        selectListener.onSelected(item.getView(), position,
                                user);
                    }
                }
            }
            // Stored even when onPreSelect returned true.
            selectedPosition = position;
            selectedItem = item;

            // left is the scroll offset that puts the item's left edge at the container padding,
            // right the offset that puts its right edge at the viewport's right edge. Example: an
            // item spanning 400..520 in a 300 px wide view with no padding and scrollX 0 gives
            // left 400, right 220, so it scrolls to 220.
            int scrollX = getScrollX();
            int left = item.getLeft() - container.getPaddingLeft();
            int right = item.getRight() - getWidth()
                    + container.getPaddingRight();
            if (left < scrollX) {
                smoothScrollTo(left, getScrollY());
            } else if (right > scrollX) {
                smoothScrollTo(right, getScrollY());
            }
        }
    }

    /**
     * Forwards rotation to each item's image only; the strip itself keeps its orientation.
     */
    @Override
    public void setOrientation(int orientation) {
        for (int i = 0; i < items.size(); i++) {
            items.valueAt(i).setOrientation(orientation);
        }
    }

    public void setOnStickerSelectListener(OnStickerSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * With guardRapidTap false, isRapidTap still runs and updates its timestamp but never blocks
     * the tap.
     */
    private void onItemClicked(StickerItem item) {
        if (isRapidTap()) {
            if (guardRapidTap) {
                return;
            }
        }
        selectItem(item.getPosition(), true);
    }
    private boolean tempFlag = false;

    /**
     * A tap is rapid when it comes 1 to 1499 ms after the last non-rapid tap; rapid taps do not
     * move lastTapTime. Example: after a tap accepted at T, taps at T+1000 and T+1600 are rapid
     * and not rapid.
     */
    private boolean isRapidTap() {
        long now = System.currentTimeMillis();

        long interval = now - lastTapTime;
        if (0 < interval && interval < 1500) {
            return true;
        }
        lastTapTime = now;
        return false;
    }

    /**
     * Claims every multi-pointer gesture so children never receive it; single-pointer events get
     * normal scroll-view interception.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getPointerCount() > 1) {// 多指滑动
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }


    /**
     * 设置item下载状态
     */
    public void setItemDownloading(int position, boolean isDownloaded) {
        StickerItem item = items.get(position);
        if (null != item) {
            // true hides the overlay; false shows it with the state icon and a hidden progress bar
            // set to 0, the same look as resetItem.
            if (isDownloaded) {
                item.downloadOverlay.setVisibility(View.GONE);
            } else {
                item.downloadOverlay.setVisibility(View.VISIBLE);
                item.stateIcon.setVisibility(View.VISIBLE);
                item.progressBar.setVisibility(View.GONE);
                item.progressBar.setProgress(0);
            }
        }
    }

    /**
     * Enters the downloading look at 0: overlay shown, state icon hidden, progress bar visible.
     */
    public void showItemProgress(int position) {
        StickerItem item = items.get(position);
        if (null != item) {
            item.downloadOverlay.setVisibility(View.VISIBLE);
            item.stateIcon.setVisibility(View.GONE);
            item.progressBar.setVisibility(View.VISIBLE);
            item.progressBar.setProgress(0);
        }
    }

    /**
     * Sets all visibilities again on each call, so it works even if showItemProgress was not
     * called first.
     */
    public void setItemProgress(int position, int progress) {
        StickerItem item = items.get(position);
        if (null != item) {
            item.downloadOverlay.setVisibility(View.VISIBLE);
            item.stateIcon.setVisibility(View.GONE);
            item.progressBar.setVisibility(View.VISIBLE);
            item.progressBar.setProgress(progress);
        }
    }

    /**
     * Hides only the overlay; icon and progress bar keep their last state for the next time it is
     * shown.
     */
    public void hideItem(int position) {
        StickerItem item = items.get(position);
        if (null != item) {
            item.downloadOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other download methods, this one skips items whose overlay view is null.
     */
    public void resetItem(int position) {
        StickerItem item = items.get(position);
        if (null != item && item.downloadOverlay != null) {
            item.downloadOverlay.setVisibility(View.VISIBLE);
            item.stateIcon.setVisibility(View.VISIBLE);
            item.progressBar.setVisibility(View.GONE);
            item.progressBar.setProgress(0);
        }
    }
}
