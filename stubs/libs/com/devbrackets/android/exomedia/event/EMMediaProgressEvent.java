// Stand-in for ExoMedia 2.x EMMediaProgressEvent (not served): playback position, duration and buffer level.
package com.devbrackets.android.exomedia.event;

public class EMMediaProgressEvent {
    private final long position;
    private final int bufferPercent;
    private final long duration;

    public EMMediaProgressEvent(long position, int bufferPercent, long duration) {
        this.position = position;
        this.bufferPercent = bufferPercent;
        this.duration = duration;
    }

    public long getPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public float getBufferPercentFloat() {
        return bufferPercent / 100f;
    }
}
