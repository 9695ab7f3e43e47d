/*
 * Holds integer resource ids for two attributes; constants only, never instantiated.
 */
package tensorflow.moffice.wps.com.tfagent;

public final class R$attr {
  public static final int gpuimage_show_loading = 0x7f0401dc;
  public static final int gpuimage_surface_type = 0x7f0401dd;

  private R$attr() {}
}
