package binder

import android.app.Service
import android.os.Binder

// Hands the bound service (FileAccessService) to whoever binds to it.
class FileAccessBinder(val service: Service) : Binder()
