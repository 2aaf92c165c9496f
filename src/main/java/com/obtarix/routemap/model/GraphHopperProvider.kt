package com.obtarix.routemap.model

import app.network.DirectionsService
import app.task.ServiceProvider

/**
 * A GraphHopper directions service (ServiceProvider 4).
 */
fun provideGraphHopper(): DirectionsService = ServiceProvider(4)() as DirectionsService
