/*
 * Exposes an owner's pending layer and source lists so cleanup can empty them.
 */
package app.map;

import java.util.ArrayList;

public interface LayerCleanable {
    ArrayList getPendingLayers();
    ArrayList getPendingSources();
}
