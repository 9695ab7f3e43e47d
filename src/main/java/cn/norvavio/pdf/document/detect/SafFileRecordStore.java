package cn.norvavio.pdf.document.detect;

import cn.norvavio.pdf.document.core.store.KeyValueStore;

/**
 * Keeps the SAF copy records, by local path.
 */
public final class SafFileRecordStore {
    static final String FILE = "saf_file_records";
    private static final SafFileRecordStore INSTANCE = new SafFileRecordStore();

    private SafFileRecordStore() {
    }

    public static SafFileRecordStore getInstance() {
        return INSTANCE;
    }

    public void update(SafFileRecord record) {
        KeyValueStore.getInstance().put(FILE, record.getPath(), record);
    }

    public void delete(SafFileRecord record) {
        KeyValueStore.getInstance().remove(FILE, record.getPath());
    }
}
