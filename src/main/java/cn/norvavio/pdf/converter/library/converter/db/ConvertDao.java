package cn.norvavio.pdf.converter.library.converter.db;

import cn.norvavio.pdf.converter.library.converter.bean.ConvertRecord;

import java.util.List;

/**
 * Delete, update and getById match rows by the record's id only.
 */
public interface ConvertDao {

    long insert(ConvertRecord record);

    List<ConvertRecord> loadByState (int state);

    void delete(ConvertRecord pdfFile);

    void update(ConvertRecord pdfFile);

    ConvertRecord getById(int id);

    List<ConvertRecord> getAll();

    void deleteAll(List<ConvertRecord> records);
}
