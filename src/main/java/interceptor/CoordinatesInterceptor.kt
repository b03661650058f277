package interceptor

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the user's cached location with every request of a Retrofit client, as the lat and lon
 * headers; without coordinates (none cached yet) the request goes out unchanged.
 */
class CoordinatesInterceptor(private val coordinates: Coordinates?) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val coordinates = coordinates ?: return chain.proceed(request)
        return chain.proceed(
            request.newBuilder()
                .header("lat", coordinates.lat.toString())
                .header("lon", coordinates.lon.toString())
                .build()
        )
    }
}
