package fileaccess

// The listener MultiTypeAdapter takes for a file's more-options list (FileOptionsDialog).
typealias MoreOptionsListener = app.fileaccess.adapter.HostOptionClickListener
