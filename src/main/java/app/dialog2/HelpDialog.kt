package app.dialog2

/** Asked to request the SD card grant when the storage-permission message is confirmed. */
interface HelpDialog {
    fun requestSdCardPermission()
}
