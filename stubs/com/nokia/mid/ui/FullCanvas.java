/*
 * Stand-in for the phone's Nokia UI API, which no registry serves: a MIDP 2.0 Canvas in full
 * screen mode, whose keys, the soft keys -6 (left) and -7 (right) among them, reach keyPressed
 * and keyReleased.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
