package cn.norvavio.pdf.editor.shell.convert;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.util.List;

import cn.norvavio.pdf.converter.library.converter.ConvertScheduler;
import cn.norvavio.pdf.converter.library.converter.bean.ConvertRecord;
import cn.norvavio.pdf.converter.library.core.api.ConvertListener;
import cn.norvavio.pdf.converter.library.core.callback.ConvertSession;
import cn.norvavio.pdf.converter.library.task.callback.ConvertCallback;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.ToastUtils;

/**
 * State of the convert status screen: the file, the running task (started when the convert dialog
 * shows) and its progress; the result can be opened or shared. Status 0 closes the screen.
 */
public class ConvertViewModel extends AndroidViewModel implements DialogInterface.OnShowListener,
        DialogInterface.OnDismissListener {

    public static final int STATE_QUEUED = 1;
    public static final int STATE_CONVERTING = 2;
    public static final int STATE_SUCCESS = 3;
    public static final int STATE_FAILED = 4;
    public static final int STATE_CANCELLED = 5;

    public final ObservableField<String> fileName = new ObservableField<>("");
    public final ObservableField<String> fileDate = new ObservableField<>("");

    private final MutableLiveData<Integer> statusLiveData = new MutableLiveData<>();
    private final MutableLiveData<Void> dismissLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> progressLiveData = new MutableLiveData<>(0);
    private final MutableLiveData<Integer> stateLiveData = new MutableLiveData<>();

    private File file;
    private Activity activity;
    private int taskId = -1;
    private String refer;
    private String referDetail;
    private String convertMethod;
    private ConvertManager.ConvertTask task;
    private ConvertSession session;
    private File resultFile;
    private String errorMessage;

    private final ConvertListener listener = new ConvertListener() {
        @Override
        public void onStart(ConvertSession s) {
            session = s;
        }

        @Override
        public void onUpdate(Progress progress) {
            stateLiveData.setValue(STATE_CONVERTING);
            progressLiveData.setValue(progress.getProgress());
        }

        @Override
        public void onError(int errorCode) {
            if (errorCode == -99) {
                stateLiveData.setValue(STATE_QUEUED);
                return;
            }
            errorMessage = ResourceUtils.getErrorMessage(
                    cn.norvavio.pdf.converter.library.converter.ConvertManager.getErrorInfo(errorCode).getMessageId());
            stateLiveData.setValue(errorCode == 155 ? STATE_CANCELLED : STATE_FAILED);
        }

        @Override
        public void onComplete(Result result) {
            resultFile = result.getOutputFile();
            progressLiveData.setValue(100);
            stateLiveData.setValue(STATE_SUCCESS);
        }
    };

    public ConvertViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Integer> getStatusLiveData() {
        return statusLiveData;
    }

    public LiveData<Void> getDismissLiveData() {
        return dismissLiveData;
    }

    public LiveData<Integer> getProgressLiveData() {
        return progressLiveData;
    }

    public LiveData<Integer> getStateLiveData() {
        return stateLiveData;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public void setReferDetail(String referDetail) {
        this.referDetail = referDetail;
    }

    public void setConvertMethod(String convertMethod) {
        this.convertMethod = convertMethod;
    }

    public String getConvertMethod() {
        return convertMethod;
    }

    public File getResultFile() {
        return resultFile;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * The convert dialog showing starts the task once (other dialogs of the screen pass through).
     */
    @Override
    public void onShow(DialogInterface dialog) {
        if (!(dialog instanceof ConvertDialog) || task != null) {
            return;
        }
        task = ConvertManager.getInstance().startConvert(convertMethod, activity, file, listener, refer, taskId);
    }

    /**
     * The convert dialog closing closes the screen; the task goes on in the background.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialog instanceof ConvertDialog) {
            statusLiveData.setValue(0);
        }
    }

    /**
     * Watches the task that is already converting (the last one started), for a screen that does
     * not start its own.
     */
    public void observeTask(LifecycleOwner owner, final ConvertCallback callback) {
        ConvertManager.ConvertTask running = ConvertManager.getInstance().getTask(ConvertManager.getInstance().getTaskCount());
        if (running == null) {
            callback.onError(-99);
            return;
        }
        running.addListener(new ConvertListener() {
            @Override
            public void onUpdate(Progress progress) {
                callback.onProgress(progress.getProgress());
            }

            @Override
            public void onError(int errorCode) {
                running.removeListener(this);
                callback.onError(errorCode);
            }

            @Override
            public void onComplete(Result result) {
                running.removeListener(this);
                callback.onComplete();
            }
        });
    }

    /**
     * Stops the task and removes it from the records.
     */
    public void cancel() {
        if (task == null) {
            return;
        }
        int recordId = task.item.getRecordId();
        List<ConvertRecord> records = ConvertScheduler.getInstance().getRecords();
        for (ConvertRecord record : records) {
            if (record.getId() == recordId) {
                ConvertScheduler.getInstance().cancelRecord(record);
                if (record.getState() == 0) {
                    stateLiveData.setValue(STATE_CANCELLED);
                }
                return;
            }
        }
        if (session != null) {
            session.cancel();
        }
    }

    public void dismiss() {
        dismissLiveData.setValue(null);
    }

    /**
     * A PDF opens in the reader; another file in the app that handles its type.
     */
    public void openResult() {
        if (resultFile == null || activity == null) {
            return;
        }
        if (resultFile.getName().toLowerCase().endsWith(".pdf")) {
            RecentReadingManager.routeToPdfReader(resultFile.getAbsolutePath(), activity, refer, referDetail);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri(resultFile), mimeType(resultFile))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(intent);
    }

    public void shareResult() {
        if (resultFile == null || activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType(mimeType(resultFile))
                .putExtra(Intent.EXTRA_STREAM, uri(resultFile))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(Intent.createChooser(intent, resultFile.getName()));
    }

    private void startChooser(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(activity, R.string.open_file_no_install);
        }
    }

    private Uri uri(File f) {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", f);
    }

    private static String mimeType(File f) {
        String name = f.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "*/*" : type;
    }
}
