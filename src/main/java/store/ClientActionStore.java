/*
 * Two static lists shared by the whole process; card adapters read and append to them. Nothing
 * here clears them, so entries last as long as the process. The private constructor leaves only
 * the static members in use.
 */
package store;

import app.notify.ClientActionRecord;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Client-action state shared by the card adapters, so a rebound card still shows a running or
 * finished action. Each entry maps a message id to its record.
 */
public final class ClientActionStore {
    /** Runs of card buttons, oldest first. */
    public static ArrayList records = new ArrayList();

    /** Actions already clicked on client-action cards, so a repeated click is ignored. */
    public static ArrayList<Hashtable<String, ClientActionRecord>> clickedActions = new ArrayList<>();

    private ClientActionStore() {
    }
}
