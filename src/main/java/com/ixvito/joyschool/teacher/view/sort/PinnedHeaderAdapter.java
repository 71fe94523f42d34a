package com.ixvito.joyschool.teacher.view.sort;

import android.view.View;

/**
 * An adapter of a sectioned PinnedHeaderListView. Positions count the adapter's own rows, without
 * the list's header views.
 */
public interface PinnedHeaderAdapter {

    /**
     * 0 when no pinned header is shown at position, 1 when it stands at the top, 2 when position
     * is the last row of its section, so the next section pushes the header up.
     */
    int getPinnedHeaderState(int position);

    /**
     * Fills header (it holds a TextView of id group_title) for the section of position.
     */
    void configurePinnedHeader(View header, int position);
}
