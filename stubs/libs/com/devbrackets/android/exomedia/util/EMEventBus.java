// Stand-in for ExoMedia 2.x EMEventBus (not served): where EMVideoView posts its progress events.
package com.devbrackets.android.exomedia.util;

public interface EMEventBus {
    void post(Object event);
}
