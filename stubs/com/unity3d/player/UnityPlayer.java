// Stand-in for the Unity engine's player class; the Unity engine is not rebuilt here.
// UnitySendMessage only records what it is sent.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    /** Every message sent, in order, as {object, method, argument}. */
    public static final List<String[]> sentMessages = Collections.synchronizedList(new ArrayList<String[]>());

    /**
     * Unlike Unity, which calls the named object's method, this only records the message.
     */
    public static void UnitySendMessage(String object, String method, String argument) {
        sentMessages.add(new String[] {object, method, argument});
    }
}
