// Stand-in for the support-v7 LinearLayoutManager (not served): the stand-in RecyclerView always lays out vertically.
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = LinearLayout.VERTICAL;

    /**
     * Orientation and reverseLayout are ignored here, unlike LinearLayoutManager.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }
}
