/*
 * Holds one shared, mutable list of names; the private constructor prevents instances.
 */
package app.notify;

import java.util.ArrayList;

/**
 * Client actions the app handles; a card action whose name is not here is not offered.
 */
public final class ClientActionNames {
    public static ArrayList<String> names = new ArrayList<>();

    private ClientActionNames() {
    }
}
