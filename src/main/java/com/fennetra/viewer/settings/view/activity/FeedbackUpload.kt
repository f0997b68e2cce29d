package com.fennetra.viewer.settings.view.activity

import android.os.Build
import com.amazonaws.ClientConfiguration
import com.amazonaws.auth.BasicAWSCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.services.s3.AmazonS3Client
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.FeedbackUploadListener
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/**
 * The storage endpoint of the upload. Left null, it is read from R.string.feedback_upload_endpoint;
 * tests set it to the stand-in's loopback URL.
 */
@Volatile
var feedbackUploadEndpoint: String? = null

/**
 * Writes the text in stringBuilder, a line break and the log content into temp.txt next to the log
 * file, then uploads that file to the logs bucket under Android/FenneTra/ plus the path given as
 * bucket (the path the feedback text names). Each call replaces KeyUtils.s3Client and
 * transferUtility.
 */
fun uploadFeedback(activity: FeedbackActivity, stringBuilder: StringBuilder, bucket: String) {
    val accessKey = KeyUtils.swapStrRev("3jzDc203Z3aInIl0SkTa").trim()
    val secretKey = KeyUtils.swapStrRev("bs5N3hvMDMVMJrXolT0KvUdu1fvSVfNQSzhLULGZ").trim()

    // Older Android versions get the platform's default trust manager for HTTPS connections
    if (Build.VERSION.SDK_INT < 26) {
        ViewerUtils.logDebug("Initializing trust manager ", "s")
        try {
            val sslContext = SSLContext.getInstance("TLS")
            val trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory use the system's default trust store.
            trustManagerFactory.init(null as KeyStore?)
            sslContext.init(null, trustManagerFactory.trustManagers, SecureRandom())
            val sslSocketFactory = sslContext.socketFactory
            // This changes the default for every later HttpsURLConnection in the process. A
            // failure here is only logged, and the upload still goes ahead.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    KeyUtils.s3Client = AmazonS3Client(BasicAWSCredentials(accessKey, secretKey), ClientConfiguration().apply {
        // Requests are signed with AWS Signature Version 4.
        signerOverride = "AWSS3V4SignerType"
    })

    KeyUtils.s3Client?.setEndpoint(feedbackUploadEndpoint ?: activity.getString(R.string.feedback_upload_endpoint))

    // TransferUtility expects this network-loss handler to exist before any transfer starts.
    TransferNetworkLossHandler.getInstance(activity)

    KeyUtils.transferUtility =
        TransferUtility.builder().context(activity).s3Client(KeyUtils.s3Client).build()

    try {
        val logFile = KeyUtils.getLogFile()
        val logContent = KeyUtils.readLogFile()
        val combinedFile = File(logFile.parent, "temp.txt")

        BufferedReader(FileReader(logFile)).use {
            BufferedWriter(FileWriter(combinedFile)).use { writer ->
                writer.write(stringBuilder.toString())
                writer.newLine()
                writer.write(logContent)
            }
        }
        // An IOException while building the file is only printed, so no transfer starts and no
        // listener is attached.
        KeyUtils.transferUtility?.upload("fennetra-winunattended-logs", "Android/FenneTra/$bucket", combinedFile)
            ?.setTransferListener(FeedbackUploadListener(combinedFile))
    } catch (e: IOException) {
        e.printStackTrace()
    }
}
