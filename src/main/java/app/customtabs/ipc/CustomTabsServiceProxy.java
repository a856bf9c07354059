/*
 * Client-side Binder proxy that turns each method call into one synchronous transaction on the
 * shared remote binder. Every method follows the same order: obtain two parcels, write the
 * interface token, write its arguments, transact with a fixed code, rethrow any exception the
 * remote side reported, read one int result, and recycle both parcels in finally. The boolean
 * methods map a nonzero reply int to true. The remote field must be assigned before any method is
 * called.
 */
package app.customtabs.ipc;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CustomTabsServiceProxy implements CustomTabsService {
  /**
   * Shared by every method and returned by asBinder; while it is null, each transact call throws
   * NullPointerException.
   */
  public IBinder remote;

  public final boolean sendUriWithExtras(final CustomTabsCallback callback,
      final Uri uri, final Bundle extras)
      throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();

    try {
      // The token goes first because the receiving side checks it before reading any arguments, so
      // argument order must follow it exactly.
      data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
      data.writeStrongInterface(callback);
      // writeTypedObject writes a presence marker before the object, so a null uri or extras is
      // sent as an absent value rather than failing.
      data.writeTypedObject(uri, 0);
      data.writeTypedObject(extras, 0);

      // Flags 0 make the call synchronous: it blocks until the remote side has filled reply, and
      // 11 selects the remote method.
      remote.transact(11, data, reply, 0);
      // Must come before readInt, since the reply begins with the exception header; a reported
      // remote exception is rethrown here.
      reply.readException();
      return reply.readInt() != 0;
    } finally {
      // Recycling in finally returns both parcels to the pool even when transact or readException
      // throws.
      reply.recycle();
      data.recycle();
    }
  }

  public final boolean sendExtras(final CustomTabsCallback callback,
      final Bundle extras)
      throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();

    try {
      data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
      data.writeStrongInterface(callback);
      data.writeTypedObject(extras, 0);

      remote.transact(13, data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  public final boolean unregisterCallback(final CustomTabsCallback callback)
      throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();

    try {
      data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
      data.writeStrongInterface(callback);

      // Code 3 with only the token and callback as payload.
      remote.transact(3, data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final IBinder asBinder() {
    return remote;
  }

  public final boolean attachSession(final CustomTabsCallback callback,
      final IBinder binder, final Bundle data)
      throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel reply = Parcel.obtain();

    try {
      _data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
      _data.writeStrongInterface(callback);
      // Unlike the callback, this argument is a raw binder written as is, not unwrapped from an
      // interface.
      _data.writeStrongBinder(binder);
      _data.writeTypedObject(data, 0);

      remote.transact(14, _data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    } finally {
      reply.recycle();
      _data.recycle();
    }
  }

  public final boolean sendUri(final CustomTabsCallback callback,
      final Uri uri)
      throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();

    try {
      data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
      data.writeStrongInterface(callback);
      data.writeTypedObject(uri, 0);

      remote.transact(7, data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  public final boolean warmup() throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel reply = Parcel.obtain();

    try {
      _data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
      // The single argument is a long fixed at 0, written after the token.
      _data.writeLong(0L);

      remote.transact(2, _data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    } finally {
      reply.recycle();
      _data.recycle();
    }
  }

  public final int sendCommand(final CustomTabsCallback callback,
      final String str, final Bundle data)
      throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel reply = Parcel.obtain();

    try {
      _data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
      _data.writeStrongInterface(callback);
      _data.writeString(str);
      _data.writeTypedObject(data, 0);

      remote.transact(8, _data, reply, 0);
      reply.readException();
      // Unlike the other methods, the reply int is returned unchanged instead of being reduced to
      // a boolean.
      return reply.readInt();
    } finally {
      reply.recycle();
      _data.recycle();
    }
  }
}
