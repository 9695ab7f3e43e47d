package cn.norvavio.pdf.editor.shell.toolbar.bottombar;

import android.view.View;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.edit.EditorReport;
import cn.norvavio.pdf.share.flow.item.FlowItem;
import cn.norvavio.pdf.viewer.core.mode.ReadingModeManager;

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

    public List<FlowItem> buildPanel(List<String> tools, String refer) {
        List<FlowItem> items = new ArrayList<>();
        if (tools == null) {
            return items;
        }
        for (String tool : tools) {
            int label = labelOf(tool);
            if (label != 0) {
                items.add(new FlowItem(label, -1) {
                    @Override
                    public void onClick(View v) {
                        open(tool, refer);
                    }
                });
            }
        }
        return items;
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
