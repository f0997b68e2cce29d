package com.fennetra.viewer.utils

/** The sign-in listener under the name the shared error handler uses. */
typealias AuthEventListener = login.LoginFlowListener
