// Stand-in for the Airbridge SDK's HttpException (the SDK is not served): a failed request with its status code.
package co.ab180.airbridge.throwable

class HttpException(val statusCode: Int, message: String?, cause: Throwable?) : Exception(message, cause)
