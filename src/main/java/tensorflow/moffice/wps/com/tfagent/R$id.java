/*
 * Holds integer resource ids for two views; the private constructor blocks instances.
 */
package tensorflow.moffice.wps.com.tfagent;

public final class R$id {
  public static final int surface_view = 0x7f09050e;
  public static final int texture_view = 0x7f090547;

  private R$id() {}
}
