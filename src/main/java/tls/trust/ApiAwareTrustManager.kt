/*
 * Picks TLS handling per socket: a fixed-order list of providers, filtered to those supported, is
 * searched for the first that accepts a socket, which then configures it or reports its negotiated
 * protocol. Trust root lookup prefers the platform X509TrustManagerExtensions and falls back to
 * the base class.
 */
package tls.trust

import android.net.http.X509TrustManagerExtensions
import android.os.Build
import android.security.NetworkSecurityPolicy
import android.support.v4.media.session.a_2
import com.google.android.gms.measurement.internal.C_2
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import providers.Android29Provider
import providers.ConscryptProvider
import providers.ExtensionsTrustRootIndex
import providers.FactoryProvider
import providers.JdkProvider
import providers.OpenSslProvider
import providers.TlsProvider

class ApiAwareTrustManager : BaseTrustManager(0) {

    /**
     * Order sets priority; Android29Provider joins only when supportsExtensions is true.
     */
    private val providers = listOfNotNull<TlsProvider>(
        if (supportsExtensions) Android29Provider() else null,
        FactoryProvider(ConscryptProvider.factory),
        FactoryProvider(OpenSslProvider.factory),
        FactoryProvider(JdkProvider.factory),
    ).filter { it.isSupported }

    override fun buildTrustRootIndex(trustManager: X509TrustManager): a_2? {
        // The extensions constructor rejects an unsupported trust manager with
        // IllegalArgumentException, which leads to the base class index.
        val extensions = try {
            X509TrustManagerExtensions(trustManager)
        } catch (e: IllegalArgumentException) {
            null
        }
        return extensions?.let { ExtensionsTrustRootIndex(trustManager, it) }
            ?: super.buildTrustRootIndex(trustManager)
    }

    override fun configureTlsExtensions(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<String>
    ) {
        // If no provider accepts the socket, nothing is configured.
        providers.find {
            it.isSupportedSocket(sslSocket)
        }?.configureTls(sslSocket, hostname, protocols)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return providers.find {
            it.isSupportedSocket(sslSocket)
        }?.selectedProtocol(sslSocket)
    }

    override fun isCleartextTrafficPermitted2(hostname: String): Boolean {
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)
    }

    companion object {
        /**
         * Evaluated once, when the companion is first initialised.
         */
        val supportsExtensions = C_2.k() && Build.VERSION.SDK_INT >= 29
    }
}
