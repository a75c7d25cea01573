/*
 * Receives the view holder for which a drag should be started.
 */
package valrodex.arc.Widgets.helper;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
