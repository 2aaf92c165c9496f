// Stand-in for Mapbox Maps' location puck renderer (not served) that a puck animator
// (MapValueAnimator.mapListener) is attached to; no member of it is called.
package indicator

interface IndicatorListener
