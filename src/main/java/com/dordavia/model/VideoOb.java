package com.dordavia.model;

/**
 * What the scene screen keeps on a medium: its trim ranges, its kind (1: a text picture, with its
 * ExtPicInfo) and whether it is locked (lockFlag 1).
 */
public class VideoOb {
    /**
     * Public, non-final fields that callers change in place. No checks are made on the ranges.
     */
    public float trimStart, trimEnd, originalStart, originalEnd, editStart, editEnd;
    public int amKind;
    /**
     * Set for a text picture (amKind 1). Other kinds may leave it null.
     */
    public ExtPicInfo extPicInfo;
    public int lockFlag;

    public VideoOb(float trimStart, float trimEnd, float originalStart, float originalEnd, float editStart,
                   float editEnd, int amKind, ExtPicInfo extPicInfo, int lockFlag) {
        this.trimStart = trimStart;
        this.trimEnd = trimEnd;
        this.originalStart = originalStart;
        this.originalEnd = originalEnd;
        this.editStart = editStart;
        this.editEnd = editEnd;
        this.amKind = amKind;
        this.extPicInfo = extPicInfo;
        this.lockFlag = lockFlag;
    }
}
