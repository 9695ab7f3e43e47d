package cn.norvavio.pdf.editor.search;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Searches the open document for a keyword (case ignored) on a worker thread, from the page being
 * read to the end and then from the start. The matches are highlighted on their page; next and
 * previous go through them in document order and wrap around at either end. "3/12" tells where
 * the current match is.
 */
public abstract class SearchController {
    private static final ExecutorService SEARCHER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "pdf-search");
        thread.setDaemon(true);
        return thread;
    });

    public final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Match> matches = new ArrayList<>();
    private String keyword;
    private int current = -1;
    private int generation;
    private Toast toast;

    /** One match: the 1-based page and the area in page points. */
    public static final class Match {
        public final int page;
        public final RectF rect;

        Match(int page, RectF rect) {
            this.page = page;
            this.rect = rect;
        }
    }

    public SearchController(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        matches.clear();
        current = -1;
        keyword = null;
    }

    public String getKeyword() {
        return keyword;
    }

    public List<Match> getMatches() {
        return matches;
    }

    /** Index of the current match, -1 when there is none. */
    public int getCurrent() {
        return current;
    }

    public void search(String word) {
        keyword = word;
        matches.clear();
        current = -1;
        final int run = ++generation;
        final PDFDocument document = ViewerDocumentManager.getInstance().getDocument();
        if (document == null || word == null || word.isEmpty()) {
            return;
        }
        final int startPage = Math.max(1, currentPage());
        document.retain();
        onSearchStart();
        SEARCHER.execute(() -> {
            List<Match> found = new ArrayList<>();
            int firstAtOrAfterStart = -1;
            try {
                int count = document.getPageCount();
                for (int page = 1; page <= count && run == generation; page++) {
                    for (RectF rect : document.findText(page, word)) {
                        if (firstAtOrAfterStart < 0 && page >= startPage) {
                            firstAtOrAfterStart = found.size();
                        }
                        found.add(new Match(page, rect));
                    }
                }
            } finally {
                document.release();
            }
            final int first = firstAtOrAfterStart < 0 ? 0 : firstAtOrAfterStart;
            mainHandler.post(() -> {
                if (run != generation) {
                    return;
                }
                matches.addAll(found);
                onSearchEnd();
                if (matches.isEmpty()) {
                    showMessage(activity.getString(R.string.pdf_search_no_result));
                    clearHighlights();
                } else {
                    show(first);
                }
            });
        });
    }

    public void next() {
        if (!matches.isEmpty()) {
            show((current + 1) % matches.size());
        }
    }

    public void previous() {
        if (!matches.isEmpty()) {
            show((current - 1 + matches.size()) % matches.size());
        }
    }

    /** Stops a running search and takes the highlights away. */
    public void exit() {
        generation++;
        matches.clear();
        current = -1;
        keyword = null;
        clearHighlights();
    }

    private void show(int index) {
        current = index;
        Match match = matches.get(index);
        PDFRenderView_Logic logic = ReaderManager.getInstance().getLogic();
        if (logic != null) {
            List<RectF> onPage = new ArrayList<>();
            int currentOnPage = -1;
            for (int i = 0; i < matches.size(); i++) {
                if (matches.get(i).page == match.page) {
                    if (i == index) {
                        currentOnPage = onPage.size();
                    }
                    onPage.add(matches.get(i).rect);
                }
            }
            logic.setHighlights(match.page, onPage, currentOnPage);
            logic.showRect(match.page, match.rect);
        }
        showMessage((index + 1) + "/" + matches.size());
    }

    private void clearHighlights() {
        PDFRenderView_Logic logic = ReaderManager.getInstance().getLogic();
        if (logic != null) {
            logic.clearHighlights();
        }
    }

    private int currentPage() {
        PDFRenderView_Logic logic = ReaderManager.getInstance().getLogic();
        return logic == null ? 1 : logic.getReadMgr().getCurrentPage();
    }

    private void showMessage(String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void onSearchStart() {
    }

    protected void onSearchEnd() {
    }
}
