package fileaccess

// The listener MultiTypeAdapter takes for file access breadcrumbs.
typealias BreadCrumbListener = app.fileaccess.adapter.GroupClickListener
