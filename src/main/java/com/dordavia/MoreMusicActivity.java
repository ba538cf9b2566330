package com.dordavia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dordavia.model.AudioMusicInfo;
import com.dordavia.model.CloudAuthorizationInfo;
import com.dordavia.utils.TimeUtils;
import com.dordavia.utils.ValueFormatter;
import com.vecore.VirtualVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The music picker: lists the audio files of the device's Music folder and returns the one tapped,
 * whole, as an AudioMusicInfo under EXTRA_MUSIC.
 */
public class MoreMusicActivity extends Activity {
    /**
     * Intent key of the picked AudioMusicInfo.
     */
    public static final String EXTRA_MUSIC = "musicinfo.....";

    /**
     * The device's folder is the only library: there is no online one, so enableCloud, the artist
     * and title it would open on and its authorization are not used.
     */
    public static void launch(Activity activity, boolean enableCloud, String artist, String title,
                              CloudAuthorizationInfo authorization, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MoreMusicActivity.class), requestCode);
    }

    private final List<AudioMusicInfo> musics = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_music);
        // A missing or unreadable folder gives null and an empty list.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).listFiles();
        List<String> names = new ArrayList<>();
        if (files != null) {
            // Sorted by path, so the list shows in file-name order.
            Arrays.sort(files);
            for (File file : files) {
                // Files the player can't read have no length and are left out.
                int duration = TimeUtils.s2ms(VirtualVideo.createMusic(file.getPath()).getIntrinsicDuration());
                if (file.isFile() && duration > 0) {
                    // Starts at 0 and runs the file's whole length in ms.
                    musics.add(new AudioMusicInfo(file.getPath(), file.getName(), 0, duration));
                    names.add(file.getName() + "  " + ValueFormatter.format(duration, false, false));
                }
            }
        }
        ListView list = findViewById(R.id.lvMusic);
        // An empty folder shows tvNoMusic instead.
        list.setEmptyView(findViewById(R.id.tvNoMusic));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // names and musics grow together, so a list position is also an index into musics.
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_MUSIC, musics.get(position)));
                finish();
            }
        });
    }
}
