/*
 * Lazily yields a network component chosen by id: 0 gives a new Gson converter factory, and any
 * other id gives a logging interceptor at BODY level. The companion holds one factory per choice.
 */
package network

import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.converter.gson.GsonConverterFactory

internal class ServiceFactory(private val id: Int) : () -> Any {
    override fun invoke(): Any = when (id) {
        0 -> GsonConverterFactory.create()
        else -> HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
        }
    }

    companion object {
        @JvmField val CONVERTER_FACTORY = ServiceFactory(0)
        @JvmField val LOGGING_INTERCEPTOR = ServiceFactory(1)
    }
}
