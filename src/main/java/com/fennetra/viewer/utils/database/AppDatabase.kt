package com.fennetra.viewer.utils.database

import androidx.room.RoomDatabase
import dao.FtSessionDao
import dao.FtTransferDao
import dao.HostDataDao
import dao.HostSessionDao

/**
 * Room's subclass supplies these getters; each returns a single DAO cached for the lifetime of the
 * database instance.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun getHostDataDao(): HostDataDao
    abstract fun getHostSessionDao(): HostSessionDao
    abstract fun getFtSessionDao(): FtSessionDao
    abstract fun getFtTransferDao(): FtTransferDao
}
