package cn.norvavio.pdf.editor.module.fillsign.state;

import cn.norvavio.pdf.editor.feature.fill.sign.FillSignManager;
import cn.norvavio.pdf.editor.module.fillsign.base.Command;
import cn.norvavio.pdf.viewer.annotation.edit.history.UndoStack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The fill and sign tool in use and the session's undo (recover) and redo (withdraw). Selecting
 * the tool in use again puts it down. Listeners hear of every change.
 */
public class ToolStateManager {
    public static final int TOOL_NONE = -1;

    public interface StateListener {
        void onStateChanged(boolean signMode, Command command);
    }

    private static final ToolStateManager INSTANCE = new ToolStateManager();

    private final List<StateListener> listeners = new CopyOnWriteArrayList<>();
    private int selectedTool = TOOL_NONE;
    private String toolCategory;
    private boolean signMode;

    public static ToolStateManager getInstance() {
        return INSTANCE;
    }

    public void addListener(StateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(StateListener listener) {
        listeners.remove(listener);
    }

    /** tool: 0 text box, 1 check, 2 cross, 3 rectangle, 4 cross mark, 5 square (FillItem tools). */
    public void selectTool(int tool, String category) {
        if (selectedTool == tool) {
            selectedTool = TOOL_NONE;
            toolCategory = null;
        } else {
            selectedTool = tool;
            toolCategory = category;
        }
        notifyChanged(null);
    }

    public int getSelectedTool() {
        return selectedTool;
    }

    public String getToolCategory() {
        return toolCategory;
    }

    public void setSignMode(boolean signMode) {
        this.signMode = signMode;
    }

    public boolean isSignMode() {
        return signMode;
    }

    /** Runs the command and records it for undo. */
    public void execute(Command command) {
        UndoStack stack = FillSignManager.getInstance().getUndoStack();
        if (stack == null) {
            command.execute();
        } else {
            stack.execute(command);
        }
        notifyChanged(command);
    }

    public boolean isRecoverable() {
        UndoStack stack = FillSignManager.getInstance().getUndoStack();
        return stack != null && stack.canUndo();
    }

    public boolean isWithdrawable() {
        UndoStack stack = FillSignManager.getInstance().getUndoStack();
        return stack != null && stack.canRedo();
    }

    /** Undoes the last step. */
    public void recover() {
        UndoStack stack = FillSignManager.getInstance().getUndoStack();
        if (stack != null && stack.canUndo()) {
            stack.undo();
            notifyChanged(null);
        }
    }

    /** Does the last undone step again. */
    public void withdraw() {
        UndoStack stack = FillSignManager.getInstance().getUndoStack();
        if (stack != null && stack.canRedo()) {
            stack.redo();
            notifyChanged(null);
        }
    }

    /** Puts the tool down at the end of a session. */
    public void reset() {
        selectedTool = TOOL_NONE;
        toolCategory = null;
        notifyChanged(null);
    }

    private void notifyChanged(Command command) {
        for (StateListener listener : listeners) {
            listener.onStateChanged(signMode, command);
        }
    }
}
