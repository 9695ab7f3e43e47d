/*
 * Holds the color resource ids for the sign view's normal and special borders.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.view;

import cn.norvavio.pdf.editor.R;

public class SignColors {
    public static final int borderColor = R.color.pdf_fill_writer_border_color;
    public static final int specialBorderColor = R.color.pdf_fill_writer_special_border_color;
}
