// Stand-in for the RecyclerView fast-scroll library, which no registry serves here: adapters
// implement this so the FastScroller bubble can show a title for a position.
package com.futuremind.recyclerviewfastscroll;

public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
