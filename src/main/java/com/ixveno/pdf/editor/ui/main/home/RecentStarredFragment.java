/*
 * Shows either the recently read files or the starred files on a home tab, depending on the
 * "recent" argument given to newInstance. onViewCreated builds the empty-state item, a file list
 * adapter and a FileListController that calls back into onItemsLoaded. loadData gathers the items,
 * either from reading history sorted newest first or from label rows marked favorite, and then
 * drops local files that are gone. Both database reads are queued on PropertyStore while the
 * calling thread polls a flag until the task finishes, so loadData returns a complete list. The
 * adapter holds two item types: the empty-state item, shown when a load yields nothing, and file
 * rows under type 99.
 */
package com.ixveno.pdf.editor.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.document.convert.helper.FileHelperBase;
import cn.norvavio.pdf.document.core.browser.model.item.ReadingRecord;
import cn.norvavio.pdf.document.databinding.FileItemBinding;
import cn.norvavio.pdf.document.databinding.FragmentHomeBinding;
import cn.norvavio.pdf.document.databinding.ItemDocumentAdBinding;
import cn.norvavio.pdf.document.entites.CloudFileEntity;
import cn.norvavio.pdf.document.entites.FileEntity;
import cn.norvavio.pdf.document.entites.LocalFileEntry;
import cn.norvavio.pdf.document.entites.RefreshEntry;
import cn.norvavio.pdf.document.entites.TempFileEntry;
import cn.norvavio.pdf.document.entites.FileItem;
import cn.norvavio.pdf.document.filelist.adapter.FileListAdapter;
import cn.norvavio.pdf.document.filelist.controller.FileListController;
import cn.norvavio.pdf.document.filelist.item.EmptyItem;
import cn.norvavio.pdf.document.filelist.item.file.RecentFileItem;
import cn.norvavio.pdf.document.filelist.item.file.StarredFileItem;
import cn.norvavio.pdf.document.filelist.loader.PageLoader;
import cn.norvavio.pdf.document.tooldocument.new_document.DocumentTracker;
import cn.norvavio.pdf.editor.style.HomeStyleConfig;
import cn.norvavio.pdf.share.config.CloudConfig;
import cn.norvavio.pdf.share.database.AsyncDbTask;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.CachePathUtils;
import cn.norvavio.pdf.share.util.ImageLoader;

import com.ixveno.pdf.editor.ui.main.tabs.BasePageListFragment;
import com.wps.pdf.database.LabelFileItemDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import pdf.scanner.pro.R;

public class RecentStarredFragment extends BasePageListFragment<FragmentHomeBinding> implements PageLoader.Callback<FileItem> {
    private FileListAdapter adapter;
    private FileListController listController;
    /**
     * Read again from HomeStyleConfig on each load; until the first load it stays "s1", so rows
     * bound before then use the list layout.
     */
    private String viewType = "s1";

    /**
     * One instance is reused for every empty result; onViewCreated fills in its layout, icon and
     * texts for the current mode.
     */
    private final EmptyItem emptyState = new EmptyItem();

    /**
     * The flag is kept in the arguments Bundle rather than a field, so it survives fragment
     * re-creation; isRecentMode reads it back.
     */
    public static BasePageListFragment newInstance(boolean recent) {
        RecentStarredFragment fragment = new RecentStarredFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("recent", recent);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public int getTabPosition() {
        // Recent mode reports tab 1 and starred mode tab 3; onViewCreated gives the empty-state
        // item the same value.
        return isRecentMode() ? 1 : 3;
    }

    @Override
    public int getTitleResId() {
        return isRecentMode() ? R.string.main_tab_recent : R.string.main_tab_starred;
    }

    @Override
    public boolean isCacheRetained() {
        // listController is only assigned in onViewCreated, so calling this before then fails;
        // when the controller has a page loader, its cacheRetained flag takes precedence over the
        // base class answer.
        PageLoader share = listController.getPageLoader();
        if (share != null) {
            return share.cacheRetained;
        }
        return super.isCacheRetained();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemsLoaded(List<FileItem> items, int page) {
        // The style is re-read on every load, so a config change applies to rows bound after the
        // next page arrives.
        HomeStyleConfig config = CloudConfig.getInstance().get(HomeStyleConfig.class);
        viewType = config.showType();
        preparePageList(items, page);

        // Both types are cleared first, so each delivered page replaces what the adapter showed
        // instead of appending; a null or empty page leaves only the empty-state item.
        adapter.clearItems(emptyState.type());
        adapter.clearItems(99);
        if (items == null || items.isEmpty()) {
            adapter.addItems(emptyState.type(), Collections.singletonList(emptyState));
        } else {
            adapter.clearItems(99);
            adapter.addItems(99, items);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getBinding().getViewModel().refreshEntry.set(new RefreshEntry(true, 0));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        // Without an activity the method returns before the adapter and controller exist, which
        // leaves listController null for isCacheRetained.
        if (activity == null) {
            return;
        }
        emptyState.setLayoutId(R.layout.item_empty_layout);
        emptyState.setTabPosition(isRecentMode() ? 1 : 3);

        if (isRecentMode()) {
            emptyState.setIcon(R.drawable.tab_recent_empty);
            emptyState.setTitle(ResourceUtils.getString(R.string.main_tab_recent_title));
            emptyState.setMessage(ResourceUtils.getString(R.string.main_tab_recent_msg));
        } else {
            emptyState.setIcon(R.drawable.tab_strarred_empty);
            emptyState.setTitle(ResourceUtils.getString(R.string.main_tab_starred_title));
            emptyState.setMessage(ResourceUtils.getString(R.string.main_tab_starred_msg));
        }

        // Page items are bound by the base fragment's bindPageView, and file rows get the grid or
        // list style after the default binding has run.
        adapter = new FileListAdapter(activity) {
            @Override
            protected void bindPageItem(ItemDocumentAdBinding holder, FileItem record, int position) {
                bindPageView(holder, record, position);
            }

            @Override
            protected void bindFileItem(FileListController.ItemHolder viewHolder, FileItemBinding binding, FileEntity file, List<Object> payloads) {
                super.bindFileItem(viewHolder, binding, file, payloads);
                if (file != null) {
                    // "s2" is the grid style, which shows a preview thumbnail
                    if (viewType.equals("s2")) {
                        switchStyle(binding.gridLayout, binding.listLayout, true);
                        // The thumbnail is loaded from the cache path that CachePathUtils derives
                        // from the file's own path.
                        ImageLoader.loadImage(AppContext.getContext(), CachePathUtils.getThumbnailPath(file.getPath()), binding.thumbnail, R.drawable.index_file_preview);
                    } else {
                        switchStyle(binding.gridLayout, binding.listLayout, false);
                    }
                }
            }
        };
        // Tracking settings record the home page as the source, plus the create-document path and
        // recent flag of this mode.
        adapter.getTrackConfig().setSource("main_home");
        adapter.getTrackConfig().setPage("main_page");
        adapter.getTrackConfig().setCreateDocumentPath(getCreateDocumentPath());
        adapter.getTrackConfig().setRecent(isRecentMode());
        // Registered here because onItemsLoaded only ever clears and adds items under these two
        // types.
        adapter.registerType(emptyState.type());
        adapter.registerType(99);
        ((FragmentHomeBinding) getBinding()).recyclerView.setAdapter(adapter);
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.main_list_first_margin_top);
        // The controller receives the first item's top margin in pixels, and through
        // setLoadCallback it reports loaded pages to onItemsLoaded.
        listController = FileListController.create(requireActivity().getApplication(), getBinding(), adapter, margin);
        listController.setLoadCallback(this);
        AccountCloudHelper.resetCloudDownloadStatus();
    }

    @Override
    public List<FileItem> loadData() {
        return loadFileList();
    }

    /**
     * Shows the file row as a grid cell with its thumbnail, or as a list row.
     */
    private void switchStyle(View gridLayout, View listLayout, boolean grid) {
        gridLayout.setVisibility(grid ? View.VISIBLE : View.GONE);
        listLayout.setVisibility(grid ? View.GONE : View.VISIBLE);
    }

    private String getCreateDocumentPath() {
        if (isRecentMode()) {
            return DocumentTracker.getRecentPath();
        } else {
            return DocumentTracker.getStarredPath();
        }
    }

    private boolean isRecentMode() {
        // requireArguments throws when the fragment has no arguments, for example when it was
        // created without newInstance.
        return requireArguments().getBoolean("recent");
    }

    private List<FileItem> loadFileList() {
        List<FileItem> result = new ArrayList<>();
        if (isRecentMode()) {
            result.addAll(loadReadingHistory());
        } else {
            result.addAll(loadStarredFiles());
        }
        // An empty source skips the existence check entirely.
        if (result.isEmpty()) {
            return result;
        }
        // Drop local files that no longer exist or can't be read, along with their labels
        Iterator<FileItem> iterator = result.iterator();
        while (iterator.hasNext()) {
            FileItem record = iterator.next();
            // Every item is cast to FileEntity, so both sources must yield only FileEntity types;
            // cloud entries are kept without touching the disk.
            File file = ((FileEntity) record).getFile();
            if (record instanceof CloudFileEntity || (file.exists() && file.canRead())) {
                continue;
            }
            // The missing file is dropped from reading history even in starred mode, and its label
            // row is deleted by a queued task that this method does not wait for. Example: three
            // starred local files, one of them deleted from storage, give a two-item list and one
            // label deletion.
            RecentReadingManager.removeReadingFromHistory(file);
            PropertyStore.getInstance().runTask(new AsyncDbTask<Void>(false) {
                @Override
                public Void runForResult(PropertyStore store) throws Exception {
                    LabelFileItem labelFileItem = store.getLabelFileItemDao().queryBuilder()
                            .where(LabelFileItemDao.Properties.FullPath.eq(file.getAbsolutePath()))
                            .unique();
                    if (labelFileItem != null) {
                        store.getLabelFileItemDao().delete(labelFileItem);
                    }
                    return null;
                }
            });
            // Removing through the iterator keeps the loop valid while the list shrinks.
            iterator.remove();
        }
        return result;
    }

    private List<FileItem> loadReadingHistory() {
        List<ReadingRecord> history = RecentReadingManager.getReadingHistoryData();
        if (history == null || history.isEmpty()) {
            return new ArrayList<>();
        }
        // Newest first: the larger reading time sorts earlier.
        Collections.sort(history, (o1, o2) -> Long.compare(o2.time, o1.time));
        // Sorting happens before the database task, which walks history in order, so the output
        // stays newest first. Example: records read at times 100 and 200 come out as 200, then
        // 100.
        return resolveFileItems(history);
    }

    private List<FileItem> resolveFileItems(List<ReadingRecord> history) {
        List<FileItem> result = new ArrayList<>();
        // The task sets this to false when it ends. Because it is an AtomicBoolean, the task's
        // additions to result are visible to this thread once the flag reads false.
        final AtomicBoolean wait = new AtomicBoolean(true);
        PropertyStore.getInstance().runTask(new AsyncDbTask<Void>(false) {
            @Override
            public Void runForResult(PropertyStore store) throws Exception {
                try {
                for (ReadingRecord readingRecord : history) {
                    // Records of type 4 are rebuilt only from their label row's cloud JSON. They
                    // are skipped when no row exists, when the row belongs to another account, or
                    // when the JSON does not parse.
                    if (readingRecord.type == 4) {
                        LabelFileItem labelFileItem = store.getLabelFileItemDao().queryBuilder()
                                .where(LabelFileItemDao.Properties.FullPath.eq(readingRecord.mPath))
                                .orderDesc(LabelFileItemDao.Properties.FavoriteTime).unique();
                        if (labelFileItem != null && labelFileItem.isCurrentAccountFile()) {
                            TempFileEntry entry = FileHelperBase.parseCloudEntry(labelFileItem.getCloudJson());
                            if (entry != null) {
                                entry.setFavorite(labelFileItem.getFavorite());
                                entry.setDownloadStatus(labelFileItem.getDownloadStatus());
                                result.add(entry);
                            }
                        }
                    } else {
                        // Other records always produce a local item; a missing label row just
                        // means the item is not marked favorite.
                        RecentFileItem fileItem = RecentFileItem.conversionWarp(new LocalFileEntry(
                                FileHelperBase.toFile(readingRecord.mPath)));
                        LabelFileItem labelFileItem = store.getLabelFileItemDao().queryBuilder()
                                .where(LabelFileItemDao.Properties.FullPath.eq(fileItem.getPath()))
                                .orderDesc(LabelFileItemDao.Properties.FavoriteTime).unique();
                        fileItem.setFavorite(labelFileItem != null && labelFileItem.getFavorite());
                        result.add(fileItem);
                    }
                }
                } finally {
                    // Released in finally so that a failing query still ends the caller's wait;
                    // result then holds only the records handled before the failure.
                    wait.set(false);
                }
                return null;
            }
        });
        // Block until the database task has filled the result
        while (wait.get()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {

            }
        }
        return result;
    }

    private List<FileItem> loadStarredFiles() {
        List<FileItem> result = new ArrayList<>();
        final AtomicBoolean wait = new AtomicBoolean(true);
        // Unlike resolveFileItems, the flag is released in forResult, which receives the list
        // built by runForResult.
        PropertyStore.getInstance().runTask(new AsyncDbTask<List<FileItem>>() {
            @Override
            public void forResult(PropertyStore store, List<FileItem> data) {
                result.addAll(data);
                wait.set(false);
            }

            @Override
            public List<FileItem> runForResult(PropertyStore store) {
                List<FileItem> fileItems = new ArrayList<>();
                // Only rows marked favorite are selected, newest favorite time first, and that
                // order is kept in the output.
                List<LabelFileItem> labelItems = store.getLabelFileItemDao().queryBuilder()
                        .where(LabelFileItemDao.Properties.Favorite.eq(Boolean.TRUE))
                        .orderDesc(LabelFileItemDao.Properties.FavoriteTime)
                        .list();
                if (labelItems != null) {
                    for (LabelFileItem labelItem : labelItems) {
                        // Cloud rows from other accounts, and cloud rows whose JSON does not
                        // parse, are left out. Local rows always become StarredFileItem entries
                        // even if the file is gone; loadFileList prunes those later.
                        if (labelItem.isCloudFile()) {
                            if (!labelItem.isCurrentAccountFile()) {
                                continue;
                            }
                            TempFileEntry entry = FileHelperBase.parseCloudEntry(labelItem.getCloudJson());
                            if (entry != null) {
                                entry.setFavorite(labelItem.getFavorite());
                                entry.setDownloadStatus(labelItem.getDownloadStatus());
                                fileItems.add(entry);
                            }
                        } else {
                            StarredFileItem fileItem = StarredFileItem.conversionWarp(
                                    new LocalFileEntry(
                                            FileHelperBase.toFile(labelItem.getFullPath())));
                            fileItem.setFavorite(labelItem.getFavorite());
                            fileItems.add(fileItem);
                        }
                    }
                }
                return fileItems;
            }
        });
        // Block until the database task has delivered its result
        while (wait.get()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {

            }
        }
        return result;
    }
}
