package app.conversations

import livechat.init.InitHelper
import network.GsonProvider

/** Suppliers for the application's content resolver (kind 0) and the shared [GsonProvider] value (kind 1). */
class ContentResolverSupplier private constructor(private val kind: Int) : () -> Any? {
    /**
     * Returns null when the application context is not yet available.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> InitHelper.resolveApplication()?.contentResolver
        else -> GsonProvider.gson
    }

    companion object {
        /**
         * Shared singletons; only kinds 0 and 1 exist because the constructor is private.
         */
        val resolver = ContentResolverSupplier(0)
        val gson = ContentResolverSupplier(1)
    }
}
