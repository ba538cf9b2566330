package com.dordavia.listener;

/**
 * A tap on an item of a list.
 */
public interface ItemClickListener<T> {
    void onItemClick(int position, T item);
}
