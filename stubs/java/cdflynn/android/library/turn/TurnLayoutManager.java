/* Stand-in for the turn-layout-manager library (not served by the registry): a linear RecyclerView layout
 * manager whose items are pushed sideways onto a circle of the given radius. The circle's centre lies outside
 * the list on the gravity side (END, RIGHT or BOTTOM = far side; otherwise near side), and its edge reaches
 * peekDistance into the list; with rotate, items also tilt to follow the curve. Written from the project's calls. */
package cdflynn.android.library.turn;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TurnLayoutManager extends LinearLayoutManager {

    public interface Gravity {
        int START = android.view.Gravity.START;
        int END = android.view.Gravity.END;
    }

    public interface Orientation {
        int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
        int VERTICAL = LinearLayoutManager.VERTICAL;
    }

    private final boolean centerAtEnd, rotate;
    private final int radius, peekDistance;

    public TurnLayoutManager(Context context, int gravity, int orientation, int radius, int peekDistance, boolean rotate) {
        super(context, orientation, false);
        centerAtEnd = (gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK) == android.view.Gravity.BOTTOM
                || (gravity & 0x07) == android.view.Gravity.RIGHT;   // RIGHT and END share these bits
        this.radius = Math.max(1, radius);
        this.peekDistance = peekDistance;
        this.rotate = rotate;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        curve();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int moved = super.scrollHorizontallyBy(dx, recycler, state);
        curve();
        return moved;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int moved = super.scrollVerticallyBy(dy, recycler, state);
        curve();
        return moved;
    }

    /** Moves every attached item across the scroll axis so its middle sits on the circle. */
    private void curve() {
        boolean horizontal = getOrientation() == HORIZONTAL;
        float across = horizontal ? getHeight() : getWidth();
        float mid = (horizontal ? getWidth() : getHeight()) / 2f;
        // circle centre on the cross axis; the circle's edge is peekDistance inside the list
        float centre = centerAtEnd ? across + radius - peekDistance : peekDistance - radius;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            float along = horizontal ? (v.getLeft() + v.getRight()) / 2f - mid : (v.getTop() + v.getBottom()) / 2f - mid;
            float d = Math.min(Math.abs(along), radius);
            float rise = (float) Math.sqrt((double) radius * radius - d * d);
            float target = centerAtEnd ? centre - rise : centre + rise;
            if (horizontal) v.offsetTopAndBottom(Math.round(target - (v.getTop() + v.getBottom()) / 2f));
            else v.offsetLeftAndRight(Math.round(target - (v.getLeft() + v.getRight()) / 2f));
            float tilt = rotate ? (float) Math.toDegrees(Math.asin(Math.max(-1f, Math.min(1f, along / radius)))) : 0f;
            v.setRotation(centerAtEnd == horizontal ? tilt : -tilt);
        }
    }
}
