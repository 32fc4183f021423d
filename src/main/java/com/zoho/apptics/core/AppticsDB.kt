package com.zoho.apptics.core

import androidx.room.RoomDatabase
import app.zennonix.sync.ZennonixUserInfoDao
import zennonix.engagement.EngagementDao

/**
 * The SDK's database (schema version 10, see AppticsDB_Impl): device, user, JWT, engagement,
 * crash, non-fatal, ANR, push and feedback rows. ZennonixDatabaseHolder opens it.
 */
abstract class AppticsDB : RoomDatabase() {
    abstract fun engagementDao(): EngagementDao

    abstract fun userDao(): ZennonixUserInfoDao

    companion object {
        const val NAME = "zennonix.db"
        const val VERSION = 10
    }
}
