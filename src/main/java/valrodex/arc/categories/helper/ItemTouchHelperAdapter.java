/*
 * Callbacks an adapter implements to handle item moves and dismissals.
 */
package valrodex.arc.categories.helper;

public interface ItemTouchHelperAdapter {

    /**
     * Receives the source and target adapter positions; SimpleItemTouchHelperCallback ignores the
     * result.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
