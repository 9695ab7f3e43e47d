package cn.norvavio.pdf.document.list.viewmodel;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.pdf.document.entites.RefreshEntry;
import cn.norvavio.pdf.document.item.BaseItem;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The state of a home document list: each refreshEntry set reloads it through the DataCallback
 * (the items are gathered off the main thread and handed back on it); editMode while rows are
 * being selected.
 */
public class HomeViewModel extends AndroidViewModel {

    public interface DataCallback {
        List<BaseItem> getCloudItems();

        void onDataLoaded(List<BaseItem> list, int resultType);
    }

    public final ObservableField<RefreshEntry> refreshEntry = new ObservableField<>();
    public boolean editMode;
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private DataCallback dataCallback;

    public HomeViewModel(Application application) {
        super(application);
        refreshEntry.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                RefreshEntry entry = refreshEntry.get();
                if (entry != null) {
                    load(entry.getPage());
                }
            }
        });
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    private void load(int page) {
        final DataCallback callback = dataCallback;
        if (callback == null) {
            return;
        }
        loader.execute(() -> {
            List<BaseItem> items = callback.getCloudItems();
            main.post(() -> callback.onDataLoaded(items, page));
        });
    }

    @Override
    protected void onCleared() {
        loader.shutdownNow();
    }
}
