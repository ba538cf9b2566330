package com.dordavia.fragment;

/**
 * Tells a picker whether the selection is restricted: one medium at a time, without the text
 * picture cell.
 */
public interface SelectionStateProvider {
    boolean isRestricted();
}
