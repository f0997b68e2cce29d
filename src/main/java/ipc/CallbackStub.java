/*
 * Binder that receives event transactions and forwards them to a CallbackParcel. Transaction code
 * 1 carries an int event code, then an int flag and, when that flag is nonzero, a Bundle. Both
 * values are passed to onEvent, and the reply parcel is left empty.
 */
package ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CallbackStub extends Binder implements IRemoteCallback {

    public static final int DEFAULT_CODE = 0;

    public final CallbackParcel callback;

    public CallbackStub(CallbackParcel callback) {

        this.callback = callback;
        // Registering the interface lets queryLocalInterface return this object to callers in the
        // same process.
        this.attachInterface(this, DESCRIPTOR);

    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

        // Call codes in this range must begin with the interface token, otherwise enforceInterface
        // throws.
        if (code >= 1 && code <= 0xFFFFFF) {
            data.enforceInterface(DESCRIPTOR);
        }
        // Interface descriptor query
        if (code == 1598968902) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        // Any other code falls back to Binder's default handling.
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        int eventCode = data.readInt();
        Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        callback.onEvent(eventCode, bundle);
        return true;

    }

}
