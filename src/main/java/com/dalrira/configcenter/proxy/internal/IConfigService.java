/*
 * Binder interface for calling the config service with three operations: register, unregister and
 * updateRequestInfo. Stub is the receiving side and decodes each transaction into a call on its
 * own implementation. Proxy is the sending side and writes the same calls into parcels. Both ends
 * must write and read in the same order: the interface token, then a presence int, then the
 * RequestInfo fields, then the listener binder. If one side changes that order or a transaction
 * code and the other does not, calls arrive misread.
 */
package com.dalrira.configcenter.proxy.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dalrira.configcenter.proxy.RequestInfo;

public interface IConfigService extends IInterface {

    void register(RequestInfo mInfo, IConfigStateListener mListener) throws RemoteException;

    void unregister(IConfigStateListener mListener) throws RemoteException;

    void updateRequestInfo(RequestInfo mInfo) throws RemoteException;

    public static abstract class Stub extends Binder implements IConfigService {
        private static final String DESCRIPTOR = "com.dalrira.configcenter.proxy.internal.IConfigService";
        /**
         * Codes run from FIRST_CALL_TRANSACTION in the order the three methods are declared. Stub
         * and Proxy both use these constants, so each code means the same call at both ends.
         */
        static final int TRANSACTION_register = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregister = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_updateRequestInfo = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. When the binder belongs to a Stub in this process,
         * queryLocalInterface returns that Stub and calls skip parceling. Otherwise the binder is
         * wrapped in a Proxy that sends transactions.
         */
        public static IConfigService asInterface(IBinder blob) {
            if (blob == null) {
                return null;
            }
            IInterface iface = blob.queryLocalInterface(DESCRIPTOR);
            if (iface != null && iface instanceof IConfigService) {
                return (IConfigService) iface;
            }
            return new Proxy(blob);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws
                RemoteException {
            // Set to true once a case handles the code; the value returned tells Binder whether
            // the transaction was understood.
            boolean mDone = false;
            String descriptor = DESCRIPTOR;
            switch (code) {
                case TRANSACTION_register: {
                    data.enforceInterface(descriptor);
                    RequestInfo _arg0;
                    // A 0 means the sender passed a null RequestInfo. Any other value means
                    // RequestInfo fields follow in writeToParcel order.
                    if (data.readInt() != 0) {
                        _arg0 = RequestInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // asInterface wraps the caller's listener binder in a Proxy, so the service's
                    // callbacks travel back across processes, or returns the local Stub when both
                    // ends share a process.
                    IConfigStateListener _arg1 = IConfigStateListener.Stub.asInterface(data
                            .readStrongBinder());
                    this.register(_arg0, _arg1);
                    // Writes the no-exception header that the Proxy's readException checks before
                    // returning normally.
                    reply.writeNoException();
                    mDone = true;
                    break;
                }
                case TRANSACTION_unregister: {
                    data.enforceInterface(descriptor);
                    IConfigStateListener _arg0;
                    _arg0 = IConfigStateListener.Stub.asInterface(data.readStrongBinder());
                    this.unregister(_arg0);
                    reply.writeNoException();
                    mDone = true;
                    break;
                }
                case TRANSACTION_updateRequestInfo: {
                    data.enforceInterface(descriptor);
                    RequestInfo _arg0;
                    if (data.readInt() != 0) {
                        _arg0 = RequestInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.updateRequestInfo(_arg0);
                    reply.writeNoException();
                    mDone = true;
                    break;
                }
                // Answers a descriptor query. This transaction carries no interface token, so no
                // enforceInterface call comes first.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    mDone = true;
                    break;
                }
            }
            // Codes the switch does not handle fall back to Binder's default handling.
            if (!mDone) {
                mDone = super.onTransact(code, data, reply, flags);
            }
            return mDone;
        }

        /**
         * Holds the remote binder and turns each interface call into a transaction on it. Calls
         * are synchronous and surface remote failures as RemoteException.
         */
        private static class Proxy implements IConfigService {
            private IBinder mRemote;

            /*package*/ Proxy(IBinder remote) {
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
            public void register(RequestInfo mInfo, IConfigStateListener mListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes a 1 before the fields, or a 0 alone for null, matching the presence
                    // check in onTransact.
                    if (mInfo != null) {
                        _data.writeInt(1);
                        mInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((mListener != null ? mListener.asBinder() : null));
                    // Flag 0 makes the call wait for the reply. readException then rethrows any
                    // exception the service wrote, so a failure on the far side reaches the caller
                    // here.
                    mRemote.transact(TRANSACTION_register, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregister(IConfigStateListener mListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((mListener != null ? mListener.asBinder() : null));
                    mRemote.transact(TRANSACTION_unregister, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateRequestInfo(RequestInfo mInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (mInfo != null) {
                        _data.writeInt(1);
                        mInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_updateRequestInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
