/*
 * Declares a Binder interface type whose descriptor string identifies the callback side in
 * parcels.
 */
package app.customtabs.ipc;

import android.os.IInterface;

public interface CustomTabsCallback extends IInterface {
  public static final String DESCRIPTOR = "android$support$customtabs$ICustomTabsCallback".replace('$', '.');
}
