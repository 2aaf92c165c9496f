/*
 * A single static, insertion-ordered set of listeners shared by every user of the class.
 */
package app.network;

import java.util.LinkedHashSet;

public abstract class ListenerRegistry {
    public static final LinkedHashSet listeners = new LinkedHashSet();
}
