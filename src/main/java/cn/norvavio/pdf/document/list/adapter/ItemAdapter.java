package cn.norvavio.pdf.document.list.adapter;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.norvavio.pdf.document.databinding.FragmentHomeBinding;
import cn.norvavio.pdf.document.entites.RefreshEntry;
import cn.norvavio.pdf.document.list.base.BaseItemAdapter;
import cn.norvavio.pdf.document.list.viewmodel.HomeViewModel;

/**
 * Joins a home list page: its view model, the list with the adapter, pull-to-refresh.
 */
public final class ItemAdapter {
    private ItemAdapter() {
    }

    /**
     * @param marginTop space above the list, in pixels (-1: none).
     */
    public static ViewModel createViewModel(Application application, FragmentHomeBinding binding,
            BaseItemAdapter adapter, int marginTop) {
        if (binding == null) {
            return null;
        }
        HomeViewModel viewModel = new HomeViewModel(application);
        binding.setViewModel(viewModel);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(binding.recyclerView.getContext()));
        if (marginTop > 0) {
            binding.recyclerView.setPadding(0, marginTop, 0, 0);
            binding.recyclerView.setClipToPadding(false);
        }
        binding.recyclerView.setAdapter(adapter);
        // The list shows its own loading row while it reloads.
        binding.swipeRefresh.setOnRefreshListener(() -> {
            binding.swipeRefresh.setRefreshing(false);
            viewModel.refreshEntry.set(new RefreshEntry(true, 0));
        });
        return viewModel;
    }
}
