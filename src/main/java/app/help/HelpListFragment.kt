/*
 * Lists the host activity's FAQ items and, on a tap, asks that activity to show a web fragment
 * that loads the tapped item's answer as its URL.
 */
package app.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapter.ContentAdapter
import app.base.BaseDialogFragment
import app.ui.binding.RecyclerBinding2
import com.fennetra.viewer.settings.model.Item
import com.fennetra.viewer.settings.view.activity.HelpActivity
import com.fennetra.viewer.utils.ActionCallback

/*******
 * Help activity fragment
 */

class HelpListFragment : BaseDialogFragment(), ActionCallback<Item> {

    private lateinit var mAdapter: ContentAdapter
    private lateinit var binding: RecyclerBinding2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The FAQ items come from the host, so this fragment must be attached to a HelpActivity
        // for the cast to succeed.
        val faqItems = (activity as HelpActivity).faqItems
        // This fragment is passed in as the ActionCallback, and its onItemClick is defined below.
        mAdapter = ContentAdapter(requireContext(), this, faqItems)
        binding.recyclerView.adapter = mAdapter

    }

    override fun onItemClick(position: Int, view: View, item: Item) {
        val videoURL = item.answer

        (activity as HelpActivity).showFragment(WebHelpFragment().apply {
            arguments = Bundle().apply { putString("url", videoURL) }
        })
    }

}
