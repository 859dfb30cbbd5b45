package com.android.blue.list;

/**
 * Receives selection events.
 */
public interface SelectionListener {

    void onSelected(int selectedCount);
}
