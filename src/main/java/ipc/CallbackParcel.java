/*
 * Parcelable callback that crosses processes as a binder: writeToParcel writes a CallbackStub's
 * binder, and transactions on that binder call onEvent.
 */
package ipc;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class CallbackParcel implements Parcelable {

    public IRemoteCallback stub;

    /**
     * Does nothing here, and subclasses override it to handle events that CallbackStub delivers.
     */
    public void onEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The lock ensures concurrent writes create a single stub, so every parcel carries the
        // same binder.
        synchronized (this) {
            if (stub == null) {
                stub = new CallbackStub(this);
            }
            parcel.writeStrongBinder(stub.asBinder());
        }
    }

    public static final Creator<CallbackParcel> CREATOR = new android.support.v4.media.a_2(21);

}
