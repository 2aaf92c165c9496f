// Stand-in for the Mapbox Maps SDK's camera state (not served).
package com.mapbox.maps

class CameraState
