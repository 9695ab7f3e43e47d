package cn.norvavio.pdf.document.entites;

/**
 * An entry of the document lists (a file, or a list's own entry such as the empty state).
 */
public interface FileItem {
}
