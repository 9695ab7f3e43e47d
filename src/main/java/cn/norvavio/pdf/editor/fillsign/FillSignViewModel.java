/*
 * Holds the observable flags the fill/sign layout binds to: one per drawing tool, plus undo and
 * redo availability. Each tool click logs an event and toggles its flag so that at most one tool
 * flag is on. It then tells ToolStateManager which tool index and type to select. Recover and
 * withdraw delegate to that manager and report with a sign or fill tag. A listener on the manager
 * recomputes the undo and redo flags after every state change.
 */
package cn.norvavio.pdf.editor.fillsign;

import android.app.Application;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.pdf.editor.edit.EditorReport;
import cn.norvavio.pdf.editor.module.fillsign.base.Command;
import cn.norvavio.pdf.editor.module.fillsign.state.ToolStateManager;
import cn.norvavio.pdf.editor.shell.fill.sign.FillSignToolBottomActivity;
import cn.norvavio.pdf.share.manager.PermissionManager;

public class FillSignViewModel extends AndroidViewModel {
    public ObservableBoolean moveMode = new ObservableBoolean(true);
    public ObservableBoolean textboxTool = new ObservableBoolean(false);
    public ObservableBoolean checkTool = new ObservableBoolean(false);
    public ObservableBoolean crossTool = new ObservableBoolean(false);
    public ObservableBoolean crossMarkTool = new ObservableBoolean(false);
    public ObservableBoolean rectangleTool = new ObservableBoolean(false);
    public ObservableBoolean squareTool = new ObservableBoolean(false);
    public ObservableBoolean canRecover = new ObservableBoolean(false);
    public ObservableBoolean canWithdraw = new ObservableBoolean(false);
    /**
     * Starts as a flag bound to no tool, so the first toggle only clears this placeholder.
     */
    private ObservableBoolean selectedTool = new ObservableBoolean(false);

    public FillSignViewModel(Application app) {
        super(app);
        // Registers a listener on the singleton manager each time a view model is constructed.
        registerStateListener();
    }

    private void registerStateListener() {
        ToolStateManager.getInstance().addListener(this::onStateChanged);
    }

    /**
     * Both arguments are ignored; any change only refreshes the two undo and redo flags.
     */
    private void onStateChanged(boolean signMode, Command command) {
        refreshState();
    }

    private void refreshState() {
        canRecover.set(ToolStateManager.getInstance().isRecoverable());
        canWithdraw.set(ToolStateManager.getInstance().isWithdrawable());
    }

    /**
     * Tool indexes passed to selectTool are: textbox 0, check 1, cross 2, rectangle 3, the
     * alternate cross 4 and square 5. The textbox uses type "typeWrite"; all the others use
     * "check".
     */
    public void onCrossClicked(View view) {
        reportEvent("cross");
        toggleTool(crossTool);
        ToolStateManager.getInstance().selectTool(2, "check");
    }

    public void onSquareClicked(View button) {
        reportEvent("rectangle");
        toggleTool(squareTool);
        ToolStateManager.getInstance().selectTool(5, "check");
    }

    /**
     * Only tags the recover and withdraw reports; it defaults to fill until the fragment pushes
     * its mode.
     */
    private boolean signMode = false;

    public void onRecoverClicked(View button) {
        EditorReport.getInstance().report("recover",
                "click", null, signMode ? "sign" : "fill");
        ToolStateManager.getInstance().recover();
    }

    public void onWithdrawClicked(View button) {
        EditorReport.getInstance().report("withdraw",
                "click", null, signMode ? "sign" : "fill");
        ToolStateManager.getInstance().withdraw();
    }

    public void onRectangleClicked(View view) {
        reportEvent("rectangle");
        toggleTool(rectangleTool);
        ToolStateManager.getInstance().selectTool(3, "check");
    }

    public void reportEvent(String where) {
        PermissionManager.getInstance().trackEvent(where);
    }

    public void setSignMode(boolean signMode) {
        this.signMode = signMode;
    }

    /**
     * Opens the bottom tool activity without touching any tool flag or the manager's selection.
     */
    public void onMoreClicked(View view) {
        reportEvent("rectangle");
        FillSignToolBottomActivity.launch(view.getContext());
    }

    public void onCheckClicked(View view) {
        toggleTool(checkTool);
        reportEvent("check");
        ToolStateManager.getInstance().selectTool(1, "check");
    }

    public void onTextboxClicked(View view) {
        toggleTool(textboxTool);
        reportEvent("textbox");
        ToolStateManager.getInstance().selectTool(0, "typeWrite");
    }

    /**
     * Example: with check on, clicking cross clears check and turns cross on. Clicking cross again
     * turns it off, and it stays the selected flag. The callers still call selectTool after a
     * toggle turns a flag off.
     */
    private void toggleTool(ObservableBoolean newToolState) {
        if (selectedTool != null && selectedTool != newToolState) {
            selectedTool.set(false);
        }
        newToolState.set(!newToolState.get());
        selectedTool = newToolState;
    }

    public void onCrossAltClicked(View view) {
        reportEvent("cross");
        toggleTool(crossMarkTool);
        ToolStateManager.getInstance().selectTool(4, "check");
    }

}
