package valrodex.arc.ArcCustom.PatternLock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import valrodex.arc.ArcCustom.PatternLock.utils.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The pattern lock: a 3 x 3 grid of dots spread over the whole view, each in the centre of its
 * cell. A drag joins the dots it passes, in order, and tells the listeners (onStarted with the
 * first dot, onProgress with every dot, onComplete on release). A dot skipped over between two
 * joined dots is joined too, so 0 to 2 gives 0, 1, 2. The path is drawn in the normal colour while
 * the finger is down; afterwards setViewMode colours it (0 correct, 1 auto-draw, 2 wrong) until
 * clearPattern.
 */
public class PatternLockView extends View {

    private static final int DOT_COUNT = 3;
    private static final int WRONG = 2;

    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final ArrayList<Dot> pattern = new ArrayList<>();
    private final boolean[][] selected = new boolean[DOT_COUNT][DOT_COUNT];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int viewMode = 0;
    private int normalStateColor = Color.WHITE;
    private int correctStateColor = Color.WHITE;
    private int wrongStateColor = Color.RED;
    private boolean inProgress;
    private float touchX, touchY;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void addPatternLockListener(PatternLockViewListener patternListener) {
        listeners.add(patternListener);
    }

    public void setCorrectStateColor(int correctStateColor) {
        this.correctStateColor = correctStateColor;
        invalidate();
    }

    /**
     * 0 shows the drawn path in the correct colour, 1 (auto-draw) the same, 2 in the wrong colour.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        invalidate();
    }

    /**
     * Removes the drawn dots, goes back to mode 0 and tells the listeners through onCleared.
     */
    public void clearPattern() {
        resetPattern();
        invalidate();
        for (PatternLockViewListener listener : listeners) {
            listener.onCleared();
        }
    }

    private void resetPattern() {
        pattern.clear();
        for (int i = 0; i < DOT_COUNT; i++) {
            for (int j = 0; j < DOT_COUNT; j++) {
                selected[i][j] = false;
            }
        }
        viewMode = 0;
        inProgress = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new drag starts a new pattern.
                resetPattern();
                inProgress = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                touchAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    touchAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                touchAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                inProgress = false;
                invalidate();
                if (!pattern.isEmpty()) {
                    List<Dot> drawn = new ArrayList<>(pattern);
                    for (PatternLockViewListener listener : listeners) {
                        listener.onComplete(drawn);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
        }
        return false;
    }

    /**
     * Joins the dot under (x, y) when the point lies within 30% of the shorter cell side of its
     * centre and the dot is not joined yet.
     */
    private void touchAt(float x, float y) {
        touchX = x;
        touchY = y;
        float cellWidth = getWidth() / (float) DOT_COUNT;
        float cellHeight = getHeight() / (float) DOT_COUNT;
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        if (x >= 0 && y >= 0 && column < DOT_COUNT && row < DOT_COUNT && !selected[row][column]) {
            float dx = x - (column + 0.5f) * cellWidth;
            float dy = y - (row + 0.5f) * cellHeight;
            float hitRadius = Math.min(cellWidth, cellHeight) * 0.3f;
            if (dx * dx + dy * dy <= hitRadius * hitRadius) {
                if (!pattern.isEmpty()) {
                    Dot last = pattern.get(pattern.size() - 1);
                    int rowGap = row - last.row;
                    int columnGap = column - last.column;
                    if (rowGap % 2 == 0 && columnGap % 2 == 0
                            && !selected[last.row + rowGap / 2][last.column + columnGap / 2]) {
                        addDot(last.row + rowGap / 2, last.column + columnGap / 2);
                    }
                }
                addDot(row, column);
            }
        }
        invalidate();
    }

    private void addDot(int row, int column) {
        selected[row][column] = true;
        pattern.add(Dot.of(row, column));
        if (pattern.size() == 1) {
            for (PatternLockViewListener listener : listeners) {
                listener.onStarted();
            }
        }
        List<Dot> progress = new ArrayList<>(pattern);
        for (PatternLockViewListener listener : listeners) {
            listener.onProgress(progress);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / (float) DOT_COUNT;
        float cellHeight = getHeight() / (float) DOT_COUNT;
        float size = Math.min(cellWidth, cellHeight);
        int pathColor = inProgress ? normalStateColor : viewMode == WRONG ? wrongStateColor : correctStateColor;

        pathPaint.setColor(pathColor);
        pathPaint.setStrokeWidth(size * 0.05f);
        for (int i = 1; i < pattern.size(); i++) {
            Dot from = pattern.get(i - 1);
            Dot to = pattern.get(i);
            canvas.drawLine((from.column + 0.5f) * cellWidth, (from.row + 0.5f) * cellHeight,
                    (to.column + 0.5f) * cellWidth, (to.row + 0.5f) * cellHeight, pathPaint);
        }
        // While drawing, the path follows the finger from the last joined dot.
        if (inProgress && !pattern.isEmpty()) {
            Dot last = pattern.get(pattern.size() - 1);
            canvas.drawLine((last.column + 0.5f) * cellWidth, (last.row + 0.5f) * cellHeight, touchX, touchY, pathPaint);
        }

        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                dotPaint.setColor(selected[row][column] ? pathColor : normalStateColor);
                canvas.drawCircle((column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight,
                        size * (selected[row][column] ? 0.12f : 0.06f), dotPaint);
            }
        }
    }

    /**
     * One dot of the grid. There is a single instance per cell.
     */
    public static class Dot {
        private static final Dot[][] DOTS = new Dot[DOT_COUNT][DOT_COUNT];

        static {
            for (int i = 0; i < DOT_COUNT; i++) {
                for (int j = 0; j < DOT_COUNT; j++) {
                    DOTS[i][j] = new Dot(i, j);
                }
            }
        }

        private final int row, column;

        private Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        private static Dot of(int row, int column) {
            return DOTS[row][column];
        }

        /**
         * The index in the grid, row by row: 0 is the top left dot, 8 the bottom right one.
         */
        public int getId() {
            return row * DOT_COUNT + column;
        }
    }
}
