/*
 * Tracks layer owners through weak references and passes map events on to them. A size change
 * records the new width and height and copies them onto every owner still alive. clearAll strips
 * each live owner's layers and sources from its map, cancels its outstanding work, empties its
 * collections and finally drops every reference. Owners that have already been collected are
 * skipped, but they stay in the list until clearAll runs.
 */
package app.map;

import events.ChatEvent;
import plugin.Listener;
import plugin.SizeListener;
import plugin.StyleListener;

import com.mapbox.common.Cancelable;
import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.MapboxStyleManager;
import com.mapbox.maps.Style;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Holds layer owners by weak reference, passes size changes on to them and removes their
 * layers and sources on cleanup.
 */
public final class MapLayerManager implements Listener, StyleListener, SizeListener {
    public int width;
    public int height;
    /**
     * Holds WeakReference entries whose referents must be BaseLayerOwner instances, because both
     * loops cast to that type.
     */
    public final ArrayList layerRefs = new ArrayList<>();


    @Override
    public final void setListener(ChatEvent listener) {
        this.listener = listener;
    }

    public ChatEvent listener;

    @Override
    public final void initialize() {
    }

    @Override
    public final void clearAll() {
        LayerOwner layerOwner;
        ArrayList layerRefs = this.layerRefs;
        for (WeakReference weakReference : (ArrayList<WeakReference>) layerRefs) {
            layerOwner = (LayerOwner) weakReference.get();
            if (layerOwner != null) {
                BaseLayerOwner owner = (BaseLayerOwner) layerOwner;
                MapboxStyleManager mapbox = (MapboxMap) owner.sliderContent.map;
                boolean styleLayerExists;
                // Layers are removed before sources because a Mapbox style will not remove a
                // source that a remaining layer still uses; each id is checked first, so ids
                // already gone from the style are skipped.
                for (String layerId : (ArrayList<String>) owner.layerIds) {
                    styleLayerExists = mapbox.styleLayerExists(layerId);
                    if (styleLayerExists) {
                        mapbox.removeStyleLayer(layerId);
                    }
                }
                for (String sourceId : (ArrayList<String>) owner.sourceIds) {
                    styleLayerExists = mapbox.styleSourceExists(sourceId);
                    if (styleLayerExists) {
                        mapbox.removeStyleSource(sourceId);
                    }
                }
                // Every pending operation is cancelled first, then the set is emptied so the same
                // cancelables are not held or cancelled again.
                LinkedHashSet cancelables = owner.cancelables;
                Iterator cancelableIterator = cancelables.iterator();
                while (cancelableIterator.hasNext()) {
                    ((Cancelable) cancelableIterator.next()).cancel();
                }
                cancelables.clear();
                owner.pendingLayers.clear();
                owner.pendingSources.clear();
                owner.pendingCallbacks.clear();
                owner.markers.clear();
                owner.pins.clear();
                owner.overlays.clear();
                // Owners that also implement LayerCleanable keep separate pending lists, which are
                // emptied here too.
                if (owner instanceof LayerCleanable) {
                    LayerCleanable layerCleanable = (LayerCleanable) owner;
                    layerCleanable.getPendingSources().clear();
                    layerCleanable.getPendingLayers().clear();
                }
            }
        }
        // Clearing here also drops references whose owners were already collected.
        layerRefs.clear();
    }

    @Override
    public final void onStyleLoaded(Style style) {
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
        // Only live owners receive the new size; cleared references are left in place.
        Iterator iterator = this.layerRefs.iterator();
        while (iterator.hasNext()) {
            WeakReference ref = (WeakReference) iterator.next();
            LayerOwner layerOwner = (LayerOwner) ref.get();
            if (layerOwner != null) {
                BaseLayerOwner owner = (BaseLayerOwner) layerOwner;
                owner.width = width;
                owner.height = height;
            }
        }
    }
}
