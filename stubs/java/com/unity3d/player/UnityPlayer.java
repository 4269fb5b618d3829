// Stand-in for the Unity engine's player view: a plain FrameLayout that records the messages sent to the game.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** The activity showing the player, set by UnityPlayerActivity.onCreate. */
    public static Activity currentActivity;

    /** Every UnitySendMessage call, in order, as {object, method, message}. */
    public static final List<String[]> sentMessages = Collections.synchronizedList(new ArrayList<String[]>());

    public UnityPlayer(Context context) {
        super(context);
    }

    /** Hands a message to a game object's method; here there is no game, so it is recorded and printed. */
    public static void UnitySendMessage(String obj, String method, String msg) {
        sentMessages.add(new String[]{obj, method, msg});
        System.out.println("UnitySendMessage(" + obj + ", " + method + ", " + msg + ")");
    }
}
