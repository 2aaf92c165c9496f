package app.network

import app.task.ServiceProvider

/**
 * The backend services, each built on first use: the coupon service carries the session cookie
 * (ServiceProvider 3), the secondary one the HTTP cache (ServiceProvider 1).
 */
object ApiHolder {
    val couponApiService: Lazy<ApiService> = lazy { ServiceProvider(3)() as ApiService }
    val secondaryApiService: Lazy<ApiService> = lazy { ServiceProvider(1)() as ApiService }
}
