package cn.norvavio.pdf.document.fileBrowse.searchDocument;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.core.browser.impl.FileQuery;
import cn.norvavio.pdf.document.core.sort.FileSortComparators;
import cn.norvavio.pdf.document.entites.FileEntity;
import cn.norvavio.pdf.document.filelist.item.FileItemConfig;
import cn.norvavio.pdf.document.tooldocument.new_document.ToolDocumentActivity;

/**
 * Finds the device's documents whose name contains the typed text (case ignored); a match opens
 * like in the other document lists.
 */
@Route(path = "/document/search/activity")
public class SearchDocumentActivity extends ToolDocumentActivity {

    private String keyword = "";

    public static void launch(int flags, int action, String type, String refer, String referDetail) {
        ARouter.getInstance().build("/document/search/activity")
                .withInt("action", action)
                .withString("tool_document", type)
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .withFlags(flags)
                .navigation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText search = findViewById(R.id.tool_document_search);
        search.setVisibility(android.view.View.VISIBLE);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString().trim();
                reload();
            }
        });
    }

    @Override
    protected int getTitleRes() {
        return R.string.tool_document_search_title;
    }

    /**
     * Documents of every kind whose name contains keyword; none for an empty keyword.
     */
    static List<FileEntity> match(List<FileEntity> files, String keyword) {
        List<FileEntity> found = new ArrayList<>();
        if (keyword.isEmpty()) {
            return found;
        }
        String key = keyword.toLowerCase(Locale.ROOT);
        for (FileEntity f : files) {
            if (f.getName().toLowerCase(Locale.ROOT).contains(key)) {
                found.add(f);
            }
        }
        return found;
    }

    @Override
    protected List<FileEntity> loadFiles() {
        return match(FileQuery.queryByIds(new int[]{4}, FileSortComparators.Sort.DEFAULT), keyword);
    }

    @Override
    protected FileItemConfig rowConfig() {
        return super.rowConfig().setSearchKeyword(keyword);
    }
}
