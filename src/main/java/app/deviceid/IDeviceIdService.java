/*
 * Binder interface for asking a device-id service for its id and whether it is supported.
 * asInterface returns the local object when the binder lives in this process and otherwise wraps
 * the binder in a proxy. Each proxy call writes the interface token, makes a blocking transact
 * with a fixed code, rethrows any remote exception and then reads the reply.
 */
package app.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdService extends IInterface {

	String getDeviceId() throws RemoteException;
	boolean isSupported() throws RemoteException;

	abstract class DeviceIdServiceStub extends Binder implements IDeviceIdService {
		public static IDeviceIdService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			// A non-null result means the service object is in this process, so calls reach it
			// directly without Parcel marshalling.
			IInterface iinterface = binder.queryLocalInterface("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
			if (iinterface != null && iinterface instanceof IDeviceIdService) {
				return (IDeviceIdService) iinterface;
			}
			return new DeviceIdServiceProxy(binder);
		}
		public static class DeviceIdServiceProxy implements IDeviceIdService {
			public IBinder deviceidservice;
			public DeviceIdServiceProxy(IBinder binder) {
				deviceidservice = binder;
			}
			public IBinder asBinder() {
				return deviceidservice;
			}

			public boolean isSupported() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean supported = false;
				try {
					data.writeInterfaceToken("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
					// Code 3 with flags 0 is a two-way call that waits for the reply; any nonzero
					// int read back counts as supported.
					deviceidservice.transact(3, data, reply, 0);
					reply.readException();
					supported = reply.readInt() != 0;
				} finally {
					// Both parcels are recycled in finally, so they go back to the pool even when
					// transact or readException throws.
					reply.recycle();
					data.recycle();
				}
				return supported;
			}

			@Override
			public String getDeviceId() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				String result = null;
				try {
					data.writeInterfaceToken("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
					// Code 1 returns a string, which may be null, so callers should check the
					// result.
					deviceidservice.transact(1, data, reply, 0);
					reply.readException();
					result = reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}
		}

	}
}
