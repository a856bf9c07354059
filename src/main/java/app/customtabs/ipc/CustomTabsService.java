/*
 * Declares a Binder interface type whose descriptor string is the token every proxy call writes
 * first.
 */
package app.customtabs.ipc;

import android.os.IInterface;

public interface CustomTabsService extends IInterface {
  public static final String DESCRIPTOR = "android$support$customtabs$ICustomTabsService".replace('$', '.');
}
