/*
 * Builds the hint pages on demand. instantiateItem inflates the page layout, fills the title and
 * subtitle, and gives the page's grid a new HintAdapter whose span count comes from the screen.
 * The page view itself is the key returned to the pager. That is why isViewFromObject compares
 * identity and destroyItem removes that same view from the container.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.fennetra.viewer.R
import com.fennetra.viewer.session.model.HintScreen

/**
 * The pages of HintDialog: one per HintScreen, its title, its subtitle and a grid of its hints
 * (HintAdapter). [enabled] is passed to each page's HintAdapter as isOn.
 */
class ViewPagerAdapter(
    val context: Context,
    mList: ArrayList<*>,
    val enabled: Boolean
) :
    PagerAdapter() {

    /** The hint grid of the page created last. */
    var recyclerView: RecyclerView? = null

    /**
     * mList is kept as a read-only List, and each element is cast to HintScreen only when its page
     * is built.
     */
    val items: List<*> = mList

    override fun getCount(): Int = items.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val screen = items[position] as HintScreen
        val inflater = LayoutInflater.from(context)
        // attachToRoot is false because the page is added to the container explicitly after it is
        // filled.
        val page = inflater.inflate(R.layout.layout_hint_view_pager, container, false)
        page.findViewById<TextView>(R.id.toolbar)!!.text = screen.title
        val subtitle = page.findViewById<TextView>(R.id.toolbar_title)!!
        subtitle.text = screen.subTitle
        // An empty subtitle uses GONE, so it takes no space and the grid moves up under the title.
        subtitle.visibility = if (screen.subTitle.isEmpty()) View.GONE else View.VISIBLE
        val grid = page.findViewById<RecyclerView>(R.id.toolbar_icon)!!
        grid.layoutManager = GridLayoutManager(context, screen.spanCount)
        // apply runs before the assignment, so hints, context and inflater are set before the
        // RecyclerView first queries the adapter.
        grid.adapter = HintAdapter().apply {
            hints = screen.items
            this.context = this@ViewPagerAdapter.context
            this.inflater = inflater
            isOn = enabled
        }
        recyclerView = grid
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

}
