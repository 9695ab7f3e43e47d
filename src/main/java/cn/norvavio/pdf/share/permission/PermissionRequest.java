package cn.norvavio.pdf.share.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Runtime permissions asked for an activity, with the texts that explain why (shown by the
 * caller). {@link #request(PermissionCallback)} asks for the missing ones and reports the outcome.
 */
public final class PermissionRequest {
    private static final String FRAGMENT_TAG = "cn.norvavio.pdf.share.permission";
    private static final int REQUEST_CODE = 22390;

    private final Activity activity;
    private final String[] permissions;
    private final String rationale;
    private final String settingsRationale;

    private PermissionRequest(Builder builder, Activity activity) {
        this.activity = activity;
        this.permissions = builder.permissions;
        this.rationale = builder.rationale;
        this.settingsRationale = builder.settingsRationale;
    }

    public Activity getActivity() {
        return activity;
    }

    /** The first permission asked for. */
    public String getPermission() {
        return permissions.length == 0 ? null : permissions[0];
    }

    public String[] getPermissions() {
        return permissions.clone();
    }

    /** Why the app asks (shown before asking again after a refusal). */
    public String getRationale() {
        return rationale;
    }

    /** Why the user should grant it in the system settings (after "don't ask again"). */
    public String getSettingsRationale() {
        return settingsRationale;
    }

    public boolean isGranted() {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** Asks for the permissions not granted yet; {@code callback} gets the outcome. */
    public void request(PermissionCallback callback) {
        if (isGranted()) {
            callback.onGranted();
            return;
        }
        if (!(activity instanceof FragmentActivity)) {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        fragment.callback = callback;
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
    }

    /** Asks from within the activity's fragments so that the result comes back here. */
    public static final class RequestFragment extends Fragment {
        PermissionRequest request;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                // Re-made after a configuration change without its request: nothing to ask.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(request.permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || callback == null) return;
            boolean granted = grantResults.length > 0;
            boolean permanently = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    if (!shouldShowRequestPermissionRationale(permissions[i])) permanently = true;
                }
            }
            PermissionCallback cb = callback;
            callback = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) cb.onGranted();
            else if (permanently) cb.onPermanentlyDenied();
            else cb.onDenied();
        }
    }

    public static final class Builder {
        private String[] permissions = new String[0];
        private String rationale;
        private String settingsRationale;

        public Builder setPermission(String permission) {
            this.permissions = new String[]{permission};
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions.clone();
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setSettingsRationale(String settingsRationale) {
            this.settingsRationale = settingsRationale;
            return this;
        }

        public PermissionRequest build(Activity activity) {
            return new PermissionRequest(this, activity);
        }
    }
}
