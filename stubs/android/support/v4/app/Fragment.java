// Stands in for the legacy support library's Fragment, which ARouter's fragment navigation checks
// instances against; the app's fragments are AndroidX ones, so this class is never instantiated.
package android.support.v4.app;

import android.os.Bundle;

public class Fragment {
    private Bundle arguments;

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public Bundle getArguments() {
        return arguments;
    }
}
