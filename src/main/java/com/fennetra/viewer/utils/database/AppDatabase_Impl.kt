/*
 * Supplies the concrete Room database behind AppDatabase: it builds the open helper, empties the
 * tables on request and creates each DAO once. SchemaDelegate creates and drops the three tables,
 * and its onOpen hands the opened database to the base class before starting invalidation
 * tracking. Each DAO getter reads its volatile field first and locks on this only while that field
 * is still null, so every caller shares one DAO per database instance.
 */
package com.fennetra.viewer.utils.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import dao.FtSessionDao
import dao.FtTransferDao
import dao.HostDataDao
import dao.HostSessionDao
import java.util.Collections

class AppDatabase_Impl : AppDatabase() {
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

  /**
   * The open helper comes from the factory in config, with SchemaDelegate wired in through
   * RoomOpenHelper as its callback.
   */
  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openCallback: RoomOpenHelper = RoomOpenHelper(config, SchemaDelegate(), "0ab7350a8cb786d58c1e1b29865def7e", "095fa914b5650ab22d786aacda4d80a8")
    val _sqliteConfig = SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false)
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  /** Creates the tables of the DAOs. host_session_data has no columns any caller uses yet. */
  private inner class SchemaDelegate : RoomOpenHelper.Delegate(1) {
    /**
     * The table definitions come from each DAO's CREATE_TABLE constant.
     */
    override fun createAllTables(db: SupportSQLiteDatabase) {
      db.execSQL(HostDataDao.CREATE_TABLE)
      db.execSQL(FtSessionDao.CREATE_TABLE)
      db.execSQL(FtTransferDao.CREATE_TABLE)
    }

    /**
     * IF EXISTS keeps dropping from failing when a table was never created.
     */
    override fun dropAllTables(db: SupportSQLiteDatabase) {
      db.execSQL("DROP TABLE IF EXISTS `host_machine_data`")
      db.execSQL("DROP TABLE IF EXISTS `ft_session_data`")
      db.execSQL("DROP TABLE IF EXISTS `ft_transfer_data`")
    }

    override fun onCreate(db: SupportSQLiteDatabase) {}

    override fun onOpen(db: SupportSQLiteDatabase) {
      mDatabase = db
      internalInitInvalidationTracker(db)
    }
  }

  /**
   * The sign-in screens reach this through deleteAll, delete and deleteLoginObject.
   * assertNotMainThread throws on the main thread, so callers must run it on a background thread.
   */
  override fun clearAllTables() {
    assertNotMainThread()
    val _db = openHelper.writableDatabase
    try {
      // All three deletes share one transaction; if any fails, setTransactionSuccessful is skipped
      // and endTransaction rolls every delete back.
      beginTransaction()
      _db.execSQL("DELETE FROM `host_machine_data`")
      _db.execSQL("DELETE FROM `ft_session_data`")
      _db.execSQL("DELETE FROM `ft_transfer_data`")
      setTransactionSuccessful()
    } finally {
      endTransaction()
      // The checkpoint and VACUUM run even after a failed delete, because they sit in finally.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * The tracker watches these four table names, with no shadow tables or views.
   */
  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = HashMap(0)
    val _viewTables: MutableMap<String, Set<String>> = HashMap(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "host_machine_data",
        "host_session_data", "ft_session_data", "ft_transfer_data")
  }

  /**
   * None of the four DAO classes needs a type converter.
   */
  override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(HostDataDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(HostSessionDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(FtSessionDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(FtTransferDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = ArrayList()
    return _autoMigrations
  }

  /**
   * When two threads race here, the second one inside the lock finds the field set and returns the
   * same DAO.
   */
  override fun getHostDataDao(): HostDataDao {
    _hostDataDao?.let { return it }
    synchronized(this) {
      if (_hostDataDao == null) {
        // Every field is set before the assignment to _hostDataDao, so no thread can read a
        // HostDataDao that is only partly set up.
        val hostDataDao = HostDataDao()
        hostDataDao.database = this
        hostDataDao.insertionAdapter = HostDataDao.insertionAdapter(this)
        hostDataDao.firstStatement = HostDataDao.deleteByMachineIdStatement(this)
        hostDataDao.secondStatement = HostDataDao.deleteAllStatement(this)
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
