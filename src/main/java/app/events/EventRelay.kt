package app.events

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.a0_2
import com.google.firebase.crashlytics.internal.common.o_2
import com.google.firebase.crashlytics.internal.common.p_2
import com.google.firebase.crashlytics.internal.common.q_2
import com.fennetra.viewer.base.model.PublicRemoteIP
import com.fennetra.viewer.utils.KeyUtils
import java.net.Socket
import java.util.Objects
import k.E_2
import k.l_2
import k.x_2
import app.notification.j_2
import app.notification.m_2
import okhttp3.internal.connection.RealConnection
import okhttp3.internal.connection.RealConnectionPool
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import source.account.view.activity.LoginBaseActivity

/**
 * One class serves several callback roles. target must hold the type each role casts it to, or a
 * ClassCastException follows.
 */
class EventRelay(var target: Any? = null) : f3.b_2, g3.a_2, x_2, m_2,
    Callback<Any>, OnApplyWindowInsetsListener {
    override fun a(panel: l_2, state: Boolean) {
        if (panel is E_2) {
            panel.M.k().c(false)
        }

        val aCore: j_2 = target as j_2
        val listener = aCore.g
        listener?.a(panel, state)
    }

    override fun b(panel: l_2): Boolean {
        val aCore: j_2 = target as j_2
        if (panel === aCore.e) {
            return false
        }

        // Any panel other than aCore.e is taken to be E_2, and any other type throws here.
        panel as E_2
        val dm = panel.N
        dm.javaClass

        aCore.javaClass

        val listener = aCore.g
        return (listener != null) && listener.b(panel)
    }

    override fun c(analytics: p_2) {
        this.target = analytics

        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    override fun d(name: String?, params: Bundle?) {
        val analytics = target as p_2?
        if (analytics != null) {
            val builder: String
            try {
                // params is asserted non-null. A null Bundle throws NullPointerException, which
                // the JSONException handler does not catch.
                builder = "\$A\$:" + buildEventJson(name, params!!)
                val controller: q_2 = analytics.a
                controller.javaClass
                val timestamp = System.currentTimeMillis() - controller.d_2
                controller.p.a.a(o_2(controller, timestamp, builder, 0))
            } catch (e: JSONException) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }


    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun buildEventJson(name: String?, params: Bundle): String {
            val builder = JSONObject()
            val paramBuilder = JSONObject()

            // Values are put as they are. JSONObject.put throws JSONException for NaN or infinite
            // numbers.
            for (key in params.keySet()) {
                paramBuilder.put(key, params[key])
            }

            builder.put("name", name)
            builder.put("parameters", paramBuilder)
            return builder.toString()
        }
    }


    fun closeIdleConnections() {
        val cp: RealConnectionPool = target as RealConnectionPool

        val it = cp.d.iterator()

        while (it.hasNext()) {
            val connection = it.next() as RealConnection
            // The check of o and the removal happen under the connection's lock, so nothing can
            // claim it in between. The socket is closed after the lock is released.
            val toClose: Socket? = synchronized(connection) {
                if (connection.o.isEmpty()) {
                    it.remove()
                    connection.i = true
                    connection.c!!
                } else {
                    null
                }
            }

            if (toClose != null) {
                o4.a_2.d(toClose)
            }
        }

        if (cp.d.isEmpty()) {
            cp.b.a()
        }
    }

    override fun onApplyWindowInsets(v: View?, insets: WindowInsetsCompat): WindowInsetsCompat {
        val c = target as CoordinatorLayout

        // Runs only when the insets changed, so repeated identical insets cause no relayout.
        if (!Objects.equals(app.intent.A, insets)) {
            app.intent.A = insets
            app.intent.B_3 = insets.d() > 0
            // Drawing stays enabled while insets.d() is positive or a background is set.
            c.setWillNotDraw(!app.intent.B_3 && c.background == null)

            val inset = insets.a
            if (!inset.m()) {
                val count = c.childCount
                var i = 0

                while (true) {
                    if (i >= count) {
                        break
                    }

                    val view = c.getChildAt(i)
                    a0_2.a
                    if (view.fitsSystemWindows && (view.layoutParams as y.e_2).a != null && inset.m()) {
                        break
                    }

                    ++i
                }
            }

            c.requestLayout()
        }

        return insets
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        val activity: LoginBaseActivity = target as LoginBaseActivity
        // On failure an empty IP is reported, so the listener still gets a callback.
        activity.getListener().onPublicIpReceived("")
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        val ip = response.body()!! as PublicRemoteIP
        val publicIP: String = ip.getRemoteIp()!!

        // An empty IP is neither stored nor reported, so the listener gets no callback in that
        // case.
        if (publicIP.isNotEmpty()) {
            KeyUtils.putStringPref("remotePublicIP", publicIP)
            val activity: LoginBaseActivity = target as LoginBaseActivity
            activity.getListener().onPublicIpReceived(publicIP)
        }
    }
}
