package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player: a blank view the host activity shows, and
 * UnitySendMessage, which logs each message (tag "Unity") so a run shows what the game receives.
 */
public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    /** The engine's game loop stops (pause) and goes on (resume); quit ends it. */
    public void pause() {
        Log.i("Unity", "pause");
    }

    public void resume() {
        Log.i("Unity", "resume");
    }

    public void quit() {
        Log.i("Unity", "quit");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i("Unity", "focus " + hasFocus);
    }

    /** A key event for the game; answers whether the game took it (the blank player takes none). */
    public boolean injectEvent(KeyEvent event) {
        Log.i("Unity", "key " + event.getKeyCode());
        return false;
    }

    /**
     * Unity delivers this message to the named method of the named game object; this one only
     * writes it to the log.
     */
    public static void UnitySendMessage(String object, String method, String argument) {
        Log.i("Unity", object + "." + method + "(" + argument + ")");
    }
}
