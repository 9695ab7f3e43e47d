package cn.norvavio.pdf.document.tooldocument.new_document.sub_tab;

import android.content.Context;
import android.content.Intent;

import com.wps.pdf.database.LabelFileItemDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.document.core.browser.model.item.ReadingRecord;
import cn.norvavio.pdf.document.entites.FileEntity;
import cn.norvavio.pdf.document.entites.LocalFileEntry;
import cn.norvavio.pdf.document.tooldocument.new_document.ToolDocumentActivity;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;

/**
 * The recent (reading history, newest first) or starred documents for a home tool.
 */
public class RecentStarredActivity extends ToolDocumentActivity {

    public static final class Launcher {
        private Launcher() {
        }

        public static void launch(String type, Context context, boolean recent, String refer, String referDetail) {
            context.startActivity(new Intent(context, RecentStarredActivity.class)
                    .putExtra("tool_document", type)
                    .putExtra("recent", recent)
                    .putExtra("pdf_refer", refer)
                    .putExtra("pdf_refer_detail", referDetail));
        }
    }

    private boolean isRecent() {
        return getIntent().getBooleanExtra("recent", true);
    }

    @Override
    protected int getTitleRes() {
        return isRecent() ? R.string.main_tab_recent : R.string.main_tab_starred;
    }

    @Override
    protected List<FileEntity> loadFiles() {
        List<FileEntity> result = new ArrayList<>();
        if (isRecent()) {
            List<ReadingRecord> history = RecentReadingManager.getReadingHistoryData();
            for (int i = history.size() - 1; i >= 0; i--) {
                File file = new File(history.get(i).mPath);
                if (file.exists()) {
                    result.add(new LocalFileEntry(file));
                }
            }
            return result;
        }
        LabelFileItemDao dao = PropertyStore.getInstance().getLabelFileItemDao();
        if (dao == null) {
            return result;
        }
        for (LabelFileItem item : dao.queryBuilder().where(LabelFileItemDao.Properties.Favorite.eq(true))
                .orderDesc(LabelFileItemDao.Properties.FavoriteTime).list()) {
            File file = new File(item.getFullPath());
            if (file.exists()) {
                LocalFileEntry entry = new LocalFileEntry(file);
                entry.setFavorite(true);
                result.add(entry);
            }
        }
        return result;
    }
}
