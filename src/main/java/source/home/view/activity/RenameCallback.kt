/*
 * Stores newName as the activity's pendingRename, then passes the view model's statusText response
 * to handleApiResponse tagged "RENAME".
 */
package source.home.view.activity

import androidx.databinding.i_2
import androidx.databinding.j_2

class RenameCallback(
    private val homeActivity: HomeActivity,
    private val newName: String
) : i_2() {

    override fun a(sender: j_2) {
        homeActivity.pendingRename = newName

        val response = homeActivity.mHomeViewModel.statusText?.get()
        HomeActivity.handleApiResponse(homeActivity, response, "RENAME")
    }
}
