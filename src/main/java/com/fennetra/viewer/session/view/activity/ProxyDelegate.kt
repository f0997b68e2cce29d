package com.fennetra.viewer.session.view.activity

import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import androidx.core.view.H0
import androidx.core.view.w_2
import androidx.recyclerview.widget.RecyclerView
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig
import com.google.android.gms.measurement.internal.M0_2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.behavior.SwipeDismissBehavior
import com.fennetra.viewer.R
import com.fennetra.viewer.base.model.PublicRemoteIP
import com.fennetra.viewer.dialog.RefreshListener
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils as ViewerUtils2
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Objects
import l0.H_2
import l0.W_2
import l0.g0_2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import source.account.view.activity.ForgotPasswordActivity

@Suppress(
    "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",
    "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",
    "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",
    "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",
    "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",
    "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",
    "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",
    "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",
    "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS"
)
/**
 * Each override casts delegate to a different type. A method works only when delegate has that
 * type; otherwise it throws ClassCastException.
 */
open class ProxyDelegate(val delegate: Any) :
    RefreshListener,
    k.j_2,
    w_2,
    J.u_2,
    app.notification.A0_2,
    k2.a_2<Any>,
    app.notification.T,
    g0_2,
    m1.b_2,
    Callback<PublicRemoteIP> {

    /**
     * clickType 11 selects t1.a_2.a, and every other value selects okhttp3.l_2.d.
     */
    constructor(clickType: Int) : this(
        when (clickType) {
            11 -> {
                t1.a_2.a
            }

            else -> {
                okhttp3.l_2.d
            }
        }
    )

    override fun e(): Int {
        return (delegate as l0.G).o - delegate.D()
    }

    override fun p(): Int {
        return (delegate as l0.G).G()
    }

    override fun s(menu: k.l_2) {
        val castDelegate = delegate as f.L_2
        // If s() is true the panel is closed. Otherwise it opens only when onPreparePanel accepts
        // the menu.
        val isOverflowShowing = castDelegate.a.a.s()
        val windowCallback = castDelegate.b
        if (isOverflowShowing) {
            windowCallback.onPanelClosed(108, menu)
        } else if (windowCallback.onPreparePanel(0, null, menu)) {
            windowCallback.onMenuOpened(108, menu)
        }
    }


    override fun o(i: Int): View {
        return (delegate as l0.G).u(i)
    }

    override fun a(menu: k.l_2, mi: k.n_2) {
        val popup = delegate as k.f_2
        val handler = popup.t
        // All pending callbacks are cleared first, so at most one delayed action is queued. A menu
        // not in the list leaves nothing queued.
        handler.removeCallbacksAndMessages(null)
        val list = popup.v
        var index = -1
        var i = 0
        val size = list.size
        while (true) {
            if (i >= size) break
            if (menu === (list[i] as k.e_2).b) {
                index = i
                break
            }
            i++
        }
        if (index == -1) {
            return
        }
        // This stays null when the menu is the last entry.
        var nextInfo: k.e_2? = null
        val i2 = index + 1
        if (i2 < list.size) {
            nextInfo = list[i2] as k.e_2
        }
        // The menu is the token, so d() can cancel just this post. It runs 200 ms after now.
        popup.t.postAtTime(
            M0_2(
                6,
                this,
                nextInfo,
                mi,
                menu
            ), menu, SystemClock.uptimeMillis() + 200
        )
    }

    override fun d(menu: k.l_2, mi: MenuItem?) {
        val popup = delegate as k.f_2
        val handler = popup.t
        // This removes only callbacks posted with this menu as token.
        handler.removeCallbacksAndMessages(menu)
    }

    override fun m(menu: k.l_2, mi: MenuItem?): Boolean {
        return false
    }

    override fun f(i: Int) {
        // No implementation required for this method
    }

    override fun c(i: Int) {
        // No implementation required for this method
    }


    /**
     * When w(v) allows it, the view slides a full width off-screen, becomes transparent and the
     * listener is told. A 300 px view moves by -300 or +300.
     */
    override fun b(v: View): Boolean {
        val swipeDelegate = delegate as SwipeDismissBehavior<*>
        val canSwipeDismissView = swipeDelegate.w(v)
        if (canSwipeDismissView) {
            val isRtl = v.layoutDirection == View.LAYOUT_DIRECTION_RTL
            val mode = swipeDelegate.e
            // The view goes left for start-to-end in RTL or end-to-start in LTR, and right
            // otherwise.
            val shouldDismiss =
                (mode == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && isRtl) ||
                        (mode == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && !isRtl)

            v.offsetLeftAndRight(if (shouldDismiss) -v.width else v.width)

            v.alpha = 0.0f
            val dismissListener: B1.l_2? = swipeDelegate.b
            dismissListener?.l(v)
            return true
        }
        return false
    }


    /**
     * The top edge widened by the inset rect and the top margin. Top 100, rect top 10 and margin 8
     * give 82.
     */
    override fun h(v: View): Int {
        val layoutParams = v.layoutParams as H_2
        val insetDodgeRect = layoutParams.b
        return v.top - insetDodgeRect.top - layoutParams.topMargin
    }

    /**
     * This mirrors h() on the bottom edge, adding the inset rect and the bottom margin.
     */
    override fun q(v: View): Int {
        val layoutParams = v.layoutParams as H_2
        val insetDodgeRect = layoutParams.b
        return v.bottom + insetDodgeRect.bottom + layoutParams.bottomMargin
    }

    override fun j(view: View, insets: H0): H0 {
        val appBarLayout = delegate as AppBarLayout
        // Insets are kept only when the layout fits system windows. Otherwise null is stored.
        val newInsets: H0? = if (appBarLayout.fitsSystemWindows) insets else null
        // A null-safe comparison that avoids relayout when nothing changed.
        if (!Objects.equals(appBarLayout.t, newInsets)) {
            appBarLayout.t = newInsets
            // Drawing is enabled only when H is set and the top inset is positive.
            appBarLayout.setWillNotDraw(!(appBarLayout.H != null && appBarLayout.topInset > 0))
            appBarLayout.requestLayout()
        }
        // The caller always receives the incoming insets unchanged.
        return insets
    }

    override fun onResponse(call: Call<PublicRemoteIP>, response: Response<PublicRemoteIP>) {
        val remoteIp = response.body()?.remoteIp
        val forgotPasswordActivity = delegate as ForgotPasswordActivity
        // Loading is cleared on every response, including errors where body() is null.
        forgotPasswordActivity.setLoading(false)

        // The IP is saved and shown only when it is non-empty. An empty reply shows nothing.
        if (!remoteIp.isNullOrEmpty()) {
            ViewerUtils2.putStringPref("remotePublicIP", remoteIp)
            ViewerUtils.showToastMessage(
                forgotPasswordActivity,
                forgotPasswordActivity.getString(R.string.public_ip_address, remoteIp)
            )
        }
    }

    override fun onFailure(call: Call<PublicRemoteIP>, t: Throwable) {
        val forgotPasswordActivity = delegate as ForgotPasswordActivity
        forgotPasswordActivity.setLoading(false)
        // The same message is used with an empty string in place of the address.
        ViewerUtils.showToastMessage(
            forgotPasswordActivity,
            forgotPasswordActivity.getString(R.string.public_ip_address, "")
        )
    }

    override fun onRefresh() {
        val commandUtilityActivity = delegate as CommandUtilityActivity
        commandUtilityActivity.hideDialogs()
        // The flag is cleared before finish() so it no longer holds while the activity closes.
        commandUtilityActivity.isBlockedFlag = false
        commandUtilityActivity.finish()
    }

    /**
     * Builds config for all three priorities. 30000 ms is 30 s, 1000 ms is 1 s, and 86400000 ms is
     * 24 h. VERY_LOW also carries DEVICE_IDLE.
     */
    override fun get(): Any {
        val clock = (delegate as m4.a_2<*>).get() as t1.b_2?
        val values = HashMap<Priority, q1.b_2>()
        values[Priority.DEFAULT] =
            q1.b_2(30000L, 86400000L, Collections.emptySet())
        values[Priority.HIGHEST] = q1.b_2(
            1000L,
            86400000L,
            Collections.emptySet()
        )
        values[Priority.VERY_LOW] = q1.b_2(
            86400000L,
            86400000L,
            Collections.unmodifiableSet(
                HashSet(
                    Arrays.asList(
                        SchedulerConfig.Flag.DEVICE_IDLE
                    )
                )
            )
        )

        if (clock == null) {
            throw NullPointerException("missing required property: clock")
        }
        // Dropping any priority entry makes this throw IllegalStateException.
        if (values.keys.size < Priority.values().size) {
            throw IllegalStateException("Not all priorities have been configured")
        }
        return q1.a_2(clock, values)
    }


    /**
     * Every holder at or after positionStart shifts by the inserted count. For example, inserting
     * 3 at 5 moves 7 to 10 and leaves 4 alone.
     */
    fun onItemRangeInserted(i: Int, i2: Int) {
        val recyclerView = delegate as RecyclerView
        val positionStart = i

        // Attached views
        val childCount = recyclerView.g.x()
        for (i in 0 until childCount) {
            val holder = RecyclerView.I(recyclerView.g.w(i))
            if (holder != null && !holder.r()) {
                if (holder.e >= positionStart) {
                    holder.o(i2, false)
                    // Set only when an attached holder moved. Cached holders shift without it.
                    recyclerView.r0.f = true
                }
            }
        }

        // Cached views
        val cachedViewHolders = recyclerView.d_2.c
        for (i in 0 until cachedViewHolders.size) {
            val holder: W_2? = cachedViewHolders[i] as W_2?
            if (holder != null && holder.e >= positionStart) {
                holder.o(i2, true)
            }
        }

        recyclerView.requestLayout()
        recyclerView.u0 = true
    }
    /**
     * Example: moving 2 to 5 sends 2 to 5 and shifts 3..5 down to 2..4. Moving 5 to 2 sends 5 to 2
     * and shifts 2..4 up to 3..5.
     */
    fun onItemRangeMoved(fromPosition: Int, toPosition: Int) {
        val recyclerView = delegate as RecyclerView
        // Attached views
        val childCount = recyclerView.g.x()
        var positionStart: Int
        var positionEnd: Int
        var inBetweenOffset: Int

        if (fromPosition < toPosition) {
            positionStart = fromPosition
            positionEnd = toPosition
            inBetweenOffset = -1
        } else {
            positionStart = toPosition
            positionEnd = fromPosition
            inBetweenOffset = 1
        }

        for (i in 0 until childCount) {
            val holder = RecyclerView.I(recyclerView.g.w(i))
            if (holder == null) {
                continue
            }
            // The range is inclusive on both ends, and holders outside it keep their position.
            if (holder.e >= positionStart && holder.e <= positionEnd) {
                if (holder.e == fromPosition) {
                    holder.o(toPosition - fromPosition, false)
                } else {
                    holder.o(inBetweenOffset, false)
                }
                recyclerView.r0.f = true
            }
        }

        // Cached views
        val recycler = recyclerView.d_2
        if (fromPosition < toPosition) {
            positionStart = fromPosition
            positionEnd = toPosition
            inBetweenOffset = -1
        } else {
            positionStart = toPosition
            positionEnd = fromPosition
            inBetweenOffset = 1
        }

        val cachedViewHolders = recycler.c
        for (i in 0 until cachedViewHolders.size) {
            val holder: W_2? = cachedViewHolders[i] as W_2?
            if (holder == null) {
                continue
            }
            if (holder.e >= positionStart && holder.e <= positionEnd) {
                if (holder.e == fromPosition) {
                    holder.o(toPosition - fromPosition, false)
                } else {
                    holder.o(inBetweenOffset, false)
                }
            }
        }

        recyclerView.requestLayout()
        recyclerView.u0 = true
    }

     /**
      * Affects positions in [start, start + count). Attached holders get flag 2 and the payload,
      * and cached ones are dropped.
      */
     fun onItemRangeChanged(i: Int, i2: Int, obj: Any?) {
        val recyclerView = delegate as RecyclerView
        val childCount = recyclerView.g.x()
        val positionStart = i
        val itemCount = i2
        val payload = obj

        for (i in 0 until childCount) {
            val child = recyclerView.g.w(i)
            val holder = RecyclerView.I(child)
            if (holder != null && !holder.r()) {
                if (holder.e >= positionStart && holder.e < positionStart + itemCount) {
                    holder.b(2)
                    holder.a(payload)
                    (child.layoutParams as H_2).c = true
                }
            }
        }

        val recycler = recyclerView.d_2
        val cachedViewHolders = recycler.c
        // Walks backwards so removing index i with f(i) does not shift entries still to visit.
        for (i in cachedViewHolders.size - 1 downTo 0) {
            val holder: W_2? = cachedViewHolders[i] as W_2?
            if (holder == null) {
                continue
            }
            if (holder.e >= positionStart && holder.e < positionStart + itemCount) {
                holder.b(2)
                recycler.f(i)
            }
        }
        recyclerView.v0 = true
    }

    fun dispatchUpdate(op: l0.a_2) {
        val cmd = op.a
        val recyclerView = delegate as RecyclerView
        // 1 = add, 2 = remove, 4 = update, 8 = move
        when (cmd) {
            1 -> recyclerView.z.W(op.b, op.d)
            2 -> recyclerView.z.Z(op.b, op.d)
            4 -> recyclerView.z.a0(op.b, op.d)
            8 -> recyclerView.z.Y(op.b, op.d)
        }
    }

    /**
     * Holders where k() is true are skipped. Only an attached holder at this position whose view
     * is not hidden is returned.
     */
    fun findViewHolder(position: Int): W_2? {
        val recyclerView = delegate as RecyclerView
        val childCount = recyclerView.g.x()
        var found: W_2? = null
        for (i in 0 until childCount) {
            val holder = RecyclerView.I(recyclerView.g.w(i))
            if (holder != null && !holder.k() && holder.e == position) {
                // Prefer a holder whose view is not hidden
                if (!recyclerView.g.z(holder.c)) {
                    found = holder
                    break
                }
                found = holder
            }
        }
        if (found == null) {
            return null
        }
        // A match whose view is hidden is never returned, even when it is the only one.
        if (recyclerView.g.z(found.c)) {
            return null
        }
        return found
    }
}
