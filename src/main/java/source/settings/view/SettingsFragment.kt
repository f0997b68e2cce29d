/*
 * Shows the app's settings as a list inside a dialog fragment and handles clicks on each row.
 * buildItems fills the shared items list from stored preferences and device checks, and
 * SettingsAdapter displays it. onItemClick matches the clicked row's heading against localized
 * strings, then toggles a preference, opens a choice dialog, asks for confirmation or starts
 * another screen. A confirmation records its purpose in dialogType before the dialog opens, so
 * onConfirm can act on it later. onViewCreated must run before onResume and onConfirm, because
 * both use mAdapter, a lateinit field that is set there.
 */
package source.settings.view

import app.base.BaseDialogFragment
import app.ui.binding.ListContentBinding
import app.recording.dialog.ListData
import settings.SettingsChoice
import settings.SettingsData
import api.ApiClient
import com.fennetra.viewer.R
import com.fennetra.viewer.dialog.HintDialog
import com.fennetra.viewer.dialog.InteractionSettingsDialog
import com.fennetra.viewer.dialog.ListDialog
import com.fennetra.viewer.settings.view.activity.FeedbackActivity
import com.fennetra.viewer.settings.view.activity.HelpActivity
import com.fennetra.viewer.settings.view.activity.SessionRecordingActivity
import com.fennetra.viewer.utils.ActionCallback
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.utils.ViewerUtils
import database.AppComponentProvider

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.N_2
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

/**
 * The fragment is the ActionCallback for its own rows: it passes itself to SettingsAdapter and
 * SettingsChoice, so row clicks and choice results come back to it.
 */
class SettingsFragment : BaseDialogFragment(), ActionCallback<SettingsData> {
    lateinit var binding: ListContentBinding
    lateinit var mAdapter: SettingsAdapter
    var dialogType: DialogType? = null
    /**
     * buildItems refills this list in place instead of replacing it, so the object handed to
     * SettingsAdapter in onViewCreated is the one that gets refilled.
     */
    val items = ArrayList<SettingsData>()
    /**
     * Stays -1 until the first row click, then holds the adapter position of the last clicked row;
     * pendingSettingsActionPosition gives read-only access to it.
     */
    var pendingPosition: Int = -1
    val pendingSettingsActionPosition: Int get() = pendingPosition
    val TAG = SettingsFragment::class.java.simpleName
    /**
     * This is registered as a field initializer, so registration happens while the fragment is
     * being constructed, before it starts, as the Activity Result API requires. Results go to an
     * ItemRemovalCallback built with this fragment.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ItemRemovalCallback(this))

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = ListContentBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun onResume() {
        super.onResume()
        // The list is rebuilt and redrawn here only while the app is still subject to battery
        // optimization.
        if (!ViewerUtils.isIgnoringBatteryOptimizations(requireContext())) {
            buildItems()
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The rows must exist before the adapter is created with the items list.
        buildItems()
        mAdapter = SettingsAdapter(requireContext(), this, items)
        val recyclerView: RecyclerView = binding.listView
        recyclerView.setAdapter(mAdapter)
    }

    override fun onConfirm() {
        when (dialogType) {
            DialogType.CLEAR_ALL_CREDENTIALS -> {
                // When there is no network, only a snackbar is shown and no credentials are
                // cleared.
                if (!ViewerUtils.isNetworkConnected(requireContext())) {
                    ViewerUtils.showSnackbarMessage(binding.getRoot(), getString(R.string.net_not_avl))
                } else {
                    AppComponentProvider.getInstance(requireContext()).database.hostMachineDao().clearAllCredentials()
                    ViewerUtils.logDebug("Cleared personal keys of all hosts", TAG)
                    // After a 500 ms delay on the main thread, the adapter rebinds the existing
                    // rows; items itself is not rebuilt here.
                    Handler(Looper.getMainLooper()).postDelayed({ mAdapter.notifyDataSetChanged() }, 500)
                }
            }
            DialogType.LOGOUT -> ViewerUtils.logoutUser(requireActivity())
            else -> {}
        }
    }

    /**
     * The position is saved before dispatch so it can still be read after an asynchronous step
     * such as the battery-optimization request.
     */
    override fun onItemClick(position: Int, view: View, item: SettingsData) {
        pendingPosition = position
        val heading = item.heading

        // Matching uses the displayed heading text, so each branch's string resource must match
        // the one used in buildItems. Rows with no matching branch do nothing, such as section
        // headers, the version row and the divider.
        when (heading) {
            getString(R.string.logout) -> {
                dialogType = DialogType.LOGOUT
                showMessageDialog(
                    getString(R.string.logout),
                    getString(R.string.logoutmsg),
                    getString(R.string.logout),
                    getString(R.string.cancel),
                )
            }
            getString(R.string.show_hint) -> {
                // The key must match the one buildItems reads for this row, or the toggle and the
                // shown state drift apart.
                val key = "isShowHintChecked"
                toggleSetting(position, key, item.isChecked)
            }
            getString(R.string.rbs_interaction) -> {
                val dialog = InteractionSettingsDialog().apply {
                    // The dialog gets its own ItemRemovalCallback bound to this fragment, the same
                    // kind of callback the permission launcher uses.
                    settingsView = ItemRemovalCallback(this@SettingsFragment)
                }
                dialog.show(requireActivity().supportFragmentManager, "Interaction Dialog")
            }
            getString(R.string.run_in_background) -> {
                val value = KeyUtils.runInBackground
                // value is the stored string resource id, which lets the dialog mark the current
                // choice. Each ListData carries its resource id as well as its label.
                showChoiceDialog(getString(R.string.run_in_background), value, arrayListOf(
                        ListData(getString(R.string.always), getString(R.string.always_content), R.string.always),
                        ListData(getString(R.string.never), R.string.never),
                        ListData(getString(R.string.default_), R.string.default_),
                        ListData(getString(R.string.os_settings), R.string.os_settings),
                        ListData(getString(R.string.while_in_session), getString(R.string.while_in_session_content), R.string.while_in_session),
                    ))
            }
            getString(R.string.disable_battery_optimization_heading) -> {
                // runCatching discards any exception thrown while building or launching the system
                // request, so a failure leaves the screen unchanged.
                runCatching { requestIgnoreBatteryOptimizations() }
            }
            getString(R.string.session_quality) -> {
                val value = KeyUtils.sessionQuality
                showChoiceDialog(getString(R.string.session_quality), value, arrayListOf(
                        ListData(getString(R.string.high), R.string.high),
                        ListData(getString(R.string.medium), R.string.medium),
                        ListData(getString(R.string.low), R.string.low)
                    ))
            }
            getString(R.string.enable_lan) -> {
                val key = "EnableLAN"
                toggleSetting(position, key, item.isChecked)
            }
            getString(R.string.enable_udp) -> {
                val key = "EnableUDP"
                toggleSetting(position, key, item.isChecked)
            }
            getString(R.string.enable_h265) -> {
                val key = "EnableH265"
                toggleSetting(position, key, item.isChecked)
            }
            getString(R.string.lock_on_session) -> {
                val key = "isLockOnSessionChecked"
                toggleSetting(position, key, item.isChecked)
            }
            getString(R.string.remember_me) -> {
                val key = "isRememberMeChecked"
                toggleSetting(position, key, item.isChecked)
            }
            getString(R.string.show_remote_cursor) -> {
                val key = "isShowRemoteCursorChecked"
                toggleSetting(position, key, item.isChecked)
            }
            getString(R.string.show_notification) -> {
                val key = "isShowNotificationChecked"
                toggleSetting(position, key, item.isChecked)
            }
            getString(R.string.rbs_recording_session) -> {
                startActivity(Intent(requireContext(), SessionRecordingActivity::class.java))
            }
            getString(R.string.help_understanding_data) -> {
                HintDialog(context = requireContext(), settingsOnly = false, fixedWidth = resources.getBoolean(R.bool.is_tablet)).show()
            }
            getString(R.string.feedback) -> {
                startActivity(Intent(requireContext(), FeedbackActivity::class.java))
            }
            getString(R.string.take_survey) -> {
                val context = requireContext()
                if (!ViewerUtils.isNetworkConnected(context)) {
                    ViewerUtils.showToast(context, R.string.net_not_avl)
                    // This return exits onItemClick entirely, so no page is opened while offline.
                    return
                }
                ViewerUtils.openUrl(context, ApiClient.pageUrl(getString(R.string.survey_page)))
            }
            getString(R.string.help) -> {
                N_2.h(requireContext())
            }
            getString(R.string.tutorials) -> {
                startActivity(Intent(requireContext(), HelpActivity::class.java))
            }
            getString(R.string.clear_all_credentials) -> {
                // The confirmation dialog is set up only when showRestrictionToast returns false.
                if (!ViewerUtils.showRestrictionToast(requireContext())) {
                    dialogType = DialogType.CLEAR_ALL_CREDENTIALS
                    showMessageDialog(
                        getString(R.string.clear_all_credentials),
                        getString(R.string.clear_all_msg),
                        getString(R.string.clear),
                        getString(R.string.cancel_caps)
                    )
                }
            }
        }
    }

    /**
     * SettingsChoice receives the title, this fragment and the dialog, so the chosen entry can be
     * traced back to the setting that opened it.
     */
    private fun showChoiceDialog(title: String, value: Int, listData: ArrayList<ListData>) {
        val dialog = ListDialog(requireActivity(), R.style.DialogTheme)
        dialog.setData(title, value, listData)
        dialog.setListener(SettingsChoice(title, this, dialog))
        dialog.show()
    }

    private fun requestIgnoreBatteryOptimizations() {
        val packageName = requireContext().packageName
        // The system request opens only while the app is not yet exempt. The package: URI names
        // this app as the one asking to be exempt.
        if (!ViewerUtils.isIgnoringBatteryOptimizations(requireContext())) {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:$packageName")
            permissionLauncher.launch(intent)
        }
    }

    /**
     * Writes the preference and updates the row's model; the adapter is not notified here.
     * Example: a checked row with currentValue true stores false under key and sets
     * items[position].isChecked to false.
     */
    private fun toggleSetting(position: Int, key: String, currentValue: Boolean) {
        val newValue = !currentValue
        KeyUtils.putBooleanPref(key, newValue)
        items[position].isChecked = newValue
    }

    /**
     * Set on dialogType before a confirmation dialog opens, so onConfirm knows which action to
     * run.
     */
    enum class DialogType {
        LOGOUT, CLEAR_ALL_CREDENTIALS
    }

    // view types: 1 header, 2 item, 3 toggle, 4 divider
    private fun buildItems() {
        // Emptied first so repeated calls from onResume do not duplicate rows. New rows are
        // collected in data and then appended all at once.
        items.clear()
        val data = ArrayList<SettingsData>()
        data.add(SettingsData(1, getString(R.string.setting)))
        data.add(SettingsData(2, getString(R.string.help_understanding_data)))
        data.add(SettingsData(3, getString(R.string.show_hint), isChecked = KeyUtils.getBooleanPrefWithDefault("isShowHintChecked", true)))
        data.add(SettingsData(2, getString(R.string.rbs_interaction), sideHeading = KeyUtils.read("settingsInteraction", getString(R.string.settingsInteraction_Clicks)) ?: ""))
        // runInBackground stores a string resource id. Any value other than these four, including
        // an unset default, is shown as the while-in-session label.
        val runInBackground = when (KeyUtils.runInBackground) {
            R.string.default_ -> getString(R.string.default_)
            R.string.os_settings -> getString(R.string.os_settings)
            R.string.never -> getString(R.string.never)
            R.string.always -> getString(R.string.always)
            else -> getString(R.string.while_in_session)
        }
        data.add(SettingsData(2, getString(R.string.run_in_background), getString(R.string.run_in_background_description), runInBackground))
        // This row is added only while the app is not exempt from battery optimization, so
        // positions of later rows shift by one.
        if (!ViewerUtils.isIgnoringBatteryOptimizations(requireContext())) {
            data.add(SettingsData(2, getString(R.string.disable_battery_optimization_heading), getString(R.string.disable_battery_optimization_descr)))
        }
        data.add(SettingsData(3, getString(R.string.enable_lan), isChecked = KeyUtils.getBooleanPrefWithDefault("EnableLAN", true)))
        // The UDP and H.265 rows are added only on capable devices, so toggle positions differ
        // between devices; clicks always use the current list.
        if (ViewerUtils.isModern64BitDevice) {
            data.add(SettingsData(3, getString(R.string.enable_udp), getString(R.string.enable_udp_description), isChecked = KeyUtils.getBooleanPrefWithDefault("EnableUDP", true)))
        }

        if (ViewerUtils.hasHevcDecoder()) {
            data.add(SettingsData(3, getString(R.string.enable_h265), getString(R.string.enable_h265_description), isChecked = KeyUtils.getBooleanPrefWithDefault("EnableH265", true)))
        }

        // Unlike LAN, UDP and H.265, which default to true, these toggles use getBooleanPref with
        // no explicit default.
        data.add(SettingsData(3, getString(R.string.lock_on_session), isChecked = KeyUtils.getBooleanPref("isLockOnSessionChecked")))
        data.add(SettingsData(3, getString(R.string.remember_me), isChecked = KeyUtils.isRememberMeChecked()))

        data.add(SettingsData(3, getString(R.string.show_remote_cursor), isChecked = KeyUtils.getBooleanPref("isShowRemoteCursorChecked")))

        data.add(SettingsData(1, getString(R.string.feature_request)))
        data.add(SettingsData(2, getString(R.string.rbs_recording_session)))
        data.add(SettingsData(3, getString(R.string.show_notification), isChecked = KeyUtils.getBooleanPref("isShowNotificationChecked")))
        data.add(SettingsData(1, getString(R.string.display)))
        data.add(SettingsData(2, getString(R.string.session_quality), sideHeading = getString(KeyUtils.sessionQuality)))
        data.add(SettingsData(1, getString(R.string.about_caps)))
        data.add(SettingsData(2, getString(R.string.version), ViewerUtils.getAppVersionName(requireContext())))
        data.add(SettingsData(2, getString(R.string.feedback)))
        data.add(SettingsData(2, getString(R.string.take_survey)))
        data.add(SettingsData(2, getString(R.string.help)))
        data.add(SettingsData(2, getString(R.string.tutorials)))

        // The divider and the clear-credentials row appear only when at least one host machine is
        // stored. Logout always comes last.
        if (AppComponentProvider.getInstance(requireContext()).database.hostMachineDao().getHostMachineCount() > 0) {
            data.add(SettingsData(4))
            data.add(SettingsData(2, getString(R.string.clear_all_credentials), getString(R.string.clear_all_credentials_msg)))
        }

        data.add(SettingsData(2, getString(R.string.logout)))
        items.addAll(data)
    }
}
