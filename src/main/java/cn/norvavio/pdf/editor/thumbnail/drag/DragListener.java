/*
 * Callbacks fired when a drag of a list item starts and ends.
 */
package cn.norvavio.pdf.editor.thumbnail.drag;

public interface DragListener {
    void onDragEnd();

    void onDragStart();
}
