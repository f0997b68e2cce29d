/*
 * Builds the settings list screen. On view creation it starts a background request for the public
 * IP, fills a fixed list of SettingsData rows and hands them to a SettingsAdapter, with the
 * fragment itself as the callback. onItemClick then chooses an action by comparing the tapped
 * row's heading with string resources. The binding is set in onCreateView and must exist before
 * onViewCreated uses it.
 */
package source.settings.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.N_2
import api.ApiClient
import api.ApiResponse
import app.base.BaseDialogFragment
import app.ui.binding.ListContentBinding
import com.fennetra.viewer.R
import com.fennetra.viewer.base.model.PublicRemoteIP
import com.fennetra.viewer.dialog.HintDialog
import com.fennetra.viewer.settings.view.activity.FeedbackActivity
import com.fennetra.viewer.settings.view.activity.HelpActivity
import com.fennetra.viewer.utils.ActionCallback
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.utils.ViewerUtils
import settings.SettingsData

class SettingsListFragment : BaseDialogFragment(), ActionCallback<SettingsData> {
    lateinit var binding:ListContentBinding;

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ListContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Fire-and-forget request. The list below is built without waiting for its result. A
        // non-empty public IP is stored for the feedback report.
        ApiResponse.enqueue(ApiClient.instance().get("https://ip.service.example/api/client-ip")) { response ->
            val publicIp = (response.body as PublicRemoteIP?)?.remoteIp
            if (!publicIp.isNullOrEmpty()) KeyUtils.putStringPref("remotePublicIP", publicIp)
        }

        // Rows appear in the order they are added. Type 1 rows bind as plain headings with no
        // click listener, and type 2 rows bind as status panels.
        val items:ArrayList<SettingsData> =  ArrayList<SettingsData>()

        val randomSupport:SettingsData = SettingsData(1, getString(R.string.setting))
        items.add(randomSupport)

        val rateApp:SettingsData = SettingsData(2, getString(R.string.help_understanding_data))
        items.add(rateApp)

        val randomAccount:SettingsData = SettingsData(1, getString(R.string.about_caps))
        items.add(randomAccount)

        // The version row passes the app version name as a third argument, and it is the only row
        // here that carries one.
        val myComputers:SettingsData = SettingsData(2, getString(R.string.version), ViewerUtils.getAppVersionName(requireContext()))
        items.add(myComputers)

        val helpDesk:SettingsData = SettingsData(2, getString(R.string.feedback))
        items.add(helpDesk)

        val support:SettingsData = SettingsData(2, getString(R.string.take_survey))
        items.add(support)

        val downloads:SettingsData = SettingsData(2, getString(R.string.help))
        items.add(downloads)

        val settings:SettingsData = SettingsData(2, getString(R.string.tutorials))
        items.add(settings)

        val adapter = SettingsAdapter(requireContext(), this, items)
        binding.listView.setAdapter(adapter);

    }

    /**
     * Matching is by heading text, so a heading with no branch here, such as the version row, does
     * nothing when tapped. Both the row and the match read the same string resource, so renaming
     * it changes both together.
     */
    override fun onItemClick(position: Int, view: View, item: SettingsData) {
        val settings:SettingsData = item
        if (settings.heading == getString(R.string.help_understanding_data)) {
            // The hint dialog gets a fixed width when the is_tablet boolean resource is true.
            HintDialog(requireContext(), false, fixedWidth = resources.getBoolean(R.bool.is_tablet)).show()
        } else if (settings.heading == getString(R.string.feedback)) {
            startActivity(Intent(requireContext(), FeedbackActivity::class.java))
        } else if (settings.heading == getString(R.string.take_survey)) {
            // The survey page opens only when a network connection is reported; otherwise a
            // server_error toast is shown.
            if (ViewerUtils.isNetworkConnected(requireContext())) ViewerUtils.openUrl(requireContext(), ApiClient.pageUrl(getString(R.string.login_page))) else ViewerUtils.showToast(requireContext(), R.string.server_error)
        } else if (settings.heading == getString(R.string.help)) {
            N_2.h(requireContext())
        } else if (settings.heading == getString(R.string.tutorials)) {
            startActivity(Intent(requireContext(), HelpActivity::class.java))
        }
    }
}
