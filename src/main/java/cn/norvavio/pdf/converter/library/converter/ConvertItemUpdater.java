/*
 * Mirrors one conversion's progress into the stored ConverterItem table. Each ConvertListener
 * callback changes state, progress, time or target paths on the held item and then calls saveItem.
 * saveItem looks up a stored row by source paths and method, inserts the item when none is found,
 * and updates the row otherwise. onStateChanged also sends a failure reason event, and both
 * onStateChanged and onComplete delete the source file of cloud items before anything is saved.
 */
package cn.norvavio.pdf.converter.library.converter;

import cn.norvavio.base.BaseBuildConfig;
import cn.norvavio.base.util.LogUtils;
import cn.norvavio.pdf.converter.library.core.api.CancelData;
import cn.norvavio.pdf.converter.library.core.api.ConvertErrorCode;
import cn.norvavio.pdf.converter.library.core.api.ConvertListener;
import cn.norvavio.pdf.converter.library.core.api.ErrorInfo;
import cn.norvavio.pdf.share.database.AsyncDbTask;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.manager.EventReporter;
import cn.norvavio.pdf.share.util.ConverterItemUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sync convert status to database
 */
public final class ConvertItemUpdater implements ConvertListener {

    /**
     * log tag
     */
    private static final String TAG = "converter";
    private static AtomicBoolean sRunning = new AtomicBoolean(false);

    /**
     * convert target to sync
     */
    private final ConverterItem item;

    /**
     * Init sync manager
     *
     * @param item convert target
     */
    public ConvertItemUpdater(ConverterItem item) {
        this.item = item;
    }

    private static PropertyStore getDatabase() {
        return PropertyStore.getInstance();
    }

    /**
     * logger
     *
     * @param message message to logger
     */
    private void log(String message) {
        if (BaseBuildConfig.DEBUG) {
            LogUtils.debug(TAG, message);
        }
    }

    /**
     * Find equal item and update it, if not exist will insert it
     */
    private void saveItem() {
        // The lookup matches on source paths plus method, not on task id, and its result arrives
        // in a callback; both branches then queue a further database task instead of writing here.
        ConverterItemUtils.findItem(item.getSrcFilePaths(), item.getMethod(), new AsyncDbTask.ResultCallback<ConverterItem>() {
            @Override
            public void onResult(final ConverterItem itemSaved) {
                if (itemSaved == null) {
                    if (getDatabase() != null) {
                        getDatabase().runTask(new AsyncDbTask(false) {
                            @Override
                            public Object runForResult(PropertyStore propertyStore) throws NullPointerException {
                                log("Add a new item");
                                if (propertyStore.getConverterItemDao() != null) {
                                    propertyStore.getConverterItemDao().insert(item);
                                }
                                return null;
                            }
                        });
                    }
                } else {
                    if (getDatabase() != null) {
                        getDatabase().runTask(new AsyncDbTask(false) {
                            @Override
                            public Object runForResult(PropertyStore propertyStore) throws NullPointerException {
                                // Copying the found row's task id onto the live item makes the
                                // update carry the id of the row that already exists.
                                item.setTaskId(itemSaved.getTaskId());
                                if (propertyStore.getConverterItemDao() != null) {
                                    propertyStore.getConverterItemDao().update(item);
                                }
                                return null;
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Delete cloud source file
     */
    private void deleteCloudSource() {
        // Only cloud items are touched, and only the first source path is deleted.
        if (!item.getIsCloud()) {
            return;
        }

        // File.delete reports failure by returning false, which is only logged; an empty path list
        // throws inside the try and becomes a warning.
        try {
            String cloudPath = item.getSrcFilePaths().get(0);
            boolean success = new File(cloudPath).delete();
            log("Is cloud file, Delete: " + cloudPath + " -> " + success);
        } catch (Exception e) {
            LogUtils.warn(TAG, e.getLocalizedMessage());
        }
    }

    private void reportStatus(@ConvertErrorCode int errorCode) {
        // Event 18 is sent with the reason grouped by stateToReason, for example 158 becomes
        // overlarge.
        EventReporter.getInstance().report(
                18,
                stateToReason(errorCode)
        );
    }

    @Override
    public void onPrepare() {
        item.setState(-2147483645);
        item.setProgress(0);
        item.setUpdateTime(System.currentTimeMillis());
        saveItem();
    }

    @Override
    public void onStateChanged(@ConvertErrorCode final int errorCode) {
        // Reporting and cloud cleanup run before any filtering, so codes that are later ignored,
        // or that delete the item, are still reported and still remove the cloud source.
        reportStatus(errorCode);
        deleteCloudSource();
        // For pdf2pic and pic2pdf, code 155, which stateToReason reports as cancel, removes the
        // stored item instead of saving a failed state.
        if ((item.getMethod().equals("pdf2pic") || item.getMethod().equals("pic2pdf"))
                && errorCode == 155) {
            ConverterItemUtils.deleteItem(item);
            return;
        }
        ErrorInfo info = ConvertManager.getErrorInfo(errorCode);
        // Codes whose ErrorInfo is flagged as ignored leave the stored item untouched.
        if (info.isIgnored()) {
            log("Ignore this state");
            return;
        }
        // Only a missing time (0 or less) is replaced, so an item stamped in onPrepare keeps that
        // time.
        if (item.getUpdateTime() <= 0) {
            item.setUpdateTime(System.currentTimeMillis());
        }
        item.setState(errorCode);
        // 177 and 165 are both grouped as encryption by stateToReason, and for them the password
        // is cleared before the save.
        if (errorCode == 177
                || errorCode == 165) {
            item.setPassword(null);
        }
        saveItem();
    }

    @Override
    public void onProgress(ConvertListener.Progress data) {
        if (data != null) {
            item.setState(data.getState());
            item.setProgress(data.getProgress());
            saveItem();
        }
    }

    @Override
    public void onComplete(ConvertListener.Result data) {
        deleteCloudSource();

        item.setState(Integer.MIN_VALUE);
        item.setProgress(100);
        // A single target file wins; only when it is null is the target list used, each file
        // stored by absolute path, e.g. two files give a two-element array and an empty list gives
        // an empty array.
        if (data.getTargetFile() != null) {
            item.setTargetFilePaths(data.getTargetFile().getAbsolutePath());
        } else {
            List<File> files = data.getTargetFiles();
            if (files == null) {
                // Thrown after state and progress are already set on the item but before saveItem,
                // so nothing is persisted for this completion.
                throw new IllegalArgumentException("Converter target file is error");
            }
            String[] array = new String[files.size()];
            for (int i = 0; i < files.size(); i++) {
                array[i] = files.get(i).getAbsolutePath();
            }
            item.setTargetFilePaths(array);
        }
        saveItem();
    }

    @Override
    public void onCancel(CancelData data) {
        item.setState(-2147483646);
        saveItem();
    }

    /**
     * Buckets error codes into the reason strings sent with event 18; any code not listed, such as
     * 169, falls to fail.
     */
    private String stateToReason(@ConvertErrorCode int errorCode) {
        switch (errorCode) {
            case 153:
            case 160:
            case 161:
            case 162:
            case 163:
            case 164:
            case 178:
                return "broken";

            case 165:
            case 166:
            case 167:
            case 177:
                return "encryption";

            case 170:
            case 171:
            case 172:
            case 173:
            case 174:
            case 175:
            case 176:
            case 179:
                return "servicebusy";

            case 159:
                return "overpage";

            case 158:
                return "overlarge";

            case 155:
                return "cancel";

            default:
                return "fail";
        }
    }
}
