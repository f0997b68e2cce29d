package source.settings.view

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.N_2
import api.ApiClient
import app.base.BaseDialogFragment
import app.ui.binding.ListContentBinding
import com.google.android.gms.measurement.internal.C_2
import com.fennetra.viewer.R
import com.fennetra.viewer.dialog.HintDialog
import com.fennetra.viewer.settings.view.activity.FeedbackActivity
import com.fennetra.viewer.settings.view.activity.HelpActivity
import com.fennetra.viewer.utils.ActionCallback
import com.fennetra.viewer.utils.ViewerUtils as AppUtils
import settings.SettingsData

/**
 * Settings menu. Rows are matched to actions by their visible heading, so every heading in the
 * list must be unique.
 */
class SettingsListFragment : BaseDialogFragment(), ActionCallback<SettingsData> {
    lateinit var binding:ListContentBinding;

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = ListContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View) {
        // Fire-and-forget request. The list below is built without waiting for its result.
        ApiClient.instance().get("https://ip.service.example/api/client-ip").enqueue(C_2(22))

        val items:ArrayList<SettingsData> =  ArrayList<SettingsData>()

        // Type 1 rows are section headers (TextBaseBinding). Type 2 rows are clickable status
        // panels (StatusPanelBinding).
        val randomSupport:SettingsData = SettingsData(1, 124, getString(R.string.support), null, null, false)
        items.add(randomSupport)

        val rateApp:SettingsData = SettingsData(2, 108,
            getString(R.string.rate_app), null, null, false)
        items.add(rateApp)

        val randomAccount:SettingsData = SettingsData(1, 124, getString(R.string.account), null, null, false)
        items.add(randomAccount)

        val myComputers:SettingsData = SettingsData(2, 56,
            getString(R.string.my_computers), AppUtils.getAppVersionName(requireContext()), null, false)
        items.add(myComputers)

        val helpDesk:SettingsData = SettingsData(2, 124, getString(R.string.connected_hardware), null, null, false)
        items.add(helpDesk)

        val support:SettingsData = SettingsData(2, 124, getString(R.string.login), null, null, false)
        items.add(support)

        val downloads:SettingsData = SettingsData(2, 124, getString(R.string.downloads), null, null, false)
        items.add(downloads)

        val settings:SettingsData = SettingsData(2, 124, getString(R.string.settings), null, null, false)
        items.add(settings)

        // The fragment is the click listener, so taps arrive in onItemClick.
        val adapter = SettingsAdapter(requireContext(), this, items)
        binding.listView.setAdapter(adapter);

    }

    /**
     * The dispatch compares localised strings, so these must be the same resources used to build
     * the rows. Headers and unmatched headings do nothing.
     */
    override fun onItemClick(position: Int, view: View, item: SettingsData) {
        val settings:SettingsData = item
        if (settings.heading == getString(R.string.rate_app)) {
            HintDialog(requireContext(), false, resources.getBoolean(R.bool.is_tablet), 6).show()
        } else if (settings.heading == getString(R.string.connected_hardware)) {
            startActivity(Intent(requireContext(), FeedbackActivity::class.java))
        } else if (settings.heading == getString(R.string.login)) {
            // The login page opens only when a network is present. Otherwise a toast is shown and
            // nothing opens.
            if (AppUtils.isNetworkConnected(requireContext())) AppUtils.openUrl(requireContext(), "https://www.service.example/account/login") else AppUtils.showToast(requireContext(), R.string.server_error)
        } else if (settings.heading == getString(R.string.downloads)) {
            N_2.h(requireContext())
        } else if (settings.heading == getString(R.string.settings)) {
            startActivity(Intent(requireContext(), HelpActivity::class.java))
        }
    }
}
