package storage

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import tls.trust.CursorUtils

/**
 * A document inside a tree the user granted with ACTION_OPEN_DOCUMENT_TREE (an SD card folder on
 * releases where plain file access cannot write there). uri is the document's own URI within the
 * tree.
 */
class SdCardDocument(val context: Context, var uri: Uri) {

    /** The direct children, or none when the provider cannot list them. */
    fun listFiles(): Array<SdCardDocument> {
        val resolver = context.contentResolver
        val childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(
            uri, DocumentsContract.getDocumentId(uri)
        )
        val children = ArrayList<SdCardDocument>()
        try {
            resolver.query(
                childrenUri, arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID), null, null, null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val documentId = cursor.getString(0)
                    children.add(SdCardDocument(context, DocumentsContract.buildDocumentUriUsingTree(uri, documentId)))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return children.toTypedArray()
    }

    /** The child whose display name is exactly name, or null. */
    fun findFile(name: String): SdCardDocument? {
        for (child in listFiles()) {
            if (name == CursorUtils.getColumn(context, child.uri, DocumentsContract.Document.COLUMN_DISPLAY_NAME)) {
                return child
            }
        }
        return null
    }

    fun findDocument(name: String): SdCardDocument? = findFile(name)

    fun child(name: String): SdCardDocument? = findFile(name)

    /** Creates a folder named name here; null when the provider refuses. */
    fun createDirectory(name: String): SdCardDocument? {
        return try {
            DocumentsContract.createDocument(
                context.contentResolver, uri, DocumentsContract.Document.MIME_TYPE_DIR, name
            )?.let { SdCardDocument(context, it) }
        } catch (e: Exception) {
            null
        }
    }

    fun createDocument(name: String): SdCardDocument? = createDirectory(name)

    fun createNewFolder(name: String): Boolean = createDirectory(name) != null

    /** Renames this document; uri follows the new name. */
    fun renameTo(displayName: String): Boolean {
        return try {
            val renamed = DocumentsContract.renameDocument(context.contentResolver, uri, displayName)
            if (renamed != null) {
                uri = renamed
                true
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    fun delete(): Boolean {
        return try {
            DocumentsContract.deleteDocument(context.contentResolver, uri)
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        /** The root document of a granted tree. */
        @JvmStatic
        fun fromTreeUri(context: Context, treeUri: Uri): SdCardDocument {
            val documentId = if (DocumentsContract.isDocumentUri(context, treeUri)) {
                DocumentsContract.getDocumentId(treeUri)
            } else {
                DocumentsContract.getTreeDocumentId(treeUri)
            }
            return SdCardDocument(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId))
        }
    }
}
