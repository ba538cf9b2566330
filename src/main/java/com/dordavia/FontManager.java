/*
 * Fills a grid with DownloadItems: an optional default entry without a path, one entry per file in
 * the app's fonts folder, then entries from a remote list loaded through DownloadHolder.
 * DownloadHolder calls back through the ItemReceiver methods. checked marks the highlighted
 * position. A tap selects a font already present, or starts a download of a missing one when the
 * holder is ready. A finished download moves the mark there and broadcasts the file path. recycle
 * cancels and clears the holder.
 */
package com.dordavia;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordavia.caption.holder.DownloadHolder;
import com.dordavia.caption.view.ItemReceiver;
import com.dordavia.model.DownloadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The fonts in a grid: the default first (unless hidden), the fonts on the device, then those of the
 * font list at fontUrl. A tap on a font on the device selects it; a tap on a listed one downloads it,
 * and the finished download is announced by the broadcast "action_ttf" with its path in "ttf_item".
 */
public class FontManager implements ItemReceiver {
    public static final String ACTION_TTF = "action_ttf";
    public static final String TTF_ITEM = "ttf_item";

    public interface OnFontSelectedListener {
        /** name: the default font's label, or the font file's path. */
        void onFontSelected(String name, int position);
    }

    private final Context context;
    private final OnFontSelectedListener listener;
    private final List<DownloadItem> fonts = new ArrayList<>();
    private final FontAdapter adapter = new FontAdapter();
    private final DownloadHolder<DownloadItem> holder;
    private final File fontDir;
    /**
     * Grid position of the highlighted font; -1 when nothing is marked, which is the starting
     * value when the default is hidden.
     */
    private int checked;

    public FontManager(GridView grid, OnFontSelectedListener listener, boolean hideDefault, String fontUrl) {
        this.listener = listener;
        context = grid.getContext();
        fontDir = new File(context.getFilesDir(), "fonts");
        checked = hideDefault ? -1 : 0;
        if (!hideDefault) {
            // The default entry has a null path, so isOnDevice treats it as present and a tap on
            // it reports its label.
            fonts.add(new DownloadItem(context.getString(R.string.default_ttf), null, null));
        }
        File[] files = fontDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // The regex drops the last extension: "Serif.ttf" becomes "Serif", and a name
                // without a dot stays as it is.
                fonts.add(new DownloadItem(file.getName().replaceFirst("\\.[^.]*$", ""), null, file.getPath()));
            }
        }
        holder = new DownloadHolder<>(context);
        // The receiver is registered before any load starts, so the list callbacks reach this
        // object.
        holder.set(this);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DownloadItem font = fonts.get(position);
                if (isOnDevice(font)) {
                    checked = position;
                    adapter.notifyDataSetChanged();
                    // The default entry reports its label; every other entry reports its file
                    // path.
                    FontManager.this.listener.onFontSelected(font.getPath() == null ? font.getName() : font.getPath(), position);
                } else if (holder.isReady()) {
                    holder.load(context, position, font);
                }
            }
        });
        if (fontUrl != null) {
            holder.load(fontUrl, "ttf");
        }
    }

    private static boolean isOnDevice(DownloadItem font) {
        // A null path means the default entry; otherwise a font counts as present once its file
        // exists, so a downloaded entry becomes selectable.
        return font.getPath() == null || new File(font.getPath()).exists();
    }

    /** Stops a running download; no more callbacks. */
    public void recycle() {
        holder.cancel();
        holder.clear();
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onItems(List<?> items) {
        for (Object item : items) {
            DownloadItem font = (DownloadItem) item;
            // File name is the text after the last '/', for example ".../a.ttf" gives "a.ttf" and
            // the path fontDir/a.ttf; a URL with no '/' is used whole.
            String fileName = font.getUrl().substring(font.getUrl().lastIndexOf('/') + 1);
            font.setPath(new File(fontDir, fileName).getPath());
            // An entry whose target path matches one already listed, such as a file already in the
            // fonts folder, is not added a second time.
            boolean listed = false;
            for (DownloadItem known : fonts) {
                listed |= font.getPath().equals(known.getPath());
            }
            if (!listed) {
                fonts.add(font);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailed(int id, int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int id, DownloadItem item) {
        // id is the grid position passed to load at the tap, so the mark moves to the downloaded
        // font.
        checked = id;
        adapter.notifyDataSetChanged();
        context.sendBroadcast(new Intent(ACTION_TTF).putExtra(TTF_ITEM, item.getPath()));
    }

    private class FontAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return fonts.size();
        }

        @Override
        public DownloadItem getItem(int position) {
            return fonts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused and fully restyled, since it may have shown another font.
            TextView view = convertView != null ? (TextView) convertView : new TextView(context);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.filter_item_padding);
            view.setPadding(padding, padding, padding, padding);
            view.setBackgroundResource(R.drawable.filter_item);
            DownloadItem font = getItem(position);
            view.setText(font.getName());
            // A font still to download shows dimmed.
            view.setTextColor(context.getResources().getColor(isOnDevice(font) ? R.color.white : R.color.progress_n, null));
            view.setSelected(position == checked);
            return view;
        }
    }
}
