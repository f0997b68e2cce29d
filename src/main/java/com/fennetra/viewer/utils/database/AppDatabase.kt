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

    // The names the callers use for the same four DAOs.
    fun hostCredentialDao(): HostDataDao = getHostDataDao()
    fun hostMachineDao(): HostDataDao = getHostDataDao()
    fun machineDao(): HostDataDao = getHostDataDao()
    fun ftSessionDao(): FtSessionDao = getFtSessionDao()
    fun sessionLogsDao(): FtSessionDao = getFtSessionDao()
    fun ftTransferDao(): FtTransferDao = getFtTransferDao()
    fun transferLogDao(): FtTransferDao = getFtTransferDao()
    fun transferLogsDao(): FtTransferDao = getFtTransferDao()

    // The sign-in screens drop the previous user's local data when another user signs in; they
    // reach the whole database under these names, and each delete empties every table.
    fun dao(): AppDatabase = this
    fun remoteServiceDao(): AppDatabase = this
    fun apiDao(): AppDatabase = this
    fun deleteAll() = clearAllTables()
    fun delete() = clearAllTables()
    fun deleteLoginObject() = clearAllTables()
}
