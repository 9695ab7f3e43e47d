package cn.norvavio.pdf.editor.shell.toolbar.bottombar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.edit.EditorReport;
import cn.norvavio.pdf.viewer.core.mode.ReadingModeManager;
import cn.norvavio.pdf.viewer.manager.ReaderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the toolbar's strip of tools (EditToolConfig keys), one button per known tool, each opening
 * its tool.
 */
public class ToolPanelBuilder {
    private static final ToolPanelBuilder INSTANCE = new ToolPanelBuilder();

    public static ToolPanelBuilder getInstance() {
        return INSTANCE;
    }

    public List<View> buildPanel(List<String> tools, String refer) {
        List<View> views = new ArrayList<>();
        Context context = ReaderManager.getInstance().getActivity();
        if (context == null || tools == null) {
            return views;
        }
        for (String tool : tools) {
            int label = labelOf(tool);
            if (label == 0) {
                continue;
            }
            TextView button = new TextView(context);
            button.setText(label);
            button.setGravity(Gravity.CENTER);
            int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
            button.setPadding(padding, padding / 2, padding, padding / 2);
            button.setTag(tool);
            button.setOnClickListener(v -> open(tool, refer));
            views.add(button);
        }
        return views;
    }

    private static int labelOf(String tool) {
        switch (tool) {
            case EditToolConfig.CONVERT: return R.string.pdf_tool_convert;
            case EditToolConfig.ANNOTATION: return R.string.pdf_tool_annotate;
            case EditToolConfig.READER_MODE: return R.string.pdf_tool_reading_mode;
            case EditToolConfig.FILLFORM: return R.string.pdf_tool_fill;
            case EditToolConfig.SIGN: return R.string.pdf_tool_sign;
            case EditToolConfig.EDIT: return R.string.pdf_tool_edit;
            case EditToolConfig.PAGEMANAGEMENT: return R.string.pdf_tool_pages;
            default: return 0;
        }
    }

    private static void open(String tool, String refer) {
        EditorReport.getInstance().report(tool, "click", null, "tool_panel");
        BottomBarManager bar = BottomBarManager.getInstance();
        switch (tool) {
            case EditToolConfig.CONVERT: bar.openConvert(refer, null); break;
            case EditToolConfig.ANNOTATION: bar.openAnnotate(); break;
            case EditToolConfig.READER_MODE:
                ReadingModeManager modes = ReadingModeManager.getInstance();
                modes.setReadingMode(modes.isReadingModeOn() ? ReadingModeManager.MODE_SCROLL : ReadingModeManager.MODE_REFLOW);
                break;
            case EditToolConfig.FILLFORM: bar.openFillForm(); break;
            case EditToolConfig.SIGN: bar.openSign(); break;
            case EditToolConfig.EDIT: bar.openEdit(); break;
            default: bar.openPageManager(); break;
        }
    }
}
