/*
 * Declares the SDK's Room database. Four DAOs are abstract for AppticsDB_Impl to supply, and four
 * are plain classes built here around this database. NAME and VERSION give the file name and the
 * schema version the helper opens with.
 */
package com.zoho.apptics.core

import androidx.room.RoomDatabase
import app.session.DeviceDao
import app.zennonix.sync.ZennonixUserInfoDao
import zennonix.engagement.EngagementDao
import zennonix.token.JwtDao
import app.talronor.NonFatalStatsDao
import app.talronor.TalroNorDao
import app.talronor.AnrStatsDaos
import app.push.PushStatsDao

/**
 * The SDK's database (schema version 10, see AppticsDB_Impl): device, user, JWT, engagement,
 * crash, non-fatal, ANR, push and feedback rows. ZennonixDatabaseHolder opens it.
 */
abstract class AppticsDB : RoomDatabase() {
    abstract fun engagementDao(): EngagementDao

    abstract fun userDao(): ZennonixUserInfoDao

    abstract fun deviceDao(): DeviceDao

    abstract fun jwtDao(): JwtDao

    /**
     * Kotlin's lazy is synchronized by default, so each of these DAOs is built once per database,
     * on first use.
     */
    private val talroNor by lazy { TalroNorDao(this) }
    private val nonFatalStats by lazy { NonFatalStatsDao(this) }

    fun talroNorDao(): TalroNorDao = talroNor

    fun nonFatalStatsDao(): NonFatalStatsDao = nonFatalStats

    private val anrStats by lazy { AnrStatsDaos(this) }

    fun anrStatsDaos(): AnrStatsDaos = anrStats

    private val pushStats by lazy { PushStatsDao(this) }

    internal fun pushStatsDao(): PushStatsDao = pushStats

    companion object {
        const val NAME = "zennonix.db"
        const val VERSION = 10
    }
}
