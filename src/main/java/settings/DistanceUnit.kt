/*
 * Display labels and kilometre multipliers: 10 km shows as 10 × 0.621371 ≈ 6.21 mi.
 */
package settings

/**
 * Unit of the distance shown in the route animation; [factor] converts kilometres into it.
 */
enum class DistanceUnit(val label: String, val factor: Float) {
    KILOMETERS("km", 1.0f),
    MILES("mi", 0.621371f),
}
