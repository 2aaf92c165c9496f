// Stand-in for Mapbox Maps' StyleTransition (not served): a property transition's duration and delay in milliseconds.
package com.mapbox.maps.extension.style.types

class StyleTransition(val duration: Long?, val delay: Long?)
