/*
 * Runs one numbered step of a Room schema upgrade: the framework calls migrate, which switches on
 * the version field and hands the database to one private step method that issues SQL through
 * execSQL. The start and end versions given to Migration are stored apart from version, so whoever
 * builds the list of migrations must keep each pair matched with its step. The early steps reshape
 * APPUSER, IAMOAuthTokens and MICSCache. The later ones change workspec, ZennonixUserInfo and the
 * stats tables. Many steps rebuild a table by creating a copy, filling it, dropping the original,
 * renaming the copy and recreating its indexes, and several branch on AccountStore.tableExists.
 */
package app.sync;

import android.database.Cursor;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * One schema step, run through migrate. The start and end versions go to the superclass and version
 * selects which step body runs.
 */
public final class VersionedMigration extends Migration {

  /**
   * Index into the switch in migrate; 0 runs the 0 to 1 step and 28 runs the 28 to 29 step.
   */
  public final int version;

  /**
   * Passes start and end to Migration unchanged and only stores version, so nothing here checks
   * that they agree; for example (12, 13, 12) pairs the 12 to 13 range with applyMigration_12_13,
   * while (12, 13, 5) would run the 5 to 6 body under that range.
   */
  public VersionedMigration(final int start, final int end, final int version) {
    super(start, end);
    this.version = version;
  }

  /**
   * Rebuilds APPUSER to a fixed eight-column layout that ends with ENHANCED_VERSION, then rebuilds
   * IAMOAuthTokens, when AccountStore.tableExists reports APPUSER; otherwise it creates both
   * tables empty.
   */
  private void applyMigration_12_13(SupportSQLiteDatabase database) {
    if (AccountStore.tableExists(database, "APPUSER")) {
      database.execSQL("CREATE TABLE IF NOT EXISTS `APPUSER2` (`ZUID` TEXT NOT NULL, `EMAIL` TEXT, `DISPLAYNAME` TEXT, `ONEAUTHLOGGEDIN` INTEGER NOT NULL, `LOCATION` TEXT, `CURR_SCOPES` TEXT, `BASE_URL` TEXT, `ENHANCED_VERSION` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`ZUID`))");
      // The explicit target column list leaves ENHANCED_VERSION out, so every copied row takes its
      // default of 0, and any column of the old APPUSER that is not named here is not carried
      // over.
      database.execSQL("INSERT INTO APPUSER2 (`ZUID`,`EMAIL`,`DISPLAYNAME`,`ONEAUTHLOGGEDIN`,`LOCATION`,`CURR_SCOPES`,`BASE_URL`) SELECT `ZUID`,`EMAIL`,`DISPLAYNAME`,`ONEAUTHLOGGEDIN`,`LOCATION`,`CURR_SCOPES`,`BASE_URL` FROM APPUSER;");
      database.execSQL("DROP TABLE APPUSER;");
      // The copy is renamed only after the original is dropped, because the name APPUSER must be
      // free first.
      database.execSQL("ALTER TABLE APPUSER2 RENAME TO APPUSER;");
      // Dropping APPUSER also dropped its indexes, so the unique (EMAIL, ZUID) index is created
      // again on the renamed table.
      database.execSQL(String.format("CREATE UNIQUE INDEX IF NOT EXISTS `index_APPUSER_EMAIL_ZUID` ON `APPUSER` (`EMAIL`, `ZUID`)"));
      database.execSQL("CREATE TABLE IF NOT EXISTS `IAMOAuthTokens2` (`ZUID` TEXT, `token` TEXT NOT NULL, `scopes` TEXT, `expiry` INTEGER NOT NULL, `type` TEXT, PRIMARY KEY(`token`), FOREIGN KEY(`ZUID`) REFERENCES `APPUSER`(`ZUID`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
      // SELECT * copies by position, so the old token table must have exactly these five columns
      // in this order for the insert to succeed.
      database.execSQL("INSERT INTO IAMOAuthTokens2 SELECT * FROM IAMOAuthTokens;");
      database.execSQL("DROP TABLE IAMOAuthTokens;");
      database.execSQL("ALTER TABLE IAMOAuthTokens2 RENAME TO IAMOAuthTokens;");
      database.execSQL(String.format("CREATE UNIQUE INDEX IF NOT EXISTS `index_IAMOAuthTokens_ZUID_token` " +
              "ON `IAMOAuthTokens` (`ZUID`, `token`)"));
    } else {
      // No APPUSER was reported, so there are no users to copy and the table is created empty.
      database.execSQL("CREATE TABLE IF NOT EXISTS `APPUSER` (`ZUID` TEXT NOT NULL, `EMAIL` TEXT, `DISPLAYNAME` TEXT, `ONEAUTHLOGGEDIN` INTEGER NOT NULL, `LOCATION` TEXT, `CURR_SCOPES` TEXT, `BASE_URL` TEXT, `ENHANCED_VERSION` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`ZUID`))");
      database.execSQL(String.format("CREATE UNIQUE INDEX IF NOT EXISTS `index_APPUSER_EMAIL_ZUID` ON `APPUSER` (`EMAIL`, `ZUID`)"));
      if (AccountStore.tableExists(database, "IAMOAuthTokens")) {
        // The old token rows are discarded rather than copied, so the token table starts empty
        // next to the new empty APPUSER.
        database.execSQL("DROP TABLE IAMOAuthTokens;");
        database.execSQL("CREATE TABLE IF NOT EXISTS `IAMOAuthTokens` (`ZUID` TEXT, `token` TEXT NOT NULL, `scopes` TEXT, `expiry` INTEGER NOT NULL, `type` TEXT, PRIMARY KEY(`token`), FOREIGN KEY(`ZUID`) REFERENCES `APPUSER`(`ZUID`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        database.execSQL(String.format("CREATE UNIQUE INDEX IF NOT EXISTS `index_IAMOAuthTokens_ZUID_token` " +
                "ON `IAMOAuthTokens` (`ZUID`, `token`)"));
      }
    }
  }

  /**
   * Same shape as the 12 to 13 step, but the rebuilt APPUSER has seven columns with no
   * ENHANCED_VERSION.
   */
  private void applyMigration_11_12(SupportSQLiteDatabase database) {
    if (AccountStore.tableExists(database, "APPUSER")) {
      database.execSQL("CREATE TABLE IF NOT EXISTS `APPUSER2` (`ZUID` TEXT NOT NULL, `EMAIL` TEXT, `DISPLAYNAME` TEXT, `ONEAUTHLOGGEDIN` INTEGER NOT NULL, `LOCATION` TEXT, `CURR_SCOPES` TEXT, `BASE_URL` TEXT, PRIMARY KEY(`ZUID`))");
      // Without a target column list the seven selected columns fill APPUSER2 by position, so
      // their order must match the CREATE above.
      database.execSQL("INSERT INTO APPUSER2 SELECT `ZUID`,`EMAIL`,`DISPLAYNAME`,`ONEAUTHLOGGEDIN`,`LOCATION`,`CURR_SCOPES`,`BASE_URL` FROM APPUSER;");
      database.execSQL("DROP TABLE APPUSER;");
      database.execSQL("ALTER TABLE APPUSER2 RENAME TO APPUSER;");
      database.execSQL(String.format("CREATE UNIQUE INDEX IF NOT EXISTS `index_APPUSER_EMAIL_ZUID` ON `APPUSER` (`EMAIL`, `ZUID`)"));
      database.execSQL("CREATE TABLE IF NOT EXISTS `IAMOAuthTokens2` (`ZUID` TEXT, `token` TEXT NOT NULL, `scopes` TEXT, `expiry` INTEGER NOT NULL, `type` TEXT, PRIMARY KEY(`token`), FOREIGN KEY(`ZUID`) REFERENCES `APPUSER`(`ZUID`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
      database.execSQL("INSERT INTO IAMOAuthTokens2 SELECT * FROM IAMOAuthTokens;");
      database.execSQL("DROP TABLE IAMOAuthTokens;");
      database.execSQL("ALTER TABLE IAMOAuthTokens2 RENAME TO IAMOAuthTokens;");
      database.execSQL(String.format("CREATE UNIQUE INDEX IF NOT EXISTS `index_IAMOAuthTokens_ZUID_token` " +
              "ON `IAMOAuthTokens` (`ZUID`, `token`)"));
    } else {
      // Plain CREATE TABLE without IF NOT EXISTS is reached only when tableExists reported no
      // APPUSER; if the table existed anyway, this statement would throw.
      database.execSQL("CREATE TABLE `APPUSER` (`ZUID` TEXT NOT NULL, `EMAIL` TEXT, `DISPLAYNAME` TEXT, `ONEAUTHLOGGEDIN` INTEGER NOT NULL, `LOCATION` TEXT, `CURR_SCOPES` TEXT, `BASE_URL` TEXT, PRIMARY KEY(`ZUID`))");
      database.execSQL(String.format("CREATE UNIQUE INDEX IF NOT EXISTS `index_APPUSER_EMAIL_ZUID` ON `APPUSER` (`EMAIL`, `ZUID`)"));
      if (AccountStore.tableExists(database, "IAMOAuthTokens")) {
        database.execSQL("DROP TABLE IAMOAuthTokens;");
        database.execSQL("CREATE TABLE IF NOT EXISTS `IAMOAuthTokens` (`ZUID` TEXT, `token` TEXT NOT NULL, `scopes` TEXT, `expiry` INTEGER NOT NULL, `type` TEXT, PRIMARY KEY(`token`), FOREIGN KEY(`ZUID`) REFERENCES `APPUSER`(`ZUID`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        database.execSQL(String.format("CREATE UNIQUE INDEX IF NOT EXISTS `index_IAMOAuthTokens_ZUID_token` " +
                "ON `IAMOAuthTokens` (`ZUID`, `token`)"));
      }
    }
  }

  /**
   * Runs the same copy-and-swap of APPUSER and IAMOAuthTokens as the 11 to 12 step, but with no
   * existence check, so both tables must already exist or the INSERT and DROP fail.
   */
  private void applyMigration_10_11(SupportSQLiteDatabase database) {
    database.execSQL("CREATE TABLE IF NOT EXISTS `APPUSER2` (`ZUID` TEXT NOT NULL, `EMAIL` TEXT, `DISPLAYNAME` TEXT, `ONEAUTHLOGGEDIN` INTEGER NOT NULL, `LOCATION` TEXT, `CURR_SCOPES` TEXT, `BASE_URL` TEXT, PRIMARY KEY(`ZUID`))");
    database.execSQL("INSERT INTO APPUSER2 SELECT `ZUID`,`EMAIL`,`DISPLAYNAME`,`ONEAUTHLOGGEDIN`,`LOCATION`,`CURR_SCOPES`,`BASE_URL` FROM APPUSER;");
    database.execSQL("DROP TABLE APPUSER;");
    database.execSQL("ALTER TABLE APPUSER2 RENAME TO APPUSER;");
    database.execSQL(String.format("CREATE UNIQUE INDEX IF NOT EXISTS `index_APPUSER_EMAIL_ZUID` ON `APPUSER` (`EMAIL`, `ZUID`)"));
    database.execSQL("CREATE TABLE IF NOT EXISTS `IAMOAuthTokens2` (`ZUID` TEXT, `token` TEXT NOT NULL, `scopes` TEXT, `expiry` INTEGER NOT NULL, `type` TEXT, PRIMARY KEY(`token`), FOREIGN KEY(`ZUID`) REFERENCES `APPUSER`(`ZUID`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
    database.execSQL("INSERT INTO IAMOAuthTokens2 SELECT * FROM IAMOAuthTokens;");
    database.execSQL("DROP TABLE IAMOAuthTokens;");
    database.execSQL("ALTER TABLE IAMOAuthTokens2 RENAME TO IAMOAuthTokens;");
    database.execSQL(String.format("CREATE UNIQUE INDEX IF NOT EXISTS `index_IAMOAuthTokens_ZUID_token` " +
            "ON `IAMOAuthTokens` (`ZUID`, `token`)"));
  }

  /**
   * Rebuilds only APPUSER, keeping the seven named columns; the token table is left as it is, and
   * APPUSER must already exist.
   */
  private void applyMigration_9_10(SupportSQLiteDatabase database) {
    // tbale copy cmd
    database.execSQL("CREATE TABLE IF NOT EXISTS `APPUSER2` (`ZUID` TEXT NOT NULL, `EMAIL` TEXT, `DISPLAYNAME` TEXT, `ONEAUTHLOGGEDIN` INTEGER NOT NULL, `LOCATION` TEXT, `CURR_SCOPES` TEXT, `BASE_URL` TEXT, PRIMARY KEY(`ZUID`))");
    database.execSQL("INSERT INTO APPUSER2 SELECT `ZUID`,`EMAIL`,`DISPLAYNAME`,`ONEAUTHLOGGEDIN`,`LOCATION`,`CURR_SCOPES`,`BASE_URL` FROM APPUSER;");
    database.execSQL("DROP TABLE APPUSER;");
    database.execSQL("ALTER TABLE APPUSER2 RENAME TO APPUSER;");
    database.execSQL(String.format("CREATE UNIQUE INDEX IF NOT EXISTS `index_APPUSER_EMAIL_ZUID` ON `APPUSER` (`EMAIL`, `ZUID`)"));
  }
  /**
   * Keeps the PHOTO column that later steps drop, giving APPUSER eight columns in the order
   * written here.
   */
  private void applyMigration_8_9(SupportSQLiteDatabase database) {
    if (AccountStore.tableExists(database, "APPUSER")) {
      // tbale copy cmd
      database.execSQL("CREATE TABLE IF NOT EXISTS `APPUSER2` (`ZUID` TEXT NOT NULL, `EMAIL` TEXT, `DISPLAYNAME` TEXT, `ONEAUTHLOGGEDIN` INTEGER NOT NULL, `LOCATION` TEXT, `PHOTO` BLOB, `CURR_SCOPES` TEXT, `BASE_URL` TEXT, PRIMARY KEY(`ZUID`))");
      // SELECT * needs the old APPUSER to have the same eight columns in the same order as
      // APPUSER2.
      database.execSQL("INSERT INTO APPUSER2 SELECT * FROM APPUSER;");
      database.execSQL("DROP TABLE APPUSER;");
      database.execSQL("ALTER TABLE APPUSER2 RENAME TO APPUSER;");
      database.execSQL(String.format("CREATE UNIQUE INDEX IF NOT EXISTS `index_APPUSER_EMAIL_ZUID` ON `APPUSER` (`EMAIL`, `ZUID`)"));
      database.execSQL("CREATE TABLE IF NOT EXISTS `IAMOAuthTokens2` (`ZUID` TEXT, `token` TEXT NOT NULL, `scopes` TEXT, `expiry` INTEGER NOT NULL, `type` TEXT, PRIMARY KEY(`token`), FOREIGN KEY(`ZUID`) REFERENCES `APPUSER`(`ZUID`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
      database.execSQL("INSERT INTO IAMOAuthTokens2 SELECT * FROM IAMOAuthTokens;");
      database.execSQL("DROP TABLE IAMOAuthTokens;");
      database.execSQL("ALTER TABLE IAMOAuthTokens2 RENAME TO IAMOAuthTokens;");
      database.execSQL(String.format("CREATE UNIQUE INDEX IF NOT EXISTS `index_IAMOAuthTokens_ZUID_token` " +
              "ON `IAMOAuthTokens` (`ZUID`, `token`)"));
    } else {
      // The fresh table carries PHOTO as well, so both branches end with the same APPUSER layout.
      database.execSQL("CREATE TABLE IF NOT EXISTS `APPUSER` (`ZUID` TEXT NOT NULL, `EMAIL` TEXT, `DISPLAYNAME` TEXT, `ONEAUTHLOGGEDIN` INTEGER NOT NULL, `LOCATION` TEXT, `PHOTO` BLOB, `CURR_SCOPES` TEXT, `BASE_URL` TEXT, PRIMARY KEY(`ZUID`))");
      database.execSQL(String.format("CREATE UNIQUE INDEX IF NOT EXISTS `index_APPUSER_EMAIL_ZUID` ON `APPUSER` (`EMAIL`, `ZUID`)"));
      if (AccountStore.tableExists(database, "IAMOAuthTokens")) {
        database.execSQL("DROP TABLE IAMOAuthTokens;");
        database.execSQL("CREATE TABLE IF NOT EXISTS `IAMOAuthTokens` (`ZUID` TEXT, `token` TEXT NOT NULL, `scopes` TEXT, `expiry` INTEGER NOT NULL, `type` TEXT, PRIMARY KEY(`token`), FOREIGN KEY(`ZUID`) REFERENCES `APPUSER`(`ZUID`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        database.execSQL(String.format("CREATE UNIQUE INDEX IF NOT EXISTS `index_IAMOAuthTokens_ZUID_token` " +
                "ON `IAMOAuthTokens` (`ZUID`, `token`)"));
      }
    }
  }

  /**
   * Same copy-and-swap as the first branch of the 8 to 9 step, without checking that the tables
   * exist.
   */
  private void applyMigration_7_8(SupportSQLiteDatabase database) {
    database.execSQL("CREATE TABLE IF NOT EXISTS `APPUSER2` (`ZUID` TEXT NOT NULL, `EMAIL` TEXT, `DISPLAYNAME` TEXT, `ONEAUTHLOGGEDIN` INTEGER NOT NULL, `LOCATION` TEXT, `PHOTO` BLOB, `CURR_SCOPES` TEXT, `BASE_URL` TEXT, PRIMARY KEY(`ZUID`))");
    database.execSQL("INSERT INTO APPUSER2 SELECT * FROM APPUSER;");
    database.execSQL("DROP TABLE APPUSER;");
    database.execSQL("ALTER TABLE APPUSER2 RENAME TO APPUSER;");
    database.execSQL(String.format("CREATE UNIQUE INDEX IF NOT EXISTS `index_APPUSER_EMAIL_ZUID` ON `APPUSER` (`EMAIL`, `ZUID`)"));
    database.execSQL("CREATE TABLE IF NOT EXISTS `IAMOAuthTokens2` (`ZUID` TEXT, `token` TEXT NOT NULL, `scopes` TEXT, `expiry` INTEGER NOT NULL, `type` TEXT, PRIMARY KEY(`token`), FOREIGN KEY(`ZUID`) REFERENCES `APPUSER`(`ZUID`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
    database.execSQL("INSERT INTO IAMOAuthTokens2 SELECT * FROM IAMOAuthTokens;");
    database.execSQL("DROP TABLE IAMOAuthTokens;");
    database.execSQL("ALTER TABLE IAMOAuthTokens2 RENAME TO IAMOAuthTokens;");
    database.execSQL(String.format("CREATE UNIQUE INDEX IF NOT EXISTS `index_IAMOAuthTokens_ZUID_token` " +
            "ON `IAMOAuthTokens` (`ZUID`, `token`)"));
  }

  /**
   * Existing token rows receive an empty string in the new state column.
   */
  private void applyMigration_6_7(SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE IAMOAuthTokens ADD COLUMN state TEXT DEFAULT ''");
  }

  /**
   * Rebuilds the token table with an apiDomain column and keeps only one token per (type, ZUID)
   * pair, so that the unique index created at the end cannot fail on duplicates.
   */
  private void applyMigration_5_6(SupportSQLiteDatabase database) {
    database.execSQL("CREATE TABLE IF NOT EXISTS `IAMOAuthTokens2` (`ZUID` TEXT, `token` TEXT NOT NULL, `scopes` TEXT, `expiry` INTEGER NOT NULL, `type` TEXT,`apiDomain` TEXT DEFAULT '',PRIMARY KEY(`token`), FOREIGN KEY(`ZUID`) REFERENCES `APPUSER`(`ZUID`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
    // For each (type, ZUID) group only the row whose token is smallest survives; for example rows
    // ("u", "t2", type "a") and ("u", "t1", type "a") collapse to the "t1" row. apiDomain is left
    // out of the column list and so becomes ''.
    database.execSQL("INSERT INTO IAMOAuthTokens2(ZUID,token,scopes,expiry,type) SELECT ZUID,token,scopes,expiry,type FROM IAMOAuthTokens " +
            "WHERE token IN (SELECT MIN(token) FROM IAMOAuthTokens GROUP BY type,ZUID)");
    database.execSQL("DROP TABLE IAMOAuthTokens;");
    database.execSQL("ALTER TABLE IAMOAuthTokens2 RENAME TO IAMOAuthTokens;");
    // This index is created after the rename so that it is attached to the final table name; it
    // enforces one row per type and ZUID from here on.
    database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_IAMOAuthTokens_type_zuid` ON `IAMOAuthTokens` (`type`, `ZUID`)");
  }

  /**
   * Both columns are NOT NULL, so SQLite needs the DEFAULT 0 to fill existing APPUSER rows.
   */
  private void applyMigration_4_5(SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `APPUSER` ADD COLUMN MFA_WITH_BIOMETRIC_CONFIGURED INTEGER  NOT NULL DEFAULT 0");
    database.execSQL("ALTER TABLE `APPUSER` ADD COLUMN MFA_SETUP_COMPLETED INTEGER  NOT NULL DEFAULT 0");
  }

  /**
   * Creates the MICSCache table with one row per ZUID, since ZUID is its primary key, and a
   * foreign key to APPUSER.
   */
  private void applyMigration_3_4(SupportSQLiteDatabase database) {
    database.execSQL("CREATE TABLE IF NOT EXISTS `MICSCache` (`ZUID` TEXT NOT NULL, `PAYLOAD_DATA` TEXT NOT NULL,"
        + "`EXPIRY` INTEGER NOT NULL, PRIMARY KEY(`ZUID`) , FOREIGN KEY(`ZUID`) REFERENCES `APPUSER`(`ZUID`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
  }

  /**
   * Adds seven profile columns to APPUSER; existing rows get '' in the first six.
   */
  private void applyMigration_2_3(SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `APPUSER` ADD COLUMN LOCALE TEXT DEFAULT ''");
    database.execSQL("ALTER TABLE `APPUSER` ADD COLUMN GENDER TEXT DEFAULT ''");
    database.execSQL("ALTER TABLE `APPUSER` ADD COLUMN FIRST_NAME TEXT DEFAULT ''");
    database.execSQL("ALTER TABLE `APPUSER` ADD COLUMN LAST_NAME TEXT DEFAULT ''");
    database.execSQL("ALTER TABLE `APPUSER` ADD COLUMN TIME_ZONE TEXT DEFAULT ''");
    database.execSQL("ALTER TABLE `APPUSER` ADD COLUMN PROFILE_UPDATED_TIME TEXT DEFAULT ''");
    // APP_LOCK_STATUS has no default, so existing rows hold NULL in it.
    database.execSQL("ALTER TABLE `APPUSER` ADD COLUMN APP_LOCK_STATUS TEXT ");
  }

  /**
   * Existing users get STATUS 1; the default is needed because the column is NOT NULL.
   */
  private void applyMigration_1_2(SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `APPUSER` ADD COLUMN STATUS INTEGER NOT NULL DEFAULT 1");
  }

  /**
   * Adds INFO_UPDATED_TIME to APPUSER only if the column is absent, so running this step on a
   * table that already has it does not fail on a duplicate column.
   */
  private void applyMigration_0_1(SupportSQLiteDatabase database) {

    if (AccountStore.tableExists(database, "APPUSER")) {
      boolean infoUpdatedTime = false;
      Cursor cursor = null;
      try {
        // LIMIT 0 returns no rows but still exposes the column names, which is enough for
        // getColumnIndex.
        cursor = database.query("SELECT * FROM APPUSER LIMIT 0", null);
        // getColumnIndex returns -1 for a name the cursor does not have; any exception leaves the
        // flag false, so the ALTER below is still attempted.
        if (cursor.getColumnIndex("INFO_UPDATED_TIME") != -1) {
          infoUpdatedTime = true;
        }
      } catch (Exception e) { // treat the column as missing
      } finally {
        // The cursor is closed in finally whether the probe worked or threw.
        if (cursor != null) {
          cursor.close();
        }
      }
      if (!infoUpdatedTime) {
        database.execSQL("ALTER TABLE `APPUSER` ADD COLUMN INFO_UPDATED_TIME TEXT");
      }
    }
  }

  /**
   * Adds ENHANCED_VERSION with a default of 0; this fails if APPUSER already has that column.
   */
  private void applyMigration_13_14(SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `APPUSER` ADD COLUMN ENHANCED_VERSION INTEGER NOT NULL DEFAULT 0");
  }

  /**
   * Rebuilds APPUSER with ENHANCED_VERSION and SIGNED_IN, then rebuilds IAMOAuthTokens, in the
   * same pattern as the 12 to 13 step.
   */
  private void applyMigration_14_15(SupportSQLiteDatabase database) {
    if (AccountStore.tableExists(database, "APPUSER")) {
      database.execSQL("CREATE TABLE IF NOT EXISTS `APPUSER2` (`ZUID` TEXT NOT NULL, `EMAIL` TEXT, `DISPLAYNAME` TEXT, `ONEAUTHLOGGEDIN` INTEGER NOT NULL, `LOCATION` TEXT, `CURR_SCOPES` TEXT, `BASE_URL` TEXT, `ENHANCED_VERSION` INTEGER NOT NULL DEFAULT 0, `SIGNED_IN` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`ZUID`))");
      // Neither new column is in the copy list, so each copied row gets ENHANCED_VERSION 0 and
      // SIGNED_IN 1 regardless of what the old table held.
      database.execSQL("INSERT INTO APPUSER2 (`ZUID`,`EMAIL`,`DISPLAYNAME`,`ONEAUTHLOGGEDIN`,`LOCATION`,`CURR_SCOPES`,`BASE_URL`) SELECT `ZUID`,`EMAIL`,`DISPLAYNAME`,`ONEAUTHLOGGEDIN`,`LOCATION`,`CURR_SCOPES`,`BASE_URL` FROM APPUSER;");
      database.execSQL("DROP TABLE APPUSER;");
      database.execSQL("ALTER TABLE APPUSER2 RENAME TO APPUSER;");
      database.execSQL(String.format("CREATE UNIQUE INDEX IF NOT EXISTS `index_APPUSER_EMAIL_ZUID` ON `APPUSER` (`EMAIL`, `ZUID`)"));
      database.execSQL("CREATE TABLE IF NOT EXISTS `IAMOAuthTokens2` (`ZUID` TEXT, `token` TEXT NOT NULL, `scopes` TEXT, `expiry` INTEGER NOT NULL, `type` TEXT, PRIMARY KEY(`token`), FOREIGN KEY(`ZUID`) REFERENCES `APPUSER`(`ZUID`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
      database.execSQL("INSERT INTO IAMOAuthTokens2 SELECT * FROM IAMOAuthTokens;");
      database.execSQL("DROP TABLE IAMOAuthTokens;");
      database.execSQL("ALTER TABLE IAMOAuthTokens2 RENAME TO IAMOAuthTokens;");
      database.execSQL(String.format("CREATE UNIQUE INDEX IF NOT EXISTS `index_IAMOAuthTokens_ZUID_token` " +
              "ON `IAMOAuthTokens` (`ZUID`, `token`)"));
    } else {
      // With no APPUSER to copy, the table is created empty in the same nine-column layout as the
      // first branch.
      database.execSQL("CREATE TABLE IF NOT EXISTS `APPUSER` (`ZUID` TEXT NOT NULL, `EMAIL` TEXT, `DISPLAYNAME` TEXT, `ONEAUTHLOGGEDIN` INTEGER NOT NULL, `LOCATION` TEXT, `CURR_SCOPES` TEXT, `BASE_URL` TEXT, `ENHANCED_VERSION` INTEGER NOT NULL DEFAULT 0, `SIGNED_IN` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`ZUID`))");
      database.execSQL(String.format("CREATE UNIQUE INDEX IF NOT EXISTS `index_APPUSER_EMAIL_ZUID` ON `APPUSER` (`EMAIL`, `ZUID`)"));
      if (AccountStore.tableExists(database, "IAMOAuthTokens")) {
        database.execSQL("DROP TABLE IAMOAuthTokens;");
        database.execSQL("CREATE TABLE IF NOT EXISTS `IAMOAuthTokens` (`ZUID` TEXT, `token` TEXT NOT NULL, `scopes` TEXT, `expiry` INTEGER NOT NULL, `type` TEXT, PRIMARY KEY(`token`), FOREIGN KEY(`ZUID`) REFERENCES `APPUSER`(`ZUID`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        database.execSQL(String.format("CREATE UNIQUE INDEX IF NOT EXISTS `index_IAMOAuthTokens_ZUID_token` " +
                "ON `IAMOAuthTokens` (`ZUID`, `token`)"));
      }
    }
  }

  /**
   * Adds SIGNED_IN to APPUSER; existing rows read 1 through the default.
   */
  private void applyMigration_15_16(SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `APPUSER` ADD COLUMN SIGNED_IN INTEGER NOT NULL DEFAULT 1");
  }

  /**
   * Creates SystemIdInfo, moves each alarmInfo row into it with alarm_id renamed to system_id, and
   * drops alarmInfo. It then adds a worktag row for each workspec row, using worker_class_name as
   * the tag. The copy runs before the drop, so alarmInfo must still exist when the INSERT runs.
   */
  private void applyMigration_16_17(SupportSQLiteDatabase database) {
    // The %s placeholder is filled with "SystemIdInfo", giving the table name; the foreign key
    // cascades updates and deletes from WorkSpec(id).
    database.execSQL(String.format("CREATE TABLE IF NOT EXISTS `%s` "
        + "(`work_spec_id` TEXT NOT NULL, "
        + "`system_id` INTEGER NOT NULL, "
        + "PRIMARY KEY(`work_spec_id`), "
        + "FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) "
        + "ON UPDATE CASCADE ON DELETE CASCADE )", "SystemIdInfo"));
    // Copy data from old table (alarmInfo)
    database.execSQL(String.format("INSERT INTO SystemIdInfo(work_spec_id, system_id) "
        + "SELECT work_spec_id, alarm_id AS system_id FROM alarmInfo"));
    // Clean up
    database.execSQL("DROP TABLE IF EXISTS alarmInfo");
    // Copy data over to new table (worktag)
    database.execSQL("INSERT OR IGNORE INTO worktag(tag, work_spec_id) "
        + "SELECT worker_class_name AS tag, id AS work_spec_id "
        + "FROM workspec");
  }

  /**
   * Resets schedule_requested_at from -1 to 0 only for rows that match all three conditions.
   */
  private void applyMigration_17_18(SupportSQLiteDatabase database) {
    // For example a row with state 0, schedule_requested_at -1 and interval_duration 900000
    // becomes 0, while the same row with interval_duration 0, or with state 2, 3 or 5, keeps -1.
    database.execSQL("UPDATE workspec SET schedule_requested_at=0 "
        + "WHERE state NOT IN (2, 3, 5) AND schedule_requested_at=-1 "
        + "AND interval_duration<>0");
  }

  private void applyMigration_18_19(SupportSQLiteDatabase database) {
    // Both trigger columns are NOT NULL, so existing workspec rows take -1 from the default.
    database.execSQL("ALTER TABLE workspec ADD COLUMN `trigger_content_update_delay` "
        + "INTEGER NOT NULL DEFAULT -1");
    database.execSQL("ALTER TABLE workspec ADD COLUMN `trigger_max_content_delay` "
        + "INTEGER NOT NULL DEFAULT -1");
  }

  /**
   * Creates WorkProgress with one progress blob per work_spec_id; it is deleted or rekeyed along
   * with its WorkSpec row through the cascade.
   */
  private void applyMigration_19_20(SupportSQLiteDatabase database) {
    database.execSQL("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, "
        + "`progress` BLOB NOT NULL, "
        + "PRIMARY KEY(`work_spec_id`), "
        + "FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) "
        + "ON UPDATE CASCADE ON DELETE CASCADE )");
  }

  /**
   * A plain, non-unique index on period_start_time, so several workspec rows may share a value.
   */
  private void applyMigration_20_21(SupportSQLiteDatabase database) {
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `workspec` (`period_start_time`)");
  }

  /**
   * Existing workspec rows get run_in_foreground 0.
   */
  private void applyMigration_21_22(SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE workspec ADD COLUMN `run_in_foreground` INTEGER NOT NULL DEFAULT 0");
  }

  /**
   * Existing workspec rows get out_of_quota_policy 0.
   */
  private void applyMigration_22_23(SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE workspec ADD COLUMN `out_of_quota_policy` INTEGER NOT NULL DEFAULT 0");
  }

  /**
   * Existing ZennonixUserInfo rows get fromOldSDK 0.
   */
  private void applyMigration_23_24(SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE ZennonixUserInfo ADD COLUMN fromOldSDK INTEGER NOT NULL DEFAULT 0");
  }

  /**
   * Adds sessionStartTime with default 0 to three tables, one ALTER each, so a missing table stops
   * the step at that statement.
   */
  private void applyMigration_24_25(SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE EngagementStats ADD COLUMN sessionStartTime INTEGER NOT NULL DEFAULT 0");
    database.execSQL("ALTER TABLE TalroNor ADD COLUMN sessionStartTime INTEGER NOT NULL DEFAULT 0");
    database.execSQL("ALTER TABLE NonFatalStats ADD COLUMN sessionStartTime INTEGER NOT NULL DEFAULT 0");
  }

  /**
   * Both new columns are NOT NULL TEXT, so existing rows take '' from the default.
   */
  private void applyMigration_25_26(SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE ZennonixUserInfo ADD COLUMN orgId TEXT NOT NULL DEFAULT ''");
    database.execSQL("ALTER TABLE ZennonixUserInfo ADD COLUMN zennonixOrgId TEXT NOT NULL DEFAULT ''");
  }

  /**
   * Existing TalroNor and NonFatalStats rows get 0 in the new flag columns.
   */
  private void applyMigration_26_27(SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE TalroNor ADD COLUMN isJsCrash INTEGER NOT NULL DEFAULT 0");
    database.execSQL("ALTER TABLE NonFatalStats ADD COLUMN isJsException INTEGER NOT NULL DEFAULT 0");
  }

  /**
   * Rebuilds TalroNor and NonFatalStats under a fixed column list and creates ANRStats. Each old
   * table is renamed out of the way, a new one is created under the original name, the named
   * columns are copied, and the renamed copy is dropped.
   */
  private void applyMigration_27_28(SupportSQLiteDatabase database) {
    // Renaming first frees the original names for the CREATE statements below.
    database.execSQL("ALTER TABLE TalroNor RENAME TO temp_TalroNor");
    database.execSQL("ALTER TABLE NonFatalStats RENAME TO temp_NonFatalStats");
    // rowId is INTEGER PRIMARY KEY AUTOINCREMENT, and every column is NOT NULL with no default, so
    // each insert must supply all of them.
    database.execSQL(
        "CREATE TABLE IF NOT EXISTS `TalroNor` (`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `crashJson` TEXT NOT NULL, `syncFailedCounter` INTEGER NOT NULL, `sessionStartTime` INTEGER NOT NULL)");
    database.execSQL(
        "CREATE TABLE IF NOT EXISTS `NonFatalStats` (`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `sessionId` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nonFatalJson` TEXT NOT NULL, `syncFailedCounter` INTEGER NOT NULL, `sessionStartTime` INTEGER NOT NULL)");
    // Only the listed columns are copied, so isJsCrash and isJsException, added in the previous
    // step, are not in the rebuilt tables; rowId is copied as is, so existing row ids are kept.
    database.execSQL(
        "INSERT INTO `TalroNor` (`deviceRowId`, `userRowId`, `rowId`, `crashJson`, `syncFailedCounter`, `sessionStartTime`)"
            + " SELECT `deviceRowId`, `userRowId`, `rowId`, `crashJson`, `syncFailedCounter`, `sessionStartTime`"
            + " FROM temp_TalroNor");
    database.execSQL(
        "INSERT INTO `NonFatalStats`(`deviceRowId`,`userRowId`,`sessionId`,`rowId`, `nonFatalJson`, `syncFailedCounter`, `sessionStartTime`)"
            + " SELECT `deviceRowId`,`userRowId`,`sessionId`, `rowId`, `nonFatalJson`, `syncFailedCounter`,`sessionStartTime`"
            + " FROM temp_NonFatalStats");
    // The temporary tables are dropped only after both copies have run.
    database.execSQL("DROP TABLE temp_TalroNor");
    database.execSQL("DROP TABLE temp_NonFatalStats");
    // ANRStats starts empty; nothing is copied into it.
    database.execSQL(
        "CREATE TABLE IF NOT EXISTS `ANRStats` (`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `anrJson` TEXT NOT NULL, `syncFailedCounter` INTEGER NOT NULL, `sessionStartTime` INTEGER NOT NULL)");
  }

  /**
   * Creates PNStats and rebuilds ZennonixUserInfo with an isCustomerTracked column and a unique
   * (userId, orgId) index.
   */
  private void applyMigration_28_29(SupportSQLiteDatabase database) {
    database.execSQL(
        "CREATE TABLE IF NOT EXISTS `PNStats` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceRowId` INTEGER NOT NULL, `isAnon` INTEGER NOT NULL, `status` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `notificationId` INTEGER NOT NULL, `syncFailedCounter` INTEGER NOT NULL)");
    // The old table keeps its rows under temp_ZennonixUserInfo until the copy below has finished.
    database.execSQL("ALTER TABLE ZennonixUserInfo RENAME TO temp_ZennonixUserInfo");
    database.execSQL(
        "CREATE TABLE IF NOT EXISTS `ZennonixUserInfo` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `appVersionId` TEXT NOT NULL, `isCurrent` INTEGER NOT NULL, `zennonixUserId` TEXT NOT NULL, `orgId` TEXT NOT NULL, `zennonixOrgId` TEXT NOT NULL, `fromOldSDK` INTEGER NOT NULL, `isCustomerTracked` INTEGER NOT NULL)");
    // The unique index exists before the copy, so the INSERT OR IGNORE that follows cannot let
    // duplicate (userId, orgId) pairs in.
    database.execSQL("CREATE UNIQUE INDEX index_ZennonixUserInfo_userId_orgId ON `ZennonixUserInfo` (`userId`, `orgId`)");
    // OR IGNORE skips any row that would break the unique index or reuse a rowId; for example two
    // old rows with userId "u" and orgId "o" leave only the first one inserted. Every copied row
    // gets isCustomerTracked set to the literal 1.
    database.execSQL(
        "INSERT OR IGNORE INTO `ZennonixUserInfo` (`rowId`, `userId`, `appVersionId`, `isCurrent`, `zennonixUserId`, `orgId`, `zennonixOrgId`, `fromOldSDK`, `isCustomerTracked`)"
            + " SELECT `rowId`, `userId`, `appVersionId`, `isCurrent`, `zennonixUserId`, `orgId`, `zennonixOrgId`, `fromOldSDK`, 1"
            + " FROM temp_ZennonixUserInfo");
    // The temporary table is dropped only after the copy has run.
    database.execSQL("DROP TABLE temp_ZennonixUserInfo");
  }

  /**
   * userProperties is nullable with no default, so existing rows hold NULL.
   */
  private void applyMigration_29_30(SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE ZennonixUserInfo ADD COLUMN userProperties TEXT");
  }

  @Override
  public final void migrate(SupportSQLiteDatabase database) {
    // Each case value k runs the step from k to k+1, so version 0 runs applyMigration_0_1 and 28
    // runs applyMigration_28_29.
    switch (version) { // ordinal indices
      case 0:
        applyMigration_0_1(database);
        break;
      case 1:
        applyMigration_1_2(database);
        break;
      case 2:
        applyMigration_2_3(database);
        break;
      case 3:
        applyMigration_3_4(database);
        break;
      case 4:
        applyMigration_4_5(database);
        break;
      case 5:
        applyMigration_5_6(database);
        break;
      case 6:
        applyMigration_6_7(database);
        break;
      case 7:
        applyMigration_7_8(database);
        break;
      case 8:
        applyMigration_8_9(database);
        break;
      case 9:
        applyMigration_9_10(database);
        break;
      case 10:
        applyMigration_10_11(database);
        break;
      case 11:
        applyMigration_11_12(database);
        break;
      case 12:
        applyMigration_12_13(database);
        break;
      case 13:
        applyMigration_13_14(database);
        break;
      case 14:
        applyMigration_14_15(database);
        break;
      case 15:
        applyMigration_15_16(database);
        break;
      case 16:
        applyMigration_16_17(database);
        break;
      case 17:
        applyMigration_17_18(database);
        break;
      case 18:
        applyMigration_18_19(database);
        break;
      case 19:
        applyMigration_19_20(database);
        break;
      case 20:
        applyMigration_20_21(database);
        break;
      case 21:
        applyMigration_21_22(database);
        break;
      case 22:
        applyMigration_22_23(database);
        break;
      case 23:
        applyMigration_23_24(database);
        break;
      case 24:
        applyMigration_24_25(database);
        break;
      case 25:
        applyMigration_25_26(database);
        break;
      case 26:
        applyMigration_26_27(database);
        break;
      case 27:
        applyMigration_27_28(database);
        break;
      case 28:
        applyMigration_28_29(database);
        break;
      // Every value not matched above, such as 29, 30 or a negative number, runs the 29 to 30
      // step.
      default:
        applyMigration_29_30(database);
        break;
    }
  }
}
