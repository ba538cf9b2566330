/*
 * Holds one recorded audio clip (its file, its start and end on the timeline, an id and a mix
 * level) and builds the matching Music from them on first request. getMusic creates the Music
 * lazily through initMusic. offsetTime and releaseMusic drop it, and copyTo drops it when it moves
 * the file, so the next getMusic rebuilds it from the current fields. The object can pass through
 * a Parcel or be copied field by field, and the copy starts without a Music.
 */
package com.dordavia.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import com.vecore.Music;
import com.vecore.VirtualVideo;
import com.vecore.base.lib.utils.FileUtils;
import com.dordavia.utils.TimeUtils;

import java.io.File;

public class AudioInfo implements Parcelable {
    protected int audioInfoId = 0;
    private int startRecordTime;
    private int endRecordTime;
    private int mixFactor = 50;
    protected String filePath;
    private Music music;
    public AudioInfo(int audioInfoId,
                     String filePath) {
        this.audioInfoId = audioInfoId;
        this.filePath = filePath;
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Changing one order without the
     * other shifts every later value.
     */
    protected AudioInfo(Parcel in) {
        audioInfoId = in.readInt();
        startRecordTime = in.readInt();
        endRecordTime = in.readInt();
        mixFactor = in.readInt();
        filePath = in.readString();
        music = in.readParcelable(Music.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(audioInfoId);
        dest.writeInt(startRecordTime);
        dest.writeInt(endRecordTime);
        dest.writeInt(mixFactor);
        dest.writeString(filePath);
        dest.writeParcelable(music, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AudioInfo> CREATOR = new Creator<AudioInfo>() {
        @Override
        public AudioInfo createFromParcel(Parcel in) {
            return new AudioInfo(in);
        }

        @Override
        public AudioInfo[] newArray(int size) {
            return new AudioInfo[size];
        }
    };

    public String getFilePath() {
        return filePath;
    }

    public int getStartRecordTime() {
        return startRecordTime;
    }

    public void setStartRecordTime(int startRecordTime) {
        this.startRecordTime = startRecordTime;
    }

    public int getEndRecordTime() {
        return endRecordTime;
    }

    public void setEndRecordTime(int endRecordTime) {
        this.endRecordTime = endRecordTime;
    }

    public int getAudioInfoId() {
        return audioInfoId;
    }

    public int getMixFactor() {
        return mixFactor;
    }

    public void setMixFactor(int mixFactor) {
        this.mixFactor = mixFactor;
        // Pushing the value to an existing Music keeps it in step; without one, initMusic picks
        // the value up later.
        if (null != music) {
            music.setMixFactor(mixFactor);
        }
    }

    @Override
    public String toString() {
        return "AudioInfo [audioInfoId=" + audioInfoId + ", startRecordTime="
                + startRecordTime + ", endRecordTime=" + endRecordTime + "]";
    }

    public Music getMusic() {
        if (null == music) {
            initMusic();
        }
        return music;
    }

    /**
     * The part of the file that plays is clipped to the clip length. For example, start 1000 and
     * end 6000 give 5000; if the intrinsic duration converts through s2ms to 3000, the time range
     * becomes 0 to 3000 while the timeline range stays 1000 to 6000.
     */
    private void initMusic() {
        music = VirtualVideo.createMusic(filePath);
        int duration = getEndRecordTime() - getStartRecordTime();
        if (TimeUtils.s2ms(music.getIntrinsicDuration()) < duration) {
            duration = TimeUtils.s2ms(music.getIntrinsicDuration());
        }
        music.setTimeRange(0, TimeUtils.ms2s(duration));
        music.setTimelineRange(TimeUtils.ms2s(getStartRecordTime()),
                TimeUtils.ms2s(getEndRecordTime()));
        music.setMixFactor(getMixFactor());
    }

    public void releaseMusic() {
        if (null != music) {
            music = null;
        }
    }

    /**
     * Copies every field except music, so the copy builds its own Music on its first getMusic
     * call.
     */
    public AudioInfo(AudioInfo audioInfo) {
        this.audioInfoId = audioInfo.audioInfoId;
        this.startRecordTime = audioInfo.startRecordTime;
        this.endRecordTime = audioInfo.endRecordTime;
        this.mixFactor = audioInfo.mixFactor;
        this.filePath = audioInfo.filePath;
    }

    @Override
    public boolean equals(Object o) {
        if (null != o && o instanceof AudioInfo) {
            AudioInfo audioInfo = (AudioInfo) o;
            // audioInfoId is not compared, so two clips with different ids but the same file,
            // times and mix count as equal.
            if (audioInfo.getFilePath().equals(getFilePath())
                    && audioInfo.getStartRecordTime() == getStartRecordTime()
                    && audioInfo.getEndRecordTime() == getEndRecordTime()
                    && getMixFactor() == audioInfo.getMixFactor()
                    ) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param offset 平移时间
     */
    public void offsetTime(float offset) {
        // Compound assignment truncates the float sum back to int, so 1000 plus 2.7 becomes 1002.
        // Music is dropped so the next getMusic uses the shifted times.
        startRecordTime += offset;
        endRecordTime += offset;
        music = null;
    }

    public void copyTo(String audioDest) {
        // Copies only when the destination exists and the current path does not already contain
        // it. The file keeps its name inside audioDest, and the Music is dropped so it is rebuilt
        // from the new path.
        if (FileUtils.isExist(audioDest) && !filePath.contains(audioDest)) {
            File oldFile = new File(filePath);
            File newFile = new File(audioDest, oldFile.getName());
            FileUtils.syncCopyFile(oldFile, newFile, null);
            music = null;
            filePath = newFile.getAbsolutePath();
        }
    }
}
