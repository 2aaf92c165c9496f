/*
 * Holds the one static map of chat ids to timers, which LazyFactory creates on first access
 * through getTimers.
 */
package app.chat.timers;

import java.util.Map;

import kotlin.Lazy;

import lazy.LazyFactory;

public abstract class TimerRegistry {

    public static final Lazy timers = LazyFactory.create(LinkedMapFactory.instance);

    public static Map getTimers() {
        return (Map) timers.getValue();

    }
}
