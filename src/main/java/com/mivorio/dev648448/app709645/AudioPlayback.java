/*
 * A playback state enum whose only value is Paused.
 */
package com.mivorio.dev648448.app709645;

public final class AudioPlayback {
    public enum State {
        Paused
    }
}
