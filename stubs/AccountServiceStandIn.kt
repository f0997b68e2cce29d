// Stand-in for the account service: answers the REST calls of the sign-in jobs (api.ApiInterface)
// on loopback, for the users it is started with. Tests and the start command point
// api.ApiClient.baseUrl at [AccountServiceStandIn.url].
package stubs

import com.fennetra.viewer.account.model.ConsentScreenAcceptRequest
import com.fennetra.viewer.account.model.DataCenter
import com.fennetra.viewer.account.model.Error
import com.fennetra.viewer.account.model.GetDCListResponse
import com.fennetra.viewer.account.model.GoogleLoginRequest
import com.fennetra.viewer.account.model.LoginMessage
import com.fennetra.viewer.account.model.LoginObject
import com.fennetra.viewer.account.model.LookUpEmail
import com.fennetra.viewer.account.model.LookUpEmailDetails
import com.fennetra.viewer.account.model.Message
import com.fennetra.viewer.account.model.SignInMessage
import com.fennetra.viewer.account.model.SignInVerifyResponse
import com.fennetra.viewer.account.model.UserPreferences
import com.fennetra.viewer.account.model.UserTypeInfo
import com.fennetra.viewer.account.model.UserTypeResponse
import com.fennetra.viewer.broker.model.AccessListResponseModel
import com.fennetra.viewer.broker.model.Message as AccessMessage
import com.fennetra.viewer.broker.model.ResourceData
import com.fennetra.viewer.broker.model.SchedulerData
import com.fennetra.viewer.broker.model.UserTimeZone
import com.fennetra.viewer.session.model.SessionNoteBody
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import source.account.model.FreeTrailData
import source.account.model.GenericData
import source.account.model.FreeTrailResponse
import source.account.model.SSOData

/**
 * Keeps the accounts, the sessions and SSO tokens it issued, the pending 2FA challenges and their
 * resend counts. [broker] ("127.0.0.1:<port>") is named in every sign-in answer. [decode] turns
 * the user names and passwords that the app sends (encrypted with the device id) back into text;
 * by default [aesDecode] does. [dataCentres] names the data centres of getDcList, each with
 * the delay (ms) its url "dc/<name>" on this stand-in answers after; none means one, "local".
 * [google] is Google's check of an ID token (the email it was issued for; see GoogleSignInStandIn).
 *
 * The web pages of SSO and of the Apple / Microsoft sign-in are served here too: a page's form,
 * once sent, signs its token in, and ssoLogin / signInVerify answer as soon as that has happened
 * (within [pageWaitMs]), as the service does while the app shows the page.
 */
class AccountServiceStandIn(
    users: List<User>,
    broker: String,
    private val decode: (value: String, deviceId: String?) -> String = ::aesDecode,
    private val maxResends: Int = 3,
    port: Int = 0,
    private val dataCentres: Map<String, Long> = emptyMap(),
    private val google: (idToken: String?) -> String? = { null },
    private val pageWaitMs: Long = 20_000,
) : AutoCloseable {

    /** An account plan; the default is an unpaid trial. [planDescription] "Enterprise" is the Enterprise plan. */
    data class Plan(
        val paidSubscription: String = "NO",
        val subscriptionType: String = "FREE_TRIAL",
        val trialDaysLeft: String? = "14",
        val planName: String = "Free Trial",
        val userType: String = "Admin",
        val planDescription: String? = null,
    )

    /**
     * [twoFactorCode] null means 2FA is off; [ipBlocked] refuses the user's sign-in as from a blocked IP.
     * [groups] are the account's groups of computers (id, name). [resources] and [schedules] are the
     * scheduled access granted to the user (getAccessList), in the zone [timeZone]. [allowedIps] is the account's IP
     * allow list (addresses or CIDR blocks, as fetchIpWhitelist answers it).
     */
    data class User(
        val email: String,
        val password: String,
        val sso: Boolean = false,
        val twoFactorCode: String? = null,
        val plan: Plan = Plan(),
        val ipBlocked: Boolean = false,
        val groups: List<Pair<String, String>> = emptyList(),
        val resources: List<ResourceData> = emptyList(),
        val schedules: List<SchedulerData> = emptyList(),
        val timeZone: String = "UTC",
        val allowedIps: List<String> = emptyList(),
    )

    private class Account(val user: User, val proxyTopic: String) {
        var challengePending = false
        var resends = 0
        val groups = LinkedHashMap<String, String>().apply { putAll(user.groups) }
        /** The machine ids of the computers removed from the account (removeHostMachine). */
        val removedHosts = HashSet<String>()
        /** Each computer's comments, newest first (postMessage), and its notes (saveComments). */
        val comments = HashMap<String, MutableList<Map<String, Any>>>()
        val notes = HashMap<String, String>()
        val resources = ArrayList(user.resources)
        val schedules = ArrayList(user.schedules)
        /** "A" active, "S" suspended; ecomFlag "Y" or "FT" as the user type answer names them. */
        var status = "A"
        var ecomFlag: String? = null
    }

    /** The broker's "host:port" that the sign-in answers name; a test may point it at a broker it starts later. */
    @Volatile
    var broker: String = broker

    private val gson = Gson()
    private val random = SecureRandom()
    private val accounts = HashMap<String, Account>()
    private val sessions = HashMap<String, Account>()
    /** Attended-access tokens issued by registerAttendedDevice, with the connection id each is for. */
    private val attendedTokens = HashMap<String, String>()
    private val ssoTokens = HashMap<String, Account>()
    private val ssoSignedIn = HashSet<String>()
    /** Provider sign-ins by token: the provider, then the email its page signed in. */
    private val providerSignIns = HashMap<String, Pair<String, String?>>()
    /** Google emails waiting for the user's consent to a new account, by consent token. */
    private val consents = HashMap<String, String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val threads = Executors.newCachedThreadPool()
    private var closed = false

    init {
        users.forEach(::addAccount)
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        // Calls that wait for a page are answered while the page's own requests come in.
        server.executor = threads
        server.start()
        running[url] = this
    }

    /** The feedback forms received (api/submitFeedback), each as its form fields, oldest first. */
    val feedback = ArrayList<Map<String, String>>()

    /** The file-transfer log sessions opened (api/startSessionLogs): their form fields by log session id. */
    val logSessions = LinkedHashMap<String, Map<String, String>>()

    /** The transfer logs uploaded (api/uploadTransferLogs) by log session id, each entry as the app sent it. */
    val transferLogs = HashMap<String, MutableList<Map<String, Any?>>>()

    /** The end times reported (api/updateSessionEndTime) by log session id. */
    val sessionEndTimes = HashMap<String, String>()

    /** Every transfer log uploaded so far, in order. */
    @Synchronized
    fun uploadedTransferLogs(): List<Map<String, Any?>> = transferLogs.values.flatten()

    /** The notes saved for sessions (api/saveSessionNote), oldest first, as the app sent them. */
    val sessionNotes = ArrayList<SessionNoteBody>()
    /** The session errors that viewers reported (machineId, code, name, message). */
    val sessionErrors = ArrayList<Map<String, String>>()

    /** The base URL to give api.ApiClient. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    /** Where the SSO page of a token is (the token follows), for WebViewActivity.ssoTokenPageUrl. */
    val ssoPageUrl: String get() = "${url}new/sso/token/"

    /** How often the passcode of [email] was sent again since its last challenge. */
    @Synchronized
    fun resendCount(email: String): Int = accounts[email.lowercase()]?.resends ?: 0

    override fun close() {
        synchronized(this) {
            closed = true
            (this as Object).notifyAll()
        }
        running.remove(url)
        server.stop(0)
        threads.shutdown()
    }

    private fun addAccount(user: User): Account {
        val account = Account(user, "pt-" + newToken().take(16))
        accounts[user.email.lowercase()] = account
        return account
    }

    private fun newToken(): String = ByteArray(16).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    private class Reply(val code: Int, val body: Any)

    private fun ok(body: Any) = Reply(200, body)

    /** The service's error shape: the app reads errors[0].description. */
    private fun refuse(code: Int, description: String) = Reply(
        code,
        mapOf("status" to "error", "code" to code, "errorsCount" to 1, "errors" to listOf(Error(description))),
    )

    @Synchronized
    private fun answer(exchange: HttpExchange) {
        val fields = HashMap<String, String>()
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        parseForm(exchange.requestURI.rawQuery, fields)
        val json = exchange.requestHeaders.getFirst("Content-Type").orEmpty().startsWith("application/json")
        if (!json) parseForm(body, fields)
        if (exchange.requestURI.path.startsWith("/dc/")) return answerDataCentre(exchange)
        if (exchange.requestURI.path.startsWith("/new/sso/token/") || exchange.requestURI.path.startsWith("/provider/")) {
            return answerPage(exchange, fields)
        }
        if (exchange.requestURI.path in pages) return answerSitePage(exchange)
        // Paths are "api/<call>" or "api/<version>/<call>"; the public-IP look-ups keep the path of
        // the full URL that the app names.
        val reply = when (val call = exchange.requestURI.path.substringAfterLast('/')) {
            "getDcList" -> ok(GetDCListResponse("success", 200, dataCentreList()))
            "lookUpEmail" -> lookUpEmail(fields)
            "login" -> login(fields)
            "validateOrResendOtp", "validateOrResendOtpSso" -> validateOrResendOtp(fields, call.endsWith("Sso"))
            "getUserType" -> userType(fields["access_token"], fields["proxy_topic"])
            "getGroups" -> groups(fields)
            "createGroup", "renameGroup", "deleteGroup" -> changeGroup(call, fields)
            "removeHostMachine" -> removeHost(fields)
            "getAccessList" -> accessList(fields)
            "getComments" -> comments(fields, null)
            "postMessage" -> comments(fields, fields["comment"])
            "saveComments" -> saveNotes(fields)
            "fetchIpWhitelist" -> ipWhitelist(fields)
            "moveComputer" -> moveComputer(fields)
            "autoLogin" -> autoLogin(fields)
            "verifyUserType" -> verifyUserType(fields)
            "getValidateToken" -> validateToken(fields)
            "ssoLoginToken" -> ssoLoginToken(fields)
            "ssoLogin" -> ssoLogin(fields)
            "signIn" -> providerSignIn(fields["provider"])
            "signInVerify" -> signInVerify(fields["token"])
            "googleLogin" -> googleLogin(gson.fromJson(body, GoogleLoginRequest::class.java))
            "acceptConsentScreen" -> acceptConsent(gson.fromJson(body, ConsentScreenAcceptRequest::class.java))
            "signUp" -> signUp(fields)
            "getRemoteIP", "ip", "client-ip" -> ok(mapOf("remoteIp" to exchange.remoteAddress.address.hostAddress))
            "registerAttendedDevice" -> registerAttendedDevice(fields)
            "submitFeedback" -> ok(mapOf("status" to "success")).also { feedback.add(HashMap(fields)) }
            "startSessionLogs" -> startSessionLogs(fields)
            "uploadTransferLogs" -> uploadTransferLogs(fields, body)
            "updateSessionEndTime" -> updateSessionEndTime(fields)
            "saveSessionNote" -> saveSessionNote(gson.fromJson(body, SessionNoteBody::class.java))
            "updateSessionErrorCodes" -> ok(mapOf("status" to "success")).also { sessionErrors.add(HashMap(fields)) }
            "android-faq-list.txt" -> ok(mapOf("tree" to mapOf("item" to listOf(
                mapOf("_question" to "How do I connect to a computer?", "_answer" to "${url}android-help/connect.html"),
            ))))
            else -> refuse(404, "Not served by the stand-in: ${exchange.requestURI.path}")
        }
        respond(exchange, reply.code, "application/json", gson.toJson(reply.body))
    }

    private fun respond(exchange: HttpExchange, code: Int, contentType: String, text: String) {
        val bytes = text.toByteArray()
        exchange.responseHeaders.add("Content-Type", "$contentType; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun dataCentreList(): ArrayList<DataCenter> =
        if (dataCentres.isEmpty()) arrayListOf(DataCenter("local", url))
        else dataCentres.keys.mapTo(ArrayList()) { DataCenter(it, "${url}dc/$it") }

    /** A data centre's ping (the app sends HEAD): an empty answer after the centre's delay. */
    private fun answerDataCentre(exchange: HttpExchange) {
        val delay = dataCentres[exchange.requestURI.path.removePrefix("/dc/")]
        if (delay == null) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        Thread.sleep(delay)
        exchange.sendResponseHeaders(200, -1)
    }

    /** The site's pages that the settings open in the browser (R.string.survey_page, login_page, support_page). */
    private val pages = setOf("/account/login", "/support")

    private fun answerSitePage(exchange: HttpExchange) =
        respond(exchange, 200, "text/html", "<html><head><title>${exchange.requestURI.path}</title></head><body></body></html>")

    private fun parseForm(text: String?, into: MutableMap<String, String>) {
        if (text.isNullOrEmpty()) return
        for (pair in text.split('&')) {
            val key = URLDecoder.decode(pair.substringBefore('='), "UTF-8")
            into[key] = URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
        }
    }

    /** The account named by the (encrypted) "username" field. */
    private fun account(fields: Map<String, String>): Account? =
        fields["username"]?.let { accounts[decode(it, fields["device_id"]).lowercase()] }

    private fun passwordMatches(account: Account, fields: Map<String, String>): Boolean =
        fields["password"]?.let { decode(it, fields["device_id"]) } == account.user.password

    private fun lookUpEmail(fields: Map<String, String>): Reply {
        val account = account(fields) ?: return refuse(404, "EMAIL_DOESNT_EXIST")
        return ok(LookUpEmail("success", 200, LookUpEmailDetails(ssoUser = account.user.sso, emailExist = true)))
    }

    private fun login(fields: Map<String, String>): Reply {
        val account = account(fields)
        if (account == null || !passwordMatches(account, fields)) return refuse(401, "Invalid username or password")
        if (account.user.sso) return refuse(403, "SSO_USER")
        if (account.user.ipBlocked) return refuse(403, "IP blocked")
        return signedIn(account)
    }

    /** A session, or the 2FA challenge first when the account has 2FA on. */
    private fun signedIn(account: Account): Reply {
        if (account.user.twoFactorCode == null) return newSession(account)
        account.challengePending = true
        account.resends = 0
        return challenge(account, "2FA EMAIL Enabled")
    }

    private fun newSession(account: Account): Reply {
        val token = newToken()
        sessions[token] = account
        val plan = account.user.plan
        return loginObject(
            LoginMessage(
                accessToken = token,
                proxyTopic = account.proxyTopic,
                brokerServer = broker,
                desc = "success",
                userType = plan.userType,
                accountStatus = account.status,
                paidSubscription = plan.paidSubscription,
                planName = plan.planName,
                planDescription = plan.planDescription ?: plan.planName,
                userName = account.user.email,
                userPreferences = gson.toJson(UserPreferences(ssoFlag = account.user.sso, compPref = "")),
            ),
        )
    }

    /**
     * A session for [email] as a sign-in without 2FA answers it (the LoginMessage the app saves), for
     * tests that start on a device where the user signed in before.
     */
    @Synchronized
    fun openSession(email: String): LoginMessage =
        gson.fromJson((newSession(accounts.getValue(email.lowercase())).body as LoginObject).message, LoginMessage::class.java)

    /** Whether [accessToken] is a session that this service opened for [proxyTopic] (the broker asks). */
    @Synchronized
    fun isSession(accessToken: String, proxyTopic: String): Boolean = session(accessToken, proxyTopic) != null

    /** Whether the account of [proxyTopic] removed the computer [machineId] (the broker asks). */
    @Synchronized
    fun isHostRemoved(proxyTopic: String, machineId: String?): Boolean =
        accounts.values.any { it.proxyTopic == proxyTopic && it.removedHosts.contains(machineId) }

    /** Whether [accessToken] was issued by registerAttendedDevice for [connectionId] (the broker asks). */
    @Synchronized
    fun isAttendedSession(accessToken: String, connectionId: String): Boolean = attendedTokens[accessToken] == connectionId

    /**
     * A viewer device asks to join the attended session of a 9-digit connection id: the answer names
     * a token for it and the broker that serves it. Other ids are refused.
     */
    private fun registerAttendedDevice(fields: Map<String, String>): Reply {
        val connectionId = fields["connection_id"].orEmpty()
        if (!Regex("[0-9]{9}").matches(connectionId) || fields["machine_id"].isNullOrEmpty()) {
            return refuse(400, "Invalid connection id")
        }
        val token = newToken()
        attendedTokens[token] = connectionId
        return ok(mapOf("status" to "success", "code" to 200, "message" to mapOf("access_token" to token, "broker_server" to broker)))
    }

    /** Sets the status of [email]'s account, as the next user type answer gives it ("S" suspended). */
    @Synchronized
    fun setAccountStatus(email: String, status: String, ecomFlag: String?) {
        val account = accounts.getValue(email.lowercase())
        account.status = status
        account.ecomFlag = ecomFlag
    }

    private fun loginObject(message: LoginMessage) =
        ok(LoginObject("success", 200, gson.toJson(message), 0, emptyList()))

    private fun mask(email: String) = email.take(1) + "***" + email.substring(email.indexOf('@').coerceAtLeast(1))

    /** A 2FA challenge's answer: [desc], with the user and the masked email the passcode goes to. */
    private fun challenge(account: Account, desc: String) =
        loginObject(LoginMessage(desc = desc, userName = account.user.email, maskEmail = mask(account.user.email)))

    /** verify_type "1" checks the passcode, "2" sends it again. */
    private fun validateOrResendOtp(fields: Map<String, String>, sso: Boolean): Reply {
        val account = account(fields)
        if (account == null || !account.challengePending || (!sso && !passwordMatches(account, fields))) {
            return refuse(401, "Invalid access")
        }
        if (fields["verify_type"] == "2") {
            if (account.resends >= maxResends) return refuse(429, "Passcode resend failed")
            account.resends++
            return challenge(account, "Resent the email passcode")
        }
        if (fields["otp"] != account.user.twoFactorCode) return refuse(401, "Invalid Passcode")
        account.challengePending = false
        return newSession(account)
    }

    /** Keeps a note of the signed-in user's session. */
    private fun saveSessionNote(note: SessionNoteBody): Reply {
        session(note.token, note.proxyTopic) ?: return noSession()
        if (note.noteText.isNullOrBlank()) return refuse(400, "Empty note")
        sessionNotes.add(note)
        return ok(mapOf("status" to "success", "code" to 200, "message" to "Note saved"))
    }

    /** The session of [accessToken], when it belongs to [proxyTopic]. */
    private fun session(accessToken: String?, proxyTopic: String?): Account? =
        sessions[accessToken ?: ""]?.takeIf { it.proxyTopic == proxyTopic }

    /** The session that the form's access_token and proxy_topic name. */
    private fun session(fields: Map<String, String>): Account? = session(fields["access_token"], fields["proxy_topic"])

    /** The service's answer to a call without a valid session. */
    private fun noSession() = refuse(401, "Error: No such Active Token Found")

    private fun userType(accessToken: String?, proxyTopic: String?): Reply {
        val account = session(accessToken, proxyTopic) ?: return noSession()
        val plan = account.user.plan
        val info = UserTypeInfo(
            topic = account.proxyTopic,
            ecomFlag = account.ecomFlag,
            accountStatus = account.status,
            userType = plan.userType,
            paidSubscription = plan.paidSubscription,
            planName = plan.planName,
            planDesc = plan.planDescription ?: plan.planName,
            brokerServer = broker,
        )
        val message = Message(
            userPreferences = UserPreferences(ssoFlag = account.user.sso, compPref = ""),
            userTypeInfo = gson.toJson(info),
        )
        return ok(UserTypeResponse("success", 200, message))
    }

    /** The account's groups, "team_" fields as the app reads them; the computers come from the broker. */
    private fun groups(fields: Map<String, String>): Reply {
        val account = session(fields) ?: return noSession()
        val groups = account.groups.map { (id, name) -> mapOf("team_id" to id, "team_name" to name) }
        return ok(mapOf("status" to "success", "code" to 200, "message" to groups, "errorsCount" to 0))
    }

    /** Told of each group change (op "ADD", "RENAME" or "DELETE", with the "team_" fields), as the broker tells the apps. */
    @Volatile
    var onGroupChange: ((Map<String, String?>) -> Unit)? = null

    /** Adds, renames (named by its current name) or deletes (by id) a group of the account. */
    private fun changeGroup(call: String, fields: Map<String, String>): Reply {
        val account = session(fields) ?: return noSession()
        val name = fields["group_name"]?.trim().orEmpty()
        val taken = account.groups.values.any { it.equals(name, true) }
        val change: Map<String, String?> = when (call) {
            "createGroup" -> {
                if (name.isEmpty() || taken) return refuse(400, "Group name already exists")
                val id = "g" + newToken().take(8)
                account.groups[id] = name
                mapOf("op" to "ADD", "team_id" to id, "team_name" to name)
            }
            "renameGroup" -> {
                val id = account.groups.entries.firstOrNull { it.value == fields["old_group_name"] }?.key
                    ?: return refuse(404, "Group not found")
                if (name.isEmpty() || taken) return refuse(400, "Group name already exists")
                account.groups[id] = name
                mapOf("op" to "RENAME", "team_id" to id, "team_name" to name, "team_oldname" to fields["old_group_name"])
            }
            else -> {
                val id = fields["group_id"].orEmpty()
                val old = account.groups.remove(id) ?: return refuse(404, "Group not found")
                mapOf("op" to "DELETE", "team_id" to id, "team_name" to old)
            }
        }
        onGroupChange?.invoke(change)
        return ok(mapOf("status" to "success", "code" to 200, "errorsCount" to 0, "desc" to "Group updated"))
    }

    /** Removes a computer from the account: the broker stops listing it. */
    private fun removeHost(fields: Map<String, String>): Reply {
        val account = session(fields) ?: return noSession()
        val machineId = fields["machine_id"].orEmpty()
        if (machineId.isEmpty()) return refuse(400, "Error: machine_id is required")
        account.removedHosts.add(machineId)
        return ok(mapOf("status" to "success", "code" to 200, "message" to mapOf("message" to 1, "desc" to "Success: Host Deleted")))
    }

    /** The user's scheduled access: the resources, their schedules and the user's zone. */
    private fun accessList(fields: Map<String, String>): Reply {
        val account = session(fields) ?: return noSession()
        val zone = UserTimeZone("+00:00", "1", "1", account.user.timeZone, account.user.timeZone, account.user.timeZone)
        return ok(AccessListResponseModel("success", 200, AccessMessage(account.resources, account.schedules, zone)))
    }

    /** An administrator adds [schedule] to the access of [email], or changes it (the broker then tells the app). */
    @Synchronized
    fun putSchedule(email: String, schedule: SchedulerData) {
        val account = accounts.getValue(email.lowercase())
        val changed = account.schedules.removeIf { it.schedulerUniqueId == schedule.schedulerUniqueId }
        account.schedules.add(schedule)
        if (changed) return
        account.resources.filter { it.resourceUniqueId == schedule.resourceUniqueId }
            .forEach { it.scheduleUniqueIds = ArrayList(it.scheduleUniqueIds.orEmpty() + schedule.schedulerUniqueId!!) }
    }

    /** An administrator deletes the schedule [schedulerUid] of [email]; the deleted one, if any. */
    @Synchronized
    fun deleteSchedule(email: String, schedulerUid: String): SchedulerData? {
        val account = accounts.getValue(email.lowercase())
        val schedule = account.schedules.firstOrNull { it.schedulerUniqueId == schedulerUid } ?: return null
        account.schedules.remove(schedule)
        account.resources.forEach { it.scheduleUniqueIds?.remove(schedulerUid) }
        return schedule
    }

    /** A computer's comments, newest first; with [comment] it is added first and answered alone. */
    private fun comments(fields: Map<String, String>, comment: String?): Reply {
        val account = session(fields) ?: return noSession()
        val list = account.comments.getOrPut(fields["machine_id"].orEmpty()) { ArrayList() }
        if (comment == null) return ok(mapOf("status" to "success", "code" to 200, "message" to list))
        if (comment.isEmpty()) return refuse(400, "Error: comment is required")
        val date = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
            .apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }.format(java.util.Date())
        val note = mapOf(
            "note_id" to (list.size + 1).toString(), "note_desc" to comment, "note_date" to date,
            "note_owner_firstName" to account.user.email.substringBefore('@'), "note_owner_lastName" to "",
            "note_owner_proxy_topic" to account.proxyTopic, "isSuperAdmin" to 0,
        )
        list.add(0, note)
        return ok(mapOf("status" to "success", "code" to 200, "message" to listOf(note)))
    }

    /** Saves a computer's notes; the host proxy topic names the computer's owner. */
    private fun saveNotes(fields: Map<String, String>): Reply {
        val account = session(fields["access_token"], fields["host_proxy_topic"]) ?: return noSession()
        account.notes[fields["machine_id"].orEmpty()] = fields["notes"].orEmpty()
        return ok(GenericData("success", 200, "Notes saved"))
    }

    /** The notes saved for [machineId] by the account of [proxyTopic] (the broker lists them). */
    @Synchronized
    fun hostNotes(proxyTopic: String, machineId: String?): String? =
        accounts.values.firstOrNull { it.proxyTopic == proxyTopic }?.notes?.get(machineId)

    /** The account's IP allow list. */
    private fun ipWhitelist(fields: Map<String, String>): Reply {
        val account = session(fields) ?: return noSession()
        return ok(mapOf("status" to "success", "code" to 200, "message" to mapOf("whitelisted_ipaddress" to account.user.allowedIps)))
    }

    /** Told of each computer moved (its machine id, then the new group's id), as the broker tells the apps. */
    @Volatile
    var onMove: ((String, String) -> Unit)? = null

    /** Puts the computer "machine_id" in the account's group "group_name" (account_id is the proxy topic). */
    private fun moveComputer(fields: Map<String, String>): Reply {
        val account = session(fields["session_token"], fields["account_id"]) ?: return noSession()
        val id = account.groups.entries.firstOrNull { it.value == fields["group_name"] }?.key
            ?: return refuse(404, "Group not found")
        onMove?.invoke(fields["machine_id"].orEmpty(), id)
        return ok(mapOf("status" to "success", "code" to 200, "errorsCount" to 0, "machine_desc" to "Computer moved"))
    }

    /** The saved user name is the account's email or proxy topic. */
    private fun autoLogin(fields: Map<String, String>): Reply {
        val account = sessions[fields["access_token"] ?: ""]
        val name = fields["username"]
        if (account == null || !(name.equals(account.user.email, true) || name == account.proxyTopic)) {
            return noSession()
        }
        return userType(fields["access_token"], account.proxyTopic)
    }

    private fun verifyUserType(fields: Map<String, String>): Reply {
        val account = session(fields) ?: return noSession()
        val plan = account.user.plan
        val data = FreeTrailData(
            emailid = account.user.email,
            accountStatus = account.status,
            userType = plan.userType,
            subscriptionType = plan.subscriptionType,
            paidSubscription = plan.paidSubscription,
            trialDaysLeft = plan.trialDaysLeft,
            brokerServer = broker,
        )
        return ok(FreeTrailResponse("success", "200", data))
    }

    private fun startSessionLogs(fields: Map<String, String>): Reply {
        val id = "ls-" + newToken().take(12)
        logSessions[id] = HashMap(fields)
        return ok(mapOf("status" to "success", "code" to 200, "message" to mapOf("log_session_id" to id)))
    }

    /** The logs of a session this stand-in opened; the body is the JSON list of the transfers. */
    private fun uploadTransferLogs(fields: Map<String, String>, body: String): Reply {
        val id = fields["session_id"] ?: ""
        if (id !in logSessions) return refuse(404, "No such log session")
        @Suppress("UNCHECKED_CAST")
        val logs = gson.fromJson(body, List::class.java) as List<Map<String, Any?>>
        transferLogs.getOrPut(id) { ArrayList() }.addAll(logs)
        return ok(mapOf("status" to "success", "code" to 200))
    }

    private fun updateSessionEndTime(fields: Map<String, String>): Reply {
        val id = fields["session_id"] ?: ""
        if (id !in logSessions) return refuse(404, "No such log session")
        sessionEndTimes[id] = fields["end_time"] ?: ""
        return ok(mapOf("status" to "success", "code" to 200))
    }

    /** Forgot password: the answer's message says whether a reset email would go out. */
    private fun validateToken(fields: Map<String, String>): Reply {
        val account = account(fields)
        val message = when {
            account == null -> "NOT_EXISTS"
            account.user.sso -> "SSO_ENABLED"
            else -> "success"
        }
        return ok(LoginObject("success", 200, message, 0, emptyList()))
    }

    private fun ssoLoginToken(fields: Map<String, String>): Reply {
        val account = account(fields) ?: return refuse(404, "Invalid username")
        if (!account.user.sso) return refuse(400, "NON_SSO_USER")
        val token = newToken()
        ssoTokens[token] = account
        return ok(mapOf("status" to "success", "code" to 200, "message" to SSOData(email = account.user.email, ssoToken = token)))
    }

    /**
     * A token from ssoLoginToken, used once by the same user, signs in once the user has signed in
     * on its page (the company's sign-in: the account's password).
     */
    private fun ssoLogin(fields: Map<String, String>): Reply {
        val token = fields["sso_token"] ?: ""
        val account = ssoTokens[token]
        if (account == null || account !== account(fields)) return refuse(401, "Invalid access")
        if (!awaitPage { token in ssoSignedIn }) return refuse(408, "SSO sign-in timed out")
        ssoTokens.remove(token)
        ssoSignedIn.remove(token)
        return signedIn(account)
    }

    /** Apple or Microsoft: a token, and the provider's page where the user signs in for it. */
    private fun providerSignIn(provider: String?): Reply {
        if (provider != "apple" && provider != "microsoft") return refuse(400, "Unknown provider")
        val token = newToken()
        providerSignIns[token] = provider to null
        val page = "${url}provider/$provider/$token"
        return ok(SignInVerifyResponse("success", 200, SignInMessage(page, token, dataCentreList())))
    }

    /**
     * Answers once the provider's page has signed in an email: that account's sign-in, or a new
     * account (Sign In / Sign Up) for an email the service does not know.
     */
    private fun signInVerify(token: String?): Reply {
        if (token == null || token !in providerSignIns) return refuse(401, "Invalid access")
        if (!awaitPage { providerSignIns[token]?.second != null }) return refuse(408, "Sign-in timed out")
        val email = providerSignIns.remove(token)!!.second!!
        return signedIn(accounts[email.lowercase()] ?: addAccount(User(email, "")))
    }

    /**
     * A Google ID token signs in the account of its email; an email the service does not know
     * first needs the user's consent to a new account (PROCEED_TO_USER_CONSENT with a token).
     */
    private fun googleLogin(request: GoogleLoginRequest): Reply {
        val email = google(request.idToken) ?: return refuse(401, "Invalid access")
        accounts[email.lowercase()]?.let { return signedIn(it) }
        val token = newToken()
        consents[token] = email
        return loginObject(LoginMessage(desc = "PROCEED_TO_USER_CONSENT", userName = email, consentToken = token))
    }

    /** The consent token of googleLogin creates the Google account's user and signs it in. */
    private fun acceptConsent(request: ConsentScreenAcceptRequest): Reply {
        val email = consents.remove(request.accessToken) ?: return refuse(401, "Invalid access")
        return signedIn(addAccount(User(email, "")))
    }

    /** Waits, letting other requests in, until [done] holds; false when [pageWaitMs] ran out. */
    private fun awaitPage(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + pageWaitMs
        while (!done()) {
            val left = end - System.currentTimeMillis()
            if (closed || left <= 0) return false
            (this as Object).wait(left)
        }
        return true
    }

    /**
     * The sign-in pages: GET shows the form, POST signs in. SSO's page takes the account's
     * password; a provider's page the email of the user's account there.
     */
    private fun answerPage(exchange: HttpExchange, fields: Map<String, String>) {
        val parts = exchange.requestURI.path.trim('/').split('/')
        val token = parts.last()
        val sso = parts[0] == "new"
        val known = if (sso) token in ssoTokens else token in providerSignIns
        val text = when {
            !known -> "This sign-in has expired."
            exchange.requestMethod == "GET" -> if (sso) {
                "<h1>Company sign-in</h1><p>${ssoTokens[token]!!.user.email}</p>" +
                    "<form method=\"post\"><input type=\"password\" name=\"password\"><button>Sign in</button></form>"
            } else {
                "<h1>Sign in with ${parts[1]}</h1>" +
                    "<form method=\"post\"><input type=\"email\" name=\"email\"><button>Continue</button></form>"
            }
            sso && fields["password"] != ssoTokens[token]!!.user.password -> "Wrong password."
            !sso && fields["email"].isNullOrBlank() -> "Enter your email."
            else -> {
                if (sso) ssoSignedIn.add(token) else providerSignIns[token] = parts[1] to fields["email"]
                (this as Object).notifyAll()
                "Signed in. You can go back to the app."
            }
        }
        respond(exchange, if (known) 200 else 404, "text/html", "<html><body>$text</body></html>")
    }

    /** "username" carries the email and "credential" the password. New accounts get the trial plan. */
    private fun signUp(fields: Map<String, String>): Reply {
        val email = fields["username"]?.let { decode(it, fields["device_id"]) }.orEmpty()
        val password = fields["credential"]?.let { decode(it, fields["device_id"]) }.orEmpty()
        return when {
            !email.contains('@') -> refuse(400, "Enter valid email")
            password.isEmpty() -> refuse(400, "Password cannot be empty")
            accounts.containsKey(email.lowercase()) -> refuse(409, "Email exist")
            else -> signedIn(addAccount(User(email, password)))
        }
    }

    companion object {
        private val running = ConcurrentHashMap<String, AccountServiceStandIn>()

        /** The running stand-in whose base URL is [url] (the one api.ApiClient points at), if any. */
        fun at(url: String?): AccountServiceStandIn? = url?.let { running[it] }

        /**
         * Runs the stand-in until stopped: args are the port, the broker address, then users as
         * "email:password[:sso][:2fa=<code>]" (each on an unpaid trial).
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val users = args.drop(2).map { spec ->
                val parts = spec.split(':')
                User(
                    email = parts[0],
                    password = parts[1],
                    sso = "sso" in parts,
                    twoFactorCode = parts.firstOrNull { it.startsWith("2fa=") }?.removePrefix("2fa="),
                )
            }
            val standIn = AccountServiceStandIn(users, broker = args[1], port = args[0].toInt())
            println("Account service stand-in at ${standIn.url}")
        }
    }
}

/**
 * The service's side of the app's AesEncrypt: the key is the SHA-256 of the device id, the text
 * Base64 of a 16-byte IV and the AES/CBC cipher text.
 */
fun aesDecode(value: String, deviceId: String?): String {
    val key = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(deviceId.orEmpty().toByteArray()), "AES")
    val bytes = Base64.getDecoder().decode(value)
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(bytes, 0, 16))
    return String(cipher.doFinal(bytes, 16, bytes.size - 16))
}
