package app.fileaccess.adapter

/**
 * Owner of an options list shown by MultiTypeAdapter. For a file's options the owner is
 * FileOptionsDialog, which ItemClickListener reads back to reach the fragment.
 */
interface HostOptionClickListener
