// Stand-in for the Airbridge SDK's AirbridgeCallback (the SDK is not served): result, failure and completion of an async call.
package co.ab180.airbridge

interface AirbridgeCallback<T> {
    fun onSuccess(result: T)

    fun onFailure(throwable: Throwable) {}

    fun onComplete() {}
}
