package adapters

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import w0.a_2

class ViewPagerAdapter(
    val context: Context,
    mList: ArrayList<*>,
    val enabled: Boolean
) :
    a_2() {

    var recyclerView: RecyclerView? = null

    /**
     * Same list instance, not a copy, so later changes to mList show here.
     */
    val items: List<*> = mList


    override fun a(container: ViewGroup, `object`: ViewGroup) {
        container.removeView(`object`)
    }

}
