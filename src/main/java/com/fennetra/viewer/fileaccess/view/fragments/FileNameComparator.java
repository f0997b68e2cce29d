/*
 * Orders file entries with the given comparator and breaks its ties by file name, so entries it
 * rates equal still sort consistently.
 */
package com.fennetra.viewer.fileaccess.view.fragments;

import com.fennetra.viewer.fileaccess.model.FileAccessData;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class FileNameComparator implements Comparator {
    public final Comparator delegate;

    public FileNameComparator(com.google.android.gms.internal.auth.e_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int compare(Object a, Object b) {
        int result = this.delegate.compare(a, b);
        // Both arguments must be FileAccessData; Kotlin's compareValues ranks a null name below
        // any non-null name.
        return result == 0 ? ComparisonsKt.compareValues(((FileAccessData)a).getFileName(), ((FileAccessData)b).getFileName()) : result;
    }
}
