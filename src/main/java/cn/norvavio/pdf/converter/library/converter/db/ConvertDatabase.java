package cn.norvavio.pdf.converter.library.converter.db;

import androidx.room.o0;

public abstract class ConvertDatabase extends o0 {
    /**
     * The only DAO for the records table.
     */
    public abstract ConvertDao getConvertDao();
}
