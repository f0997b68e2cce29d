/*
 * Shows a host's comments and notes. onCreate reads the host and scheduler data from the intent
 * extras, wires the views to listeners, registers for EventBus events and starts loadComments.
 * Comments arrive through an observable field on HomeViewModel and are shown by a ContentAdapter
 * that shares the comments list. onSaveDescription saves notes and, on success, updates the notes
 * text and icon. EventBus events and onRefresh, chosen by dialogType, drive the session-scheduling
 * flow.
 */
package source.home.view.activity

import app.adapter.ContentAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import util.AppUtils
import app.base.BaseActivity
import com.google.gson.Gson
import com.fennetra.viewer.R
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.broker.model.ResourceData
import com.fennetra.viewer.broker.model.SchedulerData
import com.fennetra.viewer.dialog.CommentDialog
import com.fennetra.viewer.fileaccess.view.fragments.InputTextWatcher
import com.fennetra.viewer.session.utils.SessionEndScheduler
import com.fennetra.viewer.session.view.dialog.LoginSettingsFragment
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.retrofit.APIResponse
import androidx.core.content.ContextCompat
import app.ui.binding.FilteredListBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import source.home.view.dialog.ScheduleDialogListener
import source.home.viewmodel.HomeViewModel
import source.home.view.activity.HomeCallbacks
import ui.ViewHelper

class CommentsActivity : BaseActivity(), ScheduleDialogListener {
    lateinit var binding: FilteredListBinding
    lateinit var mViewModel: HomeViewModel
    val viewModel: HomeViewModel get() = mViewModel
    lateinit var mHostDetail: HostDetail
    val hostDetail: HostDetail get() = mHostDetail
    var commentsAdapter: ContentAdapter? = null
    lateinit var mDialog: CommentDialog
    /**
     * Reads and writes mDialog. Reading before any assignment throws, and onSaveDescription's
     * observer uses mDialog for both success and failure.
     */
    var dialog: CommentDialog
        get() = mDialog
        set(value) {
            mDialog = value
        }
    /**
     * This same list is handed to ContentAdapter in onCreate, so items added here are shown once
     * the adapter is notified, as showLatestComment does.
     */
    val comments = ArrayList<Any>()
    /**
     * Holds the saved notes text. Empty means no notes, which selects the add-notes icon in
     * onCreate and the add_description text in updateNotesIcon.
     */
    var notes = ""

    var isAscending = false
    var isDialogShowing = false
    var schedulerData: SchedulerData? = null
    /**
     * Selects the branch in onRefresh. When it is null, onRefresh does nothing.
     */
    var dialogType: DialogType? = null

    enum class DialogType {
        SCHEDULE_START,
        SCHEDULE_END
    }

    companion object {
        const val defaultIndex = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.filtered_list)
        mViewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        val extras = intent.extras
        if (extras != null) {
            mHostDetail = Gson().fromJson(
                extras.getString("hostDetailsData"),
                HostDetail::class.java
            )
            val resourceData = extras.getSerializable("resourceData") as ResourceData?
            schedulerData = extras.getSerializable("schedulerData") as SchedulerData?
        }
        binding.subtitle.text = mHostDetail.hostName
        binding.tabBar.visibility = View.GONE
        setSupportToolbar(binding.toolbar)
        getSoundHelper()?.setSelected(true)
        binding.filterButton.isEnabled = false
        binding.filterButton.setOnClickListener(CommentsClickListener(this, 0))

        commentsAdapter = ContentAdapter(this, comments)
        binding.recyclerList.adapter = commentsAdapter

        // Registered here and unregistered in onDestroy, so onEvent receives events between those
        // two points.
        EventBus.getDefault().register(this)
        loadComments()
        // A null comments value becomes the empty string, so a host without comments gets the
        // add-notes icon and the notes view keeps its layout visibility.
        notes = mHostDetail.comments?.toString().orEmpty()
        if (notes.isEmpty()) {
            binding.notesIcon.setImageResource(R.drawable.ic_action_add_notes_status)
        } else {
            binding.notes.visibility = View.VISIBLE
            binding.notes.text = notes
            binding.notesIcon.setImageResource(R.drawable.ic_action_note_status)
        }

        // Runs after notes is set, so the text it chooses matches the icon chosen just above.
        updateNotesIcon()
        binding.notesIcon.setOnClickListener(CommentsClickListener(this, 1))
        binding.notes.setOnClickListener(CommentsClickListener(this, 2))


        // The query input takes focus only when no scheduler data arrived in the extras; the
        // keyboard is requested either way.
        if (schedulerData == null) {
            binding.queryInput.requestFocus()
        }
        ViewerUtils.showKeyboard(this, binding.queryInput)
        binding.queryInput.setOnTouchListener(LoginSettingsFragment(1))
        binding.queryInput.addTextChangedListener(InputTextWatcher(this, 6))
        binding.refreshLayout.setOnRefreshListener(HomeCallbacks(this, 3))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusData) {
        when (event.type) {
            514 -> {
                runOnUiThread(CommentsRunnable(this, 0))
            }

            515 -> {
                cancelSessionAlerts(true)
                finish()
            }

            516 -> {
                // The event's flag goes to both cancelSessionAlerts and the runnable. The
                // scheduler data is stored first, so onRefresh's SCHEDULE_END branch sends the
                // newest value.
                cancelSessionAlerts(event.booleanValue)
                schedulerData = event.scheduleData
                runOnUiThread(ActivityActionRunnable(this, event.booleanValue))
            }
        }
    }

    /**
     * Shows the loading alert, then replaces lastUpdated with a new field for this host's
     * getComments request and adds a CommentsChangeCallback to it. Each call creates a new field,
     * so callbacks from earlier calls stay on the old fields.
     */
    fun loadComments() {
        showAlert(this, getString(R.string.loading))
        mViewModel.lastUpdated = AppUtils.enqueueToObservableField(
            mViewModel.repository.getComments(
                KeyUtils.getAccessToken(),
                KeyUtils.getProxyTopic(), mHostDetail.machineId
            ), mViewModel
        )
        mViewModel.lastUpdated?.addOnPropertyChangedCallback(
            CommentsChangeCallback(
                this, 0
            )
        )
    }

    /**
     * Tells the adapter that the whole list changed, so every appended comment is shown. The
     * list always scrolls to 0.
     */
    @Synchronized
    fun showLatestComment() {
        // With an empty list nothing is done: the adapter is not notified and the scroll position
        // is left unchanged.
        if (comments.isNotEmpty()) {
            binding.tabBar.visibility = View.GONE
            commentsAdapter?.notifyDataSetChanged()
            binding.recyclerList.scrollToPosition(0)
        }
    }

    fun saveDescription(notes: String) = onSaveDescription(notes)

    /**
     * Each call replaces refreshEvent with the LiveData of a new saveComments request. It observes
     * that LiveData with this activity as lifecycle owner, so results that arrive after
     * destruction are not delivered.
     */
    fun onSaveDescription(notes: String) {
        mViewModel.refreshEvent = AppUtils.enqueueToLiveData(
            mViewModel.repository.saveComments(
                KeyUtils.getAccessToken(),
                mHostDetail.username, mHostDetail.machineId, notes
            ), mViewModel
        )
        mViewModel.refreshEvent?.observe(this
        ) {
            when {
                it.status == APIResponse.Status.SUCCESS -> {
                    mDialog.dismiss()
                    ViewerUtils.showToast(this, R.string.comment_saved)
                    binding.notes.visibility = View.VISIBLE
                    binding.notes.text = notes
                    // Inside the observer, notes is the text passed in and this.notes is the
                    // field. The field changes only after a successful save, and updateNotesIcon
                    // then reads the new value.
                    this.notes = notes
                    updateNotesIcon()
                    binding.notesIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_action_note_status
                        )
                    )
                }

                else -> {
                    // On any non-success status, the dialog stays open with its busy state
                    // cleared, and the notes field keeps its old value.
                    mDialog.setBusy(false)
                    ViewerUtils.showSnackbar(binding.root, R.string.save_failed)
                }
            }
        }
    }

    fun updateNotesIcon() {
        // Non-empty notes select view_desc and empty notes select add_description. For example,
        // after saving "x" the view_desc text is used.
        val desc =
            if (notes.isNotEmpty()) getString(R.string.view_desc) else getString(R.string.add_description)

        ViewHelper.setImage(binding.notesIcon,desc)
    }

    override fun onRefresh() {
        when (dialogType) {
            DialogType.SCHEDULE_START -> {
                // Posted to the main looper with a 100 ms delay instead of being run at once.
                Handler(Looper.getMainLooper()).postDelayed(
                    CommentsRunnable(this, 1), 100
                )
            }

            DialogType.SCHEDULE_END -> {
                // Uses the schedulerData last stored by onCreate or by a 516 event, which can be
                // null.
                SessionEndScheduler.sendMessage(this, schedulerData, 515, -1)
            }

            else -> {}
        }
    }

    override fun onBackPressed() {
        // Alerts are cancelled before super, which can finish the activity.
        cancelSessionAlerts(true)
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Because this runs on every pause, the query input is unfocused when the activity
        // resumes; onCreate requests focus only once.
        ViewerUtils.hideKeyboard(this, binding.queryInput)
        binding.queryInput.clearFocus()

    }
}
