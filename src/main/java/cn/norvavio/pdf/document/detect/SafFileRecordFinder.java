package cn.norvavio.pdf.document.detect;

import cn.norvavio.pdf.document.core.store.KeyValueStore;

/**
 * The SAF copy record of a local path, or null.
 */
public final class SafFileRecordFinder {
    private SafFileRecordFinder() {
    }

    public static SafFileRecord find(String path) {
        return KeyValueStore.getInstance().get(SafFileRecordStore.FILE, path, SafFileRecord.class);
    }
}
