package cn.norvavio.pdf.viewer.shell.outline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/** The document's contents (outline); tapping an entry goes to its page and closes the list. */
@Route(path = "/viewer/fragment/OutlineFragment")
public class OutlineFragment extends Fragment {
    private final List<Object[]> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        list.setBackgroundColor(0xFFFFFFFF);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (position >= entries.size()) {
                return;
            }
            OutlineManager.getInstance().openPage((Integer) entries.get(position)[1]);
            getParentFragmentManager().popBackStack();
        });
        refresh();
        return list;
    }

    /** Reads the contents of the open document again. */
    public void refresh() {
        PDFDocument document = ViewerDocumentManager.getInstance().getDocument();
        entries.clear();
        if (document != null) {
            entries.addAll(document.getOutline());
        }
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (Object[] entry : entries) {
            adapter.add(new String(new char[2 * (Integer) entry[2]]).replace('\0', ' ') + entry[0]);
        }
        if (entries.isEmpty()) {
            adapter.add(getString(R.string.pdf_outline_empty));
        }
    }
}
