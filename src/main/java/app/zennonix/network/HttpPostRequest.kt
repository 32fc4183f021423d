/*
 * Sends one prepared POST over HttpURLConnection and turns every outcome into an ApiResponse
 * instead of throwing. execute logs the URL, headers, body and form part, opens the connection and
 * picks a timeout pair. It then writes a string body and/or a single-file multipart part, and
 * reads the reply from the input stream on HTTP 200 or from the error stream otherwise. Handshake,
 * unknown-host, timeout and refused-connection errors become status 3, and any other exception
 * becomes status 4.
 */
package app.zennonix.network

import zennonix.core.ZennonixFeature
import zennonix.util.ZennonixUtils as AppticsUtils
import java.io.BufferedWriter
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

/**
 * Executes a prepared Zennonix HTTP POST and converts the response or transport error into
 * [ApiResponse].
 *
 * The request payload handles string bodies, multipart payloads, custom headers, debug
 * logging, and timeout selection. Exceptions are returned as API status results instead of
 * being thrown.
 */
internal class HttpPostRequest(
    private val request: ZennonixRequest,
    private val shortTimeOut: Boolean,
) {
    /**
     * Sends the request and returns the response body wrapped in [ApiResponse].
     */
    fun execute(): ApiResponse {
        // Despite its name, this holds the successful response; it is assigned only at the end of
        // the try block, because the catch block returns directly.
        var errorResponse: ApiResponse
        val url = request.baseUrl
        val headers = request.headers
        val requestBody = request.requestBody
        val formData = request.formData
        var urlConnection: HttpURLConnection? = null
        try {
            ZennonixFeature.log(url.toString(), AppticsUtils::printDebug)
            ZennonixFeature.log("------ HEADERS ------", AppticsUtils::printDebug)
            headers?.forEach {
                ZennonixFeature.log("${it.key} - ${it.value}", AppticsUtils::printDebug)
            }
            requestBody?.let {
                ZennonixFeature.log("------ BODY ------", AppticsUtils::printDebug)
                ZennonixFeature.log(requestBody, AppticsUtils::printDebug)
            }
            formData?.let {
                ZennonixFeature.log(
                    "${formData.name} - ${formData.contentType}",
                    AppticsUtils::printDebug,
                )
            }

            urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.requestMethod = "POST"

            // Both connect and read limits are 500 ms when shortTimeOut is true, and 10000 ms
            // otherwise.
            if (shortTimeOut) {
                urlConnection.readTimeout = 500
                urlConnection.connectTimeout = 500
            } else {
                urlConnection.readTimeout = 10000
                urlConnection.connectTimeout = 10000
            }

            // Headers go on before any output stream is opened, because HttpURLConnection refuses
            // request properties once it is connected.
            headers?.forEach { (header, value) -> urlConnection.setRequestProperty(header, value) }
            if (requestBody != null) {
                // doOutput must be true before outputStream is requested; the writer's use block
                // closes the stream, which flushes the body.
                urlConnection.doOutput = true
                val os = urlConnection.outputStream
                BufferedWriter(OutputStreamWriter(os, Charsets.UTF_8), 8192).use { writer ->
                    writer.write(requestBody)
                }
            }
            if (formData != null) {
                urlConnection.doOutput = true
                // This Content-Type must match the boundary text written below, or the server
                // cannot split the parts.
                urlConnection.setRequestProperty(
                    "Content-Type",
                    "multipart/form-data; boundary=******",
                )
                // The part is written as: boundary line, disposition line, blank line, raw file
                // bytes, CRLF, then the closing boundary. No per-part Content-Type is sent, so
                // formData.contentType is only logged.
                urlConnection.outputStream.use { outputStream ->
                    outputStream.write(
                        "--******".toByteArray(),
                    )
                    outputStream.write(
                        "\r\n".toByteArray(),
                    )
                    outputStream.write(
                        (
                            "Content-Disposition: form-data; name=\"${formData.name}\";filename=\"${formData.fileName}\"\r\n"
                        ).toByteArray(),
                    )
                    outputStream.write("\r\n".toByteArray())
                    // The whole file is read into memory before it is written.
                    outputStream.write(formData.file.inputStream().readBytes())
                    outputStream.write("\r\n".toByteArray())
                    outputStream.write(
                        "--******--\r\n".toByteArray(),
                    )
                }
            }

            urlConnection.connect()

            // Only 200 counts as a normal reply; a 201 or 204, for example, is read from
            // errorStream.
            val responseCode = urlConnection.responseCode
            val body =
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String(urlConnection.inputStream.readBytes())
                } else {
                    String(
                        urlConnection.errorStream.readBytes(),
                    )
                }
            ZennonixFeature.log(
                "response code - $responseCode",
                AppticsUtils::printDebug,
            )
            ZennonixFeature.log(body, AppticsUtils::printDebug)
            errorResponse = ApiResponse(body)
        } catch (e: Exception) {
            ZennonixFeature.log(
                "ZennonixNetwork",
                AppticsUtils::printError,
                e,
            )
            // These four types are the transport failures that map to status 3; every other
            // exception falls through to status 4.
            val needToAWhile =
                e is SSLHandshakeException ||
                    e is UnknownHostException ||
                    e is SocketTimeoutException ||
                    e is ConnectException
            return if (needToAWhile) {
                urlConnection?.disconnect()
                errorResponse =
                    ApiResponse(null).apply {
                        success = false
                        statusCode = 3
                    }
                errorResponse
            } else {
                ZennonixFeature.log("ZennonixNetwork", AppticsUtils::printError, e)
                ApiResponse(null).apply {
                    success = false
                    statusCode = 4
                }
            }
        } finally {
            // finally also runs after the returns in the catch block, so the connection is
            // disconnected on every path.
            urlConnection?.disconnect()
        }
        return errorResponse
    }
}
