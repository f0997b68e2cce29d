package api

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.fennetra.viewer.R
import com.fennetra.viewer.base.FenneTraApplication
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit clients of the account service. getService, getInstance, instance, create
 * and getApiInterface all give an [ApiInterface] with the default timeout.
 */
object ApiClient {
    private const val TIMEOUT_SECONDS = 60

    /**
     * The account service's base URL, e.g. "https://accounts.example/". Left null, it is read from
     * R.string.api_base_url; tests set it to the stand-in's loopback URL.
     */
    @JvmStatic
    @Volatile
    var baseUrl: String? = null

    // Clients made by getClient share its connection pool and threads.
    private val http = OkHttpClient()

    fun getClient(timeoutSeconds: Int): Retrofit {
        val base = (baseUrl ?: application().getString(R.string.api_base_url)).toHttpUrl()
        val timeout = timeoutSeconds.toLong()
        val client = http.newBuilder()
            .connectTimeout(timeout, TimeUnit.SECONDS)
            .readTimeout(timeout, TimeUnit.SECONDS)
            .writeTimeout(timeout, TimeUnit.SECONDS)
            .addInterceptor(ToBaseHost(base))
            .build()
        return Retrofit.Builder()
            .baseUrl(base)
            .client(client)
            // Answers reach their callbacks on the main thread, as the screens' LiveData needs.
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(ReadAsConverter)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun getService(): ApiInterface = getClient(TIMEOUT_SECONDS).create(ApiInterface::class.java)

    fun getInstance(): ApiInterface = getService()

    fun instance(): ApiInterface = getService()

    fun create(): ApiInterface = getService()

    fun getApiInterface(): ApiInterface = getService()

    /** The full address of a page of the service's site: [path] on the account service's address. */
    fun pageUrl(path: String): String =
        (baseUrl ?: application().getString(R.string.api_base_url)).toHttpUrl().resolve(path).toString()

    /** The running application: the callers hand ApiClient no Context. */
    private fun application(): Context = FenneTraApplication.instance
}

/**
 * Sends every request to the base URL's scheme, host and port, keeping its path and query. The
 * full URLs that the code passes (public-IP look-ups, the FAQ list) thus reach the configured
 * service like every other call, and in tests they never leave this machine.
 */
private class ToBaseHost(private val base: HttpUrl) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}

/** Reads the answer of a method marked [ReadAs] as the type it names, through Gson. */
private object ReadAsConverter : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *>? {
        val readAs = annotations.filterIsInstance<ReadAs>().firstOrNull() ?: return null
        return retrofit.nextResponseBodyConverter<Any>(this, readAs.type.java, annotations)
    }
}
