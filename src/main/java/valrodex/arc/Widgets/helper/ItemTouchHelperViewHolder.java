/*
 * Lets a row react when a drag or swipe on it begins and when it ends.
 */
package valrodex.arc.Widgets.helper;

public interface ItemTouchHelperViewHolder {
    void onItemSelected();
    void onItemClear();
}
