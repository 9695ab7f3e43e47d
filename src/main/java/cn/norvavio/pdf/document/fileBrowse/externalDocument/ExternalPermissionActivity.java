package cn.norvavio.pdf.document.fileBrowse.externalDocument;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Asks the user for a folder permission (SAF tree) so the app can read documents in other apps'
 * storage; the grant is kept.
 */
@Route(path = "/document/external/permissionActivity")
public class ExternalPermissionActivity extends AppCompatActivity {
    private static final int REQUEST_TREE = 7001;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ExternalPermissionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ExternalPermissionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_TREE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri tree = data == null ? null : data.getData();
        if (requestCode == REQUEST_TREE && resultCode == RESULT_OK && tree != null) {
            getContentResolver().takePersistableUriPermission(tree,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        finish();
    }
}
