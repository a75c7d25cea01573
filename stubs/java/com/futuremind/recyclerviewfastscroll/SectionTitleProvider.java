/* Stand-in for the recycler-fast-scroll library (not served by the registry): an adapter implementing this
 * gives the title FastScroller's bubble shows for a position. Written from the project's calls. */
package com.futuremind.recyclerviewfastscroll;

public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
