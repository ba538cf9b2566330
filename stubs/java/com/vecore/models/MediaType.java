// Stand-in for the video SDK's media type (com.vecore, not available).
package com.vecore.models;

public enum MediaType {
    MEDIA_VIDEO_TYPE, MEDIA_IMAGE_TYPE
}
