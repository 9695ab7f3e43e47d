package cn.norvavio.pdf.document.filelist.controller;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.document.databinding.FragmentHomeBinding;
import cn.norvavio.pdf.document.entites.FileItem;
import cn.norvavio.pdf.document.entites.RefreshEntry;
import cn.norvavio.pdf.document.filelist.adapter.FileListAdapter;
import cn.norvavio.pdf.document.filelist.loader.PageLoader;
import cn.norvavio.pdf.document.list.viewmodel.HomeViewModel;

import java.util.List;

/**
 * Runs a home document list: its list view, the pull to refresh, and the loads that the view
 * model's refresh entry asks for.
 */
public class FileListController {

    private final FragmentHomeBinding binding;
    private final PageLoader<FileItem> pageLoader = new PageLoader<>();

    private FileListController(FragmentHomeBinding binding) {
        this.binding = binding;
    }

    /**
     * @param marginTop space above the first row, in pixels.
     */
    public static FileListController create(Application application, FragmentHomeBinding binding,
                                            FileListAdapter adapter, int marginTop) {
        FileListController controller = new FileListController(binding);
        HomeViewModel viewModel = new HomeViewModel(application);
        binding.setViewModel(viewModel);
        RecyclerView list = binding.recyclerView;
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = marginTop;
                }
            }
        });
        list.setAdapter(adapter);
        adapter.setRefreshCallback(showRefreshing -> viewModel.refreshEntry.set(new RefreshEntry(showRefreshing, 0)));
        binding.swipeRefresh.setOnRefreshListener(() -> viewModel.refreshEntry.set(new RefreshEntry(true, 0)));
        viewModel.refreshEntry.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                RefreshEntry entry = viewModel.refreshEntry.get();
                if (entry != null) {
                    binding.swipeRefresh.setRefreshing(entry.isShowRefreshing());
                    controller.pageLoader.load(entry.getPage());
                }
            }
        });
        return controller;
    }

    /**
     * The page loads its items through callback; the first load starts now.
     */
    public void setLoadCallback(PageLoader.Callback<FileItem> callback) {
        pageLoader.setCallback(new PageLoader.Callback<FileItem>() {
            @Override
            public List<FileItem> loadData() {
                return callback.loadData();
            }

            @Override
            public void onItemsLoaded(List<FileItem> items, int page) {
                binding.swipeRefresh.setRefreshing(false);
                callback.onItemsLoaded(items, page);
            }
        });
        pageLoader.load(0);
    }

    public PageLoader<FileItem> getPageLoader() {
        return pageLoader;
    }

    /**
     * A row of a home list, with the binding of its layout.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final ViewDataBinding binding;

        public ItemHolder(View itemView, ViewDataBinding binding) {
            super(itemView);
            this.binding = binding;
        }
    }
}
