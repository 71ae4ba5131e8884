package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player: prints each message that reaches the game
 * and keeps it for the example and the tests to read.
 */
public class UnityPlayer {

    public static final List<String> messages = new ArrayList<>();

    /**
     * Unity would run the named object's method; this only records.
     */
    public static void UnitySendMessage(String gameObject, String method, String arg) {
        String message = gameObject + " " + method + " " + arg;
        System.out.println("to the game: " + message);
        messages.add(message);
    }
}
