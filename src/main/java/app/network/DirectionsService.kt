package app.network

/**
 * GraphHopper directions, built by ServiceProvider 4 with Gson. Its route call belongs with the
 * route loading code that uses it.
 */
interface DirectionsService
