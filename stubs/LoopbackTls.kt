// Stand-in support: the app speaks to its broker and proxies over wss only, so the stand-ins serve
// TLS on loopback with one self-signed certificate for 127.0.0.1, and the test JVM's default trust
// store (the one the app's own OkHttp clients use) is made to trust it.
package stubs

import java.io.File
import java.security.KeyStore
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

object LoopbackTls {
    private val certificate: HeldCertificate by lazy {
        HeldCertificate.Builder()
            .addSubjectAlternativeName("127.0.0.1")
            .addSubjectAlternativeName("localhost")
            .build()
    }

    private val trustStore: File by lazy {
        val store = KeyStore.getInstance("PKCS12")
        store.load(null, null)
        store.setCertificateEntry("loopback", certificate.certificate)
        val file = File.createTempFile("loopback-trust", ".p12")
        file.deleteOnExit()
        file.outputStream().use { store.store(it, "loopback".toCharArray()) }
        file
    }

    /** Makes [server] serve TLS with the loopback certificate, trusted by this JVM from now on. */
    fun serve(server: MockWebServer) {
        System.setProperty("javax.net.ssl.trustStore", trustStore.path)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        System.setProperty("javax.net.ssl.trustStorePassword", "loopback")
        val certificates = HandshakeCertificates.Builder().heldCertificate(certificate).build()
        server.useHttps(certificates.sslSocketFactory(), false)
    }
}
