/*
 * A Retrofit adapter factory that turns service methods returning Deferred<Response<T>> into
 * enqueued calls bridged to a CompletableDeferred.
 */
package app.adapter

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Serves service methods declared as Deferred<Response<T>>: the call is sent when the method is
 * called and the Deferred completes with the whole response, error answers included; cancelling
 * the Deferred cancels the call.
 */
class ResponseCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try its other adapter factories, for example for a plain
        // Call or for a Deferred without type arguments.
        if (getRawType(returnType) != Deferred::class.java || returnType !is ParameterizedType) return null
        val responseType = getParameterUpperBound(0, returnType)
        if (getRawType(responseType) != Response::class.java || responseType !is ParameterizedType) return null
        // Deferred<Response<User>> yields User as the type the converter parses; Deferred<User> is
        // already declined by the check above.
        val bodyType = getParameterUpperBound(0, responseType)
        return object : CallAdapter<Any?, Deferred<Response<Any?>>> {
            override fun responseType(): Type = bodyType

            override fun adapt(call: Call<Any?>): Deferred<Response<Any?>> {
                val deferred = CompletableDeferred<Response<Any?>>()
                // Completing with a response leaves the call alone; only cancelling the Deferred
                // cancels it.
                deferred.invokeOnCompletion { if (deferred.isCancelled) call.cancel() }
                call.enqueue(object : Callback<Any?> {
                    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                        deferred.complete(response)
                    }

                    override fun onFailure(call: Call<Any?>, t: Throwable) {
                        // Network or conversion failures make await throw t, while HTTP error
                        // codes arrive as a normally completed Response.
                        deferred.completeExceptionally(t)
                    }
                })
                return deferred
            }
        }
    }
}
