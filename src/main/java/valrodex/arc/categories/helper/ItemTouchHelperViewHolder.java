/*
 * Hooks a view holder implements for when a drag or swipe starts and ends.
 */
package valrodex.arc.categories.helper;

public interface ItemTouchHelperViewHolder {


    void onItemSelected();

    void onItemClear();
}
