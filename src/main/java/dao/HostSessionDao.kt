package dao

import androidx.room.RoomDatabase

/** The DAO of table host_session_data. No caller reads or writes that table yet. */
class HostSessionDao(val database: RoomDatabase)
