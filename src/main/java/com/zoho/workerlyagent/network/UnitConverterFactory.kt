package com.zoho.workerlyagent.network

import nd.m_2
import nd.n_2
import nd.t0_2
import okhttp3.ResponseBody
import java.lang.reflect.Type

/**
 * A converter factory that handles responses with Unit return type.
 */
object UnitConverterFactory : m_2() {
    /**
     * Only a declared Unit response type is handled here. Returning null for any other type lets
     * later converters take it.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: t0_2
    ): n_2<ResponseBody, *>? = when (type) {
        Unit::class.java -> UnitConverter
        else -> null
    }

    /**
     * A converter that closes the response body and converts to Unit
     */
    object UnitConverter : n_2<ResponseBody, Unit> {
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
