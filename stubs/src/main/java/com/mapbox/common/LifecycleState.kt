// Stand-in for Mapbox common's app lifecycle state (not served).
package com.mapbox.common

class LifecycleState
