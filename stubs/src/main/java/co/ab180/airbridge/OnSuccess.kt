// Stand-in for the Airbridge SDK's OnSuccess (the SDK is not served): a result-only callback.
package co.ab180.airbridge

fun interface OnSuccess<T> {
    fun invoke(result: T)
}
