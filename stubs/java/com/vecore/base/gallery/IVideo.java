// Stand-in for the video SDK's gallery video (com.vecore, not available).
package com.vecore.base.gallery;

public interface IVideo extends IImage {
    /** In ms, read from the file's header. */
    long getDuration();
}
