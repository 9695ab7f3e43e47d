package cn.norvavio.pdf.viewer.annotation.edit.history;

import cn.norvavio.pdf.editor.module.fillsign.base.Command;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Undo and redo history of executed commands. A new command empties the redo side.
 */
public class UndoStack {
    private final Deque<Command> undoStack = new ArrayDeque<>();
    private final Deque<Command> redoStack = new ArrayDeque<>();
    private Runnable changeListener;

    /** Runs the command and records it. */
    public void execute(Command command) {
        command.execute();
        push(command);
    }

    /** Records a command whose work is already done. */
    public void push(Command command) {
        undoStack.push(command);
        redoStack.clear();
        notifyChanged();
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    public void undo() {
        if (undoStack.isEmpty()) {
            return;
        }
        Command command = undoStack.pop();
        command.undo();
        redoStack.push(command);
        notifyChanged();
    }

    public void redo() {
        if (redoStack.isEmpty()) {
            return;
        }
        Command command = redoStack.pop();
        command.execute();
        undoStack.push(command);
        notifyChanged();
    }

    public void clearUndo() {
        undoStack.clear();
        notifyChanged();
    }

    public void clearRedo() {
        redoStack.clear();
        notifyChanged();
    }

    public void setChangeListener(Runnable listener) {
        changeListener = listener;
    }

    private void notifyChanged() {
        if (changeListener != null) {
            changeListener.run();
        }
    }
}
