/*
 * Request to launch an IntentSender with an optional Intent, a request code and flags.
 * writeToParcel writes these fields one by one, and CREATOR, a ParcelableCreator cast to this
 * type, handles unparceling.
 */
package app.intent

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.ParcelableCreator
import kotlin.jvm.JvmField

class IntentSenderRequest(
    val intentSender: IntentSender,
    val intent: Intent?,
    val requestCode: Int,
    val flags: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, parcelFlags: Int) {
        // Whoever reads the parcel must read the four values back in exactly this order, with
        // intent possibly null.
        dest.writeParcelable(intentSender, parcelFlags)
        dest.writeParcelable(intent, parcelFlags)
        dest.writeInt(requestCode)
        dest.writeInt(flags)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<IntentSenderRequest> =
            ParcelableCreator(23) as Parcelable.Creator<IntentSenderRequest>
    }
}
