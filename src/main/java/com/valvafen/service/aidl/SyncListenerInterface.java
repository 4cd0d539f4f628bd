/*
 * Carries sync callbacks across processes over Binder: the abstract stub turns incoming
 * transactions into calls on onSyncStart, onSyncStatus and onProgress, and the private proxy turns
 * those same calls into parcels sent through transact. asInterface decides which side a caller
 * gets, the real local object or a proxy around a remote binder. Proxy and stub must agree on the
 * descriptor, the transaction codes and the exact order of values written and read. onProgress is
 * two-way: the listener may change the ProgressInfo, and the changed copy is written back into the
 * caller's object.
 */
package com.valvafen.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public  interface SyncListenerInterface extends IInterface {
	
	public void onSyncStart() throws RemoteException;
	public void onProgress(ProgressInfo info)throws RemoteException;
	public void onSyncStatus(int status)throws RemoteException;
	
	abstract class SyncListenerStub extends Binder implements SyncListenerInterface {

		/**
		 * Sent by the proxy as the interface token and checked by enforceInterface in onTransact,
		 * so both ends must use this exact string.
		 */
		private static final String DESCRIPTOR = "com.valvafen.service.aidl.SyncListenerInterface";

		/**
		 * Codes start at FIRST_CALL_TRANSACTION; proxy and stub share these constants, so both
		 * ends of a connection must use the same numbers for each method.
		 */
		static final int TRANSACTION_onSyncStart = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_onSyncStatus= IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onProgress= IBinder.FIRST_CALL_TRANSACTION +2;

		public SyncListenerStub() {
			// Registering this object under DESCRIPTOR lets queryLocalInterface return it, so
			// asInterface in the same process calls it directly without parceling.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the local listener when the binder lives in this
		 * process, and otherwise a proxy that forwards each call through transact.
		 */
		public static  SyncListenerInterface asInterface(IBinder iBinder) {
			if (iBinder == null) {
				return null;
			}

			IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
			if (iInterface != null && iInterface instanceof SyncListenerInterface) {
				return (SyncListenerInterface) iInterface;
			} else {
				return new SyncListenerProxy(iBinder);
			}

		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			boolean result = false;
			switch (code) {
			
			case TRANSACTION_onSyncStart:
				data.enforceInterface(DESCRIPTOR);
				this.onSyncStart();
				reply.writeNoException();
				result = true;
				break;
			case TRANSACTION_onSyncStatus:
				data.enforceInterface(DESCRIPTOR);
				int status=data.readInt();
				this.onSyncStatus(status);
				reply.writeNoException();
				result = true;
				break;
			case TRANSACTION_onProgress:
				data.enforceInterface(DESCRIPTOR);
				ProgressInfo info = null;
				// A leading int flags whether a ProgressInfo follows; 0 means the caller passed
				// null, so onProgress receives null.
				if (data.readInt() != 0) {
					info = ProgressInfo.CREATOR.createFromParcel(data);
				}
				this.onProgress(info);
				reply.writeNoException();
				// After the listener runs, the possibly changed info is written back with
				// PARCELABLE_WRITE_RETURN_VALUE behind the same 1/0 flag, which the proxy reads to
				// update the caller's object.
				if (info != null) {
					reply.writeInt(1);
					info.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				result = true;
				break;
			// Answers a descriptor query with the interface name; no interface token is checked
			// for this code.
			case IBinder.INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				result = true;
				break;
			default:
				// Codes this interface does not know are left to Binder's own handling.
				result = super.onTransact(code, data, reply, flags);
				break;
			}

			return result;
		}

		private static  class SyncListenerProxy implements SyncListenerInterface {

			private IBinder mRemote;

			SyncListenerProxy(IBinder iBinder) {
				this.mRemote = iBinder;
			}

			@Override
			public IBinder asBinder() {
				return this.mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void onSyncStart() throws RemoteException {
				// Both parcels come from a shared pool and are recycled in finally, even when
				// transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 make this a blocking call: it returns only after the listener's
					// method finishes and the reply is written.
					mRemote.transact(TRANSACTION_onSyncStart, _data, _reply, 0);
					// Rethrows an exception that the remote side wrote into the reply in place of
					// writeNoException.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			
			
			@Override
			public void onSyncStatus(int status) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(status);
					mRemote.transact(TRANSACTION_onSyncStatus, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}



			@Override
			public void onProgress(ProgressInfo info) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (info != null) {
						_data.writeInt(1);
						info.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(TRANSACTION_onProgress, _data, _reply, 0);
					_reply.readException();
					// A nonzero flag means the listener sent info back, and its fields are copied
					// into the caller's object; for a null argument the stub replies with 0, so
					// readFromParcel is not reached.
					if (0 != _reply.readInt()) {
						info.readFromParcel(_reply);
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

		}
	}
}
