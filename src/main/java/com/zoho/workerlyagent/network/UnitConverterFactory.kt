package com.zoho.workerlyagent.network

import retrofit2.Converter
import retrofit2.Retrofit
import okhttp3.ResponseBody
import java.lang.reflect.Type

/**
 * A converter factory that handles responses with Unit return type.
 */
object UnitConverterFactory : Converter.Factory() {
    /**
     * Only a declared Unit response type is handled here. Returning null for any other type lets
     * later converters take it.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? = when (type) {
        Unit::class.java -> UnitConverter
        else -> null
    }

    /**
     * A converter that closes the response body and converts to Unit
     */
    object UnitConverter : Converter<ResponseBody, Unit> {
        /**
         * The body is closed without being read, so the connection is released even though there
         * is nothing to parse.
         */
        override fun convert(value: ResponseBody): Unit {
            value.close()
            return Unit
        }
    }
}
