/*
 * Reads and writes device registration rows in the ZennonixDeviceInfo table. Inserts and updates
 * run inside a database transaction through the shared insertion and update adapters. The two
 * lookups bind one parameter into a pooled Room query, read only the first row that matches, and
 * copy its columns by name onto a new DeviceRegistration. ZennonixConfig is the caller that
 * creates, reads and saves these rows.
 */
package app.session

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.database.adapters.EntityInsertionBinder
import app.database.adapters.EntityUpdateDeleteAdapter
import com.zoho.apptics.core.AppticsDB

/** The ZennonixDeviceInfo rows, through the shared binders (insert 5, update 3). */
class DeviceDao(@JvmField val database: AppticsDB) {
    private val insertionAdapter = EntityInsertionBinder(database, 5)
    private val updateAdapter = EntityUpdateDeleteAdapter(database, true, 3)

    /**
     * The insertion adapter returns the new row id as a Long, and ZennonixConfig.getCurrentDevice
     * narrows it to Int for rowId.
     */
    fun insert(device: DeviceRegistration): Long = database.runInTransaction<Long> { insertionAdapter.insertAndReturnId(device) }

    fun update(device: DeviceRegistration): Int = database.runInTransaction<Int> { updateAdapter.handle(device) }

    fun getByRowId(rowId: Int): DeviceRegistration? {
        // The query is acquired with one argument slot for the row id. queryOne hands it back to
        // the pool once it has been used.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM ZennonixDeviceInfo WHERE rowId = ?", 1)
        query.bindLong(1, rowId.toLong())
        return queryOne(query)
    }

    fun getByUuid(uuid: String): DeviceRegistration? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM ZennonixDeviceInfo WHERE uuid = ?", 1)
        query.bindString(1, uuid)
        return queryOne(query)
    }

    private fun queryOne(query: RoomSQLiteQuery): DeviceRegistration? {
        // Room's query helper runs without copying the cursor into memory and without a
        // cancellation signal.
        val cursor = query(database, query, false, null)
        try {
            // An empty result gives null. When several rows match, only the first row the database
            // returns is mapped.
            return if (cursor.moveToFirst()) read(cursor) else null
        } finally {
            cursor.close()
            // The cursor is closed and the query released in the finally block, so both happen
            // even when read throws.
            query.release()
        }
    }

    private fun read(c: Cursor): DeviceRegistration {
        // A missing column makes getColumnIndexOrThrow throw instead of leaving a default. A SQL
        // NULL in a text column is read as null, which replaces the field's own initial value,
        // such as the empty string.
        fun s(name: String) = c.getString(getColumnIndexOrThrow(c, name))
        fun i(name: String) = c.getInt(getColumnIndexOrThrow(c, name))
        val d = DeviceRegistration(s("uuid"))
        d.model = s("model"); d.deviceType = s("deviceType"); d.appVersionName = s("appVersionName")
        d.appVersionCode = s("appVersionCode"); d.serviceProvider = s("serviceProvider"); d.timeZone = s("timeZone")
        d.ram = s("ram"); d.rom = s("rom"); d.osVersion = s("osVersion"); d.screenWidth = s("screenWidth")
        d.screenHeight = s("screenHeight"); d.zennonixAppVersionId = s("zennonixAppVersionId")
        d.zennonixAppReleaseVersionId = s("zennonixAppReleaseVersionId"); d.zennonixPlatformId = s("zennonixPlatformId")
        d.zennonixFrameworkId = s("zennonixFrameworkId"); d.zennonixAaid = s("zennonixAaid"); d.zennonixApid = s("zennonixApid")
        // The stored flags are integers, and any nonzero value counts as true. For example, 1
        // gives true and 0 gives false.
        d.zennonixMapId = s("zennonixMapId"); d.zennonixRsaKey = s("zennonixRsaKey"); d.isDirty = i("isDirty") != 0
        d.isAnonDirty = i("isAnonDirty") != 0; d.isValid = i("isValid") != 0; d.deviceTypeId = i("deviceTypeId")
        d.timeZoneId = i("timeZoneId"); d.modelId = i("modelId"); d.deviceId = s("deviceId"); d.anonymousId = s("anonymousId")
        d.osVersionId = i("osVersionId"); d.flagTime = c.getLong(getColumnIndexOrThrow(c, "flagTime")); d.os = s("os")
        // The returned record carries its own row id, which getCurrentDevice copies into
        // deviceRowId.
        d.rowId = i("rowId")
        return d
    }
}
