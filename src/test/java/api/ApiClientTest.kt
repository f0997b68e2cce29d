/*
 * Calls ApiClient's Retrofit service against an AccountServiceStandIn on loopback. Before each
 * test baseUrl points at the service's url; after it, baseUrl is cleared and the service closed,
 * so a later test never reaches a closed server. Each test makes one blocking execute() call and
 * checks the status, the error body or the parsed body.
 */
package api

import com.fennetra.viewer.account.model.LoginMessage
import com.fennetra.viewer.base.model.PublicRemoteIP
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stubs.AccountServiceStandIn
import stubs.AccountServiceStandIn.User

/** Calls through ApiClient reach the account-service stand-in on loopback. */
class ApiClientTest {
    /**
     * One known user, and decode gives back its first argument unchanged; the login reply is
     * expected to carry this broker address.
     */
    private val standIn = AccountServiceStandIn(listOf(User("ann@example.com", "right-pass")), broker = "127.0.0.1:7001", decode = { value, _ -> value })

    @Before
    fun pointAtStandIn() {
        ApiClient.baseUrl = standIn.url
    }

    @After
    fun stop() {
        ApiClient.baseUrl = null
        standIn.close()
    }

    private fun login(password: String) = ApiClient.getService()
        .login("v4", "ann@example.com", password, "0", "device-1", "Pixel", "4", null, null)
        .execute()

    @Test
    fun wrongPasswordIsRefused() {
        val response = login("wrong-pass")
        assertEquals(401, response.code())
        assertTrue(response.errorBody()!!.string().contains("Invalid username or password"))
    }

    @Test
    fun rightPasswordSignsInOnAnUnpaidTrial() {
        val response = login("right-pass")
        assertEquals(200, response.code())
        // The body's message field is itself JSON, so it is parsed a second time into
        // LoginMessage.
        val message = Gson().fromJson(response.body()!!.message, LoginMessage::class.java)
        assertEquals("success", message.desc)
        assertEquals("127.0.0.1:7001", message.brokerServer)
        assertEquals("NO", message.paidSubscription)
    }

    @Test
    fun fullUrlsGoToTheBaseHost() {
        val body = ApiClient.getService().getRemoteIp("https://ip.vendor.example/api/getRemoteIP").execute().body()
        assertEquals("127.0.0.1", (body as PublicRemoteIP).remoteIp)
    }
}
