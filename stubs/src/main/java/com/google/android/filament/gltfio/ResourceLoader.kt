// Stand-in for com.google.android.filament.gltfio.ResourceLoader (Filament, not served): there is no GPU data to free.
package com.google.android.filament.gltfio

class ResourceLoader {
    /**
     * Filament's version evicts the resource data cached through addResourceData; this does
     * nothing.
     */
    fun evictResourceData() {}
}
