// Stand-in for Umeng's MobclickAgent (analytics): not served here (the served analytics jar needs
// the common library, which is not). It keeps what it is handed in static fields and lists that
// tests read; reset() clears them.
package com.umeng.analytics;

import android.content.Context;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclickAgent {

    /** Events in the order reported (onEvent and onEventObject): id and a copy of the map. */
    public static final List<Map.Entry<String, Map<String, Object>>> events = new CopyOnWriteArrayList<>();
    public static final List<Context> pausedContexts = new CopyOnWriteArrayList<>();
    public static final List<Context> resumedContexts = new CopyOnWriteArrayList<>();
    public static final List<Context> killProcessContexts = new CopyOnWriteArrayList<>();
    public static PageMode pageMode = PageMode.AUTO;

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        events.add(new AbstractMap.SimpleImmutableEntry<String, Map<String, Object>>(eventId, new HashMap<String, Object>(map)));
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        events.add(new AbstractMap.SimpleImmutableEntry<String, Map<String, Object>>(eventId, new HashMap<>(map)));
    }

    public static void onPause(Context context) {
        pausedContexts.add(context);
    }

    public static void onResume(Context context) {
        resumedContexts.add(context);
    }

    public static void onKillProcess(Context context) {
        killProcessContexts.add(context);
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    /** Test hook: forgets everything handed so far. */
    public static void reset() {
        events.clear();
        pausedContexts.clear();
        resumedContexts.clear();
        killProcessContexts.clear();
        pageMode = PageMode.AUTO;
    }

    public enum PageMode {
        AUTO,
        MANUAL
    }
}
