/*
 * Sends drag events to registered TileDragListener objects and uses a TileFinder to resolve screen
 * coordinates to the square tile beneath them. Each listener is registered at most once and called
 * in registration order. Hover and tile-drop events carry the tile that was found, while
 * dispatchDrop reports only the position, optionally after a reset.
 */
package com.android.blue.list;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatches drag events to the registered tile listeners.
 */
public class TileDragDispatcher {

    private final TileFinder tileFinder;
    private final List<TileDragListener> listeners;
    /**
     * Buffer reused by every dispatchDragOver call for getLocationOnScreen.
     */
    private final int[] location = new int[2];

    public TileDragDispatcher(TileFinder tileFinder) {
        this.listeners = new ArrayList<>();
        this.tileFinder = tileFinder;
    }

    public void dispatchDrop(int x, int y, boolean reset) {
        if (reset) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onDragReset();
            }
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onPositionChanged(x, y);
        }
    }

    boolean dispatchTileDrop(int x, int y) {
        final PhoneFavoriteSquareTileView targetTile = tileFinder.findTileAt(x, y);
        // With no tile under the point, no listener is notified, and false tells the caller the
        // drop missed.
        if (targetTile == null) {
            return false;
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onDrop(x, y, targetTile);
        }
        return true;
    }

    /**
     * Converts view-relative coordinates to screen coordinates and notifies listeners of the tile under them.
     */
    public void dispatchDragOver(View view, int offsetX, int offsetY) {
        view.getLocationOnScreen(location);
        // A view at screen (100, 300) with offset (20, 40) yields the point (120, 340).
        final int x = location[0] + offsetX;
        final int y = location[1] + offsetY;
        // Unlike a tile drop, a hover with no tile under it still notifies listeners, passing a
        // null tile.
        final PhoneFavoriteSquareTileView targetTile = tileFinder.findTileAt(x, y);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onDragOver(x, y, targetTile);
        }
    }

    public void addListener(TileDragListener tileDragListener) {
        if (listeners.contains(tileDragListener)) {
            return;
        }
        listeners.add(tileDragListener);
    }

    public interface TileFinder {

        PhoneFavoriteSquareTileView findTileAt(int x, int y);
    }
}
