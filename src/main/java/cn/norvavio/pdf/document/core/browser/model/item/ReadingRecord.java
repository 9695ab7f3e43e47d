package cn.norvavio.pdf.document.core.browser.model.item;

import androidx.annotation.Keep;

/**
 * One document in the recent-reading history (kept as JSON): id, name, path, time of reading;
 * type 4 marks a cloud document.
 */
@Keep
public class ReadingRecord {
    public long bookId;
    public String bookName;
    public String mPath;
    public long time;
    public int type;

    public ReadingRecord(long bookId, String bookName, String path, long time) {
        this.bookId = bookId;
        this.bookName = bookName;
        this.mPath = path;
        this.time = time;
    }
}
