/*
 * Stores the running Application in instance on create and opens the encrypted secure_prefs that
 * KeyUtils uses. The companion reads instance for the app context, and getAppComponent falls back
 * to it when passed a null context.
 */
package com.fennetra.viewer.base

import android.app.Application
import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.fennetra.viewer.utils.KeyUtils
import database.AppComponentProvider

open class FenneTraApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first, because reading instance before onCreate throws, since it is lateinit.
        instance = this
        // The preferences that KeyUtils reads and writes, encrypted with a key from the device's key store.
        val masterKey = MasterKey.Builder(this).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
        // The cast narrows create's result to the type securePrefs holds.
        KeyUtils.securePrefs = EncryptedSharedPreferences.create(
            this, "secure_prefs", masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        ) as EncryptedSharedPreferences
    }

    companion object {
        lateinit var instance: FenneTraApplication

        @JvmStatic
        fun getAppContext(): Context = instance.applicationContext

        /** The holder of the app's Room database. */
        @JvmStatic
        fun getAppComponent(context: Context?): AppComponentProvider = AppComponentProvider.getInstance(context ?: instance)
    }
}
