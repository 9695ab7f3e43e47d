package cn.norvavio.pdf.share.permission;

/**
 * The outcome of a {@link PermissionRequest}.
 */
public abstract class PermissionCallback {
    public abstract void onGranted();

    /** Refused this time; the request may be made again. */
    public void onDenied() {
    }

    /** Refused with "don't ask again": only the system settings can grant it now. */
    public void onPermanentlyDenied() {
    }
}
