package cn.norvavio.pdf.picture.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import cn.norvavio.pdf.picture.store.PictureCache;

/**
 * "action_delete_cache": a picture of the scan was removed; its file ("_path") is deleted and its
 * cached bitmap dropped.
 */
public class PicDelBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String path = intent.getStringExtra("_path");
        if (path == null) {
            return;
        }
        new File(path).delete();
        PictureCache.remove(path);
    }
}
