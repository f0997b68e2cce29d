/*
 * Runs the attended-access screen: the user types a connection ID, and the screen registers this
 * device with the broker over HTTP, then opens a WebSocket whose messages decide whether a remote
 * session starts. A connect tap goes through onConnectButtonClick, which may first fetch and cache
 * the public IP, and then registerDevice, whose observed result feeds
 * handleRegisterDeviceResponse. That method builds the socket URL and passes this activity to
 * AttendedSocketClient as the listener. onSocketMessage and onConnectionFailed are the socket
 * callbacks, and they report through showMessage and dismissProgress. The flags isCancelled and
 * isActive decide which results still reach the user, and viewModel carries the truncated device
 * ID, broker server and token from step to step.
 */
package source.home.view.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import com.google.gson.Gson
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.base.model.HostListData
import com.fennetra.viewer.base.model.PublicRemoteIP
import com.fennetra.viewer.broker.model.BestProxyData
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.broker.model.HostDetailObject
import com.fennetra.viewer.dialog.LoginDialog
import com.fennetra.viewer.session.view.activity.FunctionObserver
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.AppFlags
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.retrofit.APIResponse.Status
import app.ui.binding.DialogFormBinding
import app.dispatch.ActionRunnable
import org.greenrobot.eventbus.EventBus
import network.enqueueToLiveData
import app.broker.AttendedSocketClient
import app.broker.SocketListener
import source.home.model.AttendedAccessData
import source.home.viewmodel.HomeViewModel

/** Gson's fromJson with the class first, as this screen calls it. */
private fun <T> Gson.b(classOfT: Class<T>, json: String?): T? = fromJson(json, classOfT)

/**
 * Implements SocketListener so the broker socket reports its messages and failures straight back
 * to this screen, while View.OnClickListener covers the connect, register and clear controls.
 */
class AttendedAccessActivity : BaseActivity(), View.OnClickListener,
    SocketListener {

    lateinit var binding: DialogFormBinding

    lateinit var viewModel: HomeViewModel

    val items = ArrayList<Any?>()

    // Holds the socket URL built in handleRegisterDeviceResponse, which is also passed to
    // SessionActivity as the fromHostListActivity extra.
    var sessionUrl:String? = null

    var progressDialog4: LoginDialog? = null
    // Elapsed-realtime stamp of the last connect or back action, used by the 500 ms debounce in
    // onConnectButtonClick.
    var mLastClickTime: Long = 0
    // When set, registerDevice's observer only dismisses the dialog and clears this flag instead
    // of reporting the result.
    var isCancelled = false
    // The name the progress dialog's cancel button sets it by.
    var cancelRequested: Boolean
        get() = isCancelled
        set(value) {
            isCancelled = value
        }
    // Cleared once a session has been launched, so later socket failures no longer show messages;
    // every connect tap sets it again.
    var isActive:Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Locks to portrait only when the device is not a tablet and checkNetwork() returns false;
        // otherwise orientation follows the system.
        val mode =  if (!isTablet() && !checkNetwork()) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        requestedOrientation = mode

        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]

        setListeners()
    }

    private fun setListeners(){
        binding.connectButton.setOnClickListener(this)
        binding.registerSection.setOnClickListener(this)
        binding.clearButton.setOnClickListener(this)
        binding.inputField.addTextChangedListener(GroupedDigitsTextWatcher(this))
        binding.backButton.setOnClickListener { exitMode() }

        binding.inputField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onConnectButtonClick()
                true
            } else {
                false
            }
        }

        // Besides dimming the button to 0.4 alpha and making it unclickable, setConnectEnabled
        // sets up the toolbar, so this first call is also what gives the screen its title.
        setConnectEnabled(false)

        // Runs on every layout pass, for example when the keyboard opens; while the input field
        // has focus, each pass posts a fresh scroll to the bottom 400 ms later.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            val view = currentFocus
            if (view?.id == binding.inputField.id) {
                Handler(Looper.getMainLooper()).postDelayed({
                    binding.scrollView.smoothScrollTo(0, binding.scrollView.bottom)
                }, 400)
            }
        }
    }

    // Stamping mLastClickTime means a connect tap within 500 ms of going back is dropped by the
    // debounce; any pending cancel is also cleared.
    private fun exitMode() {
        mLastClickTime = SystemClock.elapsedRealtime()
        onBackAnimate(true)
        ViewerUtils.hideKeyboard(this, binding.inputField)
        isCancelled = false
    }

    override fun onClick(v: View) {

        when (v.id) {
            binding.connectButton.id -> onConnectButtonClick()

            binding.registerSection.id -> {
                ViewerUtils.hideKeyboard(this, binding.inputField)
                binding.inputField.clearFocus()
                startActivity(Intent(this, InviteUserActivity::class.java))
            }

            binding.clearButton.id-> {
                binding.inputField.clearFocus()
                binding.inputField.requestFocus()
                binding.inputField.setText(null)
            }
        }
    }

    // Validates the input, then either fetches the public IP or goes straight to registerDevice.
    // Both flags are reset before the debounce check, so even a dropped double tap resets them.
    fun onConnectButtonClick() {
        isActive = true
        isCancelled = false
        // Taps within 500 ms of the previous stamp are dropped: a tap at 10,300 ms after one at
        // 10,000 ms returns here.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return
        }

        mLastClickTime = SystemClock.elapsedRealtime()
        viewModel.searchQuery = ViewerUtils.getDeviceId(this)

        val deviceGUID: String = viewModel.searchQuery
        // The device ID is cut to its first 10 characters, so a 16-character ID keeps only 10; IDs
        // of 10 characters or fewer are used whole.
        if (deviceGUID.length > 10) {
            val uniqueID: String = deviceGUID.substring(0, 10)
            viewModel.searchQuery = uniqueID
        }

        // The check runs after trimming and stripping spaces, so input made only of spaces also
        // lands here.
        if (getConnectionId().isEmpty()) {
            binding.inputField.requestFocus()
            binding.inputField.error = getString(R.string.please_enter_id)
            return
        }

        // Check for network connection
        if (!ViewerUtils.isNetworkConnected(this)) {
            ViewerUtils.showToastMessage(this, getString(R.string.no_network))
            return
        }

        ViewerUtils.hideKeyboard(this, binding.inputField)
        // DialogOrClearRunnable is posted with 0 before any network call; the session launch path
        // posts it with 1.
        runOnUiThread(DialogOrClearRunnable(this, 0))

        // The public IP is fetched only when no non-empty value is cached under remotePublicIP;
        // once one is stored, later taps go straight to registration.
        if (KeyUtils.getStringPref("remotePublicIP", null).isNullOrEmpty()) {
            // Fetch the public IP before registering the device
            viewModel.connectionStatus = enqueueToLiveData(viewModel.repository.getRemoteIp("https://ip.service.example/api/getRemoteIP"), viewModel)

            viewModel.connectionStatus?.observe(this, FunctionObserver(9) { it ->
                if (it.data != null) {
                    val remoteIpObject = it.data as PublicRemoteIP
                    val remoteIP = remoteIpObject.remoteIp
                    KeyUtils.writeLog("Attended Access : RemotePublicIP :" + remoteIP)
                    // An empty IP is not cached, yet registration still goes ahead; only a null
                    // data payload stops the flow with an error.
                    if (!remoteIP.isNullOrEmpty()) {
                        KeyUtils.putStringPref("remotePublicIP", remoteIP)
                    }
                    // Register the device
                    Log.e("TAG", "Remote Public IP : $remoteIP")
                    registerDevice()

                } else {
                    showMessage(getString(R.string.some_error_occurred_message))
                }
            })
        } else {
            registerDevice()
        }
    }

    // Spaces are removed after trimming, so grouped input such as 123 456 789 yields 123456789.
    // This value is the last registration argument, the socket username and the connection ID
    // stored on the host details.
    fun getConnectionId(): String {
        val str = binding.inputField.text.toString().trim()
        return str.replace(" ", "")
    }

    override fun onConfirm() {
        items.clear()
        binding.inputField.setText(null)
    }

    // backButton is hidden in both modes; only the other three views follow inputMode.
    fun updateViewVisibility(inputMode: Boolean) {
        binding.cardView.visibility = if (inputMode) View.VISIBLE else View.GONE
        binding.clearButton.visibility = if (inputMode) View.VISIBLE else View.GONE
        binding.hintLayout.visibility = if (inputMode) View.VISIBLE else View.GONE
        binding.backButton.visibility = View.GONE
    }

    fun setConnectEnabled(enabled: Boolean) {
        binding.connectButton.alpha = if (enabled) 1.0f else 0.4f
        binding.connectButton.isClickable = enabled
        setupToolbar(binding.dividers.toolbar, getString(R.string.remote_title))
    }

    // Sends the truncated device ID, the fixed "4", the app version name and the connection ID,
    // then observes the result on this activity's lifecycle.
    fun registerDevice() {

        viewModel.toastEvent = enqueueToLiveData(viewModel.repository.registerAttendedDevice(viewModel.searchQuery, "4", ViewerUtils.getAppVersionName(this), getConnectionId()), viewModel)
        viewModel.toastEvent?.observe(this, FunctionObserver(9) {

            // Hide message for cancel login and just close dialog
            if (isCancelled) {
                dismissProgress()
                isCancelled = false
                return@FunctionObserver
            }

            when (it.status) {
                Status.SUCCESS -> {
                    val attendedAccessData = it.data as AttendedAccessData

                    // Only a body code of 200 goes on to the socket step; any other code just
                    // closes the progress dialog without a message.
                    if (attendedAccessData.code == 200) {
                        handleRegisterDeviceResponse(attendedAccessData)
                    } else {
                        dismissProgress()
                    }
                }
                Status.ERROR -> {
                    // A non-empty error list shows a message, while an error with no listed errors
                    // only dismisses the dialog.
                    if (it.error?.errors.orEmpty().isNotEmpty()) {
                        showMessage(getString(2131820734))
                    } else {
                        dismissProgress()
                    }
                }
                Status.FAILURE -> {
                    // Clears the attended flag before reporting; the error is asserted non-null
                    // when it is logged.
                    AppFlags.IS_ATTENDED_ACCESS = false
                    ViewerUtils.logDebug("ATTENDED -> handleRegisterDeviceResponse  : ${it.error!!.e}", "TAG")
                    showMessage(getString(R.string.some_error_occurred_message))
                }
                else -> {
                    showMessage(getString(R.string.some_error_occurred_message))
                }
            }
        })
    }

    //region HANDLE BROKER API RESPONSES
    private fun handleRegisterDeviceResponse(attendedAccessData: AttendedAccessData) {

        val list = attendedAccessData.message

        if (list == null) {
            showMessage(getString(R.string.some_error_occurred_message))
            return
        }

        // brokerServer becomes the socket host and accessToken becomes the socket token; if either
        // is missing, the flow stops with an error.
        viewModel.accountId = list.brokerServer?.trim()?.toString()
        viewModel.deviceId = list.accessToken?.trim()?.toString()

        if (viewModel.deviceId == null || viewModel.accountId == null) {
            showMessage(getString(R.string.some_error_occurred_message))
            return
        }

        val params: MutableMap<String, String?> = HashMap()
        params["username"] = getConnectionId()
        params["token"] = viewModel.deviceId!!
        params["machine_id"] = viewModel.searchQuery

        // Build the URL
        val url = Uri.Builder().apply {
            scheme("wss")
            encodedAuthority(viewModel.accountId)
            appendPath("proxy")
            appendPath("remotehosts")
            appendQueryParameter("action", "connect")

            // Add query parameters
            for ((key, value) in params.entries) {
                appendQueryParameter(key, value)
            }
        }.build().toString()

        sessionUrl = url

        // Log for debugging; the URL itself carries the access token
        ViewerUtils.logDebug("ATTENDED -> Broker Socket URL : ${viewModel.accountId}", "TAG")

        // Initialize the Socket client
        AttendedSocketClient.connect(sessionUrl!!, this)
    }

    // Synchronized on the activity, so socket messages are handled one at a time. Each message is
    // parsed as HostDetailObject and routed by its type, and a null parse shows the generic error.
    @Synchronized
    override fun onSocketMessage(message: String?) {
        val data = Gson().b(HostDetailObject::class.java, message) as HostDetailObject?
        if (data == null) {
            showMessage(getString(R.string.some_error_occurred_message))
            return
        }

        when {
            // incremental_host_details and host_details match in any letter case; ValidateCred
            // matches only exactly.
            data.type?.equals(
                "incremental_host_details",
                ignoreCase = true
            ) == true -> {
                val hostList = data.hostDetails
                // Incremental updates are posted to the default EventBus as a mutable copy; a
                // missing or empty list is ignored without a message.
                if (!hostList.isNullOrEmpty()) {
                    EventBus.getDefault().post(HostListData(hostList.toMutableList()))
                }
            }

            data.type?.equals("host_details", ignoreCase = true) == true -> {
                val hostDetailsList = data.hostDetails
                if (hostDetailsList.isNullOrEmpty()) {
                    showMessage(getString(R.string.some_error_occurred_message))
                    return
                }

                var status: String? = "-1"
                var hostDetails: HostDetail? = null

                // Stops at the first host whose trimmed status is 1 or 2; if none matches,
                // hostDetails and status keep the last host's values. For statuses 0, 2, 1 the
                // loop stops at the second host, with 2.
                for (index in hostDetailsList.indices) {
                    hostDetails = hostDetailsList[index]
                    status = hostDetails?.hostStatus?.trim()?.toString()
                    if (status == "1" || status == "2") {
                        break
                    }
                }

                // When the chosen host's version and OS pass the feature check, status 2 is
                // treated as 1, so in the example above the busy host is joined instead of being
                // reported as busy.
                if (ViewerUtils.isFeatureSupportedForVersion(
                        hostDetails?.version,
                        hostDetails?.hostOs,
                        false
                    )
                ) {
                    if (status == "2") {
                        status = "1"
                    }
                }

                // Handle the host status
                when (status) {
                    "0" -> {
                        showMessage(getString(R.string.offline_device_message))
                    }

                    "1" -> {
                        dismissProgress()

                        // The host details are serialized to JSON with the broker token and
                        // connection ID, and the JSON goes to SessionActivity together with the
                        // socket URL.
                        hostDetails?.attendedAccessToken = viewModel.deviceId
                        AppFlags.IS_ATTENDED_ACCESS = true
                        hostDetails?.attendedConnectionID = getConnectionId()
                        val json = Gson().toJson(hostDetails)
                        // Handle attended join session
                        val i = Intent(this, SessionActivity::class.java)
                        i.putExtra("hostDetailsData", json)
                        i.putExtra("fromHostListActivity", sessionUrl)
                        startActivity(i)
                        isActive = false
                        runOnUiThread(DialogOrClearRunnable(this,1))
                    }

                    "2" -> {
                        showMessage(getString(R.string.host_busy_message))
                    }

                    else -> {
                        // Any other status, including null from a host without a status, shows
                        // this resource's message.
                        showMessage(getString(2131820762))
                    }
                }
            }

            // Forwards the sender's machine ID and user name as strings; a null field becomes the
            // text null through toString.
            data.type == "ValidateCred" -> {
                EventBus.getDefault().post(
                    EventBusData(504, arrayOf(data.fromMachineID.toString(), data.fromUserName.toString()))
                )
            }

            else -> {
                // Handle best proxy response
                val bestProxyData = Gson().b(BestProxyData::class.java, message) as BestProxyData?
                if (bestProxyData?.bestProxy != null) {
                    // Any other type is parsed again as BestProxyData; a present bestProxy is
                    // posted on EventBus, otherwise the progress dialog is closed.
                    EventBus.getDefault().post(
                        EventBusData(306, bestProxyData.bestProxy)
                    )
                } else {
                    dismissProgress()
                }
            }
        }
    }

    // Reports only while isActive, showing the no-network text when the device is offline and the
    // generic error otherwise.
    override fun onConnectionFailed() {
        if (!ViewerUtils.isNetworkConnected(this) && isActive)
        {
            showMessage(getString(R.string.no_network))
        } else {
            if (isActive) showMessage(getString(R.string.some_error_occurred_message))
        }
    }

    // Posts through runOnUiThread, so callers on any thread can use it.
    fun showMessage(message:String){
        runOnUiThread(ActionRunnable(25, this, message))
    }

    // Clears the attended flag only when a dialog exists, and dismisses the dialog only if it is
    // showing; with no dialog, nothing changes.
    fun dismissProgress() {
        if (progressDialog4 != null) {
            AppFlags.IS_ATTENDED_ACCESS = false
            if (progressDialog4!!.isShowing) {
                progressDialog4!!.dismiss()
            }
        }
    }
}
