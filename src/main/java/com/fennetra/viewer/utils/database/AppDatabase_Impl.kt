package com.fennetra.viewer.utils.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.work.impl.model.h_2
import androidx.work.impl.r_2
import dao.FtSessionDao
import dao.FtTransferDao
import dao.HostDataDao
import dao.HostSessionDao
import java.util.Collections

class AppDatabase_Impl : AppDatabase() {
  /**
   * Volatile, so the unlocked read in each getter sees a DAO published by another thread.
   */
  @JvmField
  @Volatile
  var _hostDataDao: HostDataDao? = null

  @JvmField
  @Volatile
  var _hostSessionDao: HostSessionDao? = null

  @JvmField
  @Volatile
  var _ftSessionDao: FtSessionDao? = null

  @JvmField
  @Volatile
  var _ftTransferDao: FtTransferDao? = null

  override fun createOpenHelper(config: DatabaseConfiguration): o0.d {
    // The two strings are schema hashes that Room checks against the stored database when it
    // opens.
    val _openCallback: RoomOpenHelper = RoomOpenHelper(config, r_2(this), "0ab7350a8cb786d58c1e1b29865def7e", "095fa914b5650ab22d786aacda4d80a8")
    val _sqliteConfig: o0.b_2 = o0.b_2(config.context, config.name, _openCallback, false, false)
    return config.sqliteOpenHelperFactory.j(_sqliteConfig)
  }

  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = HashMap(0)
    val _viewTables: MutableMap<String, Set<String>> = HashMap(0)
    // Only changes to these four tables notify observers.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "host_machine_data",
        "host_session_data", "ft_session_data", "ft_transfer_data")
  }

  override fun getRequiredTypeConverters(): Map<Class<out Any>, List<Class<out Any>>> {
    val _typeConvertersMap: MutableMap<Class<out Any>, List<Class<out Any>>> = HashMap()
    _typeConvertersMap.put(HostDataDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(HostSessionDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(FtSessionDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(FtTransferDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  /**
   * No auto-migrations are declared, so this set and the list below are always empty.
   */
  override fun getRequiredAutoMigrationSpecs(): Set<Any?> {
    val _autoMigrationSpecsSet: MutableSet<Any?> = HashSet()
    return _autoMigrationSpecsSet
  }

  override fun getAutoMigrations(autoMigrationSpecs: LinkedHashMap<*, *>): List<Any?> {
    val _autoMigrations: MutableList<Any?> = ArrayList()
    return _autoMigrations
  }

  override fun getHostDataDao(): HostDataDao {
    // Double-checked locking: there is a fast path with no lock, then a recheck under the lock so
    // only one DAO is ever built.
    _hostDataDao?.let { return it }
    synchronized(this) {
      if (_hostDataDao == null) {
        val hostDataDao = HostDataDao()
        hostDataDao.database = this
        hostDataDao.insertionAdapter = androidx.work.impl.model.b_2(this, 7)
        hostDataDao.firstStatement = h_2(this, 20)
        hostDataDao.secondStatement = h_2(this, 21)
        // Assigned last, after every statement is set, so a reader on the fast path never sees a
        // partly built DAO.
        _hostDataDao = hostDataDao
      }
      return _hostDataDao!!
    }
  }

  override fun getHostSessionDao(): HostSessionDao {
    _hostSessionDao?.let { return it }
    synchronized(this) {
      if (_hostSessionDao == null) {
        _hostSessionDao = HostSessionDao(this)
      }
      return _hostSessionDao!!
    }
  }

  override fun getFtSessionDao(): FtSessionDao {
    _ftSessionDao?.let { return it }
    synchronized(this) {
      if (_ftSessionDao == null) {
        _ftSessionDao = FtSessionDao(this)
      }
      return _ftSessionDao!!
    }
  }

  override fun getFtTransferDao(): FtTransferDao {
    _ftTransferDao?.let { return it }
    synchronized(this) {
      if (_ftTransferDao == null) {
        _ftTransferDao = FtTransferDao(this)
      }
      return _ftTransferDao!!
    }
  }
}
