/*
 * A plain mutable record of one client action run: the constructor fills every field except the
 * three action fields, which stay null until assigned after construction.
 */
package app.notify;

/**
 * One run of a card's client action, kept in ClientActionStore under its message id: which action
 * (name, label, client action name) and, once it ended, its status ("success", "failure",
 * "timeout") and the text shown for it. A null status means the action still runs.
 */
public final class ClientActionRecord {
    public String messageId;
    public String elementId;
    public String name;
    public String label;
    public String clientActionName;
    public String status;
    public String statusText;
    /** What the action answered, if anything. */
    public String response;

    /** Name, key and value of a clicked action of a client-action card; null for card buttons. */
    public String actionName;
    public String actionKey;
    public String actionValue;

    /**
     * Every value is stored as given; passing a null status creates the record of an action that
     * is still running.
     */
    public ClientActionRecord(String messageId, String elementId, String name, String label, String clientActionName, String status, String statusText, String response) {
        this.messageId = messageId;
        this.elementId = elementId;
        this.name = name;
        this.label = label;
        this.clientActionName = clientActionName;
        this.status = status;
        this.statusText = statusText;
        this.response = response;
    }
}
