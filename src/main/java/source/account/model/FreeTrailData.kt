/*
 * Gson-mapped record of a user's account, subscription and trial details, filled from JSON by the
 * annotated keys.
 */
package source.account.model

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Every field is a nullable String defaulting to null, so a key missing from the JSON leaves its
 * field null.
 */
data class FreeTrailData (
		@JsonFieldName("firstname" ) var firstname : String? = null,
		@JsonFieldName("ecomFlag" ) var ecomFlag : String? = null,
		@JsonFieldName("emailid" ) var emailid : String? = null,
		@JsonFieldName("account_status" ) var accountStatus : String? = null,
		@JsonFieldName("userType" ) var userType : String? = null,
		@JsonFieldName("subscription_type" ) var subscriptionType : String? = null,
		@JsonFieldName("paid_subscription" ) var paidSubscription : String? = null,
		@JsonFieldName("plan_desc" ) var planDesc : String? = null,
		@JsonFieldName("comp_pref" ) var compPref : String? = null,
		@JsonFieldName("trialDaysLeft" ) var trialDaysLeft : String? = null,
		@JsonFieldName("broker_server" ) var brokerServer : String? = null,
		@JsonFieldName("lastname" ) var lastname : String? = null
)
