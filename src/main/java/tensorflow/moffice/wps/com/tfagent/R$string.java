/*
 * Holds one integer resource id, app_name, as a constant; no instances.
 */
package tensorflow.moffice.wps.com.tfagent;

public final class R$string {
  public static final int app_name = 0x7f110183;

  private R$string() {}
}
