package cn.norvavio.moffice;

import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.util.ArrayList;

/**
 * Headless: opens the system document picker and reports to its receiver (5 with the intent and
 * the URIs, 4 when cancelled), then removes itself.
 */
public class SafFragment extends Fragment {
    private static final int REQUEST_SAF = 6001;
    private ResultReceiver receiver;

    public void setResultReceiver(ResultReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * One document of MIME type tag (any when null).
     */
    public void pickDocument(String tag) {
        start(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(tag == null ? "*/*" : tag));
    }

    /**
     * A new document named tag.
     */
    public void createDocument(String tag) {
        start(new Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType("application/pdf").putExtra(Intent.EXTRA_TITLE, tag));
    }

    /**
     * Several documents of the MIME types tags.
     */
    public void pickDocuments(String[] tags, String orderBy) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        if (tags != null) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, tags);
        }
        start(intent);
    }

    private void start(Intent intent) {
        startActivityForResult(intent, REQUEST_SAF);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SAF || receiver == null) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        if (resultCode == android.app.Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        Bundle result = new Bundle();
        if (uris.isEmpty()) {
            receiver.send(4, result);
        } else {
            result.putParcelable("result_code_pick_ok_intent", data);
            result.putParcelableArrayList("result_code_pick_ok_list", uris);
            receiver.send(5, result);
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
