package cn.norvavio.pdf.share.permission;

import android.app.Activity;

/**
 * Builds a permission request from the permissions and the two explanations (first ask, and after
 * a refusal).
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static final class Builder {
        private final PermissionRequest.Builder request = new PermissionRequest.Builder();

        public Builder permissions(String... permissions) {
            request.setPermissions(permissions);
            return this;
        }

        public Builder message(String message) {
            request.setRationale(message);
            return this;
        }

        public Builder messageAgain(String message) {
            request.setSettingsRationale(message);
            return this;
        }

        public PermissionRequest activity(Activity activity) {
            return request.build(activity);
        }
    }
}
