package network

import Hc.b_2
import Hc.e_2
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The id picks which object invoke builds, and each call builds a new instance.
 */
internal class ServiceFactory(private val id: Int) : () -> Any {
    override fun invoke(): Any = when (id) {
        0 -> GsonConverterFactory.create()
        else -> e_2().apply {
            // Sets the level field to BODY on the built interceptor.
            b = b_2.BODY
        }
    }

    companion object {
        @JvmField val CONVERTER_FACTORY = ServiceFactory(0)
        @JvmField val LOGGING_INTERCEPTOR = ServiceFactory(1)
    }
}
