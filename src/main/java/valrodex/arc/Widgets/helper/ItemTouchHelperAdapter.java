/*
 * Callbacks an adapter implements so that touch gestures can move or dismiss its items.
 */
package valrodex.arc.Widgets.helper;

public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
