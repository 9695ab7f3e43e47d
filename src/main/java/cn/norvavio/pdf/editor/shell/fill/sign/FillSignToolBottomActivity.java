package cn.norvavio.pdf.editor.shell.fill.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.module.fillsign.core.FillItem;
import cn.norvavio.pdf.editor.module.fillsign.core.FillSignTouchHandler;
import cn.norvavio.pdf.editor.module.fillsign.state.ToolStateManager;

/**
 * The "more" sheet of fill and sign: every tool, and deleting the selected item.
 */
public class FillSignToolBottomActivity extends AppCompatActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, FillSignToolBottomActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout sheet = new LinearLayout(this);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setGravity(Gravity.BOTTOM);
        addItem(sheet, R.string.pdf_fill_tool_text, FillItem.TOOL_TEXT);
        addItem(sheet, R.string.pdf_fill_tool_check, FillItem.TOOL_CHECK);
        addItem(sheet, R.string.pdf_fill_tool_cross, FillItem.TOOL_CROSS);
        addItem(sheet, R.string.pdf_fill_tool_cross_mark, FillItem.TOOL_CROSS_MARK);
        addItem(sheet, R.string.pdf_fill_tool_rectangle, FillItem.TOOL_RECTANGLE);
        addItem(sheet, R.string.pdf_fill_tool_square, FillItem.TOOL_SQUARE);
        addItem(sheet, R.string.public_delete, -1);
        setContentView(sheet);
    }

    private void addItem(LinearLayout sheet, int title, int tool) {
        TextView item = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        item.setText(title);
        item.setOnClickListener(v -> {
            if (tool < 0) {
                new FillSignTouchHandler().deleteSelected();
            } else if (ToolStateManager.getInstance().getSelectedTool() != tool) {
                ToolStateManager.getInstance().selectTool(tool, tool == FillItem.TOOL_TEXT ? "typeWrite" : "check");
            }
            finish();
        });
        sheet.addView(item);
    }
}
