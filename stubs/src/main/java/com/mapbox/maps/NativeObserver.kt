// Stand-in for the Mapbox Maps SDK's native observer (not served).
package com.mapbox.maps

class NativeObserver
