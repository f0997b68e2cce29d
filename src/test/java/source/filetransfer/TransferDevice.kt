package source.filetransfer

import android.app.AppOpsManager
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkManager
import app.ui.binding.CheckBoxRowBinding
import com.fennetra.viewer.utils.BindingViewHolder
import java.io.File
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs
import start.AppStart

/** The device under a file transfer, shared by the file-transfer tests. */
internal object TransferDevice {
    /** [storage] as the device's storage with all-files access, WorkManager started, and Wi-Fi. */
    fun prepare(storage: File) {
        val app = RuntimeEnvironment.getApplication()
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath())
        ShadowEnvironment.addExternalDir("emulated")
        // WorkManager starts with the app on a device (androidx.startup in the merged manifest).
        WorkManager.initialize(app, Configuration.Builder().setDefaultProcessName(Application.getProcessName()).build())
        // All-files access, as granted in the system settings (Environment.isExternalStorageManager).
        val uid = android.os.Process.myUid()
        shadowOf(app.packageManager).setPackagesForUid(uid, app.packageName)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        ShadowStatFs.registerStats(storage, 1_000_000, 500_000, 500_000)
        network(NetworkCapabilities.TRANSPORT_WIFI)
    }

    /** The device's network: [transports] of its active network (none: no connection). */
    fun network(vararg transports: Int) {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        transports.forEach { shadowOf(capabilities).addTransportType(it) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }
}

/** The names on the rows that [list] lays out, in order. */
internal fun shownNames(list: RecyclerView): List<String> = (0 until list.childCount).map {
    ((list.getChildViewHolder(list.getChildAt(it)) as BindingViewHolder).binding as CheckBoxRowBinding).titleView.text.toString()
}

/** Taps the row that [list] shows for [name], as the user does. */
internal fun tapRow(list: RecyclerView, name: String) {
    AppStart.waitFor { list.isShown && name in shownNames(list) }
    // A row takes no tap within 500 ms of the list's last one.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    list.getChildAt(shownNames(list).indexOf(name)).performClick()
}
