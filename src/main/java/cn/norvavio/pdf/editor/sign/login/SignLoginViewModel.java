package cn.norvavio.pdf.editor.sign.login;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.module.fillsign.core.FillItem;
import cn.norvavio.pdf.editor.module.fillsign.state.ToolStateManager;
import cn.norvavio.pdf.editor.shell.fill.sign.manager.SignHolder;
import cn.norvavio.pdf.editor.shell.fill.sign.manager.SignManager;

/**
 * The signature panel of fill and sign. enabled: the user has a signature (shown in
 * previewBitmap and thumbnailBitmap); selected: it is chosen, ready to be put on a page, which the
 * next tap on a page does. Drawing one (goto edit, edit, redo) opens a signing pad.
 */
public class SignLoginViewModel extends AndroidViewModel {
    public final ObservableField<Bitmap> previewBitmap = new ObservableField<>();
    public final ObservableField<Bitmap> thumbnailBitmap = new ObservableField<>();
    public final ObservableBoolean enabled = new ObservableBoolean(false);
    public final ObservableBoolean selected = new ObservableBoolean(false);

    public SignLoginViewModel(@NonNull Application application) {
        super(application);
        refresh();
    }

    private SignManager signManager() {
        return SignHolder.getInstance().getSignManager();
    }

    /** Reads the stored signature again. */
    public void refresh() {
        Bitmap sign = signManager().getSign();
        enabled.set(sign != null);
        previewBitmap.set(sign);
        thumbnailBitmap.set(sign == null ? null : signManager().getScaled(
                Math.max(1, sign.getWidth() / 2), Math.max(1, sign.getHeight() / 2)));
        if (sign == null) {
            selected.set(false);
        }
    }

    /** Draws the first signature. */
    public void onGotoEdit(View view) {
        openPad(view.getContext());
    }

    /** Draws the signature again. */
    public void onRedo(View view) {
        openPad(view.getContext());
    }

    public void onEditSign(View view) {
        openPad(view.getContext());
    }

    /** Chooses the signature. */
    public void onSelect(View view) {
        if (enabled.get()) {
            selected.set(true);
        }
    }

    /** Puts the chosen signature on the next page tapped. */
    public void onImportSign(View view) {
        if (!enabled.get()) {
            return;
        }
        if (ToolStateManager.getInstance().getSelectedTool() != FillItem.TOOL_SIGN) {
            ToolStateManager.getInstance().selectTool(FillItem.TOOL_SIGN, "sign");
        }
    }

    /** Picks the signature and places it with the next tap, in one step. */
    public void onPickSign(View view) {
        onSelect(view);
        onImportSign(view);
    }

    public void onCancelImport(View view) {
        selected.set(false);
        if (ToolStateManager.getInstance().getSelectedTool() == FillItem.TOOL_SIGN) {
            ToolStateManager.getInstance().reset();
        }
    }

    /** Opens the signing pad; Done keeps the signature. */
    public AlertDialog openPad(Context context) {
        SignPadView pad = new SignPadView(context);
        int height = (int) (200 * context.getResources().getDisplayMetrics().density);
        pad.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        pad.setMinimumHeight(height);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.pdf_fill_sign_create)
                .setView(pad)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    Bitmap signature = pad.getSignature();
                    if (signature != null && signManager().saveSign(signature)) {
                        refresh();
                        selected.set(true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        return dialog;
    }
}
