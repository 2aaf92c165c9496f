// Stand-in for the Airbridge SDK's internal ApiErrorException (the SDK is not served): the server refused a request.
package co.ab180.airbridge.internal.f0

class ApiErrorException(val statusCode: Int, message: String?) : Exception(message)
