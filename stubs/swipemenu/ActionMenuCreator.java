// Stand-in for the unserved swipe-menu list library (SwipeMenuListView style): the creator that
// fills the menu revealed by swiping a row.
package swipemenu;

public interface ActionMenuCreator {
    void create(SwipeActionMenu menu);
}
