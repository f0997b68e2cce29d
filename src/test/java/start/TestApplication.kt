package start

import com.fennetra.viewer.base.FenneTraApplication

/** The app's Application under Robolectric, with the host's key store in place before it starts. */
class TestApplication : FenneTraApplication() {
    override fun onCreate() {
        TestKeyStore.install()
        super.onCreate()
    }
}
