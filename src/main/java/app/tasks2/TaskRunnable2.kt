/*
 * Applies one of several screen updates, picked by an integer kind: a breadcrumb path for a
 * download browser, a confirmation dialog for a file transfer, a progress dialog for a session, or
 * a step of the login flow. Each constructor fixes the kind and stores an untyped target and
 * payload plus a flag. run() then casts those fields back to the types its branch expects, so the
 * constructor and branch must agree. Every branch changes views or dialogs directly, so Android
 * requires the runnable to execute on the main thread.
 */
package app.tasks2

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.adapter.MultiTypeAdapter
import app.dispatch.ActionRunnable
import androidx.core.content.ContextCompat
import app.loginhistory.LoginHistoryAdapter
import app.session.menu.DropdownItemClickListener
import app.ui.listeners.SwitchingClickListener
import com.fennetra.viewer.R
import androidx.appcompat.app.AlertDialog
import com.fennetra.viewer.fileaccess.model.FileAccessBreadCrumbData
import com.fennetra.viewer.fileaccess.view.fragments.DownloadFragment
import com.fennetra.viewer.fileaccess.view.fragments.DownloadPathListener
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.filetransfer.view.activity.FileTransferDialogClickListener
import com.fennetra.viewer.session.view.activity.SessionActivity
import source.account.view.activity.ForgotPasswordActivity
import source.account.view.activity.LoginActivity
import source.account.view.fragment.LoginFragment
import source.account.view.fragment.LoginFragment2
import source.account.view.fragment.LoginFragmentClickListener
import source.account.view.fragment.LoginFragmentEditorActionListener
import source.account.view.fragment.LoginFragmentUpdater
import source.account.view.fragment.SignUpFragment

/**
 * Runs one of several unrelated actions, chosen by kind: 2 shows a DownloadFragment folder, 3 the
 * file-exists question of FileTransferActivity, 4 the progress dialog of SessionActivity. The
 * meaning and runtime type of target, payload and enabled depend on kind. Any kind outside 2 to 4
 * takes the login branch, which requires target to be a LoginFragment.LoginScreenState and payload
 * a LoginFragment.
 */
class TaskRunnable2 : Runnable {

    /**
     * Selects the branch in run(). The typed constructors fix it at 2, 4 or 5; the general
     * constructor stores whatever the caller passes.
     */
    @JvmField
    val kind: Int
    /**
     * DownloadFragment for kind 2, FileTransferActivity for 3, a Context for 4, and a
     * LoginScreenState for every other kind.
     */
    @JvmField
    val target: Any
    /**
     * The path string for kind 2, the message string for 3, the SessionActivity that receives the
     * dialog for 4, and the LoginFragment otherwise.
     */
    @JvmField
    val payload: Any
    /**
     * Its effect depends on kind: 2 posts an extra UI action, 3 reveals the checkbox, 4 picks one
     * of two dialog themes and messages, and SSO forwards it to LoginFragment2.
     */
    @JvmField
    val enabled: Boolean

    /**
     * General constructor and the only way to build kind 3. The caller must pass a target and
     * payload matching the casts in that kind's branch.
     */
    constructor(target: Context, enabled: Boolean, payload: Any, kind: Int) {
        // Nothing is checked here, so a target or payload of the wrong type surfaces only later as
        // a ClassCastException inside run().
        this.kind = kind
        this.target = target
        this.enabled = enabled
        this.payload = payload
    }

    /**
     * Kind 5 has no case of its own in run(), so it reaches the login branch through else.
     */
    constructor(target: LoginFragment.LoginScreenState, fragment: LoginFragment, enabled: Boolean) {
        this.kind = 5
        this.target = target
        payload = fragment
        this.enabled = enabled
    }

    constructor(enabled: Boolean, target: DownloadFragment, directoryPath: String) {
        kind = 2
        this.enabled = enabled
        this.target = target
        payload = directoryPath
    }

    /**
     * The first argument becomes the payload, whose progressDialog field is assigned. The second
     * becomes the target and is used only as the Context that builds the dialog.
     */
    constructor(enabled: Boolean, sessionActivity: SessionActivity, target: SessionActivity) {
        kind = 4
        this.enabled = enabled
        payload = sessionActivity
        this.target = target
    }

    /**
     * Each branch casts target and payload first. A mismatch with the constructor that built the
     * runnable throws before any view is touched.
     */
    override fun run() {
        when (this.kind) {
            2 -> {
                val downloadFragment = this.target as DownloadFragment
                val path = this.payload as String
                // When enabled, an ActionRunnable of kind 18 carrying a string resource runs on
                // the activity's UI thread before the path is laid out.
                if (this.enabled) {
                    downloadFragment.requireActivity().runOnUiThread(ActionRunnable(18, downloadFragment, downloadFragment.getString(2131820696)))
                }
                // Root paths show the host title instead of a breadcrumb trail
                if (path.length <= 1 || (downloadFragment.isWindowsHost() && path.length <= 2)) {
                    downloadFragment.binding.titleText.setVisibility(View.VISIBLE)
                    downloadFragment.binding.downloadBar.setVisibility(View.GONE)
                    // hostDetail may be null, in which case a null host name is passed into the
                    // format string.
                    downloadFragment.binding.titleText.text = downloadFragment.getString(2131820982, downloadFragment.hostDetail?.hostName)
                    return
                }
                downloadFragment.binding.titleText.setVisibility(View.GONE)
                downloadFragment.binding.downloadBar.setVisibility(View.VISIBLE)
                // The index is safe because the path has at least two characters here. Only a
                // trailing backslash is trimmed; a trailing slash is left because the empty
                // segment it produces is dropped below.
                val pathString = if (path[path.length - 1] == '\\') {
                    path.dropLast(1)
                } else {
                    path
                }
                val list = ArrayList<FileAccessBreadCrumbData>()
                // Example: "C:\Users\me\" is trimmed to "C:\Users\me" and splits into three crumbs
                // "C:", "Users" and "me". "/home/a/" splits into "", "home", "a" and "", and only
                // two crumbs survive the length check.
                val split = if (downloadFragment.usesBackslashSeparator()) {
                    pathString.split("\\")
                } else {
                    pathString.split("/")
                }
                for (str in split) {
                    if (str.length > 0) {
                        list.add(FileAccessBreadCrumbData(str, ""))
                    }
                }
                // The fragment's searchResults and the new adapter share this same list instance.
                downloadFragment.searchResults = list
                downloadFragment.listHelper = MultiTypeAdapter(list, downloadFragment.requireContext(), DownloadPathListener(downloadFragment))
                downloadFragment.binding.fileList.setAdapter(downloadFragment.listHelper)
                downloadFragment.binding.fileList.setVisibility(View.VISIBLE)
                // Posting to the list view queues the ActionRunnable of kind 17 until after the
                // adapter change has been processed and laid out.
                downloadFragment.binding.fileList.post(ActionRunnable(17, downloadFragment.binding.fileList, downloadFragment))
            }
            3 -> {
                val fileTransferActivity = this.target as FileTransferActivity
                val message = this.payload as String
                // Builds a themed dialog from an inflated layout that holds a message and a
                // checkbox. Both lookups are asserted non-null, so that layout must contain both
                // ids.
                val alertDialogBuilder = AlertDialog.Builder(fileTransferActivity, 2131886091)
                val inflate: View = LayoutInflater.from(fileTransferActivity).inflate(2131492960, null)
                val textView: TextView = inflate.findViewById<TextView>(R.id.message_text_file_transfer)!!
                val checkBox: CheckBox = inflate.findViewById<CheckBox>(R.id.checkbox_file_transfer)!!
                // The checkbox is only ever made visible here. Otherwise it keeps whatever
                // visibility the layout gives it.
                if (this.enabled) {
                    checkBox.setVisibility(View.VISIBLE)
                }
                textView.setText(fileTransferActivity.getString(2131820663, message))
                alertDialogBuilder.setCancelable(false)
                alertDialogBuilder.setView(inflate)
                // Both buttons receive the same checkbox, with 0 for the positive button and 1 for
                // the negative one, so the listener can read the checkbox state whichever button
                // is pressed.
                alertDialogBuilder.setPositiveButton(fileTransferActivity.getString(2131821235), FileTransferDialogClickListener(checkBox, 0))
                alertDialogBuilder.setNegativeButton(fileTransferActivity.getString(2131821105), FileTransferDialogClickListener(checkBox, 1))
                val alertDialog = alertDialogBuilder.create()
                // The dialog is stored on the activity even when it is not shown below.
                fileTransferActivity.storagePermissionLauncher = alertDialog
                // While the FTSocket.suppressDialogs flag is set, the dialog is built and stored
                // but never shown.
                if (!FTSocket.suppressDialogs) {
                    alertDialog.show()
                    // -1 and -2 are AlertDialog's positive and negative button ids. getButton
                    // returns those buttons only after show(), which is why recoloring follows
                    // show().
                    fileTransferActivity.storagePermissionLauncher?.getButton(-1)?.setTextColor(ContextCompat.getColor(fileTransferActivity, 2131099679))
                    fileTransferActivity.storagePermissionLauncher?.getButton(-2)?.setTextColor(ContextCompat.getColor(fileTransferActivity, 2131099679))
                }
            }
            4 -> {
                val context2 = this.target as Context
                val sessionActivity = this.payload as SessionActivity
                if (this.enabled) {
                    // The dialog is assigned to sessionActivity.progressDialog, replacing any
                    // dialog reference the field held before. The two cases differ only in theme
                    // and message.
                    val progressDialog = ProgressDialog(context2, 2131887252)
                    sessionActivity.progressDialog = progressDialog
                    progressDialog.setMessage(context2.getString(2131820712))
                }
                else {
                    val progressDialog2 = ProgressDialog(context2, 2131887253)
                    sessionActivity.progressDialog = progressDialog2
                    progressDialog2.setMessage(context2.getString(2131820710))
                }
                // Title, non-cancelable settings and show() are applied through the field, so they
                // act on whichever dialog was just assigned.
                val progressDialog3 = sessionActivity.progressDialog
                progressDialog3?.setTitle(context2.getString(2131821273))
                val progressDialog4 = sessionActivity.progressDialog
                progressDialog4?.setCancelable(false)
                val progressDialog5 = sessionActivity.progressDialog
                progressDialog5?.setCanceledOnTouchOutside(false)
                val progressDialog6 = sessionActivity.progressDialog
                progressDialog6?.show()
            }
            else -> {
                // The login branch needs the fragment to be attached to a LoginActivity. Its
                // activity is cast to that type repeatedly, and the cast throws when the fragment
                // is detached or hosted by another activity.
                val targetState = this.target as LoginFragment.LoginScreenState
                val loginFragment = this.payload as LoginFragment
                when (targetState) {
                    LoginFragment.LoginScreenState.WELCOME -> {
                        val loginActivityForLogin = loginFragment.activity as LoginActivity
                        val fragmentBindingForLogin = loginFragment.binding
                        // Three cases: with saved emails, the divider and clear button show and
                        // the input gets a dropdown of that history. With typed text only, the
                        // divider shows. With neither, both are hidden.
                        if (loginActivityForLogin.emailList.isNotEmpty()) {
                            fragmentBindingForLogin.divider.setVisibility(View.VISIBLE)
                            fragmentBindingForLogin.clearButton.setVisibility(View.VISIBLE)
                            fragmentBindingForLogin.searchInput.setAdapter(LoginHistoryAdapter(loginFragment.requireContext(), (loginFragment.activity as LoginActivity).emailList))
                            fragmentBindingForLogin.searchInput.setOnItemClickListener(DropdownItemClickListener(loginFragment, 1))
                        }
                        else if (fragmentBindingForLogin.searchInput.text.toString().length > 0) {
                            fragmentBindingForLogin.divider.setVisibility(View.VISIBLE)
                            fragmentBindingForLogin.clearButton.setVisibility(View.GONE)
                        }
                        else {
                            fragmentBindingForLogin.divider.setVisibility(View.GONE)
                            fragmentBindingForLogin.clearButton.setVisibility(View.GONE)
                        }
                        fragmentBindingForLogin.searchInput.addTextChangedListener(loginFragment.emailWatcher)
                        fragmentBindingForLogin.searchInput.setOnEditorActionListener(LoginFragmentEditorActionListener(loginFragment, 1))
                        (loginFragment.activity as LoginActivity).configureForFragment(loginFragment)
                        fragmentBindingForLogin.toolbar.setVisibility(View.GONE)
                        val string = loginFragment.getString(2131821303)
                        val spannableString = SpannableString(string)
                        // Render the trademark sign as a small superscript
                        var superscriptIndex = string.indexOf("TM")
                        if (superscriptIndex != -1) {
                            spannableString.setSpan(SuperscriptSpan(), superscriptIndex, superscriptIndex + "TM".length, 33)
                            spannableString.setSpan(RelativeSizeSpan(0.5f), superscriptIndex, superscriptIndex + "TM".length, 33)
                        }
                        fragmentBindingForLogin.statusText.setText(spannableString)
                        fragmentBindingForLogin.headerLayout.setVisibility(View.GONE)
                        fragmentBindingForLogin.searchField.statusText.setText(2131820897)
                        fragmentBindingForLogin.titleText.setVisibility(View.GONE)
                        // Clears queryField, the field that the LOGIN state later watches with
                        // passwordWatcher.
                        fragmentBindingForLogin.queryField.setText("")
                        loginFragment.updateLayoutRules(true)
                        fragmentBindingForLogin.searchField.layoutLoadingBtn.setOnClickListener(SwitchingClickListener(8, fragmentBindingForLogin, loginFragment))
                        // The saved user name is filled in before the length checks below, so the
                        // button and back button reflect the restored text.
                        loginFragment.setEmailText(loginFragment.getSavedUserName())
                        fragmentBindingForLogin.searchInput.setEnabled(true)
                        fragmentBindingForLogin.searchInput.requestFocus()
                        // The button is enabled only above five characters: six enables it, five
                        // does not.
                        LoginFragment.setButtonEnabled(fragmentBindingForLogin.searchField.layoutLoadingBtn, fragmentBindingForLogin.searchInput.text.length > 5)
                        fragmentBindingForLogin.backButton.setVisibility(if (fragmentBindingForLogin.searchInput.text.length > 0) View.VISIBLE else View.GONE)
                    }
                    LoginFragment.LoginScreenState.LOGIN -> {
                        // With an empty email, LOGIN returns before changing any view.
                        if (loginFragment.getEmail().length == 0) {
                            return
                        }
                        val fragmentBindingForPassword = loginFragment.binding
                        // Focus leaves searchInput before it is disabled and focus moves to
                        // queryField further down.
                        fragmentBindingForPassword.searchInput.clearFocus()
                        (loginFragment.activity as LoginActivity).configureForFragment(loginFragment)
                        fragmentBindingForPassword.queryField.addTextChangedListener(loginFragment.passwordWatcher)
                        fragmentBindingForPassword.queryField.setOnEditorActionListener(LoginFragmentEditorActionListener(loginFragment, 0))
                        fragmentBindingForPassword.voiceButton.setOnClickListener(LoginFragmentClickListener(loginFragment, 1))
                        fragmentBindingForPassword.divider.setVisibility(View.GONE)
                        fragmentBindingForPassword.clearButton.setVisibility(View.GONE)
                        fragmentBindingForPassword.searchField.layoutLoadingBtn.setOnClickListener(LoginFragmentClickListener(loginFragment, 0))
                        fragmentBindingForPassword.toolbar.setVisibility(View.VISIBLE)
                        fragmentBindingForPassword.searchInput.setEnabled(false)
                        loginFragment.updateLayoutRules(false)
                        fragmentBindingForPassword.statusText.setText(2131821053)
                        fragmentBindingForPassword.backButton.setVisibility(View.GONE)
                        fragmentBindingForPassword.headerLayout.setVisibility(View.VISIBLE)
                        fragmentBindingForPassword.searchField.statusText.setText(2131821052)
                        LoginFragment.setButtonEnabled(fragmentBindingForPassword.searchField.layoutLoadingBtn, fragmentBindingForPassword.queryField.text.length > 5)
                        fragmentBindingForPassword.titleText.setVisibility(View.VISIBLE)
                        fragmentBindingForPassword.queryField.requestFocus()
                        // Places the cursor after any existing text in queryField.
                        fragmentBindingForPassword.queryField.setSelection(fragmentBindingForPassword.queryField.length())
                        // A LoginFragmentUpdater of kind 1 runs on the main looper 400 ms after
                        // this state is applied.
                        Handler(Looper.getMainLooper()).postDelayed(LoginFragmentUpdater(loginFragment, 1), 400L)
                    }
                    LoginFragment.LoginScreenState.SIGN_UP -> {
                        (loginFragment.activity as LoginActivity).showFragment(SignUpFragment())
                    }
                    LoginFragment.LoginScreenState.SSO -> {
                        (loginFragment.activity as LoginActivity).showFragment(LoginFragment2(this.enabled))
                    }
                    LoginFragment.LoginScreenState.FORGOT_PASSWORD -> {
                        // The activity is started from the fragment, using its required context,
                        // so the fragment must be attached.
                        loginFragment.startActivity(Intent(loginFragment.requireContext(), ForgotPasswordActivity::class.java))
                    }
                    else -> {}
                }
            }
        }
    }
}
