package cn.norvavio.pdf.viewer.reader.logic.mode;

/**
 * The page view's logic while a panel holds it alone (search, page thumbnails): editing modes
 * leave it alone.
 */
public class ExclusiveLogic {
}
