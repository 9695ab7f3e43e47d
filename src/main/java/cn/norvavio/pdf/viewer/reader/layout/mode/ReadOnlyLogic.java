package cn.norvavio.pdf.viewer.reader.layout.mode;

/**
 * The page view's logic for a document that may only be read: editing modes do not start.
 */
public class ReadOnlyLogic {
}
