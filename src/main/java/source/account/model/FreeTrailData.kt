/*
 * Holds account details that Gson reads from a JSON object, each property bound to its exact key
 * through SerializedName, so mixed key styles such as account_status and userType both map.
 */
package source.account.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String that defaults to null, so keys missing from the JSON stay
 * null and trialDaysLeft is kept as text.
 */
data class FreeTrailData (
		@SerializedName("firstname" ) var firstname : String? = null,
		@SerializedName("ecomFlag" ) var ecomFlag : String? = null,
		@SerializedName("emailid" ) var emailid : String? = null,
		@SerializedName("account_status" ) var accountStatus : String? = null,
		@SerializedName("userType" ) var userType : String? = null,
		@SerializedName("subscription_type" ) var subscriptionType : String? = null,
		@SerializedName("paid_subscription" ) var paidSubscription : String? = null,
		@SerializedName("plan_desc" ) var planDesc : String? = null,
		@SerializedName("comp_pref" ) var compPref : String? = null,
		@SerializedName("trialDaysLeft" ) var trialDaysLeft : String? = null,
		@SerializedName("broker_server" ) var brokerServer : String? = null,
		@SerializedName("lastname" ) var lastname : String? = null
)
