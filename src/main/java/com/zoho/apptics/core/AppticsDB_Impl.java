/*
 * Builds AppticsDB's open helper, invalidation tracker and DAOs over ten tables, whose names
 * TABLES lists once for the tracker, for dropping and for clearing. On a new file the delegate
 * creates every table and stamps the master table with IDENTITY. Each open hands the connection to
 * the invalidation tracker. The four abstract DAOs are each made once per database when first
 * asked for, then shared across threads.
 */
package com.zoho.apptics.core;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import app.session.DeviceDao;
import app.zennonix.sync.ZennonixUserInfoDao;
import zennonix.engagement.EngagementDao;
import zennonix.token.JwtDao;

/**
 * Room's side of AppticsDB, written the way Room generates it: the version 10 tables, the
 * invalidation tracker and the DAOs. Older files move up through Migrations.
 */
public final class AppticsDB_Impl extends AppticsDB {
    /**
     * Every table createAllTables makes must be named here. dropAllTables, clearAllTables and the
     * tracker read only this array, so a table left out would survive a clear and never notify
     * observers.
     */
    private static final String[] TABLES = {"ZennonixDeviceInfo", "ZennonixUserInfo", "EngagementStats", "ANRStats",
            "TalroNor", "NonFatalStats", "PNStats", "FeedbackEntity", "AttachmentEntity", "ZennonixJwtInfo"};
    /**
     * Written into the master table on creation and given to RoomOpenHelper, which compares it
     * with the stored value on each open. A file stamped with another value fails to open.
     */
    private static final String IDENTITY = "7a1d3c5e9b2f4a6d8c0e1f3a5b7d9e2c";

    /**
     * volatile makes a DAO that a getter below builds under the lock visible as fully built to
     * threads that read the field without the lock.
     */
    private volatile EngagementDao engagementDao;
    private volatile ZennonixUserInfoDao userDao;
    private volatile DeviceDao deviceDao;
    private volatile JwtDao jwtDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // A file with a lower version than AppticsDB.VERSION is opened through the configured
        // migrations.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(AppticsDB.VERSION) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `ZennonixDeviceInfo` (`uuid` TEXT NOT NULL, `model` TEXT NOT NULL, `deviceType` TEXT NOT NULL, `appVersionName` TEXT NOT NULL, `appVersionCode` TEXT NOT NULL, `serviceProvider` TEXT NOT NULL, `timeZone` TEXT NOT NULL, `ram` TEXT NOT NULL, `rom` TEXT NOT NULL, `osVersion` TEXT NOT NULL, `screenWidth` TEXT NOT NULL, `screenHeight` TEXT NOT NULL, `zennonixAppVersionId` TEXT NOT NULL, `zennonixAppReleaseVersionId` TEXT NOT NULL, `zennonixPlatformId` TEXT NOT NULL, `zennonixFrameworkId` TEXT NOT NULL, `zennonixAaid` TEXT NOT NULL, `zennonixApid` TEXT NOT NULL, `zennonixMapId` TEXT NOT NULL, `zennonixRsaKey` TEXT NOT NULL, `isDirty` INTEGER NOT NULL, `isAnonDirty` INTEGER NOT NULL, `isValid` INTEGER NOT NULL, `deviceTypeId` INTEGER NOT NULL, `timeZoneId` INTEGER NOT NULL, `modelId` INTEGER NOT NULL, `deviceId` TEXT NOT NULL, `anonymousId` TEXT NOT NULL, `osVersionId` INTEGER NOT NULL, `flagTime` INTEGER NOT NULL, `os` TEXT NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ZennonixUserInfo` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `appVersionId` TEXT NOT NULL, `isCurrent` INTEGER NOT NULL, `zennonixUserId` TEXT NOT NULL, `orgId` TEXT NOT NULL, `zennonixOrgId` TEXT NOT NULL, `fromOldSDK` INTEGER NOT NULL, `isCustomerTracked` INTEGER NOT NULL, `userProperties` TEXT)");
                // The index allows one row per (userId, orgId) pair. ApptiscRequestHolder stores a
                // missing orgId as an empty string, so a user with no org still maps to a single
                // row.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ZennonixUserInfo_userId_orgId` ON `ZennonixUserInfo` (`userId`, `orgId`)");
                // The three retry columns here and in the next three stats tables default to 0, so
                // an insert that leaves them out still meets NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `EngagementStats` (`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionStartTime` INTEGER NOT NULL, `statsJson` TEXT NOT NULL, `syncFailedCounter` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL DEFAULT 0, `firstAttemptTimestamp` INTEGER NOT NULL DEFAULT 0, `lastAttemptTimestamp` INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ANRStats` (`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `anrJson` TEXT NOT NULL, `syncFailedCounter` INTEGER NOT NULL, `sessionStartTime` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL DEFAULT 0, `firstAttemptTimestamp` INTEGER NOT NULL DEFAULT 0, `lastAttemptTimestamp` INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `TalroNor` (`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `crashJson` TEXT NOT NULL, `syncFailedCounter` INTEGER NOT NULL, `sessionStartTime` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL DEFAULT 0, `firstAttemptTimestamp` INTEGER NOT NULL DEFAULT 0, `lastAttemptTimestamp` INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `NonFatalStats` (`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `sessionId` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nonFatalJson` TEXT NOT NULL, `syncFailedCounter` INTEGER NOT NULL, `sessionStartTime` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL DEFAULT 0, `firstAttemptTimestamp` INTEGER NOT NULL DEFAULT 0, `lastAttemptTimestamp` INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `PNStats` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceRowId` INTEGER NOT NULL, `isAnon` INTEGER NOT NULL, `status` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `notificationId` INTEGER NOT NULL, `syncFailedCounter` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `FeedbackEntity` (`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feedbackId` INTEGER NOT NULL, `feedInfoJson` TEXT NOT NULL, `guestMam` TEXT, `syncFailedCounter` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `AttachmentEntity` (`feedbackRowId` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileUri` TEXT NOT NULL, `isLogFile` INTEGER NOT NULL, `isDiagnosticsFile` INTEGER NOT NULL, `isImageFile` INTEGER NOT NULL, `syncFailedCounter` INTEGER NOT NULL)");
                // mappedDeviceId is the primary key, so each mapped device id holds one JWT row;
                // the two mapped-id columns may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ZennonixJwtInfo` (`mappedDeviceId` TEXT NOT NULL, `authToken` TEXT NOT NULL, `fetchedTimeInMillis` INTEGER NOT NULL, `isAnonymous` INTEGER NOT NULL, `anonymousIdTime` INTEGER NOT NULL, `mappedIdForRefresh` TEXT, `mappedUserIds` TEXT, PRIMARY KEY(`mappedDeviceId`))");
                // RoomOpenHelper reads this identity row on later opens to check the file against
                // IDENTITY.
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY));
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // RoomOpenHelper calls this when it rebuilds the file instead of migrating it; IF
                // EXISTS lets the drop run on a partly built file.
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // RoomDatabase keeps the open connection in mDatabase. The tracker is then set up
                // on that connection, so writes to the tables in TABLES reach observers.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        // RoomOpenHelper is the callback, so creation, migration and the identity check run
        // through the delegate above. The factory comes from the database builder.
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(new RoomOpenHelper(config, delegate, IDENTITY, IDENTITY))
                .build();
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so the tracker watches only the names in TABLES.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        // This throws on the main thread, unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // All the tables are emptied in one transaction, so a failure part way through leaves
            // every row in place.
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The cursor is closed at once because the checkpoint runs only for its effect: it
            // folds the write-ahead log into the main file before VACUUM rebuilds it.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction. When a caller holds an outer
            // transaction, the rows are still deleted but the file is not compacted.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @NonNull
    @Override
    public EngagementDao engagementDao() {
        // The unlocked null test skips the lock once the DAO exists, and the second test inside
        // the lock stops two racing threads from each building one. The three getters below work
        // the same way.
        if (engagementDao == null) {
            synchronized (this) {
                if (engagementDao == null) engagementDao = new EngagementDao(this);
            }
        }
        return engagementDao;
    }

    @NonNull
    @Override
    public ZennonixUserInfoDao userDao() {
        if (userDao == null) {
            synchronized (this) {
                if (userDao == null) userDao = new ZennonixUserInfoDao(this);
            }
        }
        return userDao;
    }

    @NonNull
    @Override
    public DeviceDao deviceDao() {
        if (deviceDao == null) {
            synchronized (this) {
                if (deviceDao == null) deviceDao = new DeviceDao(this);
            }
        }
        return deviceDao;
    }

    @NonNull
    @Override
    public JwtDao jwtDao() {
        if (jwtDao == null) {
            synchronized (this) {
                if (jwtDao == null) jwtDao = new JwtDao(this);
            }
        }
        return jwtDao;
    }
}
