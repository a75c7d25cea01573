/* Stand-in for DecoView's SeriesItem (not served by the registry): one arc series with its colour, range and
 * current position; its listeners hear every position change. Written from the project's calls. */
package com.hookedonplay.decoviewlib.charts;

import java.util.ArrayList;
import java.util.List;

public class SeriesItem {

    public interface SeriesItemListener {
        void onSeriesItemAnimationProgress(float percentComplete, float currentPosition);
        void onSeriesItemDisplayProgress(float percentComplete);
    }

    private final int color;
    private final float minValue, maxValue;
    private float position;
    private final List<SeriesItemListener> listeners = new ArrayList<>();

    private SeriesItem(Builder b) {
        color = b.color;
        minValue = b.min;
        maxValue = b.max;
        position = b.initial;
    }

    public int getColor() { return color; }
    public float getMinValue() { return minValue; }
    public float getMaxValue() { return maxValue; }
    public float getPosition() { return position; }

    /** Share of the range covered by the current position, 0..1. */
    public float getDisplayFraction() {
        return maxValue == minValue ? 0f : Math.max(0f, Math.min(1f, (position - minValue) / (maxValue - minValue)));
    }

    public void addArcSeriesItemListener(SeriesItemListener listener) { listeners.add(listener); }

    /** Moves the series (called by DecoView while it animates); animationFraction is how far the move is. */
    public void setPosition(float position, float animationFraction) {
        this.position = position;
        for (SeriesItemListener l : new ArrayList<>(listeners)) {
            l.onSeriesItemAnimationProgress(animationFraction, position);
            l.onSeriesItemDisplayProgress(getDisplayFraction());
        }
    }

    public static class Builder {
        private final int color;
        private float min = 0, max = 100, initial = 0;

        public Builder(int color) { this.color = color; }

        public Builder setRange(float minValue, float maxValue, float initialValue) {
            min = minValue;
            max = maxValue;
            initial = initialValue;
            return this;
        }

        public SeriesItem build() { return new SeriesItem(this); }
    }
}
