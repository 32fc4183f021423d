/*
 * Runs one Room update or delete statement per kind value and fills its placeholders from the
 * matching entity's fields. The Room base adapter asks createQuery() for the SQL and compiles it
 * against the database given to the constructor. It then calls bind() with each entity before
 * executing, so bind() must fill exactly the placeholders that createQuery() wrote for the same
 * kind, in the same order. Kinds 0, 8 and 10 are deletes keyed by a token or rowId. Every other
 * value gives an UPDATE OR ABORT that rewrites each listed column and then repeats the key for the
 * WHERE clause. The only state is the final kind field, so an instance serves one table for its
 * whole life.
 */
package app.database.adapters;

import app.zennonix.sync.ZennonixUserInfo;
import app.talronor.TalroNor;
import app.talronor.EngagementStatsDao;
import app.talronor.NonFatalStats;
import app.feedback3.AttachmentEntity;
import app.feedback3.FeedbackEntity;
import app.session.DeviceRegistration;
import app.sync.AppUser;
import zennonix.engagement.EngagementStats;
import zennonix.token.ZennonixJwtInfo;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.ui.WindowInsetsHelper;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

/**
 * A single adapter class covers thirteen statements: cases 0 to 11 plus the default. Both
 * overridden methods switch on the same kind, so adding or moving a table means changing both
 * switches together. The SQL placeholder count and the bind indexes must stay in step, or the
 * statement runs with unbound or misplaced values.
 */
public final class EntityUpdateDeleteAdapter extends EntityDeletionOrUpdateAdapter<Object> {

    // Selects which table's statement and binding this adapter serves.
    public final int kind;

    /**
     * This constructor always fixes kind at 12, which falls through to the default branches, the
     * ZennonixJwtInfo update. The ServiceHolder argument is not read here.
     */
    public EntityUpdateDeleteAdapter(Object serviceHolder, RoomDatabase database) {
        // The base class keeps this database and later uses it to compile the SQL from
        // createQuery() into the statement that bind() receives.
        super(database);
        // With kind fixed here, every entity handed to this instance reaches the default cast in
        // bind(). Any entity that is not a ZennonixJwtInfo therefore throws ClassCastException
        // before anything is bound.
        kind = 12;
    }

    /**
     * The kind value must be 0 to 11, or 12 or above for the ZennonixJwtInfo default. Any other
     * number silently reaches the default branch, and l() then casts the entity to ZennonixJwtInfo.
     */
    public EntityUpdateDeleteAdapter(RoomDatabase database, boolean forUpdate, int kind) {
        // The database is passed up to the base class exactly as in the other constructor. Only
        // the stored kind decides which SQL and binding this instance uses.
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        // Because kind is final, this method returns the same string on every call for one
        // instance, so a compiled statement the base class reuses always matches what bind()
        // fills.
        switch (kind) {
            case 0:
                // The only delete keyed by a text column. Every other delete and update here uses
                // a column name as its key.
                return "DELETE FROM `IAMOAuthTokens` WHERE `token` = ?";
            case 1:
                // Twenty-two placeholders: twenty-one SET columns, then the ZUID again for the
                // WHERE clause. Case 1 in bind() fills them in exactly this order.
                return "UPDATE OR ABORT `APPUSER` SET `ZUID` = ?,`EMAIL` = ?,`DISPLAYNAME` = ?,`ONEAUTHLOGGEDIN` = ?,`LOCATION` = ?,`ENHANCED_VERSION` = ?,`INFO_UPDATED_TIME` = ?,`CURR_SCOPES` = ?,`BASE_URL` = ?,`SIGNED_IN` = ?,`STATUS` = ?,`APP_LOCK_STATUS` = ?,`MFA_WITH_BIOMETRIC_CONFIGURED` = ?,`MFA_SETUP_COMPLETED` = ?,`LOCALE` = ?,`GENDER` = ?,`FIRST_NAME` = ?,`LAST_NAME` = ?,`TIME_ZONE` = ?,`PROFILE_UPDATED_TIME` = ?,`LOCATION_META` = ? WHERE `ZUID` = ?";
            case 2:
                // Eleven placeholders, with rowId appearing both in the SET list at position 4 and
                // in the WHERE clause at position 11. Setting rowId to the value it is matched on
                // leaves the key unchanged.
                return "UPDATE OR ABORT `ZennonixUserInfo` SET `userId` = ?,`appVersionId` = ?,`isCurrent` = ?,`rowId` = ?,`zennonixUserId` = ?,`orgId` = ?,`zennonixOrgId` = ?,`fromOldSDK` = ?,`isCustomerTracked` = ?,`userProperties` = ? WHERE `rowId` = ?";
            case 3:
                // Thirty-three placeholders: thirty-two SET columns, ending with rowId at 32,
                // followed by rowId again at 33 for the WHERE clause.
                return "UPDATE OR ABORT `ZennonixDeviceInfo` SET `uuid` = ?,`model` = ?,`deviceType` = ?,`appVersionName` = ?,`appVersionCode` = ?,`serviceProvider` = ?,`timeZone` = ?,`ram` = ?,`rom` = ?,`osVersion` = ?,`screenWidth` = ?,`screenHeight` = ?,`zennonixAppVersionId` = ?,`zennonixAppReleaseVersionId` = ?,`zennonixPlatformId` = ?,`zennonixFrameworkId` = ?,`zennonixAaid` = ?,`zennonixApid` = ?,`zennonixMapId` = ?,`zennonixRsaKey` = ?,`isDirty` = ?,`isAnonDirty` = ?,`isValid` = ?,`deviceTypeId` = ?,`timeZoneId` = ?,`modelId` = ?,`deviceId` = ?,`anonymousId` = ?,`osVersionId` = ?,`flagTime` = ?,`os` = ?,`rowId` = ? WHERE `rowId` = ?";
            case 4:
                // The placeholder order is deviceRowId, userRowId, rowId, sessionStartTime,
                // statsJson, then the four retry counters, ending with the key at 10. Case 4 in
                // bind() follows this order.
                return "UPDATE OR ABORT `EngagementStats` SET `deviceRowId` = ?,`userRowId` = ?,`rowId` = ?,`sessionStartTime` = ?,`statsJson` = ?,`syncFailedCounter` = ?,`retryCount` = ?,`firstAttemptTimestamp` = ?,`lastAttemptTimestamp` = ? WHERE `rowId` = ?";
            case 5:
                // Here timeStamp sits at position 3, ahead of rowId at 4, unlike the
                // EngagementStats layout. The key comes last, at 11.
                return "UPDATE OR ABORT `ANRStats` SET `deviceRowId` = ?,`userRowId` = ?,`timeStamp` = ?,`rowId` = ?,`anrJson` = ?,`syncFailedCounter` = ?,`sessionStartTime` = ?,`retryCount` = ?,`firstAttemptTimestamp` = ?,`lastAttemptTimestamp` = ? WHERE `rowId` = ?";
            case 6:
                return "UPDATE OR ABORT `TalroNor` SET `deviceRowId` = ?,`userRowId` = ?,`rowId` = ?,`crashJson` = ?,`syncFailedCounter` = ?,`sessionStartTime` = ?,`retryCount` = ?,`firstAttemptTimestamp` = ?,`lastAttemptTimestamp` = ? WHERE `rowId` = ?";
            case 7:
                return "UPDATE OR ABORT `NonFatalStats` SET `deviceRowId` = ?,`userRowId` = ?,`sessionId` = ?,`rowId` = ?,`nonFatalJson` = ?,`syncFailedCounter` = ?,`sessionStartTime` = ?,`retryCount` = ?,`firstAttemptTimestamp` = ?,`lastAttemptTimestamp` = ? WHERE `rowId` = ?";
            case 8:
                return "DELETE FROM `AttachmentEntity` WHERE `rowId` = ?";
            case 9:
                // UPDATE OR ABORT means a constraint violation stops this statement and undoes its
                // changes. SQLite then reports the error instead of skipping or replacing the row.
                return "UPDATE OR ABORT `AttachmentEntity` SET `feedbackRowId` = ?,`rowId` = ?,`fileUri` = ?,`isLogFile` = ?,`isDiagnosticsFile` = ?,`isImageFile` = ?,`syncFailedCounter` = ? WHERE `rowId` = ?";
            case 10:
                return "DELETE FROM `FeedbackEntity` WHERE `rowId` = ?";
            case 11:
                return "UPDATE OR ABORT `FeedbackEntity` SET `deviceRowId` = ?,`userRowId` = ?,`rowId` = ?,`feedbackId` = ?,`feedInfoJson` = ?,`guestMam` = ?,`syncFailedCounter` = ? WHERE `rowId` = ?";
            default:
                // Every kind without its own case, including negative values and values above 11,
                // gets this statement. The key is the text column mappedDeviceId, not a rowId.
                return "UPDATE OR ABORT `ZennonixJwtInfo` SET `mappedDeviceId` = ?,`authToken` = ?,`fetchedTimeInMillis` = ?,`isAnonymous` = ?,`anonymousIdTime` = ?,`mappedIdForRefresh` = ?,`mappedUserIds` = ? WHERE `mappedDeviceId` = ?";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object entity) {
        // SQLite placeholders are 1-based. Each case below casts the entity to the type its SQL
        // expects and binds one value per question mark, ending with the key.
        switch (kind) {
            case 0: {
                String token = ((IAMOAuthTokens) entity).token;
                // A null token binds SQL NULL. Because `token` = NULL is never true in SQL, the
                // delete then removes no row rather than failing.
                if (token == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, token);
                }
                return;
            }
            case 1: {
                AppUser entity2 = (AppUser) entity;
                // String fields get an explicit null check because bindString needs a value. A
                // null field is stored as SQL NULL rather than being skipped, which keeps every
                // later index in place.
                if (entity2.zuid == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity2.zuid);
                }
                if (entity2.email == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity2.email);
                }
                if (entity2.displayName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity2.displayName);
                }
                // Numeric fields go straight through bindLong with no null check. Only the string
                // columns in this case can end up NULL.
                stmt.bindLong(4, entity2.oneAuthLoggedIn);
                if (entity2.location == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity2.location);
                }
                stmt.bindLong(6, entity2.enhancedVersion);
                if (entity2.infoUpdatedTime == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity2.infoUpdatedTime);
                }
                if (entity2.currScopes == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity2.currScopes);
                }
                if (entity2.baseUrl == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity2.baseUrl);
                }
                stmt.bindLong(10, entity2.signedIn);
                stmt.bindLong(11, entity2.status);
                if (entity2.appLockStatus == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, entity2.appLockStatus);
                }
                // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false.
                // Readers of these columns must compare against those numbers.
                stmt.bindLong(13, entity2.mfaWithBiometricConfigured ? 1L : 0L);
                stmt.bindLong(14, entity2.mfaSetupCompleted ? 1L : 0L);
                if (entity2.locale == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, entity2.locale);
                }
                if (entity2.gender == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, entity2.gender);
                }
                if (entity2.firstName == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, entity2.firstName);
                }
                if (entity2.lastName == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, entity2.lastName);
                }
                if (entity2.timeZone == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, entity2.timeZone);
                }
                if (entity2.profileUpdatedTime == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, entity2.profileUpdatedTime);
                }
                if (entity2.locationMeta == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, entity2.locationMeta);
                }
                // The ZUID is bound a second time for the WHERE clause. If zuid is null, the
                // clause compares with NULL, matches no row, and the update changes nothing.
                if (entity2.zuid == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, entity2.zuid);
                }
                return;
            }
            case 2: {
                ZennonixUserInfo entity3 = (ZennonixUserInfo) entity;
                if (entity3.userId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity3.userId);
                }
                if (entity3.appVersionId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity3.appVersionId);
                }
                // isCurrent is stored as 1 or 0. rowId is bound at 4 for the SET list and again at
                // 11 for the key.
                stmt.bindLong(3, entity3.isCurrent ? 1L : 0L);
                stmt.bindLong(4, entity3.rowId);
                if (entity3.zennonixUserId == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity3.zennonixUserId);
                }
                if (entity3.orgId == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity3.orgId);
                }
                if (entity3.zennonixOrgId == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity3.zennonixOrgId);
                }
                // The field fromOldSdk fills the column spelled fromOldSDK. SQLite matches column
                // names without regard to case, so the binding order alone decides which value
                // lands where.
                stmt.bindLong(8, entity3.fromOldSdk ? 1L : 0L);
                stmt.bindLong(9, entity3.isCustomerTracked ? 1L : 0L);
                if (entity3.userProperties == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity3.userProperties);
                }
                stmt.bindLong(11, entity3.rowId);
                return;
            }
            case 3: {
                DeviceRegistration entity4 = (DeviceRegistration) entity;
                if (entity4.uuid == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity4.uuid);
                }
                if (entity4.model == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity4.model);
                }
                if (entity4.deviceType == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity4.deviceType);
                }
                if (entity4.appVersionName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity4.appVersionName);
                }
                if (entity4.appVersionCode == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity4.appVersionCode);
                }
                if (entity4.serviceProvider == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity4.serviceProvider);
                }
                if (entity4.timeZone == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity4.timeZone);
                }
                if (entity4.ram == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity4.ram);
                }
                if (entity4.rom == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity4.rom);
                }
                if (entity4.osVersion == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity4.osVersion);
                }
                if (entity4.screenWidth == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, entity4.screenWidth);
                }
                if (entity4.screenHeight == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, entity4.screenHeight);
                }
                if (entity4.zennonixAppVersionId == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, entity4.zennonixAppVersionId);
                }
                if (entity4.zennonixAppReleaseVersionId == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, entity4.zennonixAppReleaseVersionId);
                }
                if (entity4.zennonixPlatformId == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, entity4.zennonixPlatformId);
                }
                if (entity4.zennonixFrameworkId == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, entity4.zennonixFrameworkId);
                }
                if (entity4.zennonixAaid == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, entity4.zennonixAaid);
                }
                if (entity4.zennonixApid == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, entity4.zennonixApid);
                }
                if (entity4.zennonixMapId == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, entity4.zennonixMapId);
                }
                if (entity4.zennonixRsaKey == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, entity4.zennonixRsaKey);
                }
                // Positions 21 to 23 take three flags as 1 or 0. Positions 24 to 26 take numeric
                // ids without a null check.
                stmt.bindLong(21, entity4.isDirty ? 1L : 0L);
                stmt.bindLong(22, entity4.isAnonDirty ? 1L : 0L);
                stmt.bindLong(23, entity4.isValid ? 1L : 0L);
                stmt.bindLong(24, entity4.deviceTypeId);
                stmt.bindLong(25, entity4.timeZoneId);
                stmt.bindLong(26, entity4.modelId);
                if (entity4.deviceId == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, entity4.deviceId);
                }
                if (entity4.anonymousId == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, entity4.anonymousId);
                }
                stmt.bindLong(29, entity4.osVersionId);
                stmt.bindLong(30, entity4.flagTime);
                if (entity4.os == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, entity4.os);
                }
                // rowId fills both the last SET column and the WHERE key. For rowId 42,
                // placeholders 32 and 33 both get 42, so row 42 is updated and keeps its id.
                stmt.bindLong(32, entity4.rowId);
                stmt.bindLong(33, entity4.rowId);
                return;
            }
            case 4: {
                EngagementStats entity5 = (EngagementStats) entity;
                // Only statsJson can be NULL here. For rowId 7, placeholders 3 and 10 both receive
                // 7, so the statement rewrites row 7 and leaves its rowId at 7.
                stmt.bindLong(1, entity5.deviceRowId);
                stmt.bindLong(2, entity5.userRowId);
                stmt.bindLong(3, entity5.rowId);
                stmt.bindLong(4, entity5.sessionStartTime);
                if (entity5.statsJson == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity5.statsJson);
                }
                stmt.bindLong(6, entity5.syncFailedCounter);
                stmt.bindLong(7, entity5.retryCount);
                stmt.bindLong(8, entity5.firstAttemptTimestamp);
                stmt.bindLong(9, entity5.lastAttemptTimestamp);
                stmt.bindLong(10, entity5.rowId);
                return;
            }
            case 5: {
                // This case serves the ANRStats statement. Its fifth placeholder, the anrJson
                // column, is filled from the entity's nonFatalJson field, and the key is bound
                // last at 11.
                EngagementStatsDao entity6 = (EngagementStatsDao) entity;
                stmt.bindLong(1, entity6.deviceRowId);
                stmt.bindLong(2, entity6.userRowId);
                stmt.bindLong(3, entity6.timeStamp);
                stmt.bindLong(4, entity6.rowId);
                if (entity6.nonFatalJson == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity6.nonFatalJson);
                }
                stmt.bindLong(6, entity6.syncFailedCounter);
                stmt.bindLong(7, entity6.sessionStartTime);
                stmt.bindLong(8, entity6.retryCount);
                stmt.bindLong(9, entity6.firstAttemptTimestamp);
                stmt.bindLong(10, entity6.lastAttemptTimestamp);
                stmt.bindLong(11, entity6.rowId);
                return;
            }
            case 6: {
                TalroNor entity7 = (TalroNor) entity;
                stmt.bindLong(1, entity7.deviceRowId);
                stmt.bindLong(2, entity7.userRowId);
                stmt.bindLong(3, entity7.rowId);
                if (entity7.crashJson == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity7.crashJson);
                }
                stmt.bindLong(5, entity7.syncFailedCounter);
                stmt.bindLong(6, entity7.sessionStartTime);
                stmt.bindLong(7, entity7.retryCount);
                stmt.bindLong(8, entity7.firstAttemptTimestamp);
                stmt.bindLong(9, entity7.lastAttemptTimestamp);
                stmt.bindLong(10, entity7.rowId);
                return;
            }
            case 7: {
                NonFatalStats entity8 = (NonFatalStats) entity;
                stmt.bindLong(1, entity8.deviceRowId);
                stmt.bindLong(2, entity8.userRowId);
                // sessionId is bound as a number, with no null branch, at position 3, before rowId
                // at 4.
                stmt.bindLong(3, entity8.sessionId);
                stmt.bindLong(4, entity8.rowId);
                // Placeholder 5 is the nonFatalJson column in the SQL and is filled from this
                // entity's crashJson field.
                if (entity8.crashJson == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity8.crashJson);
                }
                stmt.bindLong(6, entity8.syncFailedCounter);
                stmt.bindLong(7, entity8.sessionStartTime);
                stmt.bindLong(8, entity8.retryCount);
                stmt.bindLong(9, entity8.firstAttemptTimestamp);
                stmt.bindLong(10, entity8.lastAttemptTimestamp);
                stmt.bindLong(11, entity8.rowId);
                return;
            }
            case 8: {
                // A delete binds only the key. Every other field of the attachment is ignored, so
                // a stale object with the right rowId still deletes the row.
                stmt.bindLong(1, ((AttachmentEntity) entity).rowId);
                return;
            }
            case 9: {
                AttachmentEntity entity9 = (AttachmentEntity) entity;
                stmt.bindLong(1, entity9.feedbackRowId);
                // rowId goes in at 2 for the SET list and again at 8 for the WHERE key. The three
                // file-kind flags at 4 to 6 are stored as 1 or 0.
                stmt.bindLong(2, entity9.rowId);
                if (entity9.fileUri == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity9.fileUri);
                }
                stmt.bindLong(4, entity9.isLogFile ? 1L : 0L);
                stmt.bindLong(5, entity9.isDiagnosticsFile ? 1L : 0L);
                stmt.bindLong(6, entity9.isImageFile ? 1L : 0L);
                stmt.bindLong(7, entity9.syncFailedCounter);
                stmt.bindLong(8, entity9.rowId);
                return;
            }
            case 10: {
                // As with attachments, only rowId is read, and it fills the single placeholder of
                // the FeedbackEntity delete.
                stmt.bindLong(1, ((FeedbackEntity) entity).rowId);
                return;
            }
            case 11: {
                FeedbackEntity entity10 = (FeedbackEntity) entity;
                stmt.bindLong(1, entity10.deviceRowId);
                stmt.bindLong(2, entity10.userRowId);
                stmt.bindLong(3, entity10.rowId);
                // feedbackId is bound as a number. The two string fields that follow, at 5 and 6,
                // may be NULL.
                stmt.bindLong(4, entity10.feedbackId);
                if (entity10.feedInfoJson == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity10.feedInfoJson);
                }
                if (entity10.guestMam == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity10.guestMam);
                }
                stmt.bindLong(7, entity10.syncFailedCounter);
                stmt.bindLong(8, entity10.rowId);
                return;
            }
            default: {
                // Reached for kind 12 and for any kind outside 0 to 11, so the entity must be a
                // ZennonixJwtInfo.
                ZennonixJwtInfo entity11 = (ZennonixJwtInfo) entity;
                if (entity11.mappedDeviceId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity11.mappedDeviceId);
                }
                if (entity11.authToken == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity11.authToken);
                }
                stmt.bindLong(3, entity11.fetchedTimeInMillis);
                stmt.bindLong(4, entity11.isAnonymous ? 1L : 0L);
                // The fifth column in the SQL is anonymousIdTime and the sixth is
                // mappedIdForRefresh. They are filled from lastUsedTime and extraPayload, in that
                // order.
                stmt.bindLong(5, entity11.lastUsedTime);
                if (entity11.extraPayload == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity11.extraPayload);
                }
                // pendingRequests is turned into text by WindowInsetsHelper.serialize before
                // binding. A null result is stored as SQL NULL in the mappedUserIds column.
                String mapToJson = WindowInsetsHelper.serialize(entity11.pendingRequests);
                if (mapToJson == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, mapToJson);
                }
                // mappedDeviceId is bound again as the WHERE key. When it is null, the comparison
                // with NULL matches no row, and the update affects nothing.
                if (entity11.mappedDeviceId == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity11.mappedDeviceId);
                }
                return;
            }
        }
    }
}
