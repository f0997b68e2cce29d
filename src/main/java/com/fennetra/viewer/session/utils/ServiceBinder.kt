package com.fennetra.viewer.session.utils

import android.os.Binder

/** Hands the bound SessionBackgroundService to the session screen. */
class ServiceBinder(val service: SessionBackgroundService) : Binder()
