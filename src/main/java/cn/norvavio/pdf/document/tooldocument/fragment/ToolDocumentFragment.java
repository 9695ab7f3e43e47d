package cn.norvavio.pdf.document.tooldocument.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixveno.pdf.editor.home.HomeTopBar;

import java.util.List;

import pdf.scanner.pro.R;

/**
 * The tools tab of the new home: every tool of the home's top bar as a grid cell that opens it.
 */
public class ToolDocumentFragment extends Fragment {

    private static final int COLUMNS = 4;

    public static ToolDocumentFragment newInstance() {
        return new ToolDocumentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridLayout grid = new GridLayout(inflater.getContext());
        grid.setColumnCount(COLUMNS);
        List<HomeTopBar.HomeTopItem> items = HomeTopBar.getTopItems();
        int cellWidth = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        for (HomeTopBar.HomeTopItem item : items) {
            View cell = inflater.inflate(R.layout.item_tools_group, grid, false);
            ((ImageView) cell.findViewById(R.id.item_tools_group_icon)).setImageResource(item.getIconRes());
            ((TextView) cell.findViewById(R.id.item_tools_group_tv)).setText(item.getLabel());
            cell.setOnClickListener(item.getOnClickListener());
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = cellWidth;
            grid.addView(cell, params);
        }
        ScrollView scrollView = new ScrollView(inflater.getContext());
        scrollView.addView(grid);
        return scrollView;
    }
}
