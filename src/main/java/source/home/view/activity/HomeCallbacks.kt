/*
 * One object implements three callback interfaces for the home and comments screens, and the
 * constructor's mode is read only by a. a starts a refresh: on HomeActivity through
 * onSwipeRefresh, otherwise on CommentsActivity by marking the reload as a replacement, loading
 * comments and stopping the spinner. e handles the notification-permission result, and onItemClick
 * routes navigation-drawer choices. Both e and onItemClick cast the target to HomeActivity, so
 * they only work when built with one.
 */
package source.home.view.activity

import android.os.Handler
import android.os.Looper
import android.view.View
import app.base.BaseActivity
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ActionCallback
import com.fennetra.viewer.utils.ViewerUtils
import app.dispatch.ActionRunnable
import source.home.model.NavigationDrawerData
import source.settings.view.SettingsActivity

class HomeCallbacks(private val target: BaseActivity, private val mode: Int) : r0.j_2,
    ActionCallback<Any?>, c.b_2  {

     public override fun a() {
        when (mode) {
            0 -> {
                val homeActivity = target as HomeActivity
                homeActivity.onSwipeRefresh()
            }
            else -> {
                val ca = target as CommentsActivity
                // This must come before loadComments, because CommentsChangeCallback clears the
                // old comments only while this flag is set.
                ca.isDialogShowing = true
                ca.loadComments()
                ca.binding.refreshLayout.setRefreshing(false)
            }
        }

    }

    public override fun e(o1: Any?) {
        val granted = o1 as Boolean
        val homeActivity = target  as HomeActivity
        // o1 must be a Boolean. When it is false and A.f_2.d returns true for POST_NOTIFICATIONS,
        // a rationale dialog is shown. Otherwise the denial is only logged.
        if (granted) {
            homeActivity.logMessage("Notification permission is granted")
        } else if (A.f_2.d(
                homeActivity,
                "android.permission.POST_NOTIFICATIONS"
            )
        ) {
            homeActivity.showPermissionRationaleDialog(
                homeActivity,
                homeActivity.getString(R.string.notification_permission),
                homeActivity.getString(R.string.action_ok)
            )
        } else {
            homeActivity.logMessage("Notification permission is NOT granted")
        }

    }

    public override fun onItemClick(i: Int, view: View, o1: Any?) {
        val item = o1 as NavigationDrawerData
        val homeActivity = target as HomeActivity

        homeActivity.binding.drawerLayout.closeDrawers()
        // Items are matched by comparing their content text with localized strings, so drawer
        // labels must equal these resources exactly. An item that matches none only closes the
        // drawer.
        if (item.content == homeActivity.getString(R.string.menu_attended_access)) {
            homeActivity.isUnattendedMode = false
            homeActivity.isMenuSelected = true
            homeActivity.showHostList(true)
        } else if (item.content == homeActivity.getString(R.string.menu_unattended_access)) {
            homeActivity.isUnattendedMode = true
            homeActivity.isMenuSelected = true
            homeActivity.getTitleBar()?.setText(homeActivity.getString(R.string.menu_unattended_access))
            // Hosts are fetched only when either cached list is empty. The content container is
            // shown and the list hidden until loading completes.
            if (homeActivity.groupList.isEmpty() || homeActivity.hostList.isEmpty()) {
                homeActivity.binding.navigationInclude.contentContainer.setVisibility(View.VISIBLE)
                homeActivity.binding.navigationInclude.recyclerView.setVisibility(View.GONE)
                homeActivity.loadHosts()
            } else {
                homeActivity.showHostList(true)
            }
        } else if (item.content == homeActivity.getString(R.string.attended_access)) {
            // When showRestrictionToast returns true, nothing is launched. Both launches post an
            // ActionRunnable with the target class to the main looper after 100 ms.
            if (!ViewerUtils.showRestrictionToast(homeActivity)) {
                Handler(Looper.getMainLooper()).postDelayed(
                    ActionRunnable(
                        28,
                        homeActivity,
                        AttendedAccessActivity::class.java
                    ), 100
                )
            }
        } else if (item.content == homeActivity.getString(R.string.menu_settings)) {
            Handler(Looper.getMainLooper()).postDelayed(
                ActionRunnable(
                    28,
                    homeActivity,
                    SettingsActivity::class.java
                ), 100
            )
        }

    }
}
