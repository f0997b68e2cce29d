package database

import android.content.Context
import androidx.room.Room
import com.fennetra.viewer.utils.database.AppDatabase

/**
 * Holds the app's single Room database. Callers read and write it from the main thread as well,
 * so main-thread queries are allowed.
 */
class AppComponentProvider private constructor(context: Context) {

    @JvmField
    val database: AppDatabase = Room.databaseBuilder(
        context.applicationContext, AppDatabase::class.java, DATABASE_NAME
    ).allowMainThreadQueries().build()

    /** The same database, by the name some callers use. */
    val component: AppDatabase
        get() = database

    /** The same database, as TwoFactorAuthActivity reaches it. */
    val realmRepository: AppDatabase
        get() = database

    companion object {
        const val DATABASE_NAME = "fennetra_viewer.db"

        @Volatile
        private var instance: AppComponentProvider? = null

        @JvmStatic
        fun getInstance(context: Context): AppComponentProvider {
            return instance ?: synchronized(this) {
                instance ?: AppComponentProvider(context).also { instance = it }
            }
        }

        @JvmStatic
        fun get(context: Context): AppComponentProvider = getInstance(context)

        @JvmStatic
        fun getAppComponent(context: Context): AppComponentProvider = getInstance(context)
    }
}
