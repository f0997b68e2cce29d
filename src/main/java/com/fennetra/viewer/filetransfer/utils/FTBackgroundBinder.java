/*
 * Binder holding the background file transfer service, so whoever holds the binder can reach that
 * service object.
 */
package com.fennetra.viewer.filetransfer.utils;

import android.os.Binder;

public final class FTBackgroundBinder extends Binder {

    public final FTBackgroundService service;

    public FTBackgroundBinder(FTBackgroundService ftBackgroundService) {
        super();
        this.service = ftBackgroundService;
    }
}
