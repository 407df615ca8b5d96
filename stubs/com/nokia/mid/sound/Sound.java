/*
 * Stand-in for the phone's Nokia UI API, which no registry serves. The phone's speaker is a
 * device: nothing is heard here, and a clip has ended by the time play returns.
 */
package com.nokia.mid.sound;

public class Sound {

    private static final int SOUND_STOPPED = 1;
    private static final int SOUND_UNINITIALIZED = 3;

    private int state = SOUND_UNINITIALIZED;

    public Sound(byte[] data, int type) {
        init(data, type);
    }

    public void init(byte[] data, int type) {
        this.state = SOUND_STOPPED;
    }

    // there is no speaker: the clip is over at once, so getState never reports playing (0)
    public void play(int loops) {
    }

    public void stop() {
        this.state = SOUND_STOPPED;
    }

    public int getState() {
        return this.state;
    }
}
