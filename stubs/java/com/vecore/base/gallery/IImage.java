// Stand-in for the video SDK's gallery item (com.vecore, not available).
package com.vecore.base.gallery;

public interface IImage {
    String getDataPath();

    long getId();
}
