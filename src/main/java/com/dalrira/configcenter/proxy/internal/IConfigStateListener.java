/*
 * Binder interface the config service uses to call back into the client with two calls.
 * onConfigChanged carries a Bundle to the client. getNewFilterInfo asks the client for a Bundle
 * and carries it back in the reply. Stub runs in the client process and dispatches incoming
 * transactions to its implementation. Proxy is what the service holds, and it writes the matching
 * parcels. A null Bundle is sent as a 0 presence int in both directions.
 */
package com.dalrira.configcenter.proxy.internal;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IConfigStateListener extends IInterface {

    void onConfigChanged(Bundle mBundle) throws RemoteException;

    Bundle getNewFilterInfo() throws RemoteException;

    public static abstract class Stub extends Binder implements IConfigStateListener {

        private static final String DESCRIPTOR = "com.dalrira.configcenter.proxy.internal.IConfigStateListener";
        static final int TRANSACTION_onConfigChanged = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION and must match at both ends.
         */
        static final int TRANSACTION_getNewFilterInfo = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in, null out. A Stub in the same process is returned directly; any other binder is
         * wrapped in a Proxy.
         */
        public static IConfigStateListener asInterface(IBinder blob) {
            if (blob == null) {
                return null;
            }
            IInterface iface = blob.queryLocalInterface(DESCRIPTOR);
            if (iface != null && iface instanceof IConfigStateListener) {
                return (IConfigStateListener) iface;
            }
            return new Proxy(blob);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean done = false;
            String descriptor = DESCRIPTOR;
            switch (code) {
                case TRANSACTION_onConfigChanged: {
                    data.enforceInterface(descriptor);
                    Bundle _arg0;
                    // A 0 presence int means the service sent a null Bundle. Otherwise the Bundle
                    // is read from the rest of the parcel.
                    if (data.readInt() != 0) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onConfigChanged(_arg0);
                    reply.writeNoException();
                    done = true;
                    break;
                }
                case TRANSACTION_getNewFilterInfo: {
                    data.enforceInterface(descriptor);
                    // Reply layout: the no-exception header, then 1 and the Bundle, or 0 alone
                    // when the implementation returns null. The Proxy reads it in that same order.
                    Bundle _result = this.getNewFilterInfo();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the Bundle as a return value being
                        // written into a reply.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    done = true;
                    break;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    done = true;
                    break;
                }
            }
            // Unhandled codes go to Binder's default handling.
            if (!done) {
                done = super.onTransact(code, data, reply, flags);
            }
            return done;
        }

        /**
         * Holds the client's binder on the service side. Each method blocks until the client
         * replies.
         */
        private static class Proxy implements IConfigStateListener {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onConfigChanged(Bundle mBundle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (mBundle != null) {
                        _data.writeInt(1);
                        mBundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Waits for the client to finish onConfigChanged. readException rethrows
                    // anything the client reported.
                    mRemote.transact(TRANSACTION_onConfigChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bundle getNewFilterInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getNewFilterInfo, _data, _reply, 0);
                    _reply.readException();
                    Bundle _result;
                    // Mirrors the presence int written in onTransact: 0 yields null, anything else
                    // means a Bundle follows.
                    if (0 != _reply.readInt()) {
                        _result = Bundle.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
