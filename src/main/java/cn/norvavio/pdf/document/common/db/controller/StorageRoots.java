/*
 * Builds a folder item for each storage path reported by StoragePathProvider, skipping paths that
 * are not directories. Each item is named as a USB or SD-card volume, depending on whether its
 * path contains "usb" in any case, followed by the last path segment in brackets. Returns null
 * when the provider returns no list.
 */
package cn.norvavio.pdf.document.common.db.controller;

import android.content.Context;

import cn.norvavio.base.util.FileUtils;
import cn.norvavio.base.util.PathUtils;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.core.browser.model.item.BrowserFileItem;
import cn.norvavio.pdf.document.convert.helper.FileHelperBase;
import cn.norvavio.pdf.share.storage.path.StoragePathProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StorageRoots extends FileHelperBase {
    public static ArrayList<BrowserFileItem> getStorageRoots(Context context) {
        List<String> pathList = StoragePathProvider.getInstance().getStoragePaths();
        if (pathList != null) {
            int j = pathList.size();
            ArrayList<BrowserFileItem> items = new ArrayList<>();
            for (int i = 0; i < j; i++) {
                String path = pathList.get(i);
                if (!FileUtils.isDirectoryPath(path)) {
                    continue;
                }

                BrowserFileItem item = new BrowserFileItem();
                item.setName(PathUtils.getFileName(path));
                item.setPath(path);

                // The id comes from the position in the provider's list, counting skipped entries
                // too, so ids can have gaps: valid paths at positions 0 and 2 get ids 7 and 9.
                item.setId(i + 7);
                item.setFolder(true);
                if (isUsbPath(path)) {
                    // The resulting name takes the form of the localised label followed by the
                    // folder name in brackets, for example a label and then "(USB1)".
                    item.setName(context.getString(R.string.home_usb) + "(" + item.getName() + ")");
                    item.setIconResId(R.drawable.ic_notification);
                } else {
                    item.setName(context.getString(R.string.home_sdcard) + "(" + item.getName() + ")");
                    item.setIconResId(R.drawable.ic_notification);
                }
                items.add(item);
            }
            return items;
        }
        return null;
    }

    private static boolean isUsbPath(String path) {
        // find matches anywhere in the path and ignores case, so "/mnt/media_rw/USB1" counts as
        // USB; the pattern is compiled again on every call.
        Pattern pattern = Pattern.compile("usb", Pattern.CASE_INSENSITIVE);
        final Matcher matcher = pattern.matcher(path);
        return matcher.find();
    }
}
