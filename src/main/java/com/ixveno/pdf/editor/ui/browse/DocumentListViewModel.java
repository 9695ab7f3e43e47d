/*
 * Loads the document list on a background thread. The view model is itself the Runnable handed to
 * BackgroundExecutor. run fetches files from FileBrowserManager according to the action, maps them
 * to list items, and posts them to documents, with isLoading posted true before the work and false
 * after it. refreshIfIdle is the entry point the activity uses for both the first load and
 * pull-to-refresh.
 */
package com.ixveno.pdf.editor.ui.browse;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.document.common.db.controller.FileBrowserManager;
import cn.norvavio.pdf.document.core.sort.FileSortComparators;
import cn.norvavio.pdf.document.entites.FileEntity;
import cn.norvavio.pdf.document.ui.model.mapper.FileItemMapper;

import java.util.ArrayList;
import java.util.List;

public class DocumentListViewModel extends AndroidViewModel implements Runnable {
    MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    MutableLiveData<List<FileEntity>> documents = new MutableLiveData<>();
    /**
     * Selects the query in run: 5 loads files for three fixed ids, and any other value loads the
     * full sorted list.
     */
    int action = 2;

    public DocumentListViewModel(Application application) {
        super(application);
    }

    void setAction(int action) {
        this.action = action;
    }

    @Override
    public void run() {
        // postValue is used because run executes off the main thread.
        isLoading.postValue(true);
        List<FileEntity> items;
        if (action == 5) {
            items = FileBrowserManager.getInstance()
                    .getFilesByIds(new int[]{1, 3, 2}, FileSortComparators.Sort.DEFAULT);
        } else {
            items = FileBrowserManager.getInstance()
                    .getSortedFiles(0, FileSortComparators.Sort.DEFAULT);
        }
        // A null result becomes an empty list, so observers, which skip null, still clear the
        // screen.
        if (items == null) {
            items = new ArrayList<>();
        }
        documents.postValue(FileItemMapper.toFileItems(items));
        isLoading.postValue(false);
    }

    void refreshIfIdle() {
        // An unset value counts as idle, so the first call always starts a load.
        if (isLoading.getValue() == null || !isLoading.getValue()) {
            BackgroundExecutor.execute(this);
        }
    }
}
