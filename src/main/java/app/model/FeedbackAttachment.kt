package app.model

import android.graphics.Bitmap
import android.net.Uri
import org.json.JSONObject

/**
 * An image attached to a feedback: its copy in the cache directory (uri), the name and formatted
 * size shown in the list, the thumbnail bitmap and the content uri it was picked from.
 */
class FeedbackAttachment(
    @JvmField var uri: Uri,
    @JvmField val name: String,
    @JvmField var size: String,
    @JvmField var bitmap: Bitmap?,
    @JvmField val sourceUri: Uri
) {
    /** The form kept in the saved feedback state (feed_state); the bitmap is not kept. */
    fun toJson(): String = JSONObject()
        .put("uri", uri.toString())
        .put("name", name)
        .put("size", size)
        .put("sourceUri", sourceUri.toString())
        .toString()
}

/** Reads an attachment back from the saved feedback state; null when it can't be read. */
object FeedbackAttachmentParser {
    /**
     * runCatching turns a missing key or malformed JSON into null instead of an exception.
     */
    fun parse(json: String): FeedbackAttachment? = runCatching {
        val obj = JSONObject(json)
        val uri = Uri.parse(obj.getString("uri"))
        // The thumbnail is decoded again from the cached copy; if that file can't be decoded, the
        // bitmap stays null.
        FeedbackAttachment(uri, obj.getString("name"), obj.getString("size"),
            uri.path?.let { android.graphics.BitmapFactory.decodeFile(it) }, Uri.parse(obj.getString("sourceUri")))
    }.getOrNull()
}
