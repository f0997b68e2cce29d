package com.fennetra.viewer.account.utils

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES encryption of the user name and password that the sign-in requests carry. The key is made
 * from the key text the caller passes (the device id): its SHA-256 digest is the 256-bit AES key.
 * The result is Base64 (no line breaks) of a random 16-byte IV followed by the AES/CBC/PKCS5Padding
 * cipher text. The tree holds no decryption side, so this format is this class's own choice.
 */
class AesEncrypt {

    fun encrypt(plainText: String, keyText: String): String {
        val keyBytes = MessageDigest.getInstance("SHA-256").digest(keyText.toByteArray(Charsets.UTF_8))
        val key = SecretKeySpec(keyBytes, "AES")
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
        val encrypted = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(iv + encrypted, Base64.NO_WRAP)
    }

    /** The same as encrypt, under the name some callers use. */
    fun r(plainText: String, keyText: String): String = encrypt(plainText, keyText)
}
