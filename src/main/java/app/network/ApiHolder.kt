/*
 * Holds backend service instances; each lazy runs its ServiceProvider once, on first value access,
 * and casts the result to the interface.
 */
package app.network

import app.task.ServiceProvider

/**
 * The backend services, each built on first use: the coupon service carries the session cookie
 * (ServiceProvider 3).
 */
object ApiHolder {
    /**
     * The cast throws if ServiceProvider 3 yields another type.
     */
    val couponApiService: Lazy<ApiService> = lazy { ServiceProvider(3)() as ApiService }
    /** GraphHopper directions (ServiceProvider 8 = provideGraphHopper), its one caller loadRouteById. */
    val secondaryApiService: Lazy<DirectionsService> = lazy { ServiceProvider(8)() as DirectionsService }
}
