/*
 * Holds the observable state of the search panel and forwards user actions to a SearchController
 * it creates and initialises itself. The controller's start and end hooks switch loading.
 * submitSearch marks results as shown and drops input focus before starting the search. close
 * drops focus, exits the controller and turns search mode off on the event bus. next and previous
 * are forwarded only while the controller holds a non-empty keyword.
 */
package cn.norvavio.pdf.editor.search;

import cn.norvavio.pdf.editor.R;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.pdf.share.manager.Analytics;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.viewer.common.event.EventBus;

public class SearchViewModel extends AndroidViewModel {
    private SearchController searchHelper;
    public ObservableField<String> keyword = new ObservableField<>();
    public ObservableBoolean resultShown = new ObservableBoolean();
    public ObservableBoolean enabled = new ObservableBoolean(true);
    public ObservableBoolean visible = new ObservableBoolean(true);
    public ObservableBoolean loading = new ObservableBoolean();
    public ObservableBoolean clearVisible = new ObservableBoolean(false);
    public ObservableBoolean inputFocus = new ObservableBoolean(true);

    public SearchViewModel(Application application, Activity activity) {
        super(application);
        // The anonymous subclass ties the controller's search lifecycle to loading, so anything
        // bound to loading follows each search from start to end.
        searchHelper = new SearchController(activity) {
            @Override
            public void onSearchStart() {
                loading.set(true);
            }

            @Override
            protected void onSearchEnd() {
                loading.set(false);
            }
        };
        // Runs once, in the constructor, before any search can be submitted.
        searchHelper.init();
    }

    public void onBackPressed() {
        searchHelper.activity.onBackPressed();
    }

    /**
     * Returns the panel to its entry state: results hidden, input focused (the fragment turns this
     * into focus plus keyboard) and the keyword cleared.
     */
    public void reset() {
        resultShown.set(false);
        inputFocus.set(true);
        keyword.set(null);
    }

    public void searchNext() {
        // Checks the keyword held by the controller, not the text field. An empty or null one
        // makes this a no-op.
        if (!TextUtils.isEmpty(searchHelper.getKeyword())) {
            searchHelper.next();
        }
    }

    public void searchPrevious() {
        if (!TextUtils.isEmpty(searchHelper.getKeyword())) {
            searchHelper.previous();
        }
    }

    public void submitSearch() {
        Analytics.logEvent("reading", "search",
                R.string.als_reading_search_commit);
        String keyword = this.keyword.get();
        // Null or empty input only shows a toast and starts no search. The analytics event above
        // is still logged in that case.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showShort(getApplication(), R.string.public_search_empty_tips);
            return;
        }
        resultShown.set(true);
        // Dropping input focus makes the fragment hide the keyboard before results arrive.
        inputFocus.set(false);
        searchHelper.search(keyword);
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button shows whenever the field holds at least one character.
        clearVisible.set(!TextUtils.isEmpty(s));
    }

    public void close() {
        inputFocus.set(false);
        searchHelper.exit();
        EventBus.getInstance().setSearchMode(false);
    }
}
