package app.zennonix.sync;

import android.database.Cursor;

import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;
import pa.f0_2;

/**
 * Each case index corresponds to one query issued by the dao: case 0 serves the lookup by
 * zennonixUserId and the default branch serves index 3, the userId and orgId lookup.
 */
public final class UserInfoQueryCallable implements Callable {
    // Selects which query this callable serves; every variant reads one ZennonixUserInfo row.
    public final int caseIndex;
    public final ZennonixUserInfoDao dao;
    public final z1.n_2 statement;
    public UserInfoQueryCallable(ZennonixUserInfoDao dao, z1.n_2 statement, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dao = dao;
        this.statement = statement;
    }
    /**
     * All branches share one body: run the bound statement, map at most the first row, and return
     * null when the query yields no rows.
     */
    public Object call() {
        switch (this.caseIndex) {
            case 0: {
                z1.j_2 database = (z1.j_2) dao.database;
                z1.n_2 statement = this.statement;
                // The cursor is opened before the try, so a failure here leaves nothing to close.
                Cursor cursor = f0_2.D(database, statement);
                Object result;
                try {
                    // Column indexes are looked up by name, so the mapping does not depend on the
                    // order of columns in SELECT *.
                    int userIdIndex = e5.a_2.m(cursor, "userId");
                    int appVersionIdIndex = e5.a_2.m(cursor, "appVersionId");
                    int isCurrentIndex = e5.a_2.m(cursor, "isCurrent");
                    int rowIdIndex = e5.a_2.m(cursor, "rowId");
                    int zennonixUserIdIndex = e5.a_2.m(cursor, "zennonixUserId");
                    int orgIdIndex = e5.a_2.m(cursor, "orgId");
                    int zennonixOrgIdIndex = e5.a_2.m(cursor, "zennonixOrgId");
                    int fromOldSdkIndex = e5.a_2.m(cursor, "fromOldSDK");
                    int isCustomerTrackedIndex = e5.a_2.m(cursor, "isCustomerTracked");
                    int userPropertiesIndex = e5.a_2.m(cursor, "userProperties");
                    // Only the first row is read; further matching rows are silently skipped.
                    boolean moveToFirst = cursor.moveToFirst();
                    String userProperties = null;
                    result = null;
                    if (moveToFirst) {
                        // A null userId or appVersionId reaches the ZennonixUserInfo constructor,
                        // whose null checks throw.
                        String userId = cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex);
                        String appVersionId = cursor.isNull(appVersionIdIndex) ? null : cursor.getString(appVersionIdIndex);
                        boolean isCurrent = cursor.getInt(isCurrentIndex) != 0;
                        ZennonixUserInfo info = new ZennonixUserInfo(userId, appVersionId, isCurrent);
                        info.rowId = cursor.getInt(rowIdIndex);
                        String zennonixUserId = cursor.isNull(zennonixUserIdIndex) ? null : cursor.getString(zennonixUserIdIndex);
                        // The three identity strings must be non-null; a NULL column throws here
                        // rather than storing null.
                        Intrinsics.checkNotNullParameter(zennonixUserId, "<set-?>");
                        info.zennonixUserId = zennonixUserId;
                        String orgId = cursor.isNull(orgIdIndex) ? null : cursor.getString(orgIdIndex);
                        Intrinsics.checkNotNullParameter(orgId, "<set-?>");
                        info.orgId = orgId;
                        String zennonixOrgId = cursor.isNull(zennonixOrgIdIndex) ? null : cursor.getString(zennonixOrgIdIndex);
                        Intrinsics.checkNotNullParameter(zennonixOrgId, "<set-?>");
                        info.zennonixOrgId = zennonixOrgId;
                        // Integer flags map to booleans: 0 is false, any other value is true.
                        info.fromOldSdk = cursor.getInt(fromOldSdkIndex) != 0;
                        info.isCustomerTracked = cursor.getInt(isCustomerTrackedIndex) != 0;
                        // userProperties is the only nullable text column; NULL stays null.
                        if (!cursor.isNull(userPropertiesIndex)) {
                            userProperties = cursor.getString(userPropertiesIndex);
                        }
                        info.userProperties = userProperties;
                        result = info;
                    }
                } finally {
                    // Closing the cursor and releasing the statement happen even when mapping
                    // throws.
                    cursor.close();
                    statement.c();
                }
                return result;
            }
            case 1: {
                z1.j_2 database = (z1.j_2) dao.database;
                z1.n_2 statement = this.statement;
                Cursor cursor = f0_2.D(database, statement);
                Object result;
                try {
                    // Columns are resolved by name, independent of their position in the result.
                    int userIdIndex = e5.a_2.m(cursor, "userId");
                    int appVersionIdIndex = e5.a_2.m(cursor, "appVersionId");
                    int isCurrentIndex = e5.a_2.m(cursor, "isCurrent");
                    int rowIdIndex = e5.a_2.m(cursor, "rowId");
                    int zennonixUserIdIndex = e5.a_2.m(cursor, "zennonixUserId");
                    int orgIdIndex = e5.a_2.m(cursor, "orgId");
                    int zennonixOrgIdIndex = e5.a_2.m(cursor, "zennonixOrgId");
                    int fromOldSdkIndex = e5.a_2.m(cursor, "fromOldSDK");
                    int isCustomerTrackedIndex = e5.a_2.m(cursor, "isCustomerTracked");
                    int userPropertiesIndex = e5.a_2.m(cursor, "userProperties");
                    // An empty result leaves result as null.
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
                        // Null identity strings are rejected rather than stored.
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
                    // Cleanup runs on both success and failure.
                    cursor.close();
                    statement.c();
                }
                return result;
            }
            case 2: {
                z1.j_2 database = (z1.j_2) dao.database;
                z1.n_2 statement = this.statement;
                Cursor cursor = f0_2.D(database, statement);
                Object result;
                try {
                    // Columns are resolved by name, independent of their position in the result.
                    int userIdIndex = e5.a_2.m(cursor, "userId");
                    int appVersionIdIndex = e5.a_2.m(cursor, "appVersionId");
                    int isCurrentIndex = e5.a_2.m(cursor, "isCurrent");
                    int rowIdIndex = e5.a_2.m(cursor, "rowId");
                    int zennonixUserIdIndex = e5.a_2.m(cursor, "zennonixUserId");
                    int orgIdIndex = e5.a_2.m(cursor, "orgId");
                    int zennonixOrgIdIndex = e5.a_2.m(cursor, "zennonixOrgId");
                    int fromOldSdkIndex = e5.a_2.m(cursor, "fromOldSDK");
                    int isCustomerTrackedIndex = e5.a_2.m(cursor, "isCustomerTracked");
                    int userPropertiesIndex = e5.a_2.m(cursor, "userProperties");
                    // An empty result leaves result as null.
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
                        // Null identity strings are rejected rather than stored.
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
                    // Cleanup runs on both success and failure.
                    cursor.close();
                    statement.c();
                }
                return result;
            }

            default: {
                // Reached by index 3 from getByUserIdAndOrgId and by any other index not matched
                // above.
                z1.j_2 database = (z1.j_2) dao.database;
                z1.n_2 statement = this.statement;
                Cursor cursor = f0_2.D(database, statement);
                Object result;
                try {
                    int userIdIndex = e5.a_2.m(cursor, "userId");
                    int appVersionIdIndex = e5.a_2.m(cursor, "appVersionId");
                    int isCurrentIndex = e5.a_2.m(cursor, "isCurrent");
                    int rowIdIndex = e5.a_2.m(cursor, "rowId");
                    int zennonixUserIdIndex = e5.a_2.m(cursor, "zennonixUserId");
                    int orgIdIndex = e5.a_2.m(cursor, "orgId");
                    int zennonixOrgIdIndex = e5.a_2.m(cursor, "zennonixOrgId");
                    int fromOldSdkIndex = e5.a_2.m(cursor, "fromOldSDK");
                    int isCustomerTrackedIndex = e5.a_2.m(cursor, "isCustomerTracked");
                    int userPropertiesIndex = e5.a_2.m(cursor, "userProperties");
                    // Only the first matching row is mapped; zero rows give null.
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
                        // Null identity strings are rejected rather than stored.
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
                    // Cleanup runs on both success and failure.
                    cursor.close();
                    statement.c();
                }
                return result;
            }
        }
    }
}
