// Stands in for the support library's Fragment (com.android.support:support-v4), which arouter-api checks
// route targets against; the app's fragments are AndroidX ones.
package android.support.v4.app;

import android.os.Bundle;

public class Fragment {
    private Bundle arguments;

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public Bundle getArguments() {
        return arguments;
    }
}
