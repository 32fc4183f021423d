/*
 * Binds entity objects to the parameters of precompiled SQLite INSERT statements for a Room
 * database, with each adapter instance serving one table chosen by an integer kind. createQuery
 * returns the INSERT text for that kind, and bind fills its placeholders from one entity, so for
 * every kind the bind order must match the column list in the matching query string. The kind is
 * fixed at construction and is the only state the two methods share. Nullable references are
 * written as SQL NULL and booleans as 1 or 0. WorkSpec policies, payloads and content-URI trigger
 * sets are converted to integers, strings or byte blobs before binding.
 */
package app.database.adapters;

import app.zennonix.sync.ZennonixUserInfo;
import app.talronor.TalroNor;
import app.talronor.EngagementStatsDao;
import app.talronor.NonFatalStats;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.feedback3.AttachmentEntity;
import app.feedback3.FeedbackEntity;
import app.push.PnStats;
import app.session.DeviceRegistration;
import app.sync.AppUser;
import app.ui.WindowInsetsHelper;
import app.util.DeviceUtils;
import ordinals.EventOrdinals;
import app.work.BackoffPolicy;
import app.work.Constraints;
import app.work.ContentUriTrigger;
import app.work.ContentUriTriggers;
import app.work.Dependency;
import app.work.Preference;
import app.work.SystemIdInfo;
import app.work.WorkName;
import app.work.WorkSpec;
import app.work.WorkTag;

import android.os.Build;

import zennonix.engagement.EngagementStats;
import zennonix.token.ZennonixJwtInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashSet;

/**
 * One subclass covers all the tables by switching on kind. Room's EntityInsertionAdapter compiles
 * the text from createQuery and hands that statement to bind with each entity before executing the
 * insert, so the two switches below must stay in step case by case.
 */
public final class EntityInsertionBinder extends EntityInsertionAdapter<Object> {
    /**
     * Selects both the SQL text and the binding branch. Kinds 0 through 18 have their own cases,
     * and every other value, including the 19 set by the owner constructor, falls to the default
     * ZennonixJwtInfo branch in both switches.
     */
    public final int kind;

    /**
     * Stores the kind as given. The caller must pass the kind whose entity class it will insert,
     * because bind casts the entity to that kind's class and throws ClassCastException on any
     * other type.
     */
    public EntityInsertionBinder(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    /**
     * Writes the entity's fields into the 1-based parameter slots of the statement compiled from
     * createQuery, in that query's column order. A String or boxed field that is null is bound as
     * NULL, while numeric fields are bound as longs without a null check. Any Throwable raised
     * inside, checked ones included, leaves through rethrow unwrapped rather than being caught or
     * converted.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        try {
            switch (this.kind) {
                case 0:
                    // No entity type is bound in this slot
                    entity.getClass();
                    // This point is reached only after getClass succeeded, so a null entity raises
                    // NullPointerException instead. Either way no parameter of the MICSCache
                    // statement for this kind is filled.
                    throw new ClassCastException();

                // Seven parameters in the IAMOAuthTokens column order: ZUID, token, scopes,
                // expiry, type, apiDomain, state. Six of them are strings that may be NULL, and
                // expiry is bound as a number without a null check.
                case 1:
                    IAMOAuthTokens awareletstartinvoker = (IAMOAuthTokens)(Object)entity;
                    if (awareletstartinvoker.zuid == null)
                        statement.bindNull(1);
                    else
                        statement.bindString(1, awareletstartinvoker.zuid);

                    if (awareletstartinvoker.token == null)
                        statement.bindNull(2);
                    else
                        statement.bindString(2, awareletstartinvoker.token);
                    if (awareletstartinvoker.scopes == null)
                        statement.bindNull(3);
                    else
                        statement.bindString(3, awareletstartinvoker.scopes);

                    statement.bindLong(4, awareletstartinvoker.expiry);
                    if (awareletstartinvoker.type == null)
                        statement.bindNull(5);
                    else
                        statement.bindString(5, awareletstartinvoker.type);

                    if (awareletstartinvoker.apiDomain == null)
                        statement.bindNull(6);
                    else
                        statement.bindString(6, awareletstartinvoker.apiDomain);

                    if (awareletstartinvoker.state == null)
                        statement.bindNull(7);
                    else
                        statement.bindString(7, awareletstartinvoker.state);

                    return;

                // Twenty-one parameters matching the APPUSER column list. Strings may be NULL,
                // numeric fields such as oneAuthLoggedIn, enhancedVersion, signedIn and status go
                // in as longs, and the two MFA booleans become 1 or 0. The query is INSERT OR
                // REPLACE, so a row that hits a uniqueness constraint replaces the existing one.
                case 2:
                    AppUser appuser = (AppUser)(Object)entity;
                    if (appuser.zuid == null)
                        statement.bindNull(1);
                    else
                        statement.bindString(1, appuser.zuid);
                    if (appuser.email == null)
                        statement.bindNull(2);
                    else
                        statement.bindString(2, appuser.email);
                    if (appuser.displayName == null)
                        statement.bindNull(3);
                    else
                        statement.bindString(3, appuser.displayName);
                    statement.bindLong(4, appuser.oneAuthLoggedIn);
                    if (appuser.location == null)
                        statement.bindNull(5);
                    else
                        statement.bindString(5, appuser.location);
                    statement.bindLong(6, appuser.enhancedVersion);
                    if (appuser.infoUpdatedTime == null)
                        statement.bindNull(7);
                    else
                        statement.bindString(7, appuser.infoUpdatedTime);
                    if (appuser.currScopes == null)
                        statement.bindNull(8);
                    else
                        statement.bindString(8, appuser.currScopes);
                    if (appuser.baseUrl == null)
                        statement.bindNull(9);
                    else
                        statement.bindString(9, appuser.baseUrl);
                    statement.bindLong(10, appuser.signedIn);
                    statement.bindLong(11, appuser.status);
                    if (appuser.appLockStatus == null)
                        statement.bindNull(12);
                    else
                        statement.bindString(12, appuser.appLockStatus);
                    // A true flag is stored as 1 and false as 0. Every boolean field bound in this
                    // method uses this same encoding.
                    statement.bindLong(13, appuser.mfaWithBiometricConfigured ? 1 : 0);
                    statement.bindLong(14, appuser.mfaSetupCompleted ? 1 : 0);
                    if (appuser.locale == null)
                        statement.bindNull(15);
                    else
                        statement.bindString(15, appuser.locale);
                    if (appuser.gender == null)
                        statement.bindNull(16);
                    else
                        statement.bindString(16, appuser.gender);
                    if (appuser.firstName == null)
                        statement.bindNull(17);
                    else
                        statement.bindString(17, appuser.firstName);
                    if (appuser.lastName == null)
                        statement.bindNull(18);
                    else
                        statement.bindString(18, appuser.lastName);
                    if (appuser.timeZone == null)
                        statement.bindNull(19);
                    else
                        statement.bindString(19, appuser.timeZone);
                    if (appuser.profileUpdatedTime == null)
                        statement.bindNull(20);
                    else
                        statement.bindString(20, appuser.profileUpdatedTime);
                    if (appuser.locationMeta == null)
                        statement.bindNull(21);
                    else
                        statement.bindString(21, appuser.locationMeta);
                    return;

                // Ten parameters for ZennonixUserInfo. The fourth, rowId, passes through nullif(?,
                // 0) in the query, so an entity whose rowId is 0 is inserted with NULL in that
                // column. The query uses INSERT OR ABORT, so a constraint conflict makes the
                // insert fail instead of replacing or skipping the row.
                case 3:
                    ZennonixUserInfo appticsuserinfo = (ZennonixUserInfo)(Object)entity;
                    if (appticsuserinfo.userId == null)
                        statement.bindNull(1);
                    else
                        statement.bindString(1, appticsuserinfo.userId);
                    if (appticsuserinfo.appVersionId == null)
                        statement.bindNull(2);
                    else
                        statement.bindString(2, appticsuserinfo.appVersionId);
                    statement.bindLong(3, appticsuserinfo.isCurrent ? 1 : 0);
                    // Example: a rowId of 0 is bound as 0 and nullif(0, 0) yields NULL; a rowId of
                    // 42 is stored as 42.
                    statement.bindLong(4, appticsuserinfo.rowId);
                    if (appticsuserinfo.zennonixUserId == null)
                        statement.bindNull(5);
                    else
                        statement.bindString(5, appticsuserinfo.zennonixUserId);

                    if (appticsuserinfo.orgId == null)
                        statement.bindNull(6);
                    else
                        statement.bindString(6, appticsuserinfo.orgId);

                    if (appticsuserinfo.zennonixOrgId == null)
                        statement.bindNull(7);
                    else
                        statement.bindString(7, appticsuserinfo.zennonixOrgId);

                    statement.bindLong(8, appticsuserinfo.fromOldSdk ? 1 : 0);
                    statement.bindLong(9, appticsuserinfo.isCustomerTracked ? 1 : 0);
                    if (appticsuserinfo.userProperties == null)
                        statement.bindNull(10);
                    else
                        statement.bindString(10, appticsuserinfo.userProperties);

                    return;

                // Here rowId is the first parameter and is wrapped in nullif(?, 0), so 0 is stored
                // as NULL. The remaining six values, from deviceRowId to syncFailedCounter, are
                // numbers or a boolean bound without null checks.
                case 4:
                    PnStats pnstats = (PnStats)(Object)entity;
                    statement.bindLong(1, pnstats.rowId);
                    statement.bindLong(2, pnstats.deviceRowId);
                    statement.bindLong(3, pnstats.isAnon ? 1 : 0);
                    statement.bindLong(4, pnstats.status);
                    statement.bindLong(5, pnstats.timeStamp);
                    statement.bindLong(6, pnstats.notificationId);
                    statement.bindLong(7, pnstats.syncFailedCounter);
                    return;


                // Thirty-two parameters in this layout: twenty strings in slots 1 to 20, three
                // booleans in 21 to 23, three numeric ids in 24 to 26, two strings in 27 and 28,
                // osVersionId and flagTime in 29 and 30, os in 31 and rowId in 32. Each string
                // slot gets NULL when its field is null.
                case 5:
                    DeviceRegistration deviceregistration = (DeviceRegistration)(Object)entity;
                    if (deviceregistration.uuid == null)
                        statement.bindNull(1);
                    else
                        statement.bindString(1, deviceregistration.uuid);
                    if (deviceregistration.model == null)
                        statement.bindNull(2);
                    else
                        statement.bindString(2, deviceregistration.model);
                    if (deviceregistration.deviceType == null)
                        statement.bindNull(3);
                    else
                        statement.bindString(3, deviceregistration.deviceType);
                    if (deviceregistration.appVersionName == null)
                        statement.bindNull(4);
                    else
                        statement.bindString(4, deviceregistration.appVersionName);
                    if (deviceregistration.appVersionCode == null)
                        statement.bindNull(5);
                    else
                        statement.bindString(5, deviceregistration.appVersionCode);
                    if (deviceregistration.serviceProvider == null)
                        statement.bindNull(6);
                    else
                        statement.bindString(6, deviceregistration.serviceProvider);
                    if (deviceregistration.timeZone == null)
                        statement.bindNull(7);
                    else
                        statement.bindString(7, deviceregistration.timeZone);
                    if (deviceregistration.ram == null)
                        statement.bindNull(8);
                    else
                        statement.bindString(8, deviceregistration.ram);
                    if (deviceregistration.rom == null)
                        statement.bindNull(9);
                    else
                        statement.bindString(9, deviceregistration.rom);
                    if (deviceregistration.osVersion == null)
                        statement.bindNull(10);
                    else
                        statement.bindString(10, deviceregistration.osVersion);
                    if (deviceregistration.screenWidth == null)
                        statement.bindNull(11);
                    else
                        statement.bindString(11, deviceregistration.screenWidth);
                    if (deviceregistration.screenHeight == null)
                        statement.bindNull(12);
                    else
                        statement.bindString(12, deviceregistration.screenHeight);
                    if (deviceregistration.zennonixAppVersionId == null)
                        statement.bindNull(13);
                    else
                        statement.bindString(13, deviceregistration.zennonixAppVersionId);
                    if (deviceregistration.zennonixAppReleaseVersionId == null)
                        statement.bindNull(14);
                    else
                        statement.bindString(14, deviceregistration.zennonixAppReleaseVersionId);
                    if (deviceregistration.zennonixPlatformId == null)
                        statement.bindNull(15);
                    else
                        statement.bindString(15, deviceregistration.zennonixPlatformId);
                    if (deviceregistration.zennonixFrameworkId == null)
                        statement.bindNull(16);
                    else
                        statement.bindString(16, deviceregistration.zennonixFrameworkId);
                    if (deviceregistration.zennonixAaid == null)
                        statement.bindNull(17);
                    else
                        statement.bindString(17, deviceregistration.zennonixAaid);
                    if (deviceregistration.zennonixApid == null)
                        statement.bindNull(18);
                    else
                        statement.bindString(18, deviceregistration.zennonixApid);
                    if (deviceregistration.zennonixMapId == null)
                        statement.bindNull(19);
                    else
                        statement.bindString(19, deviceregistration.zennonixMapId);
                    if (deviceregistration.zennonixRsaKey == null)
                        statement.bindNull(20);
                    else
                        statement.bindString(20, deviceregistration.zennonixRsaKey);
                    statement.bindLong(21, deviceregistration.isDirty ? 1 : 0);
                    statement.bindLong(22, deviceregistration.isAnonDirty ? 1 : 0);
                    statement.bindLong(23, deviceregistration.isValid ? 1 : 0);
                    statement.bindLong(24, deviceregistration.deviceTypeId);
                    statement.bindLong(25, deviceregistration.timeZoneId);
                    statement.bindLong(26, deviceregistration.modelId);
                    if (deviceregistration.deviceId == null)
                        statement.bindNull(27);
                    else
                        statement.bindString(27, deviceregistration.deviceId);
                    if (deviceregistration.anonymousId == null)
                        statement.bindNull(28);
                    else
                        statement.bindString(28, deviceregistration.anonymousId);
                    statement.bindLong(29, deviceregistration.osVersionId);
                    statement.bindLong(30, deviceregistration.flagTime);
                    if (deviceregistration.os == null)
                        statement.bindNull(31);
                    else
                        statement.bindString(31, deviceregistration.os);
                    // Row id is bound last here because the ZennonixDeviceInfo statement lists
                    // rowId as its 32nd column, again through nullif(?, 0).
                    statement.bindLong(32, deviceregistration.rowId);
                    return;

                // Nine parameters for EngagementStats. rowId is the third and goes through
                // nullif(?, 0), and statsJson is the only value that can be NULL. The sync and
                // retry fields (syncFailedCounter, retryCount and the first and last attempt
                // timestamps) fill slots 6 to 9.
                case 6:
                    EngagementStats engagementstats = (EngagementStats)(Object)entity;
                    statement.bindLong(1, engagementstats.deviceRowId);
                    statement.bindLong(2, engagementstats.userRowId);
                    statement.bindLong(3, engagementstats.rowId);
                    statement.bindLong(4, engagementstats.sessionStartTime);
                    if (engagementstats.statsJson == null)
                        statement.bindNull(5);
                    else
                        statement.bindString(5, engagementstats.statsJson);
                    statement.bindLong(6, engagementstats.syncFailedCounter);
                    statement.bindLong(7, engagementstats.retryCount);
                    statement.bindLong(8, engagementstats.firstAttemptTimestamp);
                    statement.bindLong(9, engagementstats.lastAttemptTimestamp);
                    return;

                // Ten parameters into the ANRStats query. timeStamp sits third, rowId is the
                // fourth and is wrapped in nullif(?, 0), and the text from nonFatalJson fills slot
                // 5, which the query names anrJson. Slots 6 to 10 take the counter, session and
                // attempt numbers in that query's order.
                case 7:
                    EngagementStatsDao engagementstatsdao = (EngagementStatsDao)(Object)entity;
                    statement.bindLong(1, engagementstatsdao.deviceRowId);
                    statement.bindLong(2, engagementstatsdao.userRowId);
                    statement.bindLong(3, engagementstatsdao.timeStamp);
                    statement.bindLong(4, engagementstatsdao.rowId);
                    if (engagementstatsdao.nonFatalJson == null)
                        statement.bindNull(5);
                    else
                        statement.bindString(5, engagementstatsdao.nonFatalJson);

                    statement.bindLong(6, engagementstatsdao.syncFailedCounter);
                    statement.bindLong(7, engagementstatsdao.sessionStartTime);
                    statement.bindLong(8, engagementstatsdao.retryCount);
                    statement.bindLong(9, engagementstatsdao.firstAttemptTimestamp);
                    statement.bindLong(10, engagementstatsdao.lastAttemptTimestamp);
                    return;


                // Nine parameters in the TalroNor column order. rowId is third and goes through
                // nullif(?, 0), crashJson is fourth and may be NULL, and the five counter, session
                // and attempt numbers follow.
                case 8:
                    TalroNor talronor = (TalroNor)(Object)entity;
                    statement.bindLong(1, talronor.deviceRowId);
                    statement.bindLong(2, talronor.userRowId);
                    statement.bindLong(3, talronor.rowId);
                    if (talronor.crashJson == null)
                        statement.bindNull(4);
                    else
                        statement.bindString(4, talronor.crashJson);

                    statement.bindLong(5, talronor.syncFailedCounter);
                    statement.bindLong(6, talronor.sessionStartTime);
                    statement.bindLong(7, talronor.retryCount);
                    statement.bindLong(8, talronor.firstAttemptTimestamp);
                    statement.bindLong(9, talronor.lastAttemptTimestamp);
                    return;


                // Ten parameters. sessionId comes before rowId, which is the fourth and passes
                // through nullif(?, 0). crashJson fills slot 5, the nonFatalJson column in the
                // query.
                case 9:
                    NonFatalStats nonfatalstats = (NonFatalStats)(Object)entity;
                    statement.bindLong(1, nonfatalstats.deviceRowId);
                    statement.bindLong(2, nonfatalstats.userRowId);
                    statement.bindLong(3, nonfatalstats.sessionId);
                    statement.bindLong(4, nonfatalstats.rowId);
                    if (nonfatalstats.crashJson == null)
                        statement.bindNull(5);
                    else
                        statement.bindString(5, nonfatalstats.crashJson);
                    statement.bindLong(6, nonfatalstats.syncFailedCounter);
                    statement.bindLong(7, nonfatalstats.sessionStartTime);
                    statement.bindLong(8, nonfatalstats.retryCount);
                    statement.bindLong(9, nonfatalstats.firstAttemptTimestamp);
                    statement.bindLong(10, nonfatalstats.lastAttemptTimestamp);

                    return;

                // Two string ids, either of which may be NULL. The query is INSERT OR IGNORE, so a
                // row that conflicts with an existing one is skipped without an error, and
                // inserting the same dependency twice leaves one row.
                case 10:
                    Dependency dependency = (Dependency)(Object)entity;
                    if (dependency.workSpecId == null)
                        statement.bindNull(1);
                    else
                        statement.bindString(1, dependency.workSpecId);
                    if (dependency.prerequisiteId == null)
                        statement.bindNull(2);
                    else
                        statement.bindString(2, dependency.prerequisiteId);
                    return;

                // longValue is compared with null, so it is a reference type. A preference with no
                // number is stored with long_value NULL. Otherwise the value is unboxed and bound
                // as a long. INSERT OR REPLACE means a row that conflicts on a uniqueness
                // constraint is replaced.
                case 11:
                    Preference preference = (Preference)(Object)entity;
                    if (preference.key == null)
                        statement.bindNull(1);
                    else
                        statement.bindString(1, preference.key);
                    if (preference.longValue == null)
                        statement.bindNull(2);
                    else
                        statement.bindLong(2, preference.longValue);
                    return;

                // workSpecId may be NULL and systemId is bound as a number. The query uses INSERT
                // OR REPLACE, so a conflicting row is overwritten.
                case 12:
                    SystemIdInfo systemidinfo = (SystemIdInfo)(Object)entity;
                    if (systemidinfo.workSpecId == null)
                        statement.bindNull(1);
                    else
                        statement.bindString(1, systemidinfo.workSpecId);
                    statement.bindLong(2, systemidinfo.systemId);
                    return;

                // Name first, then workSpecId, matching the WorkName column order. Conflicting
                // rows are dropped silently by INSERT OR IGNORE.
                case 13:
                    WorkName workname = (WorkName)(Object)entity;
                    if (workname.name == null)
                        statement.bindNull(1);
                    else
                        statement.bindString(1, workname.name);
                    if (workname.workSpecId == null)
                        statement.bindNull(2);
                    else
                        statement.bindString(2, workname.workSpecId);
                    return;

                case 14:
                    // No entity type is bound in this slot
                    entity.getClass();
                    // As with kind 0, bind ends here with an exception, so the WorkProgress query
                    // that createQuery returns for this kind is not filled by this method.
                    throw new ClassCastException();

                // Twenty-five parameters for WorkSpec. Slots 1 to 6 hold the id, state, class
                // names and the two payload blobs. Slots 7 to 10 hold the timing fields and
                // attempt count. Slots 11 to 17 hold the backoff and quota policies with the
                // timing fields between them. Slots 18 to 25 hold the constraint columns, and all
                // eight become NULL when constraints is null.
                case 15:
                    WorkSpec workspec = (WorkSpec)(Object)entity;
                    if (workspec.id == null)
                        statement.bindNull(1);
                    else
                        statement.bindString(1, workspec.id);
                    // state is bound as the int it holds, with none of the ordinal conversion used
                    // for the two policy fields below.
                    statement.bindLong(2, workspec.state);
                    if (workspec.workerClassName == null)
                        statement.bindNull(3);
                    else
                        statement.bindString(3, workspec.workerClassName);
                    if (workspec.inputMergerClassName == null)
                        statement.bindNull(4);
                    else
                        statement.bindString(4, workspec.inputMergerClassName);

                    // A null result from toBytes is stored as NULL.
                    byte[] input = BackoffPolicy.toBytes(workspec.input);
                    if (input == null)
                        statement.bindNull(5);
                    else
                        statement.bindBlob(5, input);
                    // The output payload is converted the same way as input, and a null result
                    // becomes NULL in slot 6.
                    byte[] output = BackoffPolicy.toBytes(workspec.output);
                    if (output == null)
                        statement.bindNull(6);
                    else
                        statement.bindBlob(6, output);
                    statement.bindLong(7, workspec.initialDelay);
                    statement.bindLong(8, workspec.intervalDuration);
                    statement.bindLong(9, workspec.flexDuration);
                    statement.bindLong(10, workspec.runAttemptCount);
                    // The policy value is stored through its ordinal: ordinal 0 stores 0 and
                    // ordinal 1 stores 1. Any other ordinal throws IllegalArgumentException. Its
                    // message is chosen from the raw value: EXPONENTIAL for 1, LINEAR for 2 and
                    // null for anything else.
                    int backoffPolicy = workspec.backoffPolicy;
                    int backoffOrdinal = EventOrdinals.ordinalOf(backoffPolicy);
                    int backoffValue;
                    // Example: if ordinalOf returns 1, backoffValue is 1 and slot 11 receives 1.
                    // If it returns 2, nothing more is bound and the exception stops the whole
                    // insert.
                    if (backoffOrdinal != 0) {
                        if (backoffOrdinal != 1) {
                            throw new IllegalArgumentException("Could not convert "
                                    + (backoffPolicy != 1 ? backoffPolicy != 2 ? "null" : "LINEAR" : "EXPONENTIAL")
                                    + " to int");
                        }
                        backoffValue = 1;
                    }
                    else {
                        backoffValue = 0;
                    }
                    statement.bindLong(11, backoffValue);
                    statement.bindLong(12, workspec.backoffDelayDuration);
                    statement.bindLong(13, workspec.periodStartTime);
                    statement.bindLong(14, workspec.minimumRetentionDuration);
                    statement.bindLong(15, workspec.scheduleRequestedAt);
                    statement.bindLong(16, workspec.runInForeground ? 1 : 0);
                    // The quota policy uses the same ordinal scheme, so ordinal 0 or 1 puts 0 or 1
                    // into slot 17 and any other ordinal throws. The message names
                    // RUN_AS_NON_EXPEDITED_WORK_REQUEST for raw value 1, DROP_WORK_REQUEST for 2
                    // and null otherwise.
                    int outOfQuotaPolicy = workspec.outOfQuotaPolicy;
                    int quotaOrdinal = EventOrdinals.ordinalOf(outOfQuotaPolicy);
                    int quotaValue;
                    if (quotaOrdinal != 0) {
                        if (quotaOrdinal != 1) {
                            throw new IllegalArgumentException("Could not convert "
                                    + (outOfQuotaPolicy != 1 ? outOfQuotaPolicy != 2 ? "null" : "DROP_WORK_REQUEST"
                                    : "RUN_AS_NON_EXPEDITED_WORK_REQUEST")
                                    + " to int");
                        }
                        quotaValue = 1;
                    }
                    else {
                        quotaValue = 0;
                    }
                    statement.bindLong(17, quotaValue);
                    // When constraints is present, its fields fill slots 18 to 25. Otherwise the
                    // else branch binds NULL to all eight, so all 25 parameters are bound on both
                    // paths.
                    Constraints constraints = workspec.constraints;
                    if (constraints != null) {
                        // networkValue starts at 1, which covers ordinal 1. Ordinals 0, 2, 3 and 4
                        // are stored as the same number. Any other ordinal is accepted only for
                        // raw network type 6 on API 30 or higher, and is then stored as 5.
                        int networkType = constraints.networkType;
                        int networkOrdinal = EventOrdinals.ordinalOf(networkType);
                        int networkValue = 1;
                        if (networkOrdinal == 0) {
                            networkValue = 0;
                        }
                        else if (networkOrdinal == 2) {
                            networkValue = 2;
                        }
                        else if (networkOrdinal == 3) {
                            networkValue = 3;
                        }
                        else if (networkOrdinal == 4) {
                            networkValue = 4;
                        }
                        else if (networkOrdinal != 1) {
                            // The extra network type is only known from API 30 on
                            if (Build.VERSION.SDK_INT < 30 || networkType != 6) {
                                // The message text comes from DeviceUtils.networkTypeName for the
                                // raw value, and the insert stops with nothing bound from slot 18
                                // onward.
                                throw new IllegalArgumentException("Could not convert "
                                        + DeviceUtils.networkTypeName(networkType) + " to int");
                            }
                            // Example: ordinal 3 binds 3. An unlisted ordinal with raw type 6 on
                            // API 31 binds 5, and the same on API 29 throws.
                            networkValue = 5;
                        }
                        statement.bindLong(18, networkValue);
                        statement.bindLong(19, constraints.requiresCharging ? 1 : 0);
                        statement.bindLong(20, constraints.requiresDeviceIdle ? 1 : 0);
                        statement.bindLong(21, constraints.requiresBatteryNotLow ? 1 : 0);
                        statement.bindLong(22, constraints.requiresStorageNotLow ? 1 : 0);
                        statement.bindLong(23, constraints.triggerContentUpdateDelay);
                        statement.bindLong(24, constraints.triggerMaxContentDelay);
                        // contentUriTriggers and its triggers set are dereferenced without a
                        // check, so both must be non-null whenever constraints is present.
                        ContentUriTriggers contentUriTriggers = constraints.contentUriTriggers;
                        HashSet<ContentUriTrigger> triggers = contentUriTriggers.triggers;
                        // bytes stays null when the set is empty, so slot 25 gets NULL instead of
                        // an empty blob, and an empty set and a missing one look the same in
                        // storage.
                        byte[] bytes = null;
                        ObjectOutputStream stream = null;
                        if (triggers.size() != 0) {
                            // Serialized as the trigger count followed by (uri, flag) pairs
                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                            // ObjectOutputStream writes its stream header when it is constructed,
                            // so the blob starts with that header. The int count follows, then for
                            // each trigger a modified-UTF-8 string from writeUTF and a boolean.
                            try {
                                stream = new ObjectOutputStream(outputStream);
                                stream.writeInt(triggers.size());
                                // HashSet iteration order is unspecified, so the same set may
                                // serialize its pairs in different orders. Only the count and the
                                // pairing of each uri with its flag are fixed.
                                for (ContentUriTrigger trigger : triggers) {
                                    stream.writeUTF(trigger.uri.toString());
                                    stream.writeBoolean(trigger.forDescendants);
                                }
                            }
                            catch (IOException e) {
                                // A write failure is only printed. Execution continues, and
                                // whatever the buffer holds at that point is still bound as the
                                // blob.
                                e.printStackTrace();
                            }
                            finally {
                                // Closing the ObjectOutputStream flushes its buffered block data
                                // into outputStream. Without this close, the count and pairs
                                // written above could be missing from the bytes read below.
                                if (stream != null) {
                                    try {
                                        stream.close();
                                    }
                                    catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Closing a ByteArrayOutputStream has no effect on its contents,
                                // so toByteArray still returns the full buffer after this call.
                                try {
                                    outputStream.close();
                                }
                                catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The bytes are taken only after the finally block has closed and
                            // flushed both streams, which is why this call sits outside the try.
                            bytes = outputStream.toByteArray();
                        }
                        if (bytes == null)
                            statement.bindNull(25);
                        else
                            statement.bindBlob(25, bytes);
                    }
                    else {
                        // With no constraints object, each of the eight constraint columns, from
                        // required_network_type to content_uri_triggers, is bound as NULL.
                        statement.bindNull(18);
                        statement.bindNull(19);
                        statement.bindNull(20);
                        statement.bindNull(21);
                        statement.bindNull(22);
                        statement.bindNull(23);
                        statement.bindNull(24);
                        statement.bindNull(25);
                    }
                    return;

                // Tag then workSpecId, both strings that may be NULL. INSERT OR IGNORE skips rows
                // that conflict, so repeating a tag for the same work spec adds nothing.
                case 16:
                    WorkTag worktag = (WorkTag)(Object)entity;
                    if (worktag.tag == null)
                        statement.bindNull(1);
                    else
                        statement.bindString(1, worktag.tag);
                    if (worktag.workSpecId == null)
                        statement.bindNull(2);
                    else
                        statement.bindString(2, worktag.workSpecId);
                    return;

                // Seven parameters. rowId is second and wrapped in nullif(?, 0), fileUri is the
                // only value that may be NULL, and the three file-kind booleans are stored as 1 or
                // 0.
                case 17:
                    AttachmentEntity attachmententity = (AttachmentEntity)(Object)entity;
                    statement.bindLong(1, attachmententity.feedbackRowId);
                    statement.bindLong(2, attachmententity.rowId);
                    if (attachmententity.fileUri == null) {
                        statement.bindNull(3);
                    }
                    else {
                        statement.bindString(3, attachmententity.fileUri);
                    }
                    statement.bindLong(4, attachmententity.isLogFile ? 1 : 0);
                    statement.bindLong(5, attachmententity.isDiagnosticsFile ? 1 : 0);
                    statement.bindLong(6, attachmententity.isImageFile ? 1 : 0);
                    statement.bindLong(7, attachmententity.syncFailedCounter);
                    return;

                // Seven parameters. rowId is third and goes through nullif(?, 0), feedbackId is
                // fourth and bound as a number, and feedInfoJson and guestMam may each be NULL.
                case 18:
                    FeedbackEntity feedbackentity = (FeedbackEntity)(Object)entity;
                    statement.bindLong(1, feedbackentity.deviceRowId);
                    statement.bindLong(2, feedbackentity.userRowId);
                    statement.bindLong(3, feedbackentity.rowId);
                    statement.bindLong(4, feedbackentity.feedbackId);
                    if (feedbackentity.feedInfoJson == null) {
                        statement.bindNull(5);
                    }
                    else {
                        statement.bindString(5, feedbackentity.feedInfoJson);
                    }
                    if (feedbackentity.guestMam == null) {
                        statement.bindNull(6);
                    }
                    else {
                        statement.bindString(6, feedbackentity.guestMam);
                    }
                    statement.bindLong(7, feedbackentity.syncFailedCounter);
                    return;

                // Kind 19, and any other kind above 18, reaches this branch and the ZennonixJwtInfo
                // statement.
                default:
                    // Seven parameters, matched by position to the ZennonixJwtInfo column list.
                    // lastUsedTime fills slot 5, extraPayload fills slot 6 and the serialized
                    // pendingRequests fills slot 7.
                    ZennonixJwtInfo appticsjwtinfo = (ZennonixJwtInfo)(Object)entity;
                    if (appticsjwtinfo.mappedDeviceId == null) {
                        statement.bindNull((1));
                    }
                    else {
                        statement.bindString(1, appticsjwtinfo.mappedDeviceId);
                    }
                    if (appticsjwtinfo.authToken == null) {
                        statement.bindNull(2);
                    }
                    else {
                        statement.bindString(2, appticsjwtinfo.authToken);
                    }
                    statement.bindLong(3, appticsjwtinfo.fetchedTimeInMillis);
                    statement.bindLong(4, appticsjwtinfo.isAnonymous ? 1 : 0);
                    statement.bindLong(5, appticsjwtinfo.lastUsedTime);
                    if (appticsjwtinfo.extraPayload == null) {
                        statement.bindNull(6);
                    }
                    else {
                        statement.bindString(6, appticsjwtinfo.extraPayload);
                    }
                    // pendingRequests is turned into a string by WindowInsetsHelper.serialize, and
                    // a null result is stored as NULL in slot 7.
                    String ConfigUtils2 = WindowInsetsHelper.serialize(appticsjwtinfo.pendingRequests);
                    if (ConfigUtils2 == null) {
                        statement.bindNull(7);
                    }
                    else {
                        statement.bindString(7, ConfigUtils2);
                    }
                    return;

            }
        } catch (Throwable throwable) { throw rethrow(throwable);}
    }

    /**
     * Returns the fixed INSERT text for this kind, which Room compiles into the statement passed
     * to bind. bind must fill exactly as many placeholders, in the same order. Queries that wrap
     * rowId in nullif(?, 0) store a zero id as NULL. The conflict clause differs by table: OR
     * REPLACE overwrites the conflicting row, OR IGNORE skips the new one and OR ABORT fails the
     * insert.
     */
    @Override
    public final String createQuery() {
        switch (kind) {
            case 0:
                // bind throws for kind 0, so these three placeholders are not filled by this
                // class.
                return "INSERT OR REPLACE INTO `MICSCache` (`ZUID`,`PAYLOAD_DATA`,`EXPIRY`) VALUES (?,?,?)";
            case 1:
                return "INSERT OR REPLACE INTO `IAMOAuthTokens` (`ZUID`,`token`,`scopes`,`expiry`,`type`,`apiDomain`,`state`) VALUES (?,?,?,?,?,?,?)";
            case 2:
                return "INSERT OR REPLACE INTO `APPUSER` (`ZUID`,`EMAIL`,`DISPLAYNAME`,`ONEAUTHLOGGEDIN`,`LOCATION`,`ENHANCED_VERSION`,`INFO_UPDATED_TIME`,`CURR_SCOPES`,`BASE_URL`,`SIGNED_IN`,`STATUS`,`APP_LOCK_STATUS`,`MFA_WITH_BIOMETRIC_CONFIGURED`,`MFA_SETUP_COMPLETED`,`LOCALE`,`GENDER`,`FIRST_NAME`,`LAST_NAME`,`TIME_ZONE`,`PROFILE_UPDATED_TIME`,`LOCATION_META`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 3:
                return "INSERT OR ABORT INTO `ZennonixUserInfo` (`userId`,`appVersionId`,`isCurrent`,`rowId`,`zennonixUserId`,`orgId`,`zennonixOrgId`,`fromOldSDK`,`isCustomerTracked`,`userProperties`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?,?)";
            case 4:
                return "INSERT OR ABORT INTO `PNStats` (`rowId`,`deviceRowId`,`isAnon`,`status`,`timeStamp`,`notificationId`,`syncFailedCounter`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            case 5:
                return "INSERT OR ABORT INTO `ZennonixDeviceInfo` (`uuid`,`model`,`deviceType`,`appVersionName`,`appVersionCode`,`serviceProvider`,`timeZone`,`ram`,`rom`,`osVersion`,`screenWidth`,`screenHeight`,`zennonixAppVersionId`,`zennonixAppReleaseVersionId`,`zennonixPlatformId`,`zennonixFrameworkId`,`zennonixAaid`,`zennonixApid`,`zennonixMapId`,`zennonixRsaKey`,`isDirty`,`isAnonDirty`,`isValid`,`deviceTypeId`,`timeZoneId`,`modelId`,`deviceId`,`anonymousId`,`osVersionId`,`flagTime`,`os`,`rowId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            case 6:
                return "INSERT OR ABORT INTO `EngagementStats` (`deviceRowId`,`userRowId`,`rowId`,`sessionStartTime`,`statsJson`,`syncFailedCounter`,`retryCount`,`firstAttemptTimestamp`,`lastAttemptTimestamp`) VALUES (?,?,nullif(?, 0),?,?,?,?,?,?)";
            case 7:
                return "INSERT OR ABORT INTO `ANRStats` (`deviceRowId`,`userRowId`,`timeStamp`,`rowId`,`anrJson`,`syncFailedCounter`,`sessionStartTime`,`retryCount`,`firstAttemptTimestamp`,`lastAttemptTimestamp`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?,?)";
            case 8:
                return "INSERT OR ABORT INTO `TalroNor` (`deviceRowId`,`userRowId`,`rowId`,`crashJson`,`syncFailedCounter`,`sessionStartTime`,`retryCount`,`firstAttemptTimestamp`,`lastAttemptTimestamp`) VALUES (?,?,nullif(?, 0),?,?,?,?,?,?)";
            case 9:
                return "INSERT OR ABORT INTO `NonFatalStats` (`deviceRowId`,`userRowId`,`sessionId`,`rowId`,`nonFatalJson`,`syncFailedCounter`,`sessionStartTime`,`retryCount`,`firstAttemptTimestamp`,`lastAttemptTimestamp`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?,?)";
            case 10:
                return "INSERT OR IGNORE INTO `Dependency` (`work_spec_id`,`prerequisite_id`) VALUES (?,?)";
            case 11:
                return "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
            case 12:
                return "INSERT OR REPLACE INTO `SystemIdInfo` (`work_spec_id`,`system_id`) VALUES (?,?)";
            case 13:
                return "INSERT OR IGNORE INTO `WorkName` (`name`,`work_spec_id`) VALUES (?,?)";
            case 14:
                // Kind 14 likewise has a query, but bind throws before filling either placeholder.
                return "INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)";
            case 15:
                // Twenty-five placeholders, matching the slots bound in the WorkSpec branch, with
                // content_uri_triggers last as the serialized trigger blob.
                return "INSERT OR IGNORE INTO `WorkSpec` (`id`,`state`,`worker_class_name`,`input_merger_class_name`,`input`,`output`,`initial_delay`,`interval_duration`,`flex_duration`,`run_attempt_count`,`backoff_policy`,`backoff_delay_duration`,`period_start_time`,`minimum_retention_duration`,`schedule_requested_at`,`run_in_foreground`,`out_of_quota_policy`,`required_network_type`,`requires_charging`,`requires_device_idle`,`requires_battery_not_low`,`requires_storage_not_low`,`trigger_content_update_delay`,`trigger_max_content_delay`,`content_uri_triggers`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 16:
                return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
            case 17:
                return "INSERT OR ABORT INTO `AttachmentEntity` (`feedbackRowId`,`rowId`,`fileUri`,`isLogFile`,`isDiagnosticsFile`,`isImageFile`,`syncFailedCounter`) VALUES (?,nullif(?, 0),?,?,?,?,?)";
            case 18:
                return "INSERT OR ABORT INTO `FeedbackEntity` (`deviceRowId`,`userRowId`,`rowId`,`feedbackId`,`feedInfoJson`,`guestMam`,`syncFailedCounter`) VALUES (?,?,nullif(?, 0),?,?,?,?)";
            // Negative kinds land here as well as kinds above 18, the same values that reach
            // bind's default branch, so both methods always pick the same table for a given kind.
            default:
                return "INSERT OR ABORT INTO `ZennonixJwtInfo` (`mappedDeviceId`,`authToken`,`fetchedTimeInMillis`,`isAnonymous`,`anonymousIdTime`,`mappedIdForRefresh`,`mappedUserIds`) VALUES (?,?,?,?,?,?,?)";
        }
    }

    /**
     * Stores kind as given. The same rules apply as for the two-argument constructor: the kind
     * must match the entity class later passed to bind.
     */
    public EntityInsertionBinder(RoomDatabase database, boolean allowObsolete, int kind) {
        super(database);
        this.kind = kind;
    }

    /**
     * Fixes kind at 19, so this instance inserts ZennonixJwtInfo rows through the default branches
     * of both switches.
     */
    public EntityInsertionBinder(Object owner, RoomDatabase database) {
        super(database);
        this.kind = 19;
    }

    /**
     * Throws its argument while the compiler treats it as unchecked. The cast to T is erased at
     * run time, so a checked exception leaves bind as it is, neither wrapped nor declared. The
     * RuntimeException return type only lets callers write throw rethrow(...); the method never
     * returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T)throwable;
    }
}
