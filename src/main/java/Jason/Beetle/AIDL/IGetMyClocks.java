/*
 * Defines a Binder interface with two calls, one returning a list of MyClockModel and one
 * returning a string, plus the marshalling code for both sides. A caller turns an IBinder into an
 * IGetMyClocks through Stub.asInterface, which returns the local implementation when the binder
 * lives in the same process and otherwise wraps it in Proxy. Proxy writes the descriptor token
 * into a Parcel, sends a transaction code and reads the reply. Stub.onTransact on the serving side
 * checks the token, calls the concrete method and writes the result.
 */
package Jason.Beetle.AIDL;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Aidl接口
 */
public interface IGetMyClocks extends IInterface {
    List<MyClockModel> getClocks() throws RemoteException;

    String getNextClockTime() throws RemoteException;

    abstract class Stub extends Binder implements IGetMyClocks {
        /**
         * Proxy writes this string as a token and onTransact checks it with enforceInterface, so
         * both sides must hold the same value; queryLocalInterface also looks objects up by it.
         */
        private static final String DESCRIPTOR = "Jason.Beetle.AIDL.IGetMyClocks";

        /**
         * Proxy and onTransact pair calls by these offsets from FIRST_CALL_TRANSACTION, so
         * renumbering them breaks callers built against the old numbering.
         */
        static final int TRANSACTION_getClocks = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getNextClockTime = (IBinder.FIRST_CALL_TRANSACTION + 1);

        @SuppressWarnings("unused")
        public Stub() {
            // Registering under DESCRIPTOR lets asInterface find this object and skip the Proxy
            // for in-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        @SuppressWarnings("unused")
        public static IGetMyClocks asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only when obj is a local Binder attached with this descriptor, so
            // same-process calls reach the implementation without parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IGetMyClocks) {
                return (IGetMyClocks) iin;
            }
            return new IGetMyClocks.Stub.Proxy(obj);
        }

        @SuppressWarnings("unused")
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getClocks: {
                    // A caller whose token does not match DESCRIPTOR gets a SecurityException
                    // before any implementation code runs.
                    data.enforceInterface(DESCRIPTOR);
                    List<MyClockModel> _result = this.getClocks();
                    reply.writeNoException();
                    // Writes the element count, then each element through writeToParcel; a null
                    // list is written as count -1.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getNextClockTime: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getNextClockTime();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IGetMyClocks {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            @SuppressWarnings("unused")
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public List<MyClockModel> getClocks() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<MyClockModel> _result;
                try {
                    // The token must come first because the stub's enforceInterface reads it
                    // before anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getClocks,
                            _data, _reply, 0);
                    // Rethrows an exception the serving side wrote into the reply, so a remote
                    // failure surfaces here instead of being parsed as data.
                    _reply.readException();
                    // Builds each element through MyClockModel.CREATOR; a count of -1 yields null
                    // rather than an empty list.
                    _result = _reply
                            .createTypedArrayList(MyClockModel.CREATOR);
                } finally {
                    // Both parcels return to the pool on every path, including when transact
                    // throws RemoteException.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getNextClockTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getNextClockTime,
                            _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
