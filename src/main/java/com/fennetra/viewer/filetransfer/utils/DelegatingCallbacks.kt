package com.fennetra.viewer.filetransfer.utils

import com.fennetra.viewer.dialog.CredentialsCallback

/**
 * A callback object whose meaning kind picks; delegate is the object the callbacks act on (callers
 * read it as data or target too). Kind 1: the answer of FileTransferActivity's CredentialsDialog,
 * handed to the activity as a CredentialsOwner. Kind 4: the same for the command line
 * (CommandUtilityActivity). Kind 5: the session screen behind its host-info dialog, which the
 * dialog's buttons read. Kind 20: the host that NameInputDialog renames (data, a HostDetail).
 */
class DelegatingCallbacks(val delegate: Any?, val kind: Int) : CredentialsCallback {

    val data: Any?
        get() = delegate

    val target: Any?
        get() = delegate

    override fun onCredentials(authKey: String?, userName: String?, password: String?) {
        (delegate as CredentialsOwner).retryWithCredentials(authKey, userName, password)
    }

    override fun onCancel() {
        (delegate as CredentialsOwner).closeWithoutCredentials()
    }
}

/** A screen that asked for the host's credentials and acts on the answer. */
interface CredentialsOwner {
    fun retryWithCredentials(authKey: String?, userName: String?, password: String?)

    fun closeWithoutCredentials()
}
