/*
 * Holds a started flag and, on first access, installs ThreadPoolSupplier as LazyFactory's
 * supplier.
 */
package app.gps

import lazy.LazyFactory
import java.util.concurrent.atomic.AtomicBoolean

object GpsTopicsManager{

    val started = AtomicBoolean(false)

    init {
        LazyFactory.setSupplier( ThreadPoolSupplier)
    }

}
