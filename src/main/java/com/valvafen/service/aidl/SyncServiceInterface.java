/*
 * Exposes the sync service across processes over Binder: clients ask whether a sync is running,
 * register a listener for callbacks and set the sync interval. The abstract stub decodes each
 * transaction and calls the matching abstract method, while the private proxy encodes the
 * arguments, calls transact and decodes the reply. asInterface returns the local service object in
 * the same process and a proxy otherwise. registerListener sends the listener as a binder, so the
 * service receives an object it can call back over SyncListenerInterface.
 */
package com.valvafen.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public  interface SyncServiceInterface extends IInterface {
	
	public boolean isSyncing() throws RemoteException;
	public void registerListener(SyncListenerInterface listener) throws RemoteException;
	public void setSyncInterval(int time) throws RemoteException;
	
	abstract class SyncServiceStub extends Binder implements SyncServiceInterface {

		/**
		 * Written by the proxy as the interface token and checked by enforceInterface, so both
		 * ends must use this exact string.
		 */
		private static final String DESCRIPTOR = "com.valvafen.service.aidl.SyncServiceInterface";

		/**
		 * Shared by proxy and stub; changing a number on only one side sends calls to the wrong
		 * method.
		 */
		static final int TRANSACTION_isSyncing = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_registerListener= IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_setSyncInterval= IBinder.FIRST_CALL_TRANSACTION +2;

		public SyncServiceStub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the service itself when it lives in this process, and
		 * otherwise a proxy around the remote binder.
		 */
		public static  SyncServiceInterface asInterface(IBinder iBinder) {
			if (iBinder == null) {
				return null;
			}

			IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
			if (iInterface != null && iInterface instanceof SyncServiceInterface) {
				return (SyncServiceInterface) iInterface;
			} else {
				return new SyncServiceProxy(iBinder);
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
			
			case TRANSACTION_isSyncing: {
				data.enforceInterface(DESCRIPTOR);
				boolean result1 = this.isSyncing();
				reply.writeNoException();
				// The boolean travels as an int, 1 or 0; the proxy treats any nonzero value as
				// true.
				reply.writeInt(result1 ? 1 : 0);
				result = true;
				break;
			}
			
			case TRANSACTION_registerListener: {
				data.enforceInterface(DESCRIPTOR);
				// The listener arrives as a binder and is wrapped by the listener stub's
				// asInterface, giving a proxy to the client's listener when it is remote or the
				// object itself when local; a null binder becomes a null listener.
				SyncListenerInterface listener=SyncListenerInterface.SyncListenerStub.asInterface(data.readStrongBinder());
				this.registerListener(listener);
				reply.writeNoException();
				result=true;
				break;
			}
			
			case TRANSACTION_setSyncInterval:{
				data.enforceInterface(DESCRIPTOR);
				// The interval is read as a raw int with no range check here, so any value,
				// including 0 or a negative one, reaches setSyncInterval.
				int time=data.readInt();
				this.setSyncInterval(time);
				reply.writeNoException();
				result=true;
				break;
			}
			
			
			case IBinder.INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				result = true;
				break;
			default:
				result = super.onTransact(code, data, reply, flags);
				break;
			}

			return result;
		}

		private static  class SyncServiceProxy implements SyncServiceInterface {

			private IBinder mRemote;

			SyncServiceProxy(IBinder iBinder) {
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
			public boolean isSyncing() throws RemoteException {
				boolean result;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_isSyncing, _data, _reply, 0);
					_reply.readException();
					// result is assigned only when transact and readException succeed; otherwise
					// the exception propagates after the finally block recycles both parcels.
					result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			
			@Override
			public void registerListener(SyncListenerInterface listener)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Only the listener's binder is sent, or null when there is no listener; the
					// stub turns it back into a SyncListenerInterface.
					_data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
					mRemote.transact(TRANSACTION_registerListener, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			
			@Override
			public void setSyncInterval(int time) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(time);
					mRemote.transact(TRANSACTION_setSyncInterval, _data, _reply, 0);
					// Rethrows an exception the service wrote into the reply; no return value
					// follows.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				
			}

		}
	}
}
