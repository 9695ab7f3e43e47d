/*
 * Declares a Room database whose only DAO is the record DAO.
 */
package cn.norvavio.pdf.converter.library.converter.db;

import androidx.room.RoomDatabase;

public abstract class ConvertDatabase extends RoomDatabase {
    public abstract ConvertDao getConvertDao();
}
