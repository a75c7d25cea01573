/* Stand-in for DecoView's DecoEvent (not served by the registry): "move series <index> to <position> after
 * <delay> ms over <duration> ms" (duration 0 moves at once). Written from the project's calls. */
package com.hookedonplay.decoviewlib.events;

public class DecoEvent {

    private final float endPosition;
    private final int index;
    private final long delay, duration;

    private DecoEvent(Builder b) {
        endPosition = b.endPosition;
        index = b.index;
        delay = b.delay;
        duration = b.duration;
    }

    public float getEndPosition() { return endPosition; }
    public int getIndex() { return index; }
    public long getDelay() { return delay; }
    public long getDuration() { return duration; }

    public static class Builder {
        private final float endPosition;
        private int index;
        private long delay, duration;

        public Builder(float endPosition) { this.endPosition = endPosition; }
        public Builder setIndex(int index) { this.index = index; return this; }
        public Builder setDelay(long delay) { this.delay = delay; return this; }
        public Builder setDuration(long duration) { this.duration = duration; return this; }
        public DecoEvent build() { return new DecoEvent(this); }
    }
}
