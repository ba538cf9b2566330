// Stand-in for the video SDK's way a medium fills its place (com.vecore, not available).
package com.vecore.models;

public enum AspectRatioFitMode {
    KEEP_ASPECTRATIO_EXPANDING
}
