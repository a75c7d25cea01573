/* Stand-in for ChipsLayoutManager (not served by the registry): gives the gravity of the item at a position
 * inside its row; it takes priority over the builder's child gravity. Written from the project's calls. */
package com.beloo.widget.chipslayoutmanager.gravity;

public interface IChildGravityResolver {
    int getItemGravity(int position);
}
