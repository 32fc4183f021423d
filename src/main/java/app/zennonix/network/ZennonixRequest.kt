package app.zennonix.network

import java.net.URL

/** One built SDK request: the full URL with its query, the headers and a body or a file part. */
class ZennonixRequest(
    @JvmField val baseUrl: URL,
    @JvmField val headers: Map<String, String>?,
    @JvmField val requestBody: String?,
    @JvmField val formData: ZennonixMultiPartFormData?,
)
