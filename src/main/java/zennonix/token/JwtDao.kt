/*
 * Keeps one table's rows as ZennonixJwtInfo objects. Insert and update each hand the object to
 * their adapter inside a database transaction. find binds one key twice, so a single lookup
 * matches either the device id column or, for rows flagged anonymous, the refresh-mapping column.
 * read then builds the object from the first matching row. The two adapters, both built on the
 * same database, are the only state the DAO holds.
 */
package zennonix.token

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.database.adapters.EntityInsertionBinder
import app.database.adapters.EntityUpdateDeleteAdapter
import com.zoho.apptics.core.AppticsDB
import org.json.JSONArray

/**
 * The ZennonixJwtInfo rows (one JWT per device, anonymous device or user id), through the shared
 * binders (insert 19, update 11).
 */
class JwtDao(@JvmField val database: AppticsDB) {
    private val insertionAdapter = EntityInsertionBinder(database, 19)
    private val updateAdapter = EntityUpdateDeleteAdapter(database, true, 11)

    fun insert(info: ZennonixJwtInfo) {
        // runInTransaction makes the adapter's write commit or roll back as one unit.
        database.runInTransaction { insertionAdapter.insert(info) }
    }

    fun update(info: ZennonixJwtInfo) {
        database.runInTransaction { updateAdapter.handle(info) }
    }

    /** The JWT stored for a device id, or for an anonymous device by its id (mappedIdForRefresh). */
    fun find(key: String): ZennonixJwtInfo? {
        // The same key fills both placeholders. A row that is not anonymous is never matched
        // through mappedIdForRefresh. The query has no ORDER BY, so when several rows match, the
        // one returned is whichever the cursor yields first.
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM ZennonixJwtInfo WHERE mappedDeviceId = ? OR (isAnonymous = 1 AND mappedIdForRefresh = ?)", 2)
        query.bindString(1, key)
        query.bindString(2, key)
        val cursor = query(database, query, false, null)
        try {
            return if (cursor.moveToFirst()) read(cursor) else null
        } finally {
            // Closing the cursor and releasing the pooled query in finally also happens on the
            // null result and when read throws.
            cursor.close()
            query.release()
        }
    }

    private fun read(c: Cursor): ZennonixJwtInfo {
        val info = ZennonixJwtInfo(
            c.getString(getColumnIndexOrThrow(c, "mappedDeviceId")),
            c.getString(getColumnIndexOrThrow(c, "authToken")),
            c.getLong(getColumnIndexOrThrow(c, "fetchedTimeInMillis")),
            c.getInt(getColumnIndexOrThrow(c, "isAnonymous")) != 0
        )
        // The fields do not follow the column names: lastUsedTime comes from anonymousIdTime, and
        // extraPayload comes from mappedIdForRefresh, with a null column read as "".
        info.lastUsedTime = c.getLong(getColumnIndexOrThrow(c, "anonymousIdTime"))
        info.extraPayload = c.getString(getColumnIndexOrThrow(c, "mappedIdForRefresh")) ?: ""
        val users = c.getString(getColumnIndexOrThrow(c, "mappedUserIds"))
        if (users != null) {
            // mappedUserIds holds JSON array text, and each element is appended as it is. A null
            // column leaves pendingRequests untouched. Malformed text throws JSONException out of
            // find, after the finally block has run.
            val array = JSONArray(users)
            for (i in 0 until array.length()) info.pendingRequests.add(array.get(i))
        }
        return info
    }
}
