// Stand-in for Mapbox common's movement info (not served).
package com.mapbox.common

class MovementInfo
