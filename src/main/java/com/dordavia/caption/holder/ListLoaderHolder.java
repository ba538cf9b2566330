/*
 * Loads items through a StickerItemLoader and passes the segments to a SegmentReceiver unchanged.
 * It calls onLoadStart first, and the results are delivered only while the receiver is still
 * reachable.
 */
package com.dordavia.caption.holder;

import android.content.Context;

import com.dordavia.model.TextSegment;
import com.dordavia.caption.loader.StickerItemLoader;
import com.dordavia.caption.loader.ItemLoader;
import com.dordavia.caption.view.SegmentReceiver;

import java.util.List;

public class ListLoaderHolder<V extends SegmentReceiver> extends WeakHolder<V> {
	private ItemLoader loader;

	public ListLoaderHolder(Context context) {
		loader = new StickerItemLoader(context);
	}

	public void load(boolean newestFirst) {
		if (!isSet()) {
			return;
		}
		reference.get().onLoadStart();
		loader.load(false, newestFirst, new ItemLoader.ItemsCallback() {

			@Override
			public void onItems(List<TextSegment> segments) {
				if (!isSet()) {
					return;
				}
				reference.get().onSegments(segments);
			}
		});
	}

}
