/*
 * Checks the settings view model against an account-service stub on loopback. The stub's URL
 * becomes ApiClient's base URL before each test and is cleared after. One test runs the FAQ call
 * synchronously and reads the parsed tree. The other submits feedback asynchronously, polls the
 * view model's LiveData for the answer, and then checks the form fields the stub received.
 */
package com.fennetra.viewer.settings

import api.ApiClient
import api.ApiResponse
import com.fennetra.viewer.settings.model.FAQ
import com.fennetra.viewer.settings.viewmodel.SettingsViewModel
import com.fennetra.viewer.utils.retrofit.APIResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.AccountServiceStandIn
import stubs.AccountServiceStandIn.User

/** The help list and the feedback submit reach the account-service stand-in on loopback. */
@RunWith(RobolectricTestRunner::class)
class SettingsViewModelTest {
    private val standIn = AccountServiceStandIn(listOf(User("ann@example.com", "right-pass")), broker = "127.0.0.1:7001")

    @Before
    fun pointAtStandIn() {
        ApiClient.baseUrl = standIn.url
    }

    @After
    fun stop() {
        ApiClient.baseUrl = null
        standIn.close()
    }

    @Test
    fun theFaqListIsReadIntoFaqTreeAndItems() {
        val viewModel = SettingsViewModel()
        // execute() runs the call on the test thread and returns the parsed body, so no looper
        // idling is needed here.
        val faq: FAQ? = viewModel.apiInterface.value
            .v("https://www.help-portal.example/android-help/android-faq-list.txt").execute().body()

        val items = faq!!.tree!!.item!!
        assertEquals(1, items.size)
        assertEquals("How do I connect to a computer?", items[0]!!.question)
        assertTrue(items[0]!!.answer!!.endsWith("/android-help/connect.html"))
    }

    @Test
    fun submittedFeedbackReachesTheServiceAndItsAnswerTheLiveData() {
        val viewModel = SettingsViewModel()
        viewModel.callSubmitFeedback("ann@example.com", "report text", "1.0", "The app works")

        val answer = awaitValue(viewModel)
        assertEquals(APIResponse.Status.SUCCESS, answer.status)
        assertNotNull(answer.body)
        // single() also fails if the submit reached the service more than once.
        val form = standIn.feedback.single()
        assertEquals("ann@example.com", form["email"])
        assertEquals("report text", form["feedback"])
        assertEquals("1.0", form["app_version"])
        assertEquals("The app works", form["comments"])
    }

    /**
     * Polls for up to 10 seconds (about 500 rounds of 20 ms), idling the main looper each round so
     * that work posted to it can run before the LiveData value is read.
     */
    private fun awaitValue(viewModel: SettingsViewModel): ApiResponse {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            viewModel.feedbackLiveData?.value?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("No answer to the feedback submit")
    }
}
