/*
 * The sticker editing screen puts a CaptionDrawRect frame over the editor's sticker layer and
 * loads sticker templates through a ListLoaderHolder, which reports back through onLoadStart and
 * onSegments. Each loaded template gets a thumbnail in the list, and the stickers the editor
 * already holds are shown again. The sticker in `current` is the one the frame is on. Moving or
 * scaling changes its StickerInfo; update then lays out its rect from the center, places its view,
 * frames it again and exports it into the video. The editor's sticker list is the shared state
 * that add, delete, tap and teardown all work on.
 */
package com.dordavia.sticker;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dordavia.EditorActivity;
import com.dordavia.R;
import com.dordavia.caption.holder.ListLoaderHolder;
import com.dordavia.caption.view.SegmentReceiver;
import com.dordavia.fragment.BaseEditFragment;
import com.dordavia.model.EffectTemplate;
import com.dordavia.model.StickerInfo;
import com.dordavia.model.TextSegment;
import com.dordavia.ui.CaptionDrawRect;
import com.dordavia.ui.HorizontalListViewFuSticker;
import com.dordavia.ui.StickerView;
import com.dordavia.utils.DialogHelper;
import com.vecore.VirtualVideo;
import com.vecore.base.cache.ImageResizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The sticker panel: lists the sticker templates; picking one adds a sticker over the preview from
 * the current position to the end, which the frame around it moves, scales, turns and deletes. Each
 * change is exported into the preview's video. The stickers stay over the preview when it closes.
 */
public class StickerFragment extends BaseEditFragment implements SegmentReceiver {
    /** A new sticker's side, as a fraction of the preview's width. */
    private static final float STICKER_SIZE = 1 / 3f;

    /**
     * The host activity, which owns the sticker list, the video and the playback position and
     * duration.
     */
    private EditorActivity editor;
    /**
     * Sticker views and the frame are children of this layer, and its size is the parent size that
     * centers and size ratios are fractions of.
     */
    private ViewGroup layer;
    private CaptionDrawRect drawRect;
    private HorizontalListViewFuSticker listView;
    /**
     * Loads the template segments and reports them to this fragment.
     */
    private ListLoaderHolder<SegmentReceiver> holder;
    private ImageResizer thumbnails;
    /**
     * Filled in list order by onSegments, so a list position indexes straight into it.
     */
    private final List<EffectTemplate> templates = new ArrayList<>();
    /**
     * The framed sticker, or null when there is none; the move, scale and delete callbacks act on
     * it.
     */
    private StickerInfo current;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment can only work inside EditorActivity; any other host makes this cast throw.
        editor = (EditorActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sticker, container, false);
        listView = findView(R.id.stickerList);
        listView.setOnStickerSelectListener(new HorizontalListViewFuSticker.OnStickerSelectListener() {
            @Override
            public void onSelected(View stickerItem, int position, boolean user) {
                add(templates.get(position));
            }

            @Override
            public boolean onPreSelect(View selectedItem, int selectedPosition) {
                return false;
            }
        });
        findView(R.id.ivSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.onSure();
            }
        });
        layer = editor.findViewById(R.id.stickerLayer);
        drawRect = new CaptionDrawRect(getContext(), null);
        // The frame fills the whole layer, so a touch anywhere on the preview reaches it.
        layer.addView(drawRect, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        drawRect.show();
        drawRect.setRectListener(new CaptionDrawRect.RectMoveListener() {
            @Override
            public void onMove(PointF last, PointF now) {
                // Turns the pixel drag into fractions of the layer; for example, a 108 px drag
                // right on a 1080 px wide layer adds 0.1 to center.x.
                current.getCenter().offset((now.x - last.x) / layer.getWidth(), (now.y - last.y) / layer.getHeight());
                update(current);
            }

            @Override
            public void onScaleRotate(float scale, float angle) {
                // Scale is a change relative to the current size: 0.1 gives a factor of 1.1, so a
                // 300x300 rect becomes 330x330 from its top-left corner, and update then centers
                // it again.
                float factor = 1 + scale;
                Rect rect = current.getShowRect();
                rect.right = rect.left + Math.round(rect.width() * factor);
                rect.bottom = rect.top + Math.round(rect.height() * factor);
                float[] ratio = current.getSizeRatio();
                // The size ratio and text size are scaled by the same factor so the export matches
                // the view, while the angle keeps adding up.
                current.setSizeRatio(ratio[0] * factor, ratio[1] * factor);
                current.setTextSize(current.getTextSize() * factor);
                current.setRotateAngle(current.getRotateAngle() + angle);
                update(current);
            }
        });
        drawRect.setActionListener(new CaptionDrawRect.ActionListener() {
            @Override
            public void onDelete() {
                // Without a video only the view and the list entry are removed.
                VirtualVideo video = editor.getEditorVideo().getVirtualVideo();
                if (video != null) {
                    current.removeCaptions(video);
                }
                layer.removeView(viewOf(current));
                editor.getStickers().remove(current);
                // The frame moves to the newest remaining sticker, or is cleared.
                selectLast();
            }

            @Override
            public void onEffectChanged(int effectIndex) {
                // The icon picks a caption's text alignment; a sticker has none.
            }
        });
        drawRect.setPointListener(new CaptionDrawRect.PointTapListener() {
            @Override
            public void onPointTap(float x, float y) {
                List<StickerInfo> stickers = editor.getStickers();
                // The search runs from the end because later stickers sit above earlier ones; a
                // tap that misses every rect leaves the selection as it was.
                for (int i = stickers.size() - 1; i >= 0; i--) {
                    if (stickers.get(i).getShowRect().contains((int) x, (int) y)) {
                        select(stickers.get(i));
                        return;
                    }
                }
            }
        });
        // Frames the last sticker right away, before the templates and the sticker views have
        // loaded.
        selectLast();
        int thumbnailSize = getResources().getDimensionPixelSize(R.dimen.sticker_item_size);
        thumbnails = new ImageResizer(getContext(), thumbnailSize, thumbnailSize);
        holder = new ListLoaderHolder<>(getContext());
        // The fragment is registered as the receiver before load, so the loader's callbacks reach
        // it.
        holder.set(this);
        holder.load(false);
        return rootView;
    }

    @Override
    public void onLoadStart() {
        // Stays up until onSegments or onDestroyView dismisses it.
        DialogHelper.showLoading(getContext(), R.string.isloading);
    }

    @Override
    public void onSegments(List<TextSegment> segments) {
        DialogHelper.dismissLoading();
        for (TextSegment segment : segments) {
            for (Object item : segment.getItems()) {
                EffectTemplate template = (EffectTemplate) item;
                // The slot index is the template count before the add, which keeps list item i
                // matched to templates.get(i); the thumbnail is the template's first frame.
                listView.setItemImage(templates.size(), template.frames.valueAt(0).path, thumbnails);
                templates.add(template);
                // A reopened screen shows the stickers it holds again.
                for (StickerInfo sticker : editor.getStickers()) {
                    if (sticker.getStyleId() == template.getId()) show(sticker, template);
                }
            }
        }
    }

    /** Adds a sticker of the template in the middle of the preview, a square a third as wide. */
    private void add(EffectTemplate template) {
        int width = layer.getWidth(), height = layer.getHeight();
        // On a 1080x1920 layer the side is 360 px, so the ratios are 360/1080 ≈ 0.333 and 360/1920
        // = 0.1875, which makes the sticker square in pixels; it runs from the current position to
        // the end.
        int side = Math.round(width * STICKER_SIZE);
        StickerInfo sticker = new StickerInfo(template.getId(), editor.getCurrentPosition(), editor.getDuration());
        sticker.setSizeRatio(side / (float) width, side / (float) height);
        sticker.setPreviewWidth(width);
        editor.getStickers().add(sticker);
        export(sticker);
        show(sticker, template);
        select(sticker);
    }

    /** The sticker's view over the preview, in its show rect, until the screen closes. */
    private void show(StickerInfo sticker, EffectTemplate template) {
        Rect rect = sticker.getShowRect();
        // The view is given the template's default text and colour, together with the sticker's
        // angle, text size, font and center.
        StickerView view = new StickerView(getContext(), sticker.getRotateAngle(), template.getDefaultText(),
                template.getDefaultTextColor(), sticker.getShadowColor(), sticker.getTextSize(),
                new Point(layer.getWidth(), layer.getHeight()), new Point(rect.width(), rect.height()),
                sticker.getFontPath(), sticker.getCenter(), template, template.frames.valueAt(0).path);
        view.setTag(sticker);
        // Inserting at the frame's index keeps the frame on top for touches, and each new sticker
        // lands above the earlier ones.
        layer.addView(view, layer.indexOfChild(drawRect));
        place(view, sticker);
    }

    /** Lays the show rect out around the center again, and shows and exports the sticker. */
    private void update(StickerInfo sticker) {
        Rect rect = sticker.getShowRect();
        // For example, center.x 0.5 on a 1080 px layer with a 360 px wide rect gives left = 540 −
        // 180 = 360.
        int left = Math.round(sticker.getCenter().x * layer.getWidth() - rect.width() / 2f);
        int top = Math.round(sticker.getCenter().y * layer.getHeight() - rect.height() / 2f);
        rect.offsetTo(left, top);
        // The view is placed before select, so the frame corners follow the new rect; every move
        // or scale then exports again.
        place(viewOf(sticker), sticker);
        select(sticker);
        export(sticker);
    }

    private void export(StickerInfo sticker) {
        // The layer's size is passed as the parent size the sticker's fractions refer to.
        new StickerExporter(getContext(), sticker, layer.getWidth(), layer.getHeight())
                .export(editor.getEditorVideo().getVirtualVideo());
    }

    private static void place(View view, StickerInfo sticker) {
        Rect rect = sticker.getShowRect();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
        params.leftMargin = rect.left;
        params.topMargin = rect.top;
        view.setLayoutParams(params);
        // The sticker's angle is counterclockwise and a View turns clockwise, hence the minus
        // sign.
        view.setRotation(-sticker.getRotateAngle());
    }

    private View viewOf(StickerInfo sticker) {
        // Finds the view by the tag set in show; the result is null for a sticker that was never
        // shown.
        return layer.findViewWithTag(sticker);
    }

    private void selectLast() {
        List<StickerInfo> stickers = editor.getStickers();
        select(stickers.isEmpty() ? null : stickers.get(stickers.size() - 1));
    }

    /** Frames the sticker, its corners turned with it: delete, effect, controller and the fourth. */
    private void select(StickerInfo sticker) {
        current = sticker;
        drawRect.setActive(sticker != null);
        if (sticker == null) {
            drawRect.setPoints(null);
            return;
        }
        Rect rect = sticker.getShowRect();
        // The angle is negated as in place, so the frame corners line up with the turned view.
        double angle = Math.toRadians(-sticker.getRotateAngle());
        float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
        float cx = rect.exactCenterX(), cy = rect.exactCenterY();
        PointF[] corners = {new PointF(rect.left, rect.top), new PointF(rect.right, rect.top),
                new PointF(rect.right, rect.bottom), new PointF(rect.left, rect.bottom)};
        for (PointF corner : corners) {
            float x = corner.x - cx, y = corner.y - cy;
            // Turns each corner about the rect center with the 2D rotation formula, keeping the
            // order top-left, top-right, bottom-right, bottom-left.
            corner.set(cx + x * cos - y * sin, cy + x * sin + y * cos);
        }
        drawRect.setPoints(Arrays.asList(corners));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the loader and drops the dialog before the views go away.
        holder.clear();
        DialogHelper.dismissLoading();
        layer.removeView(drawRect);
        // Only the views are removed; the StickerInfo objects stay in the editor's list and their
        // captions stay in the video, so onSegments rebuilds the views when the screen reopens.
        for (StickerInfo sticker : editor.getStickers()) {
            layer.removeView(viewOf(sticker));
        }
        drawRect.release();
        listView.release();
    }
}
