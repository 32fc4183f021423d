/*
 * Finds a user row by user and org id; a null org becomes empty.
 */
package app.zennonix.sync

import com.zoho.apptics.core.AppticsDB

internal suspend fun userInfoUpdate(db: AppticsDB, key: String, value: String?): ZennonixUserInfo? {
    return db.userDao().getByUserIdAndOrgId(key, value ?: "") as ZennonixUserInfo?
}
