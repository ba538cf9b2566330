/*
 * Loads items through a FileItemLoader and hands them to a FlatSegmentReceiver as one flat list
 * rather than as segments. setLoadEnabled and setVideoMode should be called before load, since
 * they change what load shows and what the loader fetches.
 */
package com.dordavia.caption.holder;

import android.content.Context;

import com.dordavia.model.TextSegment;
import com.dordavia.caption.loader.FileItemLoader;
import com.dordavia.caption.loader.ItemLoader;
import com.dordavia.caption.view.FlatSegmentReceiver;

import java.util.ArrayList;
import java.util.List;

public class FlatListHolder<V extends FlatSegmentReceiver> extends WeakHolder<V> {
	private ItemLoader loader;
	/**
	 * Defaults to true, so the loading state is shown unless a caller turns it off.
	 */
	private boolean loadEnabled = true;

	public FlatListHolder(Context context) {
		loader = new FileItemLoader(context);
	}

	/** Whether the receiver shows its loading state while the items load. */
	public void setLoadEnabled(boolean loadEnabled) {
		this.loadEnabled = loadEnabled;
	}

	/** Videos instead of photos. */
	public void setVideoMode(boolean videoMode) {
		((FileItemLoader) loader).setVideoMode(videoMode);
	}
	
	public void load(boolean newestFirst) {
		if (!isSet()) {
			return;
		}
		if (loadEnabled) {
			reference.get().showLoading();
		}
		// The cast in setVideoMode holds because the constructor always creates a FileItemLoader.
		loader.load(true, newestFirst, new ItemLoader.ItemsCallback() {

			@Override
			public void onItems(List<TextSegment> segments) {
				// Concatenates every segment's items in segment order, for example segments of 3
				// and 2 items give one list of 5. This runs before the receiver check, so the work
				// is done even if the result is dropped.
				List allItems = new ArrayList<>();
				int count = segments.size();
				for (int i = 0; i < count; i++) {
					allItems.addAll(segments.get(i).getItems());
				}
				if (!isSet()) {
					return;
				}
				reference.get().showData(allItems);
			}
		});
	}
}
