// Stand-in for the Mapbox plugins' MapTransformDelegate (not served): the map view's size in
// pixels and its pixel ratio.
package camera

interface MapTransform {
    val size: Size
    val mapOptions: MapOptions

    class Size(val width: Float, val height: Float)

    class MapOptions(val pixelRatio: Float)
}
