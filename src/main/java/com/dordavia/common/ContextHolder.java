package com.dordavia.common;

import android.content.Context;

/**
 * Holds the application's context for the screens opened from it.
 */
public class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();
    private Context context;

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        // Keeps only the application context, so this static holder keeps no screen alive.
        this.context = context.getApplicationContext();
    }
}
