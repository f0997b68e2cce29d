/*
 * Gives screens a shared base. On creation it registers an account-status receiver, and on
 * destruction it removes that receiver and any connectivity receiver. It also offers helpers that
 * show and close the screen's dialogs, set up the toolbar and cancel session-end reminders.
 * Dialogs are kept in public fields, so each show call can dismiss or replace the earlier one.
 * Most interface callbacks are empty for subclasses to override, except onItemPicked, which is
 * final.
 */
package app.base

import android.app.Activity
import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fennetra.viewer.R
import com.fennetra.viewer.dialog.ActionCallback
import com.fennetra.viewer.dialog.CommentDialog
import com.fennetra.viewer.dialog.ConfirmDialog
import com.fennetra.viewer.dialog.MessageDialog
import com.fennetra.viewer.dialog.OnItemPickedListener
import com.fennetra.viewer.dialog.RefreshListener
import com.fennetra.viewer.session.utils.SessionEndScheduler
import com.fennetra.viewer.utils.ConnectivityReceiver
import com.fennetra.viewer.utils.NetworkStateListener
import com.fennetra.viewer.utils.ScheduleSessionEndNotifyAlertReceiver
import com.fennetra.viewer.utils.ViewerUtils
import compat.DecorViewHelper
import constraints.AccountStatusReceiver
import app.dialog2.SessionDialog
import org.greenrobot.eventbus.EventBus
import app.tasks2.TaskRunnable

abstract class BaseActivity : AppCompatActivity(), ActionCallback, RefreshListener, OnItemPickedListener, NetworkStateListener {
    /**
     * Holds the dialog last opened by showDialog or showDialogWithCancel; dismissProgressDialog
     * closes it.
     */
    var progressDialog: Dialog? = null
    var alertDialog: CommentDialog? = null
    var messageDialog: MessageDialog? = null
    var statusHelper: SessionDialog? = null
    var connectivityReceiver: ConnectivityReceiver? = null

    /**
     * Registered in onCreate for the local "AccountStatusChange" action and unregistered in
     * onDestroy.
     */
    val accountStatusReceiver: AccountStatusReceiver =
        AccountStatusReceiver(this, 3)

    // Cancels both scheduled session-end reminders
    fun cancelSessionAlerts(dismissAlerts: Boolean) {
        // Request codes 512 + 2 = 514 and 512 + 3 = 515 pick out the two reminders. A
        // PendingIntent with the same request code and the same receiver Intent resolves to the
        // one already scheduled, so cancel removes that alarm. If none was scheduled, the alarm
        // manager has nothing to remove.
        val firstReminderPendingIntent =
            PendingIntent.getBroadcast(
                this, 512 + 2,
                Intent(this, ScheduleSessionEndNotifyAlertReceiver::class.java),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
        val firstReminderAlarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        firstReminderAlarmManager.cancel(firstReminderPendingIntent)

        val secondReminderPendingIntent =
            PendingIntent.getBroadcast(
                this, 512 + 3,
                Intent(this, ScheduleSessionEndNotifyAlertReceiver::class.java),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
        val secondReminderAlarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        secondReminderAlarmManager.cancel(secondReminderPendingIntent)

        // When dismissAlerts is false, only the alarms are cancelled. When true, the shared
        // countdown in SessionEndScheduler is also stopped and the current message dialog is
        // closed, though messageDialog still holds it.
        if (dismissAlerts) {
            val countDownTimer =
                SessionEndScheduler.countDownTimer
            if (countDownTimer != null) {
                countDownTimer.cancel()
            }
            if (messageDialog != null) {
                messageDialog!!.dismiss()
            }
        }
    }

    fun dismissAlertDialog() {
        // The isShowing check skips a dialog that is already closed; the reference stays until the
        // next titled or single-button dialog replaces it.
        if (alertDialog != null && alertDialog!!.isShowing) {
            alertDialog!!.dismiss()
        }
    }

    /** Closes the loading alert that showAlert opened. */
    fun dismissLoading() {
        // Any exception from dismiss is discarded, so callers never see it.
        runCatching {
            statusHelper?.dismiss()
        }
    }

    /** Back from a screen's own back or close button, handled like the system Back. */
    fun onBackHook() {
        // Going through the dispatcher lets any registered OnBackPressedCallback handle Back
        // before the default behaviour.
        onBackPressedDispatcher.onBackPressed()
    }

    /** Back from the screen's own back button, as [onBackHook]; [animate] is not used. */
    fun onBackAnimate(animate: Boolean) = onBackHook()

    fun dismissProgressDialog() {
        // A null progressDialog makes this do nothing, and errors from dismiss are discarded.
        runCatching {
            progressDialog?.dismiss()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Only post the configuration when something subscribes to it, to Configuration or one of
        // its supertypes and interfaces.
        if (EventBus.getDefault().hasSubscriberForEvent(Configuration::class.java)) {
            EventBus.getDefault().post(newConfig)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A local broadcast reaches this receiver only from senders in the same app process.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            accountStatusReceiver,
            IntentFilter("AccountStatusChange"),
        )
        // DecorViewHelper is applied only on API 26 and above; older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DecorViewHelper.configure(window.decorView)
        }
        ViewerUtils.verifyHelpdeskFlag()
    }

    fun refreshUi() {
        // If this is already called on the main thread, runOnUiThread runs the task at once
        // instead of queuing it.
        runOnUiThread(app.action.TaskRunnable(this, 9))
    }

    companion object {
        @JvmStatic
        fun showMessage(
            owner: BaseActivity,
            message: String
        ) {
            // JvmStatic lets Java callers use BaseActivity.showMessage directly; the message task
            // runs on the owner's main thread.
            owner.runOnUiThread(ShowMessageTask(owner, message, 0))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each unregister has its own try, so a failure in the first still lets the second run.
        // Unregistering a receiver that was never registered throws, and the exception is printed
        // and ignored.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(accountStatusReceiver)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        try {
            connectivityReceiver?.let { unregisterReceiver(it) }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun isTablet(): Boolean {
        // The value comes from the boolean resource chosen for the current device configuration.
        return resources.getBoolean(R.bool.isTablet)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow is treated as Back and consumed by returning true; other items get the
        // default handling.
        return if (item!!.itemId == android.R.id.home) {
            super.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onRefresh() {
    }

    fun showAlert(context: Context?, data: String?) {
        // refreshUi runs even when context is null; only the alert task is skipped. Note that the
        // task here is app.tasks2.TaskRunnable, not the app.action one used by refreshUi.
        refreshUi()
        if(context ==null )
            return
        runOnUiThread(TaskRunnable(this, 1, context, data))
    }

    override fun onConfirm() {
    }

    open fun onBackgroundHook() {
    }

    override fun onNetworkStateChanged(isConnected: Boolean) {
    }

    fun showSpannableDialog(
        context: Context?, msg: SpannableString,
        showCallback: Boolean,
        hide: Boolean,
    ) {
        // The context must be an Activity, because the cast throws for any other Context. A
        // destroyed activity returns without creating a dialog.
        if (context == null || (context as Activity).isDestroyed) {
            return
        }
        if (messageDialog != null) {
            messageDialog!!.dismiss()
        }
        messageDialog =
            MessageDialog(context, R.style.DialogTheme)
        messageDialog!!.message = SpannableString("")
        messageDialog!!.message = msg
        // Without showCallback, the new dialog gets no callback from this activity.
        if (showCallback) {
            messageDialog!!.callback = this
        }
        // With hide true, the dialog is built and stored but not shown; the previous dialog has
        // still been dismissed and replaced.
        if (!hide) {
            messageDialog!!.show()
        }
    }

    override fun onCancel() {
    }

    /**
     * Because this is final and empty, subclasses cannot react to picked items through this
     * method.
     */
    final override fun onItemPicked(selectedValue: String) {
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    fun checkNetwork(): Boolean {
        // The result is exactly ViewerUtils.isArcDevice for the application context.
        return ViewerUtils.isArcDevice(applicationContext)
    }

    fun registerConnectivityReceiver() {
        // A single ConnectivityReceiver is created once and reused; each call registers it again
        // with the same filter, and onDestroy unregisters it.
        try {
            val filter = IntentFilter()
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            if (connectivityReceiver == null)
                connectivityReceiver = ConnectivityReceiver()
            registerReceiver(connectivityReceiver!!, filter)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /** Makes [toolbar] the screen's action bar; set it up further through [soundViewHelper]. */
    fun setSupportToolbar(toolbar: Toolbar?) = setSupportActionBar(toolbar)

    /**
     * Does the same as setSupportToolbar.
     */
    fun setToolbar(toolbar: Toolbar?) = setSupportActionBar(toolbar)

    /** The support action bar as [ActionBarTitle], or null before one is set. */
    val soundViewHelper: ActionBarTitle?
        get() = supportActionBar?.let { ActionBarTitle(it) }

    /**
     * Each access wraps the current action bar in a new ActionBarTitle.
     */
    fun getSoundHelper(): ActionBarTitle? = soundViewHelper

    fun setupToolbar(toolbar: Toolbar?, heading: String?) {
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        // With no action bar, for example a null toolbar under a theme without one, the title and
        // up arrow are left unset.
        if (actionBar != null) {
            actionBar.title = heading
            actionBar.elevation = 0.0f
            // The up arrow sends android.R.id.home, which onOptionsItemSelected turns into Back.
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    fun showDialog(title: String?, msg: String, positiveBtnText: String, negativeBtnText: String) {
        try {
            val alertDialog = ConfirmDialog(this)
            // Storing the confirm dialog in progressDialog lets dismissProgressDialog close it.
            progressDialog = alertDialog
            alertDialog.setContent(title, msg, positiveBtnText, negativeBtnText, false)
            alertDialog.listener = this
            alertDialog.show()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun showDialogWithCancel(title: String?, msg: String, positiveBtnText: String, negativeBtnText: String) {
        try {
            val alertDialog = ConfirmDialog(this)
            progressDialog = alertDialog
            // This differs from showDialog only in the true passed as the last setContent
            // argument.
            alertDialog.setContent(title, msg, positiveBtnText, negativeBtnText, true)
            alertDialog.listener = this
            alertDialog.show()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun showTitledDialog(
        context: Context?, title: String?, msg: String,
        buttonText: String,
    ) {
        if (context == null || (context as Activity).isDestroyed) {
            return
        }
        // Any visible earlier alert is closed first, so only the new one stays referenced.
        dismissAlertDialog()
        alertDialog =
            CommentDialog(context)
        alertDialog!!.setContent(title, msg, buttonText)
        alertDialog!!.commentBinding = this
        alertDialog!!.show()
    }

    fun showSingleButtonDialog(owner: BaseActivity, msg: String, buttonText: String) {
        // The owner is already a BaseActivity, so no cast is needed. The dialog is built on the
        // owner with an empty title, while its commentBinding is this activity.
        if (owner.isDestroyed) {
            return
        }
        dismissAlertDialog()
        alertDialog =
            CommentDialog(owner)
        alertDialog!!.setContent("", msg, buttonText)
        alertDialog!!.commentBinding = this
        alertDialog!!.show()
    }
}
