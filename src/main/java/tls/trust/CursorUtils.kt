package tls.trust

import android.content.Context
import android.database.Cursor
import android.net.Uri

/** Small content-provider helpers for document URIs. */
object CursorUtils {

    /** Closes the cursor, ignoring null and any failure. */
    @JvmStatic
    fun closeQuietly(cursor: Cursor?) {
        try {
            cursor?.close()
        } catch (e: RuntimeException) {
            throw e
        } catch (_: Exception) {
        }
    }

    /** One string column of the document at uri, or null when it is missing or unreadable. */
    @JvmStatic
    fun getColumn(context: Context, uri: Uri, column: String): String? {
        var cursor: Cursor? = null
        return try {
            cursor = context.contentResolver.query(uri, arrayOf(column), null, null, null)
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) cursor.getString(0) else null
        } catch (e: Exception) {
            null
        } finally {
            closeQuietly(cursor)
        }
    }
}
