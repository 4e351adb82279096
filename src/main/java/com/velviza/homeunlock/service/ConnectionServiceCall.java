/*
 * Defines a Binder IPC interface with one call, pressButton, which carries a single boolean to a
 * service. Stub is the receiving side: a service subclasses it, implements pressButton, and
 * onTransact unpacks incoming transaction code 1 into that call. asInterface returns the Stub
 * object itself when the binder lives in the caller's process, and otherwise wraps it in Proxy.
 * Proxy writes the descriptor token and the boolean as an int into a Parcel and sends a non-oneway
 * transact. Proxy and onTransact must agree on the descriptor, the transaction code and the
 * argument order.
 */
package com.velviza.homeunlock.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ConnectionServiceCall extends IInterface
{
	public void pressButton(boolean isactive) throws RemoteException;
	
	public static abstract class Stub extends Binder implements ConnectionServiceCall
	{
		private static final String DESCRIPTOR = "com.velviza.homeunlock.service.ConnectionServiceCall";
		static final int TRANSACTION_pressButton = 1;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ConnectionServiceCall asInterface(IBinder obj)
		{
			if (obj == null)
				return null;
			IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
			// A same-process binder answers with the registered Stub, so calls skip parceling
			// entirely.
			if (localInterface instanceof ConnectionServiceCall)
				return (ConnectionServiceCall)localInterface;
			return new Proxy(obj);
		}

		public IBinder asBinder()
		{
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			switch (code)
			{
				case TRANSACTION_pressButton:
				{
					data.enforceInterface(DESCRIPTOR);
					// Any nonzero int reads as true, matching Proxy writing 1 or 0.
					boolean _arg0 = data.readInt() != 0;
					pressButton(_arg0);
					// Writes the no-exception marker that Proxy's readException expects at the
					// head of the reply.
					reply.writeNoException();
					return true;
				}
				case  IBinder.INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
			}
			// Codes other than these two fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ConnectionServiceCall
		{
			private IBinder mRemote;

			Proxy(IBinder remote)
			{
				mRemote = remote;
			}

			public IBinder asBinder()
			{
				return mRemote;
			}

			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public void pressButton(boolean isactive) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(isactive ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_pressButton, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					// Recycled in finally so both parcels go back to the pool even when transact
					// throws.
					_reply.recycle();
					_data.recycle();
				}
				
			}
		}
	}

}
