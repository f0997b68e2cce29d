package com.fennetra.viewer.account.utils

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AesEncryptTest {

    private fun decrypt(encoded: String, keyText: String): String {
        val bytes = Base64.decode(encoded, Base64.NO_WRAP)
        val key = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(keyText.toByteArray()), "AES")
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(bytes.copyOfRange(0, 16)))
        return String(cipher.doFinal(bytes.copyOfRange(16, bytes.size)), Charsets.UTF_8)
    }

    @Test
    fun encryptsWithTheKeyTheCallerGives() {
        val aes = AesEncrypt()
        val encrypted = aes.encrypt("user@example.com", "device-1")

        assertEquals("user@example.com", decrypt(encrypted, "device-1"))
        assertEquals("user@example.com", decrypt(aes.r("user@example.com", "device-1"), "device-1"))
    }

    @Test
    fun eachResultHasItsOwnIv() {
        val aes = AesEncrypt()

        assertNotEquals(aes.encrypt("secret", "device-1"), aes.encrypt("secret", "device-1"))
    }
}
