package com.dordavia.model;

import com.dordavia.fragment.AudioInfo;

/**
 * A music track of the project: an audio clip on the timeline (start and end in ms), the part of
 * the file it plays (trim start and end in ms) and the track's name.
 */
public class SoundInfo extends AudioInfo {
    private int trimStart;
    private int trimEnd;
    private String name;

    public SoundInfo() {
        super(0, null);
    }

    public SoundInfo(SoundInfo info) {
        // Copies the trim range and name as well; the base fields come from AudioInfo's copy.
        super(info);
        trimStart = info.trimStart;
        trimEnd = info.trimEnd;
        name = info.name;
    }

    public int getId() {
        return getAudioInfoId();
    }

    public void setId(int id) {
        audioInfoId = id;
    }

    public void setPath(String path) {
        filePath = path;
        // As with the range, the Music is built anew, here for the new file.
        releaseMusic();
    }

    public int getStart() {
        return getStartRecordTime();
    }

    /** The Music is built anew with the new range. */
    public void setStart(int start) {
        setStartRecordTime(start);
        releaseMusic();
    }

    public int getEnd() {
        return getEndRecordTime();
    }

    public void setEnd(int end) {
        // Like setStart, the Music is built anew for the new end.
        setEndRecordTime(end);
        releaseMusic();
    }

    public int getTrimStart() {
        return trimStart;
    }

    public void setTrimStart(int trimStart) {
        // The trim setters leave the Music as it is, unlike the timeline start and end.
        this.trimStart = trimStart;
    }

    public void setTrimEnd(int trimEnd) {
        this.trimEnd = trimEnd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
