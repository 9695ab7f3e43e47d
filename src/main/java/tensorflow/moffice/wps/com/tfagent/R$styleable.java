/*
 * Lists attribute ids in GPUImageView, with index constants into that array.
 */
package tensorflow.moffice.wps.com.tfagent;

public final class R$styleable {
  public static final int[] GPUImageView = { 0x7f0401dc, 0x7f0401dd };
  /**
   * Index 0 holds the same value as R$attr.gpuimage_show_loading.
   */
  public static final int GPUImageView_gpuimage_show_loading = 0;
  public static final int GPUImageView_gpuimage_surface_type = 1;

  private R$styleable() {}
}
