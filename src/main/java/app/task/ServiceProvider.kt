/*
 * Builds network services, reflective SQLite method handles and a few constants, picked by id. Ids
 * 1 to 3 share one construction path: an OkHttp client with the shared disk cache and 60-second
 * connect, read and write timeouts, wrapped by Retrofit with Moshi and scalar converters and the
 * project's call adapter; they differ only in interceptors and base URL. Id 4 builds a bare
 * Retrofit directions service, and ids 6 and 7 look up hidden database methods, returning null
 * when reflection fails.
 */
package app.task

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import app.adapter.ResponseCallAdapterFactory
import app.network.ApiConfig
import app.network.ApiService
import app.network.CacheHeaderInterceptor
import app.network.ConverterHolder
import app.network.DirectionsService
import app.network.OfflineCacheInterceptor
import app.network.SessionCookieInterceptor
import app.network.WebCookieInterceptor
import app.prefs.AppPrefs
import app.sqlite.SessionMethods
import com.obtarix.routemap.model.provideGraphHopper
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Each call builds a new client and service instance for the selected id; only the HTTP cache is
 * shared between calls.
 */
class ServiceProvider(val id: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (id) {
            0 -> true
            1 -> {
                val httpClient = okhttp3.OkHttpClient.Builder()
                val loggingInterceptor = okhttp3.logging.HttpLoggingInterceptor()
                // BODY level logs full request and response bodies, headers included.
                loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

                // 10 * 1024 * 1024 gives 10485760 bytes; only the first call that creates the
                // shared cache actually uses this size.
                val cacheSize = (10 * 1024 * 1024).toLong() // 10 MB cache
                val cache = httpCache(cacheSize)
                httpClient.cache(cache)
                httpClient.addInterceptor(loggingInterceptor)
                // Differs from id 2 only in this interceptor; id 2 adds OfflineCacheInterceptor
                // instead.
                httpClient.addInterceptor(CacheHeaderInterceptor())
                httpClient.connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)

                val client = httpClient.build()
                // Retrofit consults converter factories in the order added, so Moshi is tried
                // before the scalars converter.
                val retrofit = Retrofit.Builder()
                    .addConverterFactory(MoshiConverterFactory.create(ConverterHolder.moshi))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(ResponseCallAdapterFactory())
                    .client(client)
                    .baseUrl(ApiConfig.apiBaseUrl)
                    .build()
                retrofit.create(ApiService::class.java)
            }
            2 -> {
                val httpClient = okhttp3.OkHttpClient.Builder()
                val loggingInterceptor = okhttp3.logging.HttpLoggingInterceptor()
                loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

                val cacheSize = (10 * 1024 * 1024).toLong() // 10 MB cache
                val cache = httpCache(cacheSize)
                httpClient.cache(cache)
                httpClient.addInterceptor(loggingInterceptor)
                httpClient.addInterceptor(OfflineCacheInterceptor())
                httpClient.connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)

                val client = httpClient.build()
                val retrofit = Retrofit.Builder()
                    .addConverterFactory(MoshiConverterFactory.create(ConverterHolder.moshi))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(ResponseCallAdapterFactory())
                    .client(client)
                    .baseUrl(ApiConfig.apiBaseUrl)
                    .build()
                retrofit.create(ApiService::class.java)
            }
            3 -> {
                val httpClient = okhttp3.OkHttpClient.Builder()
                val cacheSize = (10 * 1024 * 1024).toLong() // 10 MB cache
                val cache = httpCache(cacheSize)
                httpClient.cache(cache)
                // Id 3 has no logging interceptor, adds two cookie interceptors instead, and
                // targets the dashboard base URL rather than the API one.
                httpClient.addInterceptor(WebCookieInterceptor())
                httpClient.addInterceptor(SessionCookieInterceptor())
                httpClient.connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)

                val client = httpClient.build()
                val retrofit = Retrofit.Builder()
                    .addConverterFactory(MoshiConverterFactory.create(ConverterHolder.moshi))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(ResponseCallAdapterFactory())
                    .client(client)
                    .baseUrl(ApiConfig.dashboardBaseUrl)
                    .build()
                retrofit.create(ApiService::class.java)
            }
            4 -> {
                // Without a client call, Retrofit falls back to its own default OkHttp client, so
                // this service has neither the shared cache nor the 60-second timeouts.
                val retrofit = Retrofit.Builder()
                    .baseUrl(ApiConfig.graphHopperBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()

                retrofit.create(DirectionsService::class.java)
            }
            5 -> Unit
            6 -> try {
                // Looks up SQLiteDatabase's declared getThreadSession and makes it accessible; any
                // Throwable, such as a missing method, yields null.
                SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession").apply { isAccessible = true }
            } catch (e: Throwable) {
                null
            }
            7 -> try {
                // Searches the return type of the resolved thread-session method for
                // beginTransaction(int, SQLiteTransactionListener, int, CancellationSignal); a
                // null handle yields null through the safe calls, and lookup failures are caught.
                SessionMethods.getThreadSessionMethod?.returnType?.getDeclaredMethod(
                    "beginTransaction",
                    Int::class.javaPrimitiveType,
                    SQLiteTransactionListener::class.java,
                    Int::class.javaPrimitiveType,
                    CancellationSignal::class.java
                )
            } catch (e: Throwable) {
                null
            }
            8 -> provideGraphHopper()
            // error() always throws IllegalStateException, so id 9 never returns.
            9 -> error("CompositionLocal LocalLifecycleOwner not present")
            else -> null
        }
    }

    /**
     * Holds the single Cache shared by every client built here.
     */
    private companion object {
        private var sharedCache: okhttp3.Cache? = null

        /**
         * Synchronized so concurrent first calls cannot each create a Cache over the same
         * http-cache directory; once set, later size arguments are ignored.
         */
        @Synchronized
        fun httpCache(size: Long): okhttp3.Cache =
            sharedCache ?: okhttp3.Cache(File(AppPrefs.storageFile, "http-cache"), size)
                .also { sharedCache = it }
    }
}
