package com.dordavia.utils;

/**
 * Hands the editing screens the project's filter selection and its volume.
 */
public interface FilterHostProvider {
    FilterHost getFilterHost();

    VolumeController getVolumeController();
}
