package cn.norvavio.pdf.editor.shell.toolbar.bottombar;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.edit.EditorReport;
import cn.norvavio.pdf.share.flow.item.FlowItem;
import cn.norvavio.pdf.editor.shell.toolbar.ToolBarViewModel;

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
                items.add(new FlowItem(label, iconOf(tool)) {
                    @Override
                    public void onClick(View v) {
                        open(tool, refer, v);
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

    private static int iconOf(String tool) {
        switch (tool) {
            case EditToolConfig.CONVERT: return R.drawable.pdf_editor_index_toolbar_icon_convert;
            case EditToolConfig.ANNOTATION: return R.drawable.pdf_editor_index_toolbar_icon_annotate;
            case EditToolConfig.READER_MODE: return R.drawable.pdf_editor_index_toolbar_icon_reading_mode;
            case EditToolConfig.FILLFORM: return R.drawable.pdf_editor_index_toolbar_icon_fill;
            case EditToolConfig.SIGN: return R.drawable.pdf_editor_index_toolbar_icon_sign;
            case EditToolConfig.EDIT: return R.drawable.pdf_editor_index_toolbar_icon_edit;
            default: return R.drawable.pdf_editor_index_toolbar_icon_pages;
        }
    }

    private static void open(String tool, String refer, View v) {
        EditorReport.getInstance().report(tool, "click", null, "tool_panel");
        BottomBarManager bar = BottomBarManager.getInstance();
        switch (tool) {
            case EditToolConfig.CONVERT: bar.openConvert(refer, null); break;
            case EditToolConfig.ANNOTATION: bar.openAnnotate(); break;
            case EditToolConfig.READER_MODE:
                // the toolbar's own handler (the same as its reading mode button)
                ViewModelProviders.of(FragmentManager.findFragment(v)).get(ToolBarViewModel.class).onReadingModeClick(v);
                break;
            case EditToolConfig.FILLFORM: bar.openFillForm(); break;
            case EditToolConfig.SIGN: bar.openSign(); break;
            case EditToolConfig.EDIT: bar.openEdit(); break;
            default: bar.openPageManager(); break;
        }
    }
}
