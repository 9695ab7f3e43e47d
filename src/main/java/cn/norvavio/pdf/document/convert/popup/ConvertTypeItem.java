/*
 * Describes one conversion choice for the convert sheet: a display label, an icon resource and
 * whether its slot is shown. Each factory builds its label from one two-argument format string,
 * source name first and target name second. ConvertPopupViewModel.handleTypeClick rebuilds those
 * same strings to recognise a tapped slot, so wording changed here must change there as well.
 */
package cn.norvavio.pdf.document.convert.popup;

import android.content.Context;

import cn.norvavio.pdf.document.R;

/**
 * Fields are public and mutable; setConvertTypes reads label, iconRes and selected directly.
 */
public class ConvertTypeItem {
    public String label;
    public int iconRes;
    public boolean selected;

    /**
     * Private, so items are created only through the factories below.
     */
    private ConvertTypeItem(String label, int iconRes, boolean selected) {
        this.label = label;
        this.iconRes = iconRes;
        this.selected = selected;
    }

    /**
     * selected comes from the caller, which passes the feature config value for this conversion.
     */
    public static ConvertTypeItem pdfToWord(Context context, boolean selected) {
        String label = context.getString(R.string.pdf_converter_home_type_2,
                context.getString(R.string.pdf_converter_pdf),
                context.getString(R.string.pdf_converter_word));
        return new ConvertTypeItem(label, R.drawable.pdf_converter_type_pdf2word, selected);
    }

    public static ConvertTypeItem pdfToExcel(Context context, boolean selected) {
        String label = context.getString(R.string.pdf_converter_home_type_2,
                context.getString(R.string.pdf_converter_pdf),
                context.getString(R.string.pdf_converter_excel));
        return new ConvertTypeItem(label, R.drawable.pdf_converter_type_pdf2excel, selected);
    }

    /**
     * Declared before pdfToPpt but shown fourth, because slot order comes from the argument order
     * in createConvertDialog.
     */
    public static ConvertTypeItem pdfToImage(Context context, boolean selected) {
        String label = context.getString(R.string.pdf_converter_home_type_2,
                context.getString(R.string.pdf_converter_pdf),
                context.getString(R.string.pdf_converter_image));
        return new ConvertTypeItem(label, R.drawable.pdf_converter_type_pdf2image, selected);
    }

    public static ConvertTypeItem pdfToPpt(Context context, boolean selected) {
        String label = context.getString(R.string.pdf_converter_home_type_2,
                context.getString(R.string.pdf_converter_pdf),
                context.getString(R.string.pdf_converter_ppt));
        return new ConvertTypeItem(label, R.drawable.pdf_converter_type_pdf2ppt, selected);
    }

    /**
     * The three Office-to-PDF items share one PDF icon, while each PDF-source item has its own.
     */
    public static ConvertTypeItem wordToPdf(Context context, boolean selected) {
        String label = context.getString(R.string.pdf_converter_home_type_2,
                context.getString(R.string.pdf_converter_word),
                context.getString(R.string.pdf_converter_pdf));
        return new ConvertTypeItem(label, R.drawable.convert_icon_pdf, selected);
    }

    public static ConvertTypeItem excelToPdf(Context context, boolean selected) {
        String label = context.getString(R.string.pdf_converter_home_type_2,
                context.getString(R.string.pdf_converter_excel),
                context.getString(R.string.pdf_converter_pdf));
        return new ConvertTypeItem(label, R.drawable.convert_icon_pdf, selected);
    }

    public static ConvertTypeItem pptToPdf(Context context, boolean selected) {
        String label = context.getString(R.string.pdf_converter_home_type_2,
                context.getString(R.string.pdf_converter_ppt),
                context.getString(R.string.pdf_converter_pdf));
        return new ConvertTypeItem(label, R.drawable.convert_icon_pdf, selected);
    }
}
