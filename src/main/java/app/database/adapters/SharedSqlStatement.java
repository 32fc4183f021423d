/*
 * Supplies Room with one fixed SQL statement per instance, picked by the integer code given at
 * construction, so SharedSQLiteStatement can compile it once and reuse it. The statements prune or
 * reset rows in stats, user, device and token tables. Callers must bind each "?" placeholder in
 * the order it appears in the chosen text.
 */
package app.database.adapters;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SharedSqlStatement extends SharedSQLiteStatement {

    /**
     * Fixed for the object's whole life, so each instance always yields the same statement; to run
     * a different query, create another instance.
     */
    public final int code;

    public SharedSqlStatement(final RoomDatabase util, final int type) {
        super(util);
        this.code = type;
    }

    @Override
    public final String createQuery() {
        // Any code not listed below, such as 29 or a negative value, falls through to the default
        // branch, which deletes NonFatalStats rows with retryCount of 5 or more.
        return switch (code) {
            // With a cutoff bound to the one placeholder, rows older than the cutoff go, but rows
            // with sessionStartTime 0 are always kept by the second condition.
            case 17 -> "DELETE FROM EngagementStats WHERE sessionStartTime < ? AND sessionStartTime != 0";
            case 18 -> "DELETE FROM EngagementStats WHERE retryCount >= 5";
            case 16 -> "DELETE FROM EngagementStats WHERE syncFailedCounter >= ?";
            case 15 -> "DELETE FROM EngagementStats WHERE rowId = ?";
            case 14 -> "UPDATE EngagementStats SET syncFailedCounter = syncFailedCounter + 1 WHERE rowId = ?";
            case 20 -> "UPDATE EngagementStats SET lastAttemptTimestamp = ? WHERE rowId = ?";
            // Bind the timestamp first, then rowId; retryCount drops by one but never below zero,
            // so 3 becomes 2 and 0 stays 0.
            case 19 -> "UPDATE EngagementStats SET retryCount = CASE WHEN retryCount > 0 THEN retryCount - 1 ELSE 0 END, lastAttemptTimestamp = ? WHERE rowId = ?";
            case 8 -> "UPDATE APPUSER SET PROFILE_UPDATED_TIME = ? where zuid=?";
            case 13 -> "UPDATE ZennonixDeviceInfo SET isAnonDirty = 0, isDirty = 0, isValid = 0, deviceTypeId = -1, timeZoneId = -1, modelId = -1, osVersionId = -1, deviceId = '', anonymousId = '', flagTime = 0";
            case 12 -> "DELETE FROM PNStats WHERE timeStamp < ?";
            case 11 -> "DELETE FROM PNStats WHERE syncFailedCounter >= ?";
            case 10 -> "UPDATE ZennonixUserInfo SET zennonixUserId = '', zennonixOrgId = '', appVersionId = ''";
            case 9 -> "UPDATE ZennonixUserInfo SET isCurrent = 0";
            case 21 -> "DELETE FROM ANRStats WHERE syncFailedCounter >=?";
            case 22 -> "DELETE FROM ANRStats WHERE sessionStartTime < ? AND sessionStartTime != 0";
            case 23 -> "DELETE FROM ANRStats WHERE retryCount >= 5";
            case 24 -> "DELETE FROM TalroNor WHERE syncFailedCounter >= ?";
            case 25 -> "DELETE FROM TalroNor WHERE sessionStartTime < ? AND sessionStartTime != 0";
            case 26 -> "DELETE FROM TalroNor WHERE retryCount >= 5";
            // Unlike the other syncFailedCounter deletes, this one uses a strict greater-than, so
            // a bound limit of 3 keeps rows whose counter is exactly 3.
            case 27 -> "DELETE FROM NonFatalStats WHERE syncFailedCounter > ?";
            case 28 -> "DELETE FROM NonFatalStats WHERE sessionStartTime < ? AND sessionStartTime != 0";
            case 6 -> "DELETE FROM APPUSER WHERE ZUID = ?";
            case 7 -> "DELETE FROM APPUSER WHERE ONEAUTHLOGGEDIN = 1 ";
            case 3 -> "DELETE FROM IAMOAuthTokens WHERE ZUID = ? AND type = ?";
            case 2 -> "DELETE FROM IAMOAuthTokens WHERE ZUID = ?";
            case 0 -> "DELETE FROM MICSCACHE WHERE ZUID = ?";
            case 4 -> "UPDATE IAMOAuthTokens SET zuid = ? WHERE ZUID = ?";
            // Seven placeholders, bound in order: token, scopes, expiry, apiDomain, state, ZUID,
            // type; case 1 below is the same without state, so it takes six.
            case 5 -> "UPDATE IAMOAuthTokens SET token = ?, scopes = ?, expiry = ?,apiDomain = ?,state=? WHERE ZUID = ? AND type = ?";
            case 1 -> "UPDATE IAMOAuthTokens SET token = ?, scopes = ?, expiry = ?,apiDomain = ? WHERE ZUID = ? AND type = ?";
            default -> "DELETE FROM NonFatalStats WHERE retryCount >= 5";
        };
    }
}
