package com.fennetra.viewer.utils

/**
 * The screen that util.AppUtils.sharedErrorHandler holds (WebViewActivity sets itself). No member
 * is called through this type.
 */
interface AuthEventListener
