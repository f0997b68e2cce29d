package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import app.ui.binding.ToolbarBinding
import com.fennetra.viewer.R
import com.fennetra.viewer.session.model.HintScreen

/**
 * Pages of the hint dialog, one per HintScreen: its title, subtitle and a grid of its hints.
 * enabled is handed to every page's HintAdapter as its expanded mode.
 */
class ViewPagerAdapter(
    val context: Context,
    mList: ArrayList<*>,
    val enabled: Boolean
) :
    PagerAdapter() {

    var recyclerView: RecyclerView? = null

    /**
     * Same list instance, not a copy, so later changes to mList show here.
     */
    val items: List<*> = mList


    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int = items.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    /**
     * Pages are rebuilt when the screens change, so a refreshed list shows its new text.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val screen = items[position] as HintScreen
        val inflater = LayoutInflater.from(context)
        val binding = DataBindingUtil.inflate<ToolbarBinding>(inflater, R.layout.layout_hint_view_pager, container, false)
        binding.titleText.text = screen.title
        binding.subtitleText.text = screen.subTitle
        binding.subtitleText.visibility = if (screen.subTitle.isEmpty()) View.GONE else View.VISIBLE
        val hintAdapter = HintAdapter()
        hintAdapter.hints = screen.items
        hintAdapter.context = context
        hintAdapter.inflater = inflater
        hintAdapter.isOn = enabled
        recyclerView = binding.recyclerView
        binding.recyclerView.layoutManager = GridLayoutManager(context, screen.spanCount)
        binding.recyclerView.adapter = hintAdapter
        container.addView(binding.root)
        return binding.root
    }

}
