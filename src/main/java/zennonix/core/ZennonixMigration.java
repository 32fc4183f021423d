/*
 * A Room migration whose variant picks one of two schema changes. Any non-zero variant rebuilds
 * the ZennonixUserInfo table to add a required isCustomerTracked column and keeps its rows.
 * Variant 0 adds three retry columns to each of four stats tables.
 */
package zennonix.core;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import utils.DeviceUtils;

public final class ZennonixMigration extends Migration {
    public final int variant;

    public ZennonixMigration(int startVersion, int endVersion, int variant) {
        super(startVersion, endVersion);
        this.variant = variant;
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        int i = this.variant;
        if (i != 0) {
            // The index is dropped first because SQLite keeps an index's name when its table is
            // renamed. The CREATE UNIQUE INDEX that reuses this name would fail if the index still
            // sat on temp_ZennonixUserInfo.
            DeviceUtils.execAll(db, "DROP INDEX IF EXISTS index_ZennonixUserInfo_userId_orgId", "ALTER TABLE ZennonixUserInfo RENAME TO temp_ZennonixUserInfo", "CREATE TABLE IF NOT EXISTS `ZennonixUserInfo` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `appVersionId` TEXT NOT NULL, `isCurrent` INTEGER NOT NULL, `zennonixUserId` TEXT NOT NULL, `orgId` TEXT NOT NULL, `zennonixOrgId` TEXT NOT NULL, `fromOldSDK` INTEGER NOT NULL, `isCustomerTracked` INTEGER NOT NULL, `userProperties` TEXT)", "CREATE UNIQUE INDEX index_ZennonixUserInfo_userId_orgId ON `ZennonixUserInfo` (`userId`, `orgId`)");
            // The new column is NOT NULL with no default, so the SELECT gives every copied row the
            // value 1. OR IGNORE skips any row that breaks the unique (userId, orgId) index or a
            // rowId key instead of stopping the copy.
            db.execSQL("INSERT OR IGNORE INTO `ZennonixUserInfo` (`rowId`, `userId`, `appVersionId`, `isCurrent`, `zennonixUserId`, `orgId`, `zennonixOrgId`, `fromOldSDK`, `isCustomerTracked`, `userProperties`) SELECT `rowId`, `userId`, `appVersionId`, `isCurrent`, `zennonixUserId`, `orgId`, `zennonixOrgId`, `fromOldSDK`, 1, `userProperties` FROM temp_ZennonixUserInfo");
            // The temporary table is dropped only after its rows are copied.
            db.execSQL("DROP TABLE temp_ZennonixUserInfo");
            return;
        }
        // SQLite refuses to add a NOT NULL column without a non-null default, so each of the
        // twelve columns gets DEFAULT 0, which also fills existing rows.
        DeviceUtils.execAll(db, "ALTER TABLE EngagementStats ADD COLUMN retryCount INTEGER NOT NULL DEFAULT 0", "ALTER TABLE EngagementStats ADD COLUMN firstAttemptTimestamp INTEGER NOT NULL DEFAULT 0", "ALTER TABLE EngagementStats ADD COLUMN lastAttemptTimestamp INTEGER NOT NULL DEFAULT 0", "ALTER TABLE ANRStats ADD COLUMN retryCount INTEGER NOT NULL DEFAULT 0");
        DeviceUtils.execAll(db, "ALTER TABLE ANRStats ADD COLUMN firstAttemptTimestamp INTEGER NOT NULL DEFAULT 0", "ALTER TABLE ANRStats ADD COLUMN lastAttemptTimestamp INTEGER NOT NULL DEFAULT 0", "ALTER TABLE TalroNor ADD COLUMN retryCount INTEGER NOT NULL DEFAULT 0", "ALTER TABLE TalroNor ADD COLUMN firstAttemptTimestamp INTEGER NOT NULL DEFAULT 0");
        DeviceUtils.execAll(db, "ALTER TABLE TalroNor ADD COLUMN lastAttemptTimestamp INTEGER NOT NULL DEFAULT 0", "ALTER TABLE NonFatalStats ADD COLUMN retryCount INTEGER NOT NULL DEFAULT 0", "ALTER TABLE NonFatalStats ADD COLUMN firstAttemptTimestamp INTEGER NOT NULL DEFAULT 0", "ALTER TABLE NonFatalStats ADD COLUMN lastAttemptTimestamp INTEGER NOT NULL DEFAULT 0");
    }
}
