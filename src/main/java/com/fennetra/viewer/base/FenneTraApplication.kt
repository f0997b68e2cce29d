package com.fennetra.viewer.base

import android.app.Application
import android.content.Context
import database.AppComponentProvider

class FenneTraApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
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
