package com.fennetra.viewer.base

import android.app.Application
import android.content.Context

class FenneTraApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: FenneTraApplication

        @JvmStatic
        fun getAppContext(): Context = instance.applicationContext
    }
}
