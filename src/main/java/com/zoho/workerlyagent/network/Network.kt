/*
 * Builds the Retrofit instance used by Api. It combines an OkHttp client with logging and
 * 50-second timeouts, a lenient Moshi converter, a Unit converter and a coroutine call adapter.
 * The instance is created when the object is first accessed, and again on every call to
 * createRetrofit, which is how it comes back after Reset clears it.
 */
package com.zoho.workerlyagent.network

import app.sync.AuthManager
import com.zoho.workerlyagent.AgentApplication
import com.zoho.workerlyagent.utils.MLog
import com.zoho.workerlyagent.utils.vLog
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Main entry point for network access.
 */
object Network {

    /**
     * Traffic is logged to MLog under the AgentAPI tag. Full bodies are logged only in debug mode,
     * and the Authorization header is redacted.
     */
    val logging = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            MLog.v("AgentAPI", message)
        }
    })
        .setLevel(if (MLog.DEBUG_MODE) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)
        .apply { redactHeader("Authorization") }

    /**
     * Build the Moshi object that Retrofit will be using.
     */
    val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /**
     * This holds a builder, not a client. Each createRetrofit call builds a fresh OkHttpClient
     * from it, with no cache and with retries on failed connections.
     */
    val httpClient = OkHttpClient.Builder()
        .addInterceptor(logging)
        .apply { vLog("Flipper interceptor addition") }
        .cache(null)
        .connectTimeout(50, TimeUnit.SECONDS)
        .readTimeout(50, TimeUnit.SECONDS)
        .writeTimeout(50, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)

    /**
     * Null after Reset.reset until createRetrofit runs again; Api dereferences it with !!.
     */
    var retrofit: Retrofit? = null

    init {
        createRetrofit()
    }

    fun createRetrofit() {
        retrofit = Retrofit.Builder().apply {
            // Retrofit consults converter factories in the order they are added.
            addConverterFactory(MoshiConverterFactory.create(moshi).asLenient())
            addConverterFactory(UnitConverterFactory)
            addCallAdapterFactory(CoroutineCallAdapterFactory())
            // The base URL is first passed through AuthManager.transformUrl, and a null result
            // throws here because of !!.
            baseUrl(AuthManager.getInstance(AgentApplication.INSTANCE).transformUrl("https://agent-backend.example/")!!)
            client(httpClient.build())
        }.build()
    }
}
