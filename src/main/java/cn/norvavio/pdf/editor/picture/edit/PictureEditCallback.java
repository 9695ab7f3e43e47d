/*
 * Declares the four toolbar actions (recover, withdraw, complete, add picture) that
 * PictureEditFragment implements and passes to its data binding as the callback.
 */
package cn.norvavio.pdf.editor.picture.edit;

public interface PictureEditCallback {

    void recover();

    void withdraw();

    void complete();

    void addPicture();
}
