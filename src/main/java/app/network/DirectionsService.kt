package app.network

import com.obtarix.routemap.model.RouteRequest
import com.obtarix.routemap.model.RouteResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * GraphHopper directions, built by ServiceProvider 4 with Gson. Its route call belongs with the
 * route loading code that uses it.
 */
interface DirectionsService {
    /** GraphHopper's Routing API: one path through the request's points, in their order. */
    @POST("api/1/route")
    fun route(@Query("key") key: String, @Body request: RouteRequest): Call<RouteResponse>
}
