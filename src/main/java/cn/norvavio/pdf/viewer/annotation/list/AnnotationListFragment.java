package cn.norvavio.pdf.viewer.annotation.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.PageNavigator;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/** The annotations of the document by page; tapping one goes to its page. */
@Route(path = "/viewer/AnnotationListFragment")
public class AnnotationListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        list.setBackgroundColor(0xFFFFFFFF);
        List<Integer> pages = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        PDFDocument document = ViewerDocumentManager.getInstance().getDocument();
        for (int page = 1; document != null && page <= document.getPageCount(); page++) {
            for (String text : document.getAnnotationTexts(page)) {
                pages.add(page);
                rows.add(getString(R.string.pdf_annotation_row, page, text));
            }
        }
        if (rows.isEmpty()) {
            rows.add(getString(R.string.pdf_annotation_empty));
        }
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (position < pages.size()) {
                PageNavigator.gotoPage(pages.get(position), null);
                getParentFragmentManager().popBackStack();
            }
        });
        return list;
    }
}
