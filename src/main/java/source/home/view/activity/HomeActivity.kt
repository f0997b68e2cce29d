package source.home.view.activity

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import api.ApiResponse
import app.adapter.ConnectionState
import app.adapter.ContentAdapter
import app.adapter.HostGroupAdapter
import app.base.BaseActivity
import app.broker.BrokerSocketListener
import app.broker.WebSocketListenerHandlers
import app.events.EventRelay
import app.ui.binding.HomeActivityBinding
import com.fennetra.viewer.R
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.broker.model.HostDetailObject
import com.fennetra.viewer.broker.model.ResourceData
import com.fennetra.viewer.broker.model.ScheduleHostDetails
import com.fennetra.viewer.broker.model.SchedulerData
import com.fennetra.viewer.broker.model.UserTimeZone
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.session.view.activity.CommandUtilityActivity
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.InAppUpdateManager
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.utils.retrofit.APIResponse.Status
import com.google.gson.Gson
import database.AppComponentProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import result.ApiResult
import source.home.model.GroupData
import source.home.model.GroupUpdateResponse
import source.home.model.NavigationDrawerData
import source.home.utils.HostListUtils
import source.home.utils.ScheduleSessionType
import source.home.utils.ScheduleUtils
import source.home.view.dialog.HostListDialog
import source.home.view.dialog.KeyValueListDialog
import source.home.view.dialog.MoveComputerDialog
import source.home.view.dialog.NameInputDialog
import source.home.view.dialog.StringListDialog
import source.home.viewmodel.HomeViewModel
import util.AppUtils
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * The home screen: the user's computers by group, from the broker's host list and the groups REST
 * answer, with the drawer, search, filter and the host and group menus.
 *
 * The broker socket calls the WebSocketListenerHandlers members from its own thread; they hand UI
 * work to the main thread.
 */
class HomeActivity : BaseActivity(), ConnectionState, WebSocketListenerHandlers {

    enum class DialogType {
        SCHEDULE_ACCESS_UPDATE_APP,
        FT_UPDATE_APP,
        REMOVE_HOST_MACHINE,
        CLEAR_CREDENTIALS,
        RESTART,
        RESTART_IN_SAFE_MODE,
        DELETE_GROUP
    }

    lateinit var binding: HomeActivityBinding
    lateinit var mHomeViewModel: HomeViewModel
    lateinit var notificationPermissionLauncher: ActivityResultLauncher<String>

    val tag: String = "HomeActivity"
    private val inAppUpdateManager = InAppUpdateManager()

    var groupAdapter: HostGroupAdapter? = null

    // Hosts from the broker, and the groups from the REST answer (kept current by the broker's
    // UPDATE_GROUP_DETAILS).
    var mHostList: ArrayList<HostDetail> = ArrayList()
    val groupList: ArrayList<GroupData> = ArrayList()

    // The full grouped list (Recently Accessed and All first), and the list on screen after search
    // and filter.
    var allGroupsList: ArrayList<GroupData> = ArrayList()
    var displayedGroupList: List<GroupData> = ArrayList()

    // Scheduled access: resources, schedules, the hosts each schedule covers, the user's zone.
    val resourceList: ArrayList<ResourceData> = ArrayList()
    val schedulerList: ArrayList<SchedulerData> = ArrayList()
    var scheduleHostList: MutableList<ScheduleHostDetails> = ArrayList()
    var userTimeZone: UserTimeZone? = null
    // The schedule the last session was started under.
    var activeSchedulerData: SchedulerData? = null

    // The list shows schedule groups instead of host groups: the drawer's attended list (scheduled
    // access) rather than the unattended computers.
    var searchByScheduler: Boolean
        get() = !isUnattendedMode
        set(value) {
            isUnattendedMode = !value
        }
    var schedulerListEmpty = false
    var groupsShown = false

    // Group ids (schedule ids in the schedule list) the user expanded, restored on each rebuild.
    val expandedGroupIds: HashSet<String?> = HashSet()
    var pendingGroupScroll = false
    var scrollToGroupName: String? = null
    // isExpanded of groups the broker adds.
    var defaultFlag = false

    // The status filter: a string resource id, 2131820823 for no filter.
    var filterMode: Int = NO_FILTER
    var searchMode: Int = 0
    var searchText: String = ""
    var showNonDigitItems = false

    var selectedHost: HostDetail? = null
    var selectedResourceData: ResourceData? = null
    var selectedSchedulerData: SchedulerData? = null
    var scheduleSessionType: ScheduleSessionType? = null
    var isFromConnectionPool = false
    var isReconnect = false
    var isInSession = false

    var selectedGroupName: String = ""
    var currentGroupName: String = ""
    var pendingRename: String = ""
    var moveHostName: String = ""

    var actionDialog: HostListDialog? = null
    var moveDialog: MoveComputerDialog? = null
    var groupOptionsDialog: StringListDialog? = null
    var activeDialog: NameInputDialog? = null
    var dialogType: DialogType? = null
    var deviceCheckReceiver: BroadcastReceiver? = null

    var loadingInProgress = false
    var refreshPending = false
    var isCheckingLoggedInState = false
    var isRemovingHost = false
    var isUnattendedMode = true
    var isMenuSelected = false

    // Other names the callers use for the fields above.
    val hostList: ArrayList<HostDetail> get() = mHostList
    val groupDataList: ArrayList<GroupData> get() = groupList
    val groupsList: ArrayList<GroupData> get() = allGroupsList
    val hostListDialog: HostListDialog? get() = actionDialog
    val selectedHostDetail: HostDetail? get() = selectedHost
    val selectedResource: ResourceData? get() = selectedResourceData
    val isScheduleView: Boolean get() = searchByScheduler
    val isSchedulerListShown: Boolean get() = searchByScheduler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home)
        mHomeViewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        notificationPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted -> HomeCallbacks(this, 0).e(granted) }

        // Host groups
        groupAdapter = HostGroupAdapter(this, ArrayList(), this)
        binding.contentLayout.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.contentLayout.recyclerView.adapter = groupAdapter
        binding.navigationInclude.recyclerList.setOnRefreshListener { onSwipeRefresh() }

        // Drawer
        val drawerItems: ArrayList<Any?> = arrayListOf(
            NavigationDrawerData(R.drawable.ic_fas_desktop, getString(R.string.menu_unattended_access)),
            NavigationDrawerData(R.drawable.ic_mobile, getString(R.string.menu_attended_access)),
            NavigationDrawerData(R.drawable.ic_tap, getString(R.string.attended_access)),
            NavigationDrawerData(R.drawable.ic_settings, getString(R.string.menu_settings))
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = ContentAdapter(drawerItems, this, HomeCallbacks(this, 0))
        // The toolbar's navigation button is the menu button that opens the drawer.
        binding.bannerInclude.toolbar.setNavigationIcon(R.drawable.ic_home_menu)
        binding.bannerInclude.toolbar.setNavigationOnClickListener(HomeClickListener(this, 1))
        getTitleBar()?.text = getString(R.string.menu_unattended_access)
        showFreeTrialBanner()

        // Search
        binding.navigationInclude.searchInput.addTextChangedListener(SearchTextWatcher(this, 0))
        binding.navigationInclude.negativeButton.setOnClickListener(HomeClickListener(this, 2))
        binding.searchInclude.searchInput.addTextChangedListener(SearchTextWatcher(this, 1))
        binding.searchInclude.negativeButton.setOnClickListener(HomeClickListener(this, 0))
        // The image at the start of the search field (view filter_layout) opens the status filter.
        binding.navigationInclude.backButton.setOnClickListener { showFilterDialog() }

        EventBus.getDefault().register(this)

        // Host status notifications are shown only when the user turned them on in the settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            KeyUtils.getBooleanPref("isShowNotificationChecked") &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
            android.content.pm.PackageManager.PERMISSION_GRANTED
        ) {
            runOnUiThread(HomeUiRunnable(this, 1))
        }

        ApiResult.enqueue(
            mHomeViewModel.repository.getRemoteIp("https://ip.service.example/api/getRemoteIP"),
            HomeActivityRemotePublicIpCallback(this)
        )
        loadHosts()
        // The store's in-app update: a prompt on the first check and on every tenth, then a
        // snackbar on this screen to install a downloaded update.
        inAppUpdateManager.apply { rootView = binding.root }.registerListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The store's manager outlives this screen: its listener (which holds the screen) goes.
        inAppUpdateManager.appUpdateManager?.unregisterListener(inAppUpdateManager.installStateListener)
        EventBus.getDefault().unregister(this)
        deviceCheckReceiver?.let { runCatching { unregisterReceiver(it) } }
        BrokerSocketListener.disconnect()
    }

    // ---- Broker ----

    /**
     * Opens the broker websocket: wss://<brokerName>/proxy/remotehosts?action=connect with the
     * user's topic id, access token and this device's id. Its messages come back through
     * BrokerSocketListener. A socket still open or opening is kept.
     */
    fun connectBroker() {
        BrokerSocketListener.mListener = this
        if (BrokerSocketListener.webSocket != null) return
        val brokerName = KeyUtils.getStringPref("brokerName", "")?.trim()
        if (brokerName.isNullOrEmpty()) {
            logError("Broker name is empty, not connecting")
            return
        }
        val url = Uri.Builder().apply {
            scheme("wss")
            encodedAuthority(brokerName)
            appendPath("proxy")
            appendPath("remotehosts")
            appendQueryParameter("action", "connect")
            appendQueryParameter("username", KeyUtils.getTopicId())
            appendQueryParameter("token", KeyUtils.getAccessToken())
            appendQueryParameter("machine_id", ViewerUtils.getDeviceId(this@HomeActivity))
        }.build().toString()
        log("Broker Socket URL : $brokerName")

        BrokerSocketListener.mClient = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
        BrokerSocketListener.webSocket = BrokerSocketListener.mClient.newWebSocket(
            Request.Builder().url(url).build(),
            BrokerSocketListener
        )
    }

    // The broker moved the user to another broker server; the socket then closes with RETRY and
    // event 318 reconnects to the new one.
    override fun updateBrokerName(message: String) {
        val data = Gson().fromJson(message, HostDetailObject::class.java)
        val newBroker = data?.newBrokerServer
        if (!newBroker.isNullOrEmpty()) {
            log("Broker server changed")
            KeyUtils.putStringPref("brokerName", newBroker)
        }
    }

    /** Takes the broker's host list: a full list, or the merged list after an incremental update. */
    override fun updateViewerData(hostList: MutableList<HostDetail>, isIncremental: Boolean) {
        for (host in hostList) {
            if (host.osName == null) host.osName = host.hostOs
            host.hostStatusType = when (host.hostStatus?.trim()) {
                "1" -> HostDetail.ONLINE
                "0" -> HostDetail.OFFLINE
                else -> HostDetail.IN_SESSION
            }
        }
        val hosts = ArrayList(hostList)
        runOnUiThread {
            binding.navigationInclude.recyclerList.isRefreshing = false
            refreshHostList(hosts, isIncremental)
        }
    }

    override fun setScheduleHostDetails(scheduleHostList: MutableList<ScheduleHostDetails>) {
        this.scheduleHostList = scheduleHostList
        if (searchByScheduler) runOnUiThread { refreshSchedulerList() }
    }

    // Notifies the hosts of an incremental update whose status changed.
    override fun showNotification(hostList: MutableList<HostDetail>) {
        val manager = NotificationManagerCompat.from(this)
        if (!manager.areNotificationsEnabled()) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(
                    NOTIFICATION_CHANNEL,
                    getString(R.string.show_notification),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }
        for (host in hostList) {
            val known = mHostList.firstOrNull { it == host } ?: continue
            if (known.hostStatus == host.hostStatus) continue
            val status = when (host.hostStatus?.trim()) {
                "1" -> getString(R.string.online)
                "0" -> getString(R.string.offline)
                else -> getString(R.string.in_session)
            }
            val notification = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL)
                .setSmallIcon(applicationInfo.icon)
                .setContentTitle(host.hostName)
                .setContentText(status)
                .setAutoCancel(true)
                .build()
            runCatching { manager.notify((host.machineId ?: "").hashCode(), notification) }
        }
    }

    override fun continueConnection() {
        runOnUiThread { launchSelectedSession() }
    }

    override fun hideProgressDialog() {
        runOnUiThread { statusHelper?.dismiss() }
    }

    override fun logError(message: String) {
        Log.e(tag, message)
        ViewerUtils.logDebug(message, tag)
    }

    // ---- Loading ----

    /** Shows the loading state, connects the broker and asks for the groups and schedules. */
    fun loadHosts() {
        binding.navigationInclude.contentContainer.visibility = View.VISIBLE
        if (!ViewerUtils.isNetworkConnected(this)) {
            binding.navigationInclude.contentContainer.visibility = View.GONE
            ViewerUtils.showToast(this, R.string.network_not_connected)
            return
        }
        if (!BrokerSocketListener.sessionActive) connectBroker()
        refreshData(true)
    }

    /** Asks again for the groups, and the schedules on plans that have them. */
    fun refreshData(force: Boolean) {
        if (loadingInProgress && !force) return
        loadGroups()
        if (KeyUtils.isEnterprisePlan()) loadAccessList()
    }

    fun loadGroups() {
        val viewModel = mHomeViewModel
        viewModel.title = AppUtils.enqueueToObservableField(
            viewModel.repository.getGroups(KeyUtils.getAccessToken(), KeyUtils.getProxyTopic()),
            viewModel
        )
        viewModel.title.addOnPropertyChangedCallback(HomeStateCallback(this, 3))
    }

    fun loadAccessList() {
        loadingInProgress = true
        val viewModel = mHomeViewModel
        viewModel.footerText = AppUtils.enqueueToObservableField(
            viewModel.repository.getAccessList(KeyUtils.getAccessToken(), KeyUtils.getProxyTopic()),
            viewModel
        )
        viewModel.footerText.addOnPropertyChangedCallback(HomeStateCallback(this, 0))
    }

    /** Asks again for the user type; with [showDialog] the host menu is then rebuilt and shown. */
    fun refreshUserSettings(showDialog: Boolean) {
        val viewModel = mHomeViewModel
        viewModel.errorMessage = AppUtils.enqueueToObservableField(
            viewModel.repository.getUserType(KeyUtils.getAccessToken(), KeyUtils.getProxyTopic()),
            viewModel
        )
        viewModel.errorMessage.addOnPropertyChangedCallback(UserTypeCallback(this, showDialog))
    }

    fun reloadAccount() {
        refreshUserSettings(false)
        refreshUi()
    }

    fun onSwipeRefresh() {
        if (!ViewerUtils.isNetworkConnected(this)) {
            runOnUiThread(HomeUiRunnable(this, 6))
            ViewerUtils.showToast(this, R.string.network_not_connected)
            return
        }
        if (!BrokerSocketListener.sessionActive) connectBroker()
        refreshData(true)
    }

    // ---- The list ----

    /** The groups answer arrived (HomeStateCallback 3). */
    fun refreshGroupView() {
        binding.navigationInclude.contentContainer.visibility = View.GONE
        refreshHostList(mHostList, true)
    }

    /**
     * Rebuilds the grouped list from [list] and the groups, then shows it with the current search
     * and filter. With [keepState] the list keeps its scroll position; otherwise it goes back to
     * the top.
     */
    fun refreshHostList(list: MutableList<HostDetail> = mHostList, keepState: Boolean = false) {
        if (list !== mHostList) mHostList = ArrayList(list)
        allGroupsList = HostListUtils.buildGroupedHostList(this, groupList, mHostList)
        if (searchByScheduler) refreshSchedulerList() else showGroups(allGroupsList)
        if (!keepState) binding.contentLayout.recyclerView.scrollToPosition(0)
    }

    // A group was expanded or collapsed in the adapter, which keeps that state itself.
    fun refreshGroupList(groups: List<GroupData>?) {
        if (groups != null) displayedGroupList = groups
    }

    fun notifyGroupsChanged() {
        refreshHostList(mHostList, true)
    }

    fun updateHostList() {
        isRemovingHost = false
        refreshHostList(mHostList, true)
    }

    // Applies the search text and the status filter to [groups] and puts the result on screen.
    private fun showGroups(groups: ArrayList<GroupData>) {
        var shown = groups
        if (filterMode != NO_FILTER) {
            shown = HostListUtils.filterGroupsByStatus(this, filterMode, shown, searchByScheduler)
        }
        if (searchText.isNotEmpty()) {
            shown = HostListUtils.searchGroups(this, shown, searchText, searchByScheduler)
        }
        groupAdapter?.query = searchText
        val message = if (searchByScheduler) getString(R.string.no_scheduled_access)
        else getString(R.string.no_computers_found)
        HomeEventRunnable(this, shown, message).run()
    }

    /** Called with the groups just put on screen. */
    fun updateGroupList(groupList: List<GroupData>) {
        displayedGroupList = groupList
        binding.navigationInclude.contentContainer.visibility = View.GONE
        binding.navigationInclude.recyclerList.isRefreshing = false
    }

    fun showEmptyMessage(message: String) {
        groupsShown = false
        binding.contentLayout.recyclerView.visibility = View.GONE
        binding.navigationInclude.contentContainer.visibility = View.GONE
        binding.contentLayout.emptyLayout.visibility = View.GONE
        binding.contentLayout.noResultLayout.visibility = View.GONE
        binding.contentLayout.messageLayout.visibility = View.GONE
        if (searchText.isNotEmpty() || filterMode != NO_FILTER) {
            binding.contentLayout.noResultLayout.visibility = View.VISIBLE
        } else if (searchByScheduler) {
            (binding.contentLayout.messageLayout as? TextView)?.text = message
            binding.contentLayout.messageLayout.visibility = View.VISIBLE
        } else {
            binding.contentLayout.emptyLayout.visibility = View.VISIBLE
        }
        log(message)
    }

    /** Shows the host list (the drawer's access items), rebuilding it when [refresh] is set. */
    fun showHostList(refresh: Boolean) {
        binding.navigationInclude.contentContainer.visibility = View.GONE
        binding.navigationInclude.recyclerView.visibility = View.VISIBLE
        if (refresh) refreshHostList(mHostList, true)
    }

    fun currentSearchText(): String = searchText

    /** The status filter and sort menu, with the current choice marked. */
    fun showFilterDialog() {
        val dialog = KeyValueListDialog()
        dialog.selectedIndex = filterMode
        dialog.listener = this
        dialog.show(I(), "Filter Dialog")
    }

    /** Shows the list filtered by [mode] (a status, sort by name, or all computers). */
    fun applyFilter(mode: Int) {
        if (mode == filterMode) return
        filterMode = mode
        refreshHostList(mHostList, false)
    }

    fun updateSearch(mode: Int, text: String) {
        searchMode = mode
        searchText = text.trim()
        if (searchByScheduler) refreshSchedulerList() else showGroups(allGroupsList)
    }

    /** The session indicator setting changed: the in-session hosts move between filters. */
    fun showInSessionAlert(filterMode: Int, query: String) {
        this.filterMode = filterMode
        searchText = query
        refreshHostList(mHostList, true)
    }

    // ---- Scheduled access ----

    /** One group per active schedule, holding the hosts the broker assigned to it. */
    fun refreshSchedulerList() {
        // The broker's schedule updates call this from the socket thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread { refreshSchedulerList() }
            return
        }
        val groups = ArrayList<GroupData>()
        for (scheduler in schedulerList) {
            val resource = resourceList.firstOrNull { it.resourceUniqueId == scheduler.resourceUniqueId }
                ?: continue
            val machineIds = scheduleHostList.filter { it.schedulerUid == scheduler.schedulerUniqueId }
                .map { it.machineId }
            val hosts = mHostList.filter { machineIds.contains(it.machineId) }.toMutableList()
            // The access list gives the schedule's times in the user's zone; the rows show them locally.
            if (scheduler.localScheduleStartTime == null) {
                scheduler.localScheduleStartTime = ScheduleUtils.toLocalTime(scheduler.scheduledStartTime, userTimeZone?.regionName)
                scheduler.localScheduleEndTime = ScheduleUtils.toLocalTime(scheduler.scheduledEndTime, userTimeZone?.regionName)
            }
            groups.add(
                GroupData(
                    scheduler.schedulerUniqueId, resource.resourceName, 0, hosts, false,
                    resource, scheduler, ScheduleUtils.countOnlineHosts(hosts)
                )
            )
        }
        schedulerListEmpty = groups.isEmpty()
        showGroups(groups)
    }

    fun refreshSchedulerView() {
        if (searchByScheduler) refreshSchedulerList() else groupAdapter?.rebuildFlatList()
    }

    fun refreshSchedules(reload: Boolean) {
        refreshPending = false
        if (reload) loadAccessList() else refreshSchedulerView()
    }

    fun notifyScheduleChanged() {
        runOnUiThread { refreshSchedulerView() }
    }

    // A schedule changed on the server: ask again for the access list, after the one loading.
    override fun refreshListener() {
        runOnUiThread {
            if (loadingInProgress) refreshPending = true else loadAccessList()
        }
    }

    fun deleteSchedule(message: String, schedulerData: SchedulerData) {
        log("Schedule deleted : $message")
        schedulerList.removeIf(HomeActivityDeleteScheduleFilter(schedulerData))
        for (resource in resourceList) {
            resource.scheduleUniqueIds?.remove(schedulerData.schedulerUniqueId)
        }
        val active = activeSchedulerData
        if (active?.schedulerUniqueId != null && active.schedulerUniqueId == schedulerData.schedulerUniqueId) {
            ScheduleUtils.removeScheduleTimer(this, scheduleSessionType?.value)
            active.schedulerUniqueId = null
            EventBus.getDefault().post(EventBusData(515, true))
        }
        runOnUiThread {
            refreshSchedulerList()
            notifyScheduleChanged()
        }
    }

    // ---- Connecting ----

    override fun connectToHost(
        hostDetail: HostDetail,
        resourceData: ResourceData?,
        schedulerData: SchedulerData?,
        isFromConnectionPool: Boolean
    ) {
        selectedResourceData = resourceData
        selectedSchedulerData = schedulerData
        this.isFromConnectionPool = isFromConnectionPool
        selectedHost = hostDetail
        startSession(false, ScheduleSessionType.REMOTE_SESSION)
    }

    fun connectToHost(isReconnect: Boolean, hostDetail: HostDetail) {
        this.isReconnect = isReconnect
        connectToHost(hostDetail, selectedResourceData, selectedSchedulerData, false)
    }

    fun disconnectHost(hostDetail: HostDetail) {
        BrokerSocketListener.sendCloseInSession(hostDetail)
    }

    /**
     * Starts a session of [type] with the selected host. Under a schedule the host is first asked
     * whether a user is logged in; its answer (get_logged_in_state) goes on to continueConnection.
     */
    fun startSession(isInSession: Boolean, type: ScheduleSessionType) {
        val host = selectedHost ?: return
        scheduleSessionType = type
        this.isInSession = isInSession
        if (!ViewerUtils.isNetworkConnected(this)) {
            ViewerUtils.showToast(this, R.string.network_not_connected)
            return
        }
        if (!BrokerSocketListener.sessionActive) {
            ViewerUtils.showToast(this, 2131821134)
            showNotLoggedIn()
            return
        }
        val schedule = selectedSchedulerData
        if (schedule == null) {
            launchSelectedSession()
            return
        }
        activeSchedulerData = schedule
        isCheckingLoggedInState = true
        showProgressDialog(this, getString(R.string.please_wait))
        val details = JSONObject()
        details.put("type", "get_logged_in_state")
        details.put("scheduler_uid", schedule.schedulerUniqueId)
        val message = JSONObject()
        message.put("message_details", details)
        message.put("to_machine_id", host.machineId)
        message.put("message_type", "MESSAGE_TO")
        message.put("to_username", host.username)
        BrokerSocketListener.sendMessage(message.toString())
        log("Logged in state request : $message")
    }

    /** Opens the screen of the selected session type for the selected host. */
    fun launchSelectedSession() {
        val host = selectedHost ?: return
        val type = scheduleSessionType ?: ScheduleSessionType.REMOTE_SESSION
        val target = when (type) {
            ScheduleSessionType.FILE_TRANSFER -> FileTransferActivity::class.java
            ScheduleSessionType.COMMAND_LINE -> CommandUtilityActivity::class.java
            ScheduleSessionType.COMMENTS -> CommentsActivity::class.java
            ScheduleSessionType.REMOTE_SESSION -> SessionActivity::class.java
        }
        val intent = Intent(this, target)
        intent.putExtra("hostDetailsData", Gson().toJson(host))
        intent.putExtra("resourceData", selectedResourceData)
        intent.putExtra("schedulerData", selectedSchedulerData)
        intent.putExtra("isFromConnectionPool", isFromConnectionPool)
        intent.putExtra("isReconnect", isReconnect)
        if (type == ScheduleSessionType.FILE_TRANSFER) intent.putExtra("IS_INSESSION_FT", isInSession)
        isReconnect = false
        startActivity(intent)
    }

    fun showNotLoggedIn() {
        runOnUiThread(HomeUiRunnable(this, 5))
        if (ViewerUtils.isNetworkConnected(this)) connectBroker()
    }

    // ---- Host and group menus ----

    /** Shows the options of the selected host. */
    fun showHostDialog() {
        val host = selectedHost ?: return
        actionDialog?.let { if (it.isAdded) it.dismiss() }
        val dialog = HostListDialog()
        actionDialog = dialog
        dialog.title = host.hostName ?: ""
        dialog.hostDetail = host
        dialog.setHostList(HostListUtils.buildHostOptions(host, allGroupsList, this, searchByScheduler))
        dialog.activityRef = HostMenuHandler(this, selectedResourceData, selectedSchedulerData)
        dialog.show(I(), "Host List Dialog")
    }

    // The user's rights may have changed: the group and move dialogs opened before are closed.
    fun clearSelection() {
        moveDialog?.let { if (it.isAdded) it.dismiss() }
        groupOptionsDialog?.let { if (it.isAdded) it.dismiss() }
        activeDialog?.dismiss()
        selectedGroupName = ""
        moveHostName = ""
    }

    /** Opens the group name dialog; [isRename] renames [groupName], otherwise a group is added. */
    fun performGroupAction(title: String, groupName: String, isRename: Boolean) {
        groupOptionsDialog?.let { if (it.isAdded) it.dismiss() }
        currentGroupName = groupName
        activeDialog?.dismiss()
        val dialog = NameInputDialog(this, 2131886375, 0)
        activeDialog = dialog
        dialog.originalName = title
        dialog.arg = groupName
        dialog.isGroup = isRename
        dialog.existingItems = groupList
        dialog.target = EventRelay(this)
        dialog.show()
    }

    fun I(): FragmentManager = supportFragmentManager

    // The confirm button of the dialogs opened with showDialog or showDialogWithCancel.
    override fun onConfirm() {
        when (dialogType) {
            DialogType.REMOVE_HOST_MACHINE -> removeHostMachine()
            DialogType.CLEAR_CREDENTIALS -> clearCredentials()
            DialogType.RESTART -> restartHost("1")
            DialogType.RESTART_IN_SAFE_MODE -> restartHost("3")
            DialogType.DELETE_GROUP -> deleteGroup()
            else -> {}
        }
        dialogType = null
    }

    override fun onCancel() {
        dialogType = null
    }

    fun removeHostMachine() {
        val host = selectedHost ?: return
        isRemovingHost = true
        val groupId = Ref.ObjectRef<String>()
        groupId.element = host.groupInfo ?: ""
        showProgressDialog(this, getString(R.string.please_wait))
        ApiResult.enqueue(
            mHomeViewModel.repository.removeHostMachine(
                KeyUtils.getAccessToken(), KeyUtils.getProxyTopic(), host.machineId
            )
        ) { result ->
            hideProgressDialog()
            HomeActivityRemoveHostCallback(this, groupId).invoke(result)
        }
    }

    fun clearCredentials() {
        val machineId = selectedHost?.machineId ?: return
        Thread {
            val dao = AppComponentProvider.getInstance(this).database.hostCredentialDao()
            dao.findByMachineId(machineId)?.let { dao.delete(it) }
        }.start()
    }

    // Asks the host over the broker to restart: "1" normally, "3" in safe mode.
    fun restartHost(mode: String) {
        val host = selectedHost ?: return
        if (!BrokerSocketListener.sessionActive) {
            ViewerUtils.showToast(this, 2131821134)
            showNotLoggedIn()
            return
        }
        val details = JSONObject()
        details.put("type", "restart")
        details.put("restart_type", mode)
        details.put("viewer_pt", KeyUtils.getProxyTopic())
        val message = JSONObject()
        message.put("message_details", details)
        message.put("to_machine_id", host.machineId)
        message.put("message_type", "MESSAGE_TO")
        message.put("to_username", host.username)
        BrokerSocketListener.sendMessage(message.toString())
        log("Restart json data : $message")
    }

    fun deleteGroup() {
        val group = groupList.firstOrNull { it.groupName == selectedGroupName } ?: return
        showProgressDialog(this, getString(R.string.please_wait))
        val viewModel = mHomeViewModel
        viewModel.userEmail = AppUtils.enqueueToObservableField(
            viewModel.repository.deleteGroup(
                KeyUtils.getAccessToken(), KeyUtils.getProxyTopic(), group.groupID
            ),
            viewModel
        )
        viewModel.userEmail.addOnPropertyChangedCallback(HomeStateCallback(this, 2))
    }

    // ---- Toolbar and drawer ----

    fun onMenuButtonClick() {
        binding.drawerLayout.openDrawer(GravityCompat.START)
    }

    fun onBackButtonClick() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawers()
        } else if (searchText.isNotEmpty()) {
            binding.navigationInclude.searchInput.setText(null)
            binding.searchInclude.searchInput.setText(null)
        } else {
            finish()
        }
    }

    fun getTitleBar(): TextView? = binding.titleView

    /**
     * The banner at the bottom: the days left of a free trial, with the link to upgrade (the
     * account portal). Hidden for other plans.
     */
    fun showFreeTrialBanner() {
        val daysLeft = KeyUtils.getStringPref("trialDaysLeft", null)
        val onTrial = "FREE_TRIAL".equals(KeyUtils.getStringPref("subscription_type", ""), true) &&
            !daysLeft.isNullOrEmpty()
        binding.toolbarInclude.root.visibility = if (onTrial) View.VISIBLE else View.GONE
        if (!onTrial) return
        binding.toolbarInclude.error_message.text = getString(R.string.free_trial_days_left, daysLeft)
        binding.toolbarInclude.btnOkClose.text = getString(R.string.upgrade_now)
        binding.toolbarInclude.btnOkClose.setOnClickListener(HomeClickListener(this, 3))
    }

    fun showPermissionRationaleDialog(context: Context, message: String, buttonText: String) {
        showTitledDialog(context, null, message, buttonText)
    }

    // ---- Messages ----

    fun log(message: String) {
        ViewerUtils.logDebug(message, tag)
    }

    fun logMessage(message: String) = log(message)

    fun printLog(message: String) = log(message)

    fun showToast(message: String) {
        runOnUiThread { ViewerUtils.showToastMessage(this, message) }
    }

    fun showInfo(message: String) {
        showTitledDialog(this, null, message, getString(R.string.action_ok))
    }

    fun showErrorMessage(messageId: Int) {
        hideLoading()
        showToast(getString(messageId))
    }

    fun showErrorMessage(message: String?) {
        hideLoading()
        showToast(if (message.isNullOrEmpty()) getString(2131821514) else message)
    }

    fun showProgressDialog(context: Context, message: String) {
        showAlert(context, message)
    }

    fun hideLoading() {
        hideProgressDialog()
        runOnUiThread {
            binding.navigationInclude.contentContainer.visibility = View.GONE
            binding.navigationInclude.recyclerList.isRefreshing = false
        }
    }

    // Both names post the code on the event bus, where this screen and the session screens get it.
    fun sendBroadcastMessage(code: Int) {
        EventBus.getDefault().post(EventBusData(code))
    }

    fun dispatchCode(code: Int) = sendBroadcastMessage(code)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusData) {
        when (event.type) {
            // The broker socket closed (also after a broker server change): connect again.
            318 -> if (KeyUtils.getBooleanPref("isLoggedIn") && ViewerUtils.isNetworkConnected(this)) {
                connectBroker()
            }
            // The password was reset, or this IP is not on the account's allow list (the user is
            // told so): sign out.
            307, 326 -> {
                if (event.type == 326) ViewerUtils.showToastMessage(
                    this, getString(R.string.ip_address_blocked, KeyUtils.getStringPref("remotePublicIP", ""))
                )
                BrokerSocketListener.disconnect()
                ViewerUtils.logoutUser(this)
            }
            // The account was suspended, cancelled or reactivated: its status is read again.
            308, 309 -> reloadAccount()
            // The user type or plan changed: the screen is rebuilt with it.
            517 -> recreate()
        }
    }

    companion object {
        private const val NO_FILTER = 2131820823
        private const val NOTIFICATION_CHANNEL = "host_status"

        /**
         * Handles the answer of a group add ("ADD"), rename ("RENAME"), delete ("DELETE") or
         * computer move ("MOVE"). The broker's UPDATE_GROUP_DETAILS and host updates then change
         * the list; a success only sets the group to scroll to.
         */
        @JvmStatic
        fun handleApiResponse(act: HomeActivity, resp: ApiResponse?, op: String) {
            act.hideProgressDialog()
            if (resp == null) {
                act.logMessage("ERROR -> $op group API response is null")
                return
            }
            when (resp.status) {
                Status.SUCCESS -> {
                    val data = resp.data as GroupUpdateResponse?
                    act.logMessage("$op group API success : ${data?.desc}")
                    when (op) {
                        "ADD" -> {
                            act.scrollToGroupName = act.currentGroupName
                            act.pendingGroupScroll = true
                        }
                        "RENAME" -> {
                            act.scrollToGroupName = act.pendingRename
                            act.pendingGroupScroll = true
                        }
                        "DELETE" -> {
                            act.groupList.firstOrNull { it.groupName == act.selectedGroupName }
                                ?.let { act.expandedGroupIds.remove(it.groupID) }
                        }
                        "MOVE" -> {
                            act.moveDialog?.let { if (it.isAdded) it.dismiss() }
                            act.scrollToGroupName = act.selectedGroupName
                            act.pendingGroupScroll = true
                        }
                    }
                    val desc = data?.machineDesc ?: data?.desc
                    if (!desc.isNullOrEmpty()) act.showToast(desc)
                }

                Status.ERROR -> {
                    val errorMessage = resp.error.errorList()[0].description
                        ?: act.getString(2131821514)
                    if (errorMessage.contains("Canceled User")) {
                        KeyUtils.putBooleanPref("isLoggedIn", false)
                    }
                    act.showToast(errorMessage)
                }

                Status.EXCEPTION -> act.showToast(act.getString(resp.error.messageId))

                else -> {}
            }
        }
    }
}
