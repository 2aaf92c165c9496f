/*
 * A Retrofit callback that only logs; neither outcome reaches the sheet.
 */
package callbacks

import android.util.Log
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Result of a request started from a bottom sheet; [binding] is that sheet's content and [kind]
 * names the request (1: rating feedback). The sheet is already closed, so the result is only
 * logged.
 */
class BindingCallback(@JvmField val binding: Any?, @JvmField val kind: Int) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Retrofit calls onResponse for every HTTP answer, so 4xx and 5xx answers arrive here and
        // are logged with their code; a 2xx answer is not logged.
        if (!response.isSuccessful) Log.w(TAG, "request $kind answered ${response.code()}")
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // Failures that bring no HTTP answer, such as a lost connection, arrive here.
        Log.w(TAG, "request $kind failed", t)
    }

    private companion object {
        const val TAG = "BindingCallback"
    }
}
