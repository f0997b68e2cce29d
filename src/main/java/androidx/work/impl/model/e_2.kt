package androidx.work.impl.model

/** WorkManager's generational work id under its shrunk name. */
typealias e_2 = WorkGenerationalId
