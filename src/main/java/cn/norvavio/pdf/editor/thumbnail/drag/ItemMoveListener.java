/*
 * Receives from and to adapter positions for each drag step.
 */
package cn.norvavio.pdf.editor.thumbnail.drag;

public interface ItemMoveListener {
    void onItemMove(int from, int to);
}
