/*
 * Stores the signed-in accounts and their tokens in a SQLite file opened through SQLiteOpenHelper.
 * One helper is kept in a static field and replaced when it is requested with a different
 * application context. The static token and user methods go through that field, so getInstance
 * must run before them. Token rows are written with INSERT OR REPLACE and read back as
 * AccessToken. User rows are written to APPUSER and read back as ZohoUser from a subset of the
 * columns. Two update-time columns are read and written through UserEntity.
 */
package app.sync;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts database: the signed-in users (APPUSER) and their tokens (IAMOAuthTokens), with
 * the tables as the accounts migrations leave them.
 */
public final class AccountStore extends SQLiteOpenHelper {
    /**
     * This field is null until getInstance has run, and every static method here dereferences it.
     */
    public static AccountStore database;

    private final Context appContext;

    private AccountStore(Context context) {
        // The second argument is the database file name and the last is the schema version that
        // SQLiteOpenHelper compares with the stored version.
        super(context, "zohoaccounts.db", null, 16);
        appContext = context;
    }

    public static synchronized AccountStore getInstance(Context context) {
        // The helper is keyed on the application context, so passing an activity still yields the
        // same instance each time.
        Context appContext = context.getApplicationContext();
        if (database == null || database.appContext != appContext) {
            // The previous helper is closed before the new one replaces it in the shared field.
            if (database != null) database.close();
            database = new AccountStore(appContext);
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The columns that the migrations add and the account binders write.
        db.execSQL("CREATE TABLE IF NOT EXISTS `APPUSER` (`ZUID` TEXT NOT NULL, `EMAIL` TEXT, `DISPLAYNAME` TEXT, `ONEAUTHLOGGEDIN` INTEGER NOT NULL, `LOCATION` TEXT, `ENHANCED_VERSION` INTEGER NOT NULL DEFAULT 0, `INFO_UPDATED_TIME` TEXT, `CURR_SCOPES` TEXT, `BASE_URL` TEXT, `SIGNED_IN` INTEGER NOT NULL DEFAULT 1, `STATUS` INTEGER NOT NULL DEFAULT 1, `APP_LOCK_STATUS` TEXT, `MFA_WITH_BIOMETRIC_CONFIGURED` INTEGER NOT NULL DEFAULT 0, `MFA_SETUP_COMPLETED` INTEGER NOT NULL DEFAULT 0, `LOCALE` TEXT DEFAULT '', `GENDER` TEXT DEFAULT '', `FIRST_NAME` TEXT DEFAULT '', `LAST_NAME` TEXT DEFAULT '', `TIME_ZONE` TEXT DEFAULT '', `PROFILE_UPDATED_TIME` TEXT DEFAULT '', `LOCATION_META` TEXT, PRIMARY KEY(`ZUID`))");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_APPUSER_EMAIL_ZUID` ON `APPUSER` (`EMAIL`, `ZUID`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `IAMOAuthTokens` (`ZUID` TEXT, `token` TEXT NOT NULL, `scopes` TEXT, `expiry` INTEGER NOT NULL, `type` TEXT,`apiDomain` TEXT DEFAULT '',`state` TEXT DEFAULT '',PRIMARY KEY(`token`), FOREIGN KEY(`ZUID`) REFERENCES `APPUSER`(`ZUID`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // This unique index on type and ZUID lets INSERT OR REPLACE in saveToken replace a user's
        // earlier token of the same type instead of adding a second row.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_IAMOAuthTokens_type_zuid` ON `IAMOAuthTokens` (`type`, `ZUID`)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores one token row; a user keeps one row per type. */
    public void saveToken(long expiry, String zuid, String scope, String type, String token, String apiDomain) {
        // On a conflict, SQLite deletes the old row before inserting. The state column, which is
        // not written here, therefore returns to its default of an empty string.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO `IAMOAuthTokens` (`ZUID`,`token`,`scopes`,`expiry`,`type`,`apiDomain`) VALUES (?,?,?,?,?,?)",
                new Object[]{zuid, token, scope, expiry, type, apiDomain});
    }

    public void saveAccessToken(String zuid, String token, long expiry, String apiDomain) {
        // The scope is carried over from the user's existing AT row. When there is none, the scope
        // is stored as null.
        AccessToken old = getToken(zuid, "AT");
        saveToken(expiry, zuid, old != null ? old.scope : null, "AT", token, apiDomain);
    }

    public static AccessToken getToken(String zuid, String type) {
        List<AccessToken> tokens = getTokens(zuid, type);
        // Returns null when no row matches. Otherwise it returns the first row of the list.
        return tokens.isEmpty() ? null : tokens.get(0);
    }

    public static List<AccessToken> getTokens(String zuid, String type) {
        ArrayList<AccessToken> list = new ArrayList<>();
        try (Cursor c = database.getReadableDatabase().rawQuery("SELECT `expiry`,`token`,`scopes`,`type`,`ZUID`,`apiDomain` FROM `IAMOAuthTokens` WHERE `ZUID` = ? AND `type` = ?", new String[]{zuid, type})) {
            while (c.moveToNext()) {
                // The column indexes follow the SELECT list: expiry, token, scopes, type, ZUID,
                // apiDomain. This is the same order as the AccessToken constructor parameters.
                list.add(new AccessToken(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5)));
            }
        }
        return list;
    }

    public static void deleteTokens(String zuid) {
        database.getWritableDatabase().execSQL("DELETE FROM `IAMOAuthTokens` WHERE `ZUID` = ?", new Object[]{zuid});
    }

    public static void removeUser(String zuid) {
        // The tokens are deleted first, so no token row is left pointing at the removed user.
        deleteTokens(zuid);
        database.getWritableDatabase().execSQL("DELETE FROM `APPUSER` WHERE `ZUID` = ?", new Object[]{zuid});
    }

    public void saveUser(ZohoUser user) {
        // Replacing an existing ZUID deletes the old row. Every column not listed here, such as
        // the profile fields, update times and flags, goes back to its default. Single sign-on
        // accounts are stored with ONEAUTHLOGGEDIN set to 1.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO `APPUSER` (`ZUID`,`EMAIL`,`DISPLAYNAME`,`ONEAUTHLOGGEDIN`,`LOCATION`,`CURR_SCOPES`,`BASE_URL`) VALUES (?,?,?,?,?,?,?)",
                new Object[]{user.zuid, user.email, user.displayName, user.isSsoAccount ? 1 : 0, user.location, user.currScopes, user.accountsBaseUrl});
    }

    /** Rewrites a stored account's names and profile fields, keeping its other columns. */
    public void updateUser(ZohoUser user) {
        // A plain UPDATE keeps the unlisted columns and changes nothing when the ZUID is not
        // stored.
        getWritableDatabase().execSQL("UPDATE `APPUSER` SET `EMAIL` = ?, `DISPLAYNAME` = ?, `LOCATION` = ?, `CURR_SCOPES` = ?, `BASE_URL` = ?, `LOCALE` = ?, `GENDER` = ?, `FIRST_NAME` = ?, `LAST_NAME` = ?, `TIME_ZONE` = ?, `PROFILE_UPDATED_TIME` = ? WHERE `ZUID` = ?",
                new Object[]{user.email, user.displayName, user.location, user.currScopes, user.accountsBaseUrl, user.locale, user.gender, user.firstName, user.lastName, user.timeZone, user.profileUpdatedTime, user.zuid});
    }

    /** The stored user with this zuid, or the first stored user when zuid is null. */
    public ZohoUser findUser(String zuid) {
        String sql = "SELECT `ZUID`,`EMAIL`,`DISPLAYNAME`,`ONEAUTHLOGGEDIN`,`LOCATION`,`CURR_SCOPES`,`BASE_URL` FROM `APPUSER`";
        // With a null zuid there is no ORDER BY, so which user counts as first is whatever row
        // SQLite returns.
        try (Cursor c = zuid == null ? getReadableDatabase().rawQuery(sql + " LIMIT 1", null)
                : getReadableDatabase().rawQuery(sql + " WHERE `ZUID` = ?", new String[]{zuid})) {
            if (!c.moveToFirst()) return null;
            // The SSO flag is true only when the stored value is exactly 1. The last four
            // constructor arguments are fixed values and are not read from the row.
            return new ZohoUser(c.getString(0), c.getString(1), c.getString(2), c.getInt(3) == 1, c.getString(4), c.getString(5), c.getString(6), true, null, false, false);
        }
    }

    /** Every stored account. */
    public static ArrayList<ZohoUser> getAllAccounts() {
        ArrayList<ZohoUser> users = new ArrayList<>();
        // Each ZUID is read again through findUser, which makes one query per stored user.
        try (Cursor c = database.getReadableDatabase().rawQuery("SELECT `ZUID` FROM `APPUSER`", null)) {
            while (c.moveToNext()) users.add(database.findUser(c.getString(0)));
        }
        return users;
    }

    public AccountStore userDao() {
        // Returns this same helper, so userDao().find and userDao().update operate on the APPUSER
        // table here.
        return this;
    }

    /** The update times stored for this account, or null when it is not stored. */
    public UserEntity find(String zuid) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT `INFO_UPDATED_TIME`,`PROFILE_UPDATED_TIME` FROM `APPUSER` WHERE `ZUID` = ?", new String[]{zuid})) {
            if (!c.moveToFirst()) return null;
            UserEntity entity = new UserEntity();
            entity.zuid = zuid;
            // photoUpdatedTime is read from the INFO_UPDATED_TIME column, and update writes it
            // back to that same column.
            entity.photoUpdatedTime = c.getString(0);
            entity.profileUpdatedTime = c.getString(1);
            return entity;
        }
    }

    public void update(UserEntity entity) {
        getWritableDatabase().execSQL("UPDATE `APPUSER` SET `INFO_UPDATED_TIME` = ?, `PROFILE_UPDATED_TIME` = ? WHERE `ZUID` = ?",
                new Object[]{entity.photoUpdatedTime, entity.profileUpdatedTime, entity.zuid});
    }

    /** Whether the database holds a table of this name; the migrations skip the tables an install never had. */
    public static boolean tableExists(androidx.sqlite.db.SupportSQLiteDatabase db, String table) {
        // The lookup counts only entries of type 'table' whose name matches exactly, so a view or
        // index with that name gives false.
        try (android.database.Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new Object[]{table})) {
            return cursor.moveToFirst();
        }
    }
}
