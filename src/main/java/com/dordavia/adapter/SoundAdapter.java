package com.dordavia.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dordavia.R;
import com.dordavia.model.SoundInfo;
import com.dordavia.utils.ValueFormatter;

import java.util.List;

/**
 * A row of the project's music tracks by name and time, the checked one and those playing at the
 * progress marked.
 */
public class SoundAdapter extends TextRowAdapter<SoundInfo> {
    public SoundAdapter() {
        super(R.color.sound_playing);
    }

    /** Shows the tracks, and their count in countView. */
    public void updateData(List<SoundInfo> sounds, TextView countView, int checked) {
        items.clear();
        items.addAll(sounds);
        this.checked = checked;
        // Only the count text is set; the count view's visibility is left alone.
        countView.setText(countView.getContext().getString(R.string.music_count, items.size()));
        notifyDataSetChanged();
    }

    @Override
    protected boolean isShowing(SoundInfo sound, int progress) {
        // The end is excluded: with start 0 and end 5000 the track is marked at 4999, not at 5000,
        // so back-to-back tracks are marked one at a time.
        return sound.getStart() <= progress && progress < sound.getEnd();
    }

    @Override
    protected CharSequence getText(Context context, SoundInfo sound) {
        return sound.getName() + " " + ValueFormatter.format(sound.getStart(), false, false)
                + "-" + ValueFormatter.format(sound.getEnd(), false, false);
    }
}
