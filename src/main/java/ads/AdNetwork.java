/*
 * Ad networks a slot key can name; AdManager only builds ADMOB keys.
 */
package ads;

public enum AdNetwork {
   ADMOB,
   HUAWEI;
}
