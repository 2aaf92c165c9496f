/*
 * On click, checks whether ClientActionStore.records already holds a record for the owner's
 * message that matches this listener's element key and its action fields.
 */
package app.chat.ui2;

import android.view.View;

import store.ClientActionStore;

import app.notify.ClientActionNames;
import app.notify.ClientActionRecord;

import java.util.ArrayList;
import java.util.Hashtable;

public final class ClientActionClickListener implements View.OnClickListener {

    public final ActionAdapter owner;
    /**
     * Compared against a record's elementId, not against the message id used to look the record
     * up.
     */
    public final String messageKey;
    public final String name;
    public final String label;
    public final String clientActionName;

    public ClientActionClickListener(ActionAdapter owner, String messageKey, String name, String label, String clientActionName) {
        this.owner = owner;
        this.messageKey = messageKey;
        this.name = name;
        this.label = label;
        this.clientActionName = clientActionName;
    }

    @Override
    public void onClick(View view) {
        ArrayList cache = ClientActionStore.records;
        boolean containsAction = false;
        if (cache != null && cache.size() > 0) {
            // Each table is looked up by the owner message's id. Null tables and tables without
            // that id are skipped, and the scan stops at the first full match.
            for (int i = 0; i < cache.size(); ++i) {
                Hashtable map = (Hashtable) cache.get(i);
                if (map != null) {
                    ClientActionRecord record = (ClientActionRecord) map.get(owner.message.getId());
                    if (record == null) {
                        continue;
                    }
                    // The record's clientActionName is compared with the name field, and its name
                    // with the clientActionName field, as the constructor stored them.
                    if (record.elementId.equals(messageKey) && record.clientActionName.equals(name) && record.label.equals(label) && record.name.equals(clientActionName)) {
                        containsAction = true;
                        break;
                    }
                }
            }
        }
        if (!containsAction) {
            ArrayList names = ClientActionNames.names;
        }
    }
}
