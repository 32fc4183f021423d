package zennonix.core

import com.zoho.apptics.core.AppticsDB

/** Where the SDK keeps its rows: the database file ZennonixDatabaseHolder opens. */
class AppStorage {
    /**
     * Taken from AppticsDB, so both name the same database file.
     */
    val databaseName: String = AppticsDB.NAME
}
