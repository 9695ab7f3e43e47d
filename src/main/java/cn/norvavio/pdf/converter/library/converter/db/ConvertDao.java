/*
 * Declares the insert, query, update and delete operations on stored conversion records, each of
 * which matches a record by its id.
 */
package cn.norvavio.pdf.converter.library.converter.db;

import cn.norvavio.pdf.converter.library.converter.bean.ConvertRecord;

import java.util.List;

public interface ConvertDao {

    long insert(ConvertRecord record);

    List<ConvertRecord> queryByState(int state);

    void delete(ConvertRecord pdfFile);

    void update(ConvertRecord pdfFile);

    ConvertRecord queryById(int id);

    List<ConvertRecord> queryAll();

    void deleteAll(List<ConvertRecord> records);
}
