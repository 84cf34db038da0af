// Stand-in for the ad-tracking SDK, which no registry serves: it keeps the actions it is given.
package com.qq.gdt.action;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Stand-in for the ad-tracking SDK's action logger: keeps each logged action for tests to read.
 */
public class GDTAction {

    /** Each logged action as action + " " + params. */
    public static final List<String> actions = new CopyOnWriteArrayList<>();

    public static void logAction(String action, JSONObject params) {
        actions.add(action + " " + params);
    }
}
