package valrodex.arc.ArcCustom;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

/**
 * A RecyclerView that gives each child grid position data, so a grid layout animation can stagger
 * children by row and column. Without an adapter or a GridLayoutManager it uses RecyclerView's
 * default behaviour.
 */
public class GridRecyclerView extends RecyclerView {


    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        LayoutManager layoutManager = getLayoutManager();
        Adapter adapter = getAdapter();

        if (adapter != null && layoutManager instanceof GridLayoutManager) {
            // Assumes any existing animation parameters are of the grid type, which this method
            // itself creates below.
            GridLayoutAnimationController.AnimationParameters animationParams = (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;

            if (animationParams == null) {
                // If there are no animation parameters, create new once and assign them to
                // the LayoutParams
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }

            // Next we have to set some layout animation parameters
            animationParams.count = count;
            animationParams.index = index;
            int columns = ((GridLayoutManager) layoutManager).getSpanCount();
            animationParams.columnsCount = columns;
            // Ceiling division for the row count. For example, 10 items in 4 columns give (10 + 3)
            // / 4 = 3 rows.
            animationParams.rowsCount = (count + columns - 1) / columns;

            // Row-major position. For example, index 6 with 4 columns is column 2, row 1.
            animationParams.column = index % columns;
            animationParams.row = index / columns;

        } else {
            // Falls back to default parameters when there is no adapter or the layout is not a
            // grid.
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }

}
