package com.android.blue.list;

/**
 * Interface for a tile that wants to receive drag events
 */
public interface TileDragListener {

    /**
     * Called when a square tile is hovered over
     */
    void onDragOver(int x, int y, PhoneFavoriteSquareTileView targetTile);

    /**
     * Called when a square tile is dropped on top of
     */
    void onDrop(int x, int y, PhoneFavoriteSquareTileView targetTile);

    /**
     * Sent by dispatchDrop before onPositionChanged when a reset is requested.
     */
    void onDragReset();

    /**
     * Gets the drop coordinates from dispatchDrop, after any reset.
     */
    void onPositionChanged(int x, int y);
}
