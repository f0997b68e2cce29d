/*
 * Loads the FAQ list when the screen opens and, once items arrive, keeps them in `faqItems` and
 * shows a `HelpListFragment` in `fragment_container`. With no network it opens a dialog instead,
 * where `onConfirm` retries the request and `onCancel` closes the screen. `isRootScreen` records
 * whether the list fragment is showing. Back, from the hardware key or the toolbar home button,
 * leaves the screen from the list and returns to the list from any other fragment.
 */
package com.fennetra.viewer.settings.view.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import api.ApiInterface
import app.base.BaseActivity
import app.base.BaseDialogFragment
import com.fennetra.viewer.R
import com.fennetra.viewer.session.view.activity.FunctionObserver
import com.fennetra.viewer.settings.model.FAQ
import com.fennetra.viewer.settings.viewmodel.SettingsViewModel
import com.fennetra.viewer.utils.ViewerUtils
import app.ui.binding.ProgressOverlayBinding
import app.help.HelpListFragment
import util.AppUtils
import api.ApiResponse

class HelpActivity : BaseActivity() {

    lateinit var binding: ProgressOverlayBinding

    lateinit var viewModel: SettingsViewModel

    /**
     * The list is cleared before each fill, so a repeated load replaces the items instead of
     * adding duplicates.
     */
    val faqItems = ArrayList<Any?>()

    /**
     * This starts true, so back leaves the screen even while the first load is still running.
     */
    var isRootScreen = true

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.option_grid_view)
        viewModel = ViewModelProvider(this)[SettingsViewModel::class.java]

        val title = getString(R.string.help)
        setupToolbar(binding.toolbarLayout.toolbar, title)

        initAPICall()
    }

    override fun onBackPressed() {
        if (isRootScreen) {
            super.onBackPressed()
        } else {
            showFragment(HelpListFragment())
        }
    }

    fun initAPICall() {
        // Returns before touching the progress bar, so nothing spins behind the dialog.
        if (!ViewerUtils.isNetworkConnected(this)) {
            this.showDialog(
                this.getString(R.string.no_network),
                this.getString(R.string.no_network_desc),
                this.getString(R.string.retry),
                this.getString(R.string.cancel)
            )
            return
        }

        binding.progressBar.visibility = View.VISIBLE

        // Each call replaces `updateLiveData` with a new request for `faq_list_url`. The cast
        // throws if `apiInterface` holds no `ApiInterface`.
        viewModel.updateLiveData = AppUtils.enqueueToLiveData(
            (viewModel.apiInterface.value as ApiInterface).v(
                getString(R.string.faq_list_url)
            ), viewModel
        )

        // The observer is bound to this activity's lifecycle, and each retry observes the newly
        // created LiveData.
        viewModel.updateLiveData?.observe(
            this, FunctionObserver(2) { response: ApiResponse? ->
                var items = (response?.body as FAQ?)?.tree?.item

                // A null response, a null body or an empty item list all set `items` to null; for
                // example, an empty list hides the progress bar and then shows the
                // `faq_unavailable` snackbar below. A non-empty list stays non-null, so the check
                // below skips it.
                if (items.isNullOrEmpty()) {
                    binding.progressBar.visibility = View.GONE
                    items = null
                } else {
                    binding.progressBar.visibility = View.GONE
                    faqItems.clear()
                    faqItems.addAll(items)
                    showFragment(HelpListFragment())
                }

                if (items == null) {
                    binding.progressBar.visibility = View.GONE
                    ViewerUtils.showSnackbar(binding.root, R.string.faq_unavailable)
                }
            })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button uses the same back logic, so it climbs back to the list before
        // it leaves the screen.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onConfirm() {
        initAPICall()
    }

    override fun onCancel() {
        finish()
    }

    fun showFragment(fragment: BaseDialogFragment) {
        // Only `HelpListFragment` counts as the root; any other fragment makes back return to a
        // new list fragment.
        isRootScreen = fragment is HelpListFragment
        // `replace` removes the current fragment without adding to the back stack, which is why
        // back is handled through `isRootScreen` instead.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment)
            .commit()
    }
}
