/*
 * Maps the result of a ZennonixUserInfo SELECT to at most one ZennonixUserInfo object, as a
 * blocking Callable that the dao either calls directly or hands to Room's coroutine executor. The
 * dao acquires and binds a RoomSQLiteQuery and passes it in; call() runs it, reads only the first
 * row by column name, and in every branch closes the cursor and releases the query in a finally
 * block. The query is therefore owned by this callable and spent after one call, so the caller
 * must not reuse it or release it again. All four switch branches hold the same mapping code, so
 * the chosen index does not change the result.
 */
package app.zennonix.sync;

import android.database.Cursor;

import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * Each case index corresponds to one query issued by the dao: case 0 serves the lookup by
 * zennonixUserId and the default branch serves index 3, the userId and orgId lookup.
 */
public final class UserInfoQueryCallable implements Callable {
    // Selects which query this callable serves; every variant reads one ZennonixUserInfo row.
    public final int caseIndex;
    /**
     * Supplies the RoomDatabase the query runs against; the callable reads none of the dao's
     * adapter fields.
     */
    public final ZennonixUserInfoDao dao;
    /**
     * Already bound by the dao and released at the end of call(), so one callable instance serves
     * a single call only.
     */
    public final RoomSQLiteQuery statement;
    public UserInfoQueryCallable(ZennonixUserInfoDao dao, RoomSQLiteQuery statement, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dao = dao;
        this.statement = statement;
    }
    /**
     * Returns the mapped ZennonixUserInfo, or null when the query finds no row; any rows after the
     * first are ignored.
     */
    public Object call() {
        // Indexes 0, 1, 2 and any other value all reach identical code, so a change to the mapping
        // has to be made in all four branches to keep them consistent.
        switch (this.caseIndex) {
            case 0: {
                RoomDatabase database = (RoomDatabase) dao.database;
                RoomSQLiteQuery statement = this.statement;
                // false tells Room not to copy the cursor into memory first, and null passes no
                // cancellation signal, so this cursor must be closed by the finally block below.
                Cursor cursor = DBUtil.query(database, statement, false, null);
                Object result;
                try {
                    // Indexes are looked up by column name on every call, so column order in the
                    // table does not matter, but a query that omits any of these ten columns makes
                    // getColumnIndexOrThrow throw before any row is read; the dao's queries all
                    // use SELECT *.
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                    int appVersionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appVersionId");
                    int isCurrentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCurrent");
                    int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
                    int zennonixUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "zennonixUserId");
                    int orgIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orgId");
                    int zennonixOrgIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "zennonixOrgId");
                    int fromOldSdkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fromOldSDK");
                    int isCustomerTrackedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCustomerTracked");
                    int userPropertiesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userProperties");
                    // moveToFirst is false for an empty result, which leaves result at the null
                    // assigned below, and that null is returned.
                    boolean moveToFirst = cursor.moveToFirst();
                    String userProperties = null;
                    result = null;
                    if (moveToFirst) {
                        // A null userId or appVersionId reaches the ZennonixUserInfo constructor,
                        // whose null checks throw.
                        String userId = cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex);
                        String appVersionId = cursor.isNull(appVersionIdIndex) ? null : cursor.getString(appVersionIdIndex);
                        // Booleans are stored as integers: any non-zero value reads as true, so 1
                        // or 2 gives true and only 0 gives false.
                        boolean isCurrent = cursor.getInt(isCurrentIndex) != 0;
                        ZennonixUserInfo info = new ZennonixUserInfo(userId, appVersionId, isCurrent);
                        // rowId is read after construction because the constructor takes only the
                        // three identity fields; this overwrites the default 0, which upsert
                        // treats as not yet inserted.
                        info.rowId = cursor.getInt(rowIdIndex);
                        String zennonixUserId = cursor.isNull(zennonixUserIdIndex) ? null : cursor.getString(zennonixUserIdIndex);
                        // A NULL zennonixUserId reaches checkNotNullParameter and throws, so such
                        // a row fails the whole call instead of keeping the constructor's
                        // empty-string default; the finally block still closes the cursor.
                        Intrinsics.checkNotNullParameter(zennonixUserId, "<set-?>");
                        info.zennonixUserId = zennonixUserId;
                        String orgId = cursor.isNull(orgIdIndex) ? null : cursor.getString(orgIdIndex);
                        Intrinsics.checkNotNullParameter(orgId, "<set-?>");
                        info.orgId = orgId;
                        String zennonixOrgId = cursor.isNull(zennonixOrgIdIndex) ? null : cursor.getString(zennonixOrgIdIndex);
                        Intrinsics.checkNotNullParameter(zennonixOrgId, "<set-?>");
                        info.zennonixOrgId = zennonixOrgId;
                        info.fromOldSdk = cursor.getInt(fromOldSdkIndex) != 0;
                        info.isCustomerTracked = cursor.getInt(isCustomerTrackedIndex) != 0;
                        // userProperties is the one text column allowed to be NULL: it stays null
                        // in the object rather than being checked.
                        if (!cursor.isNull(userPropertiesIndex)) {
                            userProperties = cursor.getString(userPropertiesIndex);
                        }
                        info.userProperties = userProperties;
                        result = info;
                    }
                } finally {
                    // Runs on success, on an empty result and when a column lookup or null check
                    // throws, so neither the cursor nor the pooled query leaks.
                    cursor.close();
                    // release returns the query to Room's shared pool, where a later acquire may
                    // reuse it, so the bound arguments no longer belong to this callable.
                    statement.release();
                }
                return result;
            }
            // Same mapping as case 0, kept as a separate branch; the row is read the same way
            // whatever query the dao bound.
            case 1: {
                RoomDatabase database = (RoomDatabase) dao.database;
                RoomSQLiteQuery statement = this.statement;
                Cursor cursor = DBUtil.query(database, statement, false, null);
                Object result;
                try {
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                    int appVersionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appVersionId");
                    int isCurrentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCurrent");
                    int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
                    int zennonixUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "zennonixUserId");
                    int orgIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orgId");
                    int zennonixOrgIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "zennonixOrgId");
                    int fromOldSdkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fromOldSDK");
                    int isCustomerTrackedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCustomerTracked");
                    int userPropertiesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userProperties");
                    // Only the first row is ever read: if a query matches two rows, for example
                    // two with the same zennonixUserId, the call yields the first one the database
                    // returns and drops the second.
                    boolean moveToFirst = cursor.moveToFirst();
                    String userProperties = null;
                    result = null;
                    if (moveToFirst) {
                        String userId = cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex);
                        String appVersionId = cursor.isNull(appVersionIdIndex) ? null : cursor.getString(appVersionIdIndex);
                        boolean isCurrent = cursor.getInt(isCurrentIndex) != 0;
                        ZennonixUserInfo info = new ZennonixUserInfo(userId, appVersionId, isCurrent);
                        info.rowId = cursor.getInt(rowIdIndex);
                        String zennonixUserId = cursor.isNull(zennonixUserIdIndex) ? null : cursor.getString(zennonixUserIdIndex);
                        // These three checks run after the constructor, so a NULL here throws only
                        // once userId and appVersionId have passed their own checks.
                        Intrinsics.checkNotNullParameter(zennonixUserId, "<set-?>");
                        info.zennonixUserId = zennonixUserId;
                        String orgId = cursor.isNull(orgIdIndex) ? null : cursor.getString(orgIdIndex);
                        Intrinsics.checkNotNullParameter(orgId, "<set-?>");
                        info.orgId = orgId;
                        String zennonixOrgId = cursor.isNull(zennonixOrgIdIndex) ? null : cursor.getString(zennonixOrgIdIndex);
                        Intrinsics.checkNotNullParameter(zennonixOrgId, "<set-?>");
                        info.zennonixOrgId = zennonixOrgId;
                        // fromOldSdk and isCustomerTracked are always overwritten from the row, so
                        // the constructor's default of true for isCustomerTracked never survives a
                        // read.
                        info.fromOldSdk = cursor.getInt(fromOldSdkIndex) != 0;
                        info.isCustomerTracked = cursor.getInt(isCustomerTrackedIndex) != 0;
                        if (!cursor.isNull(userPropertiesIndex)) {
                            userProperties = cursor.getString(userPropertiesIndex);
                        }
                        info.userProperties = userProperties;
                        result = info;
                    }
                } finally {
                    cursor.close();
                    statement.release();
                }
                return result;
            }
            // Identical to cases 0 and 1; the branch index only selects which copy runs.
            case 2: {
                RoomDatabase database = (RoomDatabase) dao.database;
                RoomSQLiteQuery statement = this.statement;
                // Runs synchronously on the calling thread; when the dao goes through
                // CoroutinesRoom.execute, Room chooses that thread.
                Cursor cursor = DBUtil.query(database, statement, false, null);
                Object result;
                try {
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                    int appVersionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appVersionId");
                    int isCurrentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCurrent");
                    int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
                    int zennonixUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "zennonixUserId");
                    int orgIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orgId");
                    int zennonixOrgIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "zennonixOrgId");
                    int fromOldSdkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fromOldSDK");
                    int isCustomerTrackedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCustomerTracked");
                    int userPropertiesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userProperties");
                    boolean moveToFirst = cursor.moveToFirst();
                    // Declared before the row check, so it starts null and only a non-NULL column
                    // changes it.
                    String userProperties = null;
                    result = null;
                    if (moveToFirst) {
                        String userId = cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex);
                        String appVersionId = cursor.isNull(appVersionIdIndex) ? null : cursor.getString(appVersionIdIndex);
                        boolean isCurrent = cursor.getInt(isCurrentIndex) != 0;
                        ZennonixUserInfo info = new ZennonixUserInfo(userId, appVersionId, isCurrent);
                        info.rowId = cursor.getInt(rowIdIndex);
                        String zennonixUserId = cursor.isNull(zennonixUserIdIndex) ? null : cursor.getString(zennonixUserIdIndex);
                        Intrinsics.checkNotNullParameter(zennonixUserId, "<set-?>");
                        info.zennonixUserId = zennonixUserId;
                        String orgId = cursor.isNull(orgIdIndex) ? null : cursor.getString(orgIdIndex);
                        Intrinsics.checkNotNullParameter(orgId, "<set-?>");
                        info.orgId = orgId;
                        String zennonixOrgId = cursor.isNull(zennonixOrgIdIndex) ? null : cursor.getString(zennonixOrgIdIndex);
                        Intrinsics.checkNotNullParameter(zennonixOrgId, "<set-?>");
                        info.zennonixOrgId = zennonixOrgId;
                        info.fromOldSdk = cursor.getInt(fromOldSdkIndex) != 0;
                        info.isCustomerTracked = cursor.getInt(isCustomerTrackedIndex) != 0;
                        if (!cursor.isNull(userPropertiesIndex)) {
                            userProperties = cursor.getString(userPropertiesIndex);
                        }
                        info.userProperties = userProperties;
                        result = info;
                    }
                } finally {
                    cursor.close();
                    statement.release();
                }
                return result;
            }

            // Catches every index other than 0, 1 and 2, negative ones included.
            default: {
                RoomDatabase database = (RoomDatabase) dao.database;
                RoomSQLiteQuery statement = this.statement;
                // The mapping depends only on the SELECT * column set, not on the WHERE clause the
                // dao bound.
                Cursor cursor = DBUtil.query(database, statement, false, null);
                Object result;
                try {
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                    int appVersionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appVersionId");
                    int isCurrentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCurrent");
                    int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
                    int zennonixUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "zennonixUserId");
                    int orgIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orgId");
                    int zennonixOrgIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "zennonixOrgId");
                    int fromOldSdkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fromOldSDK");
                    int isCustomerTrackedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCustomerTracked");
                    int userPropertiesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userProperties");
                    boolean moveToFirst = cursor.moveToFirst();
                    String userProperties = null;
                    result = null;
                    if (moveToFirst) {
                        String userId = cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex);
                        String appVersionId = cursor.isNull(appVersionIdIndex) ? null : cursor.getString(appVersionIdIndex);
                        // For example, a row with isCurrent 1, userId "u1" and appVersionId ""
                        // builds ZennonixUserInfo("u1", "", true); an empty appVersionId passes
                        // the constructor's check, since only null is rejected.
                        boolean isCurrent = cursor.getInt(isCurrentIndex) != 0;
                        ZennonixUserInfo info = new ZennonixUserInfo(userId, appVersionId, isCurrent);
                        info.rowId = cursor.getInt(rowIdIndex);
                        String zennonixUserId = cursor.isNull(zennonixUserIdIndex) ? null : cursor.getString(zennonixUserIdIndex);
                        Intrinsics.checkNotNullParameter(zennonixUserId, "<set-?>");
                        info.zennonixUserId = zennonixUserId;
                        String orgId = cursor.isNull(orgIdIndex) ? null : cursor.getString(orgIdIndex);
                        Intrinsics.checkNotNullParameter(orgId, "<set-?>");
                        info.orgId = orgId;
                        String zennonixOrgId = cursor.isNull(zennonixOrgIdIndex) ? null : cursor.getString(zennonixOrgIdIndex);
                        Intrinsics.checkNotNullParameter(zennonixOrgId, "<set-?>");
                        info.zennonixOrgId = zennonixOrgId;
                        info.fromOldSdk = cursor.getInt(fromOldSdkIndex) != 0;
                        info.isCustomerTracked = cursor.getInt(isCustomerTrackedIndex) != 0;
                        if (!cursor.isNull(userPropertiesIndex)) {
                            userProperties = cursor.getString(userPropertiesIndex);
                        }
                        info.userProperties = userProperties;
                        // result becomes non-null only here, after every column has been read
                        // without throwing.
                        result = info;
                    }
                } finally {
                    cursor.close();
                    statement.release();
                }
                // Returned as Object because Callable is raw here; callers cast it to
                // ZennonixUserInfo, as queryOne does.
                return result;
            }
        }
    }
}
