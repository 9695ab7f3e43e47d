/*
 * Drives the save-as screen. It tracks which destination (device, cloud or share) is chosen and
 * keeps the SaveParam that holds source, target folder and type. It runs the save either through
 * SaveManager or by copying the file. Results reach the UI through LiveData: fileNameData gets the
 * saved path, or an empty string on failure, and resultCodeData gets progress, -1 or null. The
 * saving flag gates the flow: doSave does nothing unless setSaving(true) came first. Cloud types
 * are first written to a local file, then handed to an upload service whose broadcasts arrive in
 * onReceive.
 */
package cn.norvavio.pdf.viewer.saveas;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.util.FileUtils;
import cn.norvavio.base.util.LogUtils;
import cn.norvavio.base.util.thread.ThreadPool;
import cn.norvavio.moffice.SAFManager;
import cn.norvavio.moffice.SafCallback;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.document.detect.FileDetector;
import cn.norvavio.pdf.document.helper.DocumentJumpHelper;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.external.ExternalStorage;
import cn.norvavio.pdf.share.manager.EventReporter;
import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.path.PathConstants;
import cn.norvavio.pdf.share.thread.HandlerProvider;
import cn.norvavio.pdf.share.util.BroadcastHelper;
import cn.norvavio.pdf.share.util.Callback;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.share.common.loading.LoadingHelper;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.document.save.SaveManager;
import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.saveas.callback.SaveAsCallback;
import cn.norvavio.pdf.viewer.saveas.callback.SaveAsViewModelListener;
import cn.norvavio.pdf.viewer.saveas.cover.CoverItem;
import cn.norvavio.pdf.viewer.saveas.cover.CoverLink;
import cn.norvavio.pdf.viewer.saveas.preview.pdf.adapter.PreviewAdapter;
import cn.norvavio.pdf.viewer.saveas.preview.pdf.helper.PdfPreviewHelper;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public class SaveAsViewModel extends AndroidViewModel implements
        SaveAsViewModelListener, BroadcastHelper.BroadcastListener {

    private static final String TAG = "d";
    public ObservableField<String> docName;
    public ObservableBoolean isLoading;
    public ObservableBoolean canEdit;
    public ObservableBoolean isDefaultMode = new ObservableBoolean(true);

    public ObservableBoolean isDeviceSelected = new ObservableBoolean(false);
    public ObservableBoolean isCloudSelected = new ObservableBoolean(false);
    public ObservableBoolean isShareSelected = new ObservableBoolean(false);
    /**
     * Read once when the model is created; needsSafPicker asks DocumentJumpHelper again rather
     * than reading this field.
     */
    public ObservableBoolean isSafSupported = new ObservableBoolean(DocumentJumpHelper.isSafEnabled());
    /**
     * When true, doSave copies the source file instead of asking SaveManager to write the
     * document, and generateFileName skips its existence check.
     */
    boolean directSave = false;
    /**
     * Set by markDocumentOpened. doSave opens a PDFDocument only when this is true, and
     * releaseResources closes it only when this is true.
     */
    boolean documentOpened = false;
    /**
     * Receives the final path one second after completion. It receives "" when the source is
     * missing, the copy leaves no target or the document cannot be opened.
     */
    private MutableLiveData<String> fileNameData;
    /**
     * Holds progress values from onProgress, 0 when a cloud upload begins, -1 on interruption or
     * when saving was cleared before an upload, and null on error.
     */
    private MutableLiveData<Integer> resultCodeData;
    private MutableLiveData<Boolean> finishedData;
    private MutableLiveData<Boolean> successData;
    private SaveParam saveParam;
    private Consumer<Throwable> errorConsumer;
    /**
     * doSave and startCloudUpload check this flag. cancelSave, errorConsumer, SAF cancellation and
     * the dialog's dismiss clear it.
     */
    private AtomicBoolean saving;
    private List<Future> futures;
    private BroadcastReceiver uploadReceiver;
    private CompositeDisposable disposables;
    private PdfPreviewHelper pdfPreviewHelper;
    private PDFDocument document;
    private boolean fromEditor = false;
    /**
     * Local file that cloud types are written to before upload; doSave assigns it.
     */
    private File tempFile;
    private String referrer;
    /**
     * onError treats this code as running out of storage space.
     */
    private final int noSpaceErrorCode = 5;
    /**
     * Built with this model as its listener. doSave registers it with SaveManager and onCleared
     * removes it.
     */
    private SaveAsCallback saveAsCallback = new SaveAsCallback(this);

    public SaveAsViewModel(Application application) {
        super(application);
        initFields();
    }

    /**
     * The default is the device save folder with type 5004, the only type doSave treats as a plain
     * local save. It is persisted at once so that a later loadParam finds it.
     */
    private void createDefaultParam() {
        saveParam = new SaveParam();
        saveParam.rootDir = PathConstants.DEFAULT_SAVE_DIR;
        saveParam.dstPath = saveParam.rootDir;
        saveParam.type = 5004;
        SaveAsUtils.saveParam(saveParam);
    }

    /**
     * Resets to defaults but keeps the source path, so a logged-out cloud target falls back to a
     * local save of the same file.
     */
    private void createParamWithPath(String path) {
        createDefaultParam();
        saveParam.originalPath = path;
    }

    /**
     * Creates the parent folder and an empty file so SaveManager or copyOrSave has a target. An
     * IOException is only printed, and the save goes on.
     */
    private void ensureTempFile() {
        try {
            if (!tempFile.exists()) {
                FileUtils.ensureParentDir(tempFile.getAbsolutePath());
                tempFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initFields() {
        isLoading = new ObservableBoolean(false);
        canEdit = new ObservableBoolean(true);
        docName = new ObservableField<>();
        fileNameData = new MutableLiveData<>();
        resultCodeData = new MutableLiveData<>();
        finishedData = new MutableLiveData<>();
        successData = new MutableLiveData<>();

        // Shared error handler for every Rx task started here. A timeout shows a toast; then, for
        // any error, the saving flag is cleared, finishedData reports false and the loading
        // indicator is dismissed.
        errorConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (throwable instanceof TimeoutException) {
                    ToastUtils.showToast(getApplication(), R.string.pdf_save_as_timeout);
                }
                setSaving(false);
                finishedData.postValue(false);
                throwable.printStackTrace();
                LoadingHelper.dismiss();
            }
        };

        saving = new AtomicBoolean(false);
        disposables = new CompositeDisposable();
        futures = new LinkedList<>();
    }

    /**
     * Both rootDir and dstPath must be non-empty; getSaveParam uses this to decide whether to
     * reload.
     */
    private boolean isParamIncomplete() {
        return saveParam == null ||  TextUtils.isEmpty(saveParam.rootDir) || TextUtils.isEmpty(saveParam.dstPath);
    }



    @Override
    public void onProgress(int progress) {
        // Uses setValue, so this must be called on the main thread.
        resultCodeData.setValue(progress);
    }

    public boolean isAnySaveTypeSelected() {
        return isDeviceSelected.get() || isCloudSelected.get() || isShareSelected.get();
    }

    @Override
    public void onCloudFileBegin() {
        LogUtils.d(TAG, "onCloudFileSuccess: ========== onBegin register");
        // Zero resets the progress display when an upload starts.
        resultCodeData.setValue(0);
    }


    /**
     * If the stored type is a cloud target whose account is no longer logged in, the param is
     * reset to the local default while the source path is kept. Type 5000 is checked through
     * SaveAsUtils and 5001 to 5003 through ShareConfig. Type 5004 and unknown types are left
     * unchanged.
     */
    public void checkSaveEnvironment() {
        SaveParam param = getSaveParam();
        switch (param.type) {
            case 5000:
                if (!SaveAsUtils.isCloudLoggedIn()) {
                    createParamWithPath(param.originalPath);
                }
                break;
            case 5001:
                if (!ShareConfig.getInstance().isLinkLoggedIn()) {
                    createParamWithPath(param.originalPath);
                }
                break;
            case 5002:
                if (!ShareConfig.getInstance().isDropboxLoggedIn()) {
                    createParamWithPath(param.originalPath);
                }
                break;
            case 5003:
                if (!ShareConfig.getInstance().isGoogleDriveLoggedIn()) {
                    createParamWithPath(param.originalPath);
                }
                break;
        }
    }

    /**
     * Runs the callable on the shared ThreadPool and delivers the result on the main thread with
     * no time limit. Errors go to errorConsumer. The disposable is kept so that releaseResources
     * can cancel it.
     */
    public <T> Disposable runWithTimeoutFree(Callable<T> callable, Consumer<T> consumer) {
        Disposable disposable = Single.fromCallable(callable)
                .subscribeOn(Schedulers.from(ThreadPool.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, errorConsumer);
        disposables.add(disposable);
        return disposable;
    }

    /**
     * Works like runWithTimeout but maps the list to a String before delivery. The 30-second
     * timeout sits before the map, so it limits only the callable and not the mapper.
     */
    public <T> Disposable runListWithTimeout(Callable<List<T>> callable,
                                            Function<List<T>, String> mapper, Consumer<String> consumer) {
        Disposable disposable = Single.fromCallable(callable)
                .timeout(30, TimeUnit.SECONDS, Schedulers.from(ThreadPool.getExecutor()))
                .map(mapper)
                .subscribeOn(Schedulers.from(ThreadPool.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, errorConsumer);
        disposables.add(disposable);
        return disposable;
    }

    public <T> Disposable runWithTimeout(Callable<T> callable, Consumer<T> consumer) {
        // If the callable takes more than 30 seconds, the Single fails with TimeoutException and
        // errorConsumer shows the timeout toast.
        Disposable disposable = Single.fromCallable(callable)
                .timeout(30, TimeUnit.SECONDS, Schedulers.from(ThreadPool.getExecutor()))
                .subscribeOn(Schedulers.from(ThreadPool.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, errorConsumer);
        disposables.add(disposable);
        return disposable;
    }

    public void cancelDocumentTask() {
        // Each link is checked because the reader, its document, its task holder or its current
        // task may be absent. Only when all are present is the running task cancelled.
        if (ReaderManager.getInstance() != null
                && ReaderManager.getInstance().getDocument() != null
                && ReaderManager.getInstance().getTaskHolder() != null
                && ReaderManager.getInstance().getTaskHolder().getCurrentTask() != null) {
            ReaderManager.getInstance().getTaskHolder().getCurrentTask().cancel();
        }
    }

    /**
     * Clears the typed document name. The click is reported only when the screen was opened from
     * the editor.
     */
    public void onCancel2() {
        if (fromEditor) {
            reportClick("save_page_docname_cancel_btn");
        }
        docName.set("");
    }

    /**
     * The three destination selectors are exclusive: each one sets its own flag and clears the
     * other two.
     */
    public void selectCloud(View view) {
        isDeviceSelected.set(false);
        isCloudSelected.set(true);
        isShareSelected.set(false);
    }

    public void selectShare(View view) {
        isDeviceSelected.set(false);
        isCloudSelected.set(false);
        isShareSelected.set(true);
    }



    public void selectDevice(View view) {
        isDeviceSelected.set(true);
        isCloudSelected.set(false);
        isShareSelected.set(false);
    }

    public void onSave(String path) {
        // For type 5003 with a non-empty path, SaveAsUtils.prepare runs in the background first
        // and doSave follows when it returns. If prepare fails, the error goes to errorConsumer
        // and doSave is skipped. All other cases save at once. path must not be null.
        if (!path.isEmpty() && saveParam.type == 5003) {
            runWithTimeoutFree(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    return SaveAsUtils.prepare(path);
                }
            }, new Consumer<Object>() {
                @Override
                public void accept(Object bool) throws Exception {
                    doSave();
                }
            });
        } else {
            doSave();
        }
    }

    public void releaseResources() {
        // Disposing the composite cancels pending Rx tasks, and any disposable added to it later
        // is disposed at once. The document is closed only if doSave opened it, and SaveManager's
        // reference is cleared in every case.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
        if (document != null && documentOpened) {
            document.close();
        }
        SaveManager.getInstance().setDocument(null);
    }

    public void markDocumentOpened() {
        documentOpened = true;
    }

    /**
     * Builds a cover item and a link from app resources and runs CoverLoadTask. doSave follows on
     * both success and failure, so a cover error does not stop the save.
     */
    public void showTrialCover() {
        CoverItem item = new CoverItem(getApplication().getResources().getString(R.string.pdf_save_as_by_editor),
                getApplication().getResources().getString(R.string.public_google_play_editor_url),
                5);
        CoverLink link = new CoverLink("editor_trial_cover.webp",
                getApplication().getResources().getString(R.string.public_google_play_editor_url),
                getApplication().getResources().getString(R.string.public_action_pay_member_url));

        CoverLoadTask task = new CoverLoadTask();
        task.setListener(new CoverLoadTask.CoverLoadListener() {
            @Override
            public void onSuccess() {
                doSave();
            }

            @Override
            public void onFailed() {
                LogUtils.e(TAG, "==============Add cover or link error===============");
                doSave();
            }
        });
        task.execute(item, link);
    }

    public PreviewAdapter.CoverTask createCoverTask() {
        return new PreviewAdapter.CoverTask();
    }

    public PdfPreviewHelper getPreviewHelper() {
        // Created on first request and reused for the life of the model.
        if (pdfPreviewHelper == null) {
            pdfPreviewHelper = new PdfPreviewHelper();
        }
        return pdfPreviewHelper;
    }

    public boolean isSaving() {
        return saving.get();
    }

    /**
     * @return SaveParam 请求saveas必要参数
     */
    public SaveParam getSaveParam() {
        // An incomplete in-memory param is reloaded from storage, and replaced by the default if
        // it is still incomplete. In both cases the source path is reset to the file open in the
        // viewer.
        if (isParamIncomplete()) {
            saveParam = SaveAsUtils.loadParam();
            if (isParamIncomplete()) {
                createDefaultParam();
            }
            saveParam.originalPath = ViewerDocumentManager.getInstance().getFilePath();
        }
        return saveParam;
    }

    public void cancelSave() {
        // The flag is cleared before cancelling, so a startCloudUpload reached afterwards reports
        // -1 instead of starting an upload.
        setSaving(false);
        SaveManager.getInstance().cancel();
    }

    public boolean needsSafPicker() {
        // The system document picker is used only for cloud or share targets, and only when SAF is
        // enabled.
        return DocumentJumpHelper.isSafEnabled() && (isCloudSelected.get() || isShareSelected.get());
    }

    LiveData<Boolean> getFinishedData() {
        return finishedData;
    }

    LiveData<Integer> getResultCodeData() {
        return resultCodeData;
    }


    LiveData<Boolean> getSuccessData() {
        return successData;
    }

    LiveData<String> getFileNameData() {
        return fileNameData;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Handles the upload service's success and failure broadcasts, and only while the current
        // type is a cloud type. The extra is treated as a file path. If no such file exists, "" is
        // posted; otherwise the file at originalPath is deleted and the extra's path is posted.
        if (intent == null) {
            return;
        }
        if (!saveParam.isCloudType()) {
            return;
        }
        String action = intent.getStringExtra("broadcast_action_cloud_upload_file");
        if (!FileUtils.exists(action)) {
            postResult("");
            return;
        }
        try {
            new File(saveParam.originalPath).delete();
        } catch (Exception e) {
        }
        postResult(action);
    }

    @Override
    public void onInterrupt() {
        // Posted through the main handler, so the -1 arrives after any work already queued there.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                resultCodeData.postValue(-1);
            }
        });

        LogUtils.d(TAG, "onInterrupt =========== postValue(-1)");
    }

    private void postResult(final String fileName) {
        // Delivered one second later through HandlerProvider's handler; an empty string tells
        // observers the save failed.
        HandlerProvider.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fileNameData.setValue(fileName);
            }
        }, 1000);
    }

    private void reportClick(String name) {
        // Sends a "new_save" click event that carries the referrer set by setReferrer.
        Bundle bundle = new Bundle();
        bundle.putString("refer", referrer);
        bundle.putString("action", "click");
        bundle.putString("item", name);
        EventReporter.report("new_save", bundle);
    }


    public void doSave() {
        // Preconditions: setSaving(true) must have been called and originalPath must be set,
        // otherwise this returns without effect.
        if (!isSaving()) {
            return;
        }
        if (TextUtils.isEmpty(saveParam.originalPath)) {
            return;
        }

        SaveParam param = saveParam;
        // The target name is dstName plus ".pdf"; for example, dstName "a" gives "a.pdf".
        String srcFileName = param.dstName + ".pdf";

        // Every type other than 5004 needs an upload after the local write.
        saveAsCallback.setUpload(5004 != param.type);
        saveAsCallback.setOriginalPath(param.originalPath);
        try {
            // The document is opened once and handed to SaveManager only after markDocumentOpened.
            // If opening fails, an empty file name is set at once.
            if (document == null && documentOpened) {
                document = PDFDocument.open(saveParam.originalPath);
                SaveManager.getInstance().setDocument(document);
            }
        } catch (Exception e) {
            fileNameData.setValue("");
            return;
        }
        switch (param.type) {
            case 5004:
                // Device saves write straight into dstPath. For example, dstPath "/x" and dstName
                // "a" give "/x" + separator + "a.pdf". saveAs receives the negation of mutable.
                String dstPath = param.dstPath + File.separator + srcFileName;
                if (directSave) {
                    copyOrSave(param.originalPath, dstPath, false);
                } else {
                    SaveManager.getInstance().addListener(saveAsCallback);
                    SaveManager.getInstance().saveAs(dstPath, !param.mutable);
                }
                break;
            case 5000:
            case 5001:
            case 5002:
            case 5003:
                // Nothing is started while more than one future is held.
                if (futures.size() > 1) {
                    return;
                }
                // Cloud targets are written to a local file in dstPath whose numbered name does
                // not exist yet; directSave skips that existence check.
                String dstName = generateFileName(param.dstName + ".pdf", param.dstPath, true);
                tempFile = new File(param.dstPath, dstName);
                ensureTempFile();
                if (directSave) {
                    copyOrSave(param.originalPath, tempFile.getAbsolutePath(), true);
                } else {
                    SaveManager.getInstance().addListener(saveAsCallback);
                    SaveManager.getInstance().saveAs(tempFile.getAbsolutePath(), !param.mutable);
                }
                break;
        }
        // The type is recorded once the save has started, before any result arrives.
        PermissionManager.getInstance().recordSaveType(param.type);
    }

    public void setFromEditor(boolean fromEditor) {
        this.fromEditor = fromEditor;
    }

    @Override
    public void onSuccess(String fileName) {
        postResult(fileName);
    }

    public void setDirectSave(boolean directSave) {
        this.directSave = directSave;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }


    @Override
    public void onError(int errorCode) {
        // Code 5 also shows a no-space toast. Every error then sets resultCodeData to null on the
        // main thread.
        if (errorCode == noSpaceErrorCode) {
            ToastUtils.show(getApplication(), R.string.public_pdf_no_space_error);
        }

        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                resultCodeData.setValue(null);
            }
        });
    }


    public void setSaving(boolean saving) {
        this.saving.set(saving);
    }


    @Override
    public void startCloudUpload(String fileName) {
        // Builds the upload intent for the current cloud type from the local file and the name
        // dstName.pdf. Type 5000 adds groupId and parentId, while 5001 to 5003 add fieldId. Any
        // other type leaves the intent null.
        SaveParam param = saveParam;
        String dstFileName = param.dstName + ".pdf";
        Intent intent = null;
        switch (param.type) {
            case 5000:
                intent = SaveAsUtils.buildCloudUploadIntent(getApplication(), fileName, dstFileName, param.groupId, param.parentId);
                break;
            case 5001:
                intent = SaveAsUtils.buildLinkUploadIntent(getApplication(), fileName, dstFileName, param.fieldId);
                break;
            case 5002:
                intent = SaveAsUtils.buildDropboxUploadIntent(getApplication(), fileName, dstFileName, param.fieldId);
                break;
            case 5003:
                intent = SaveAsUtils.buildGoogleDriveUploadIntent(getApplication(), fileName, dstFileName, param.fieldId);
                break;
        }
        // A null intent reports null, and a cleared saving flag reports -1. Otherwise the receiver
        // is registered once, reused for later uploads and unregistered only in onCleared.
        if (intent == null) {
            resultCodeData.setValue(null);
        } else if (!isSaving()) {
            resultCodeData.setValue(-1);
        } else {
            Context context = getApplication();
            if (uploadReceiver == null) {
                uploadReceiver = BroadcastHelper.register(context, new String[]{
                        "broadcast_action_cloud_upload_success",
                        "broadcast_action_cloud_upload_failed"
                }, this);
            }
            context.startService(intent);
        }

    }

    public void setSaveParam(SaveParam saveParam) {
        // Replaces the in-memory param and persists it through SaveAsUtils.
        this.saveParam = saveParam;
        SaveAsUtils.saveParam(saveParam);
    }

    private void copyOrSave(String originalPath, String dstPath, boolean needUpload) {
        // Copies the file rather than re-saving the document. A missing source posts an empty
        // result.
        File src = new File(originalPath);
        File dst = new File(dstPath);
        if (!src.exists()) {
            postResult("");
            return;
        }
        // With SAF, the user picks a location named after the target file. The chosen document
        // gets a copy of originalPath and is registered with FileDetector, then successData and
        // the path are posted. Cancelling the picker clears the saving flag and posts nothing.
        if (needsSafPicker()) {
            final Activity activity = AppContext.getCurrentActivity();
            SafCallback callback = new SafCallback() {
                @Override
                public void onResult(Intent i, List<Uri> uriList) {
                    if (uriList != null && uriList.size() > 0) {
                        Uri uri = uriList.get(0);
                        if (uri != null) {
                            DocumentJumpHelper.handleSafResult(activity, i, "", new Callback<String>() {
                                @Override
                                public void onResult(String path) {
                                    FileUtils.copyFile(saveParam.originalPath, path);
                                    FileDetector.addFile(path);
                                    successData.postValue(true);
                                    postResult(path);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onCancel() {
                    saving.set(false);
                }
            };
            if (isShareSelected.get()) {
                SAFManager.createDocument(activity, dst.getName(), callback);
            } else if (isCloudSelected.get()) {
                SAFManager.createDocument(activity, dst.getName(), callback);
            }
        } else {
            // Without SAF, external-storage targets are written through ExternalStorage. Other
            // targets are copied unless the source and target paths are equal. Copy errors are
            // swallowed; success is judged only by whether the target exists afterwards.
            if (ExternalStorage.isExternalFile(dst)) {
                ExternalStorage.writeFile(ExternalStorage.openOutputStream(dstPath), src);
            } else if (!originalPath.equals(dstPath)) {
                try {
                    FileUtils.copy(src, dst);
                } catch (Exception ignore) {
                }
            }
            if (dst.exists()) {
                // Cloud targets go on to upload. Local targets are reported with the target path
                // once the source step is done.
                if (needUpload) {
                    startCloudUpload(dstPath);
                } else {
                    //delete source
                    try {
                        if (!originalPath.equals(dstPath)) {
                            src.delete();
                        }
                    } catch (Exception ignore) {
                    }
                    postResult(dstPath);
                }
            } else {
                postResult("");
            }
        }
    }

    /**
     * Without directSave, this tries index 1, 2, and so on until no file with that name exists in
     * dstPath; for example, if the names for indexes 1 and 2 exist, the name for index 3 is
     * returned. With directSave, a single name built with Integer.MIN_VALUE is returned without
     * checking the folder. needExt appends ".pdf" to the indexed name.
     */
    String generateFileName(String name, String dstPath, boolean needExt) {
        String temp;
        int i = 1;
        String dstName;
        while (true) {
            if (directSave) {
                dstName = SaveAsUtils.appendIndex(name, Integer.MIN_VALUE);
            } else {
                dstName = SaveAsUtils.appendIndex(name, i);
            }
            temp = needExt ? (dstName + ".pdf") : dstName;

            if (directSave) {
                break;
            }
            File dst = new File(dstPath, temp);
            if (!dst.exists()) {
                break;
            }
            i++;
        }
        return temp;
    }

    @Override
    protected void onCleared() {
        // Detaches the callback so that SaveManager no longer calls into this model. It also
        // dismisses loading and unregisters the upload receiver if one was registered.
        SaveManager.getInstance().removeListener(saveAsCallback);
        saveAsCallback = null;
        LoadingHelper.dismiss();
        if (uploadReceiver != null) {
            BroadcastHelper.unregister(getApplication(), uploadReceiver);
        }
        LogUtils.d(TAG, "SaveAsViewModel onCleared:  ======================== ");
    }
}
