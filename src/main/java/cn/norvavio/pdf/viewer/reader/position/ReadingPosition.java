package cn.norvavio.pdf.viewer.reader.position;

/**
 * One saved value the toolbar keeps while the reader is in reading mode: the mode to go back to.
 * -1 when nothing is saved.
 */
public class ReadingPosition {
    private int savedPage = -1;

    public int getSavedPage() {
        return savedPage;
    }

    public void savePage(int value) {
        savedPage = value;
    }
}
