/*
 * Backs the convert sheet with four fixed slots, each a text, an icon and a visibility field bound
 * by the layout. setConvertTypes writes ConvertTypeItem values into the slots through three
 * parallel lists. The click handlers pass a slot's text to handleTypeClick, which maps it back to
 * a conversion type, logs the click with the stored source and calls the current listener.
 * Matching holds only while the text is rebuilt from the same format string and labels that
 * ConvertTypeItem uses.
 */
package cn.norvavio.pdf.document.convert.popup;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.base.log.Logger;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.manager.ConvertEventLogger;
import cn.norvavio.pdf.share.util.ConvertCallbacks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class ConvertPopupViewModel extends AndroidViewModel {

    /**
     * Resolved once at construction; field initializers run after super(application), so
     * getApplication() already works here.
     */
    private final String pdfLabel = getApplication().getString(R.string.pdf_converter_pdf);
    private final String excelLabel = getApplication().getString(R.string.pdf_converter_excel);
    private final String wordLabel = getApplication().getString(R.string.pdf_converter_word);
    private final String pptLabel = getApplication().getString(R.string.pdf_converter_ppt);
    private final String imageLabel = getApplication().getString(R.string.pdf_converter_image);

    public ObservableField<String> firstTypeText = new ObservableField<>("");
    public ObservableField<String> secondTypeText = new ObservableField<>("");
    public ObservableField<String> thirdTypeText = new ObservableField<>("");
    public ObservableField<String> fourthTypeText = new ObservableField<>("");

    public ObservableField<Drawable> firstIcon = new ObservableField<>();
    public ObservableField<Drawable> secondIcon = new ObservableField<>();
    public ObservableField<Drawable> thirdIcon = new ObservableField<>();
    public ObservableField<Drawable> fourthIcon = new ObservableField<>();

    public ObservableBoolean firstVisible = new ObservableBoolean(false);
    public ObservableBoolean secondVisible = new ObservableBoolean(false);
    public ObservableBoolean thirdVisible = new ObservableBoolean(false);
    public ObservableBoolean fourthVisible = new ObservableBoolean(false);

    public ObservableBoolean dialogDone = new ObservableBoolean(false);

    private ConvertCallbacks.ConvertTypeListener callback;
    private String source;

    /**
     * These lists must stay declared after the slot fields, because initializers run in source
     * order and moving them up would fill them with nulls. Index i is slot i in all three lists.
     */
    private final List<ObservableField<String>> textList = new ArrayList<>(Arrays.asList(
            firstTypeText,
            secondTypeText,
            thirdTypeText,
            fourthTypeText
    ));

    private final List<ObservableField<Drawable>> iconList = new ArrayList<>(Arrays.asList(
            firstIcon,
            secondIcon,
            thirdIcon,
            fourthIcon
    ));

    private final List<ObservableBoolean> visibleList = new ArrayList<>(Arrays.asList(
            firstVisible,
            secondVisible,
            thirdVisible,
            fourthVisible
    ));

    public ConvertPopupViewModel(Application application) {
        super(application);
    }

    public void onFirstClick(View view) {
        // requireNonNull throws if the slot text has been set to null; the fields start as "".
        handleTypeClick(view, Objects.requireNonNull(firstTypeText.get()));
    }

    public void onSecondClick(View view) {
        handleTypeClick(view, Objects.requireNonNull(secondTypeText.get()));
    }

    public void onThirdClick(View view) {
        handleTypeClick(view, Objects.requireNonNull(thirdTypeText.get()));
    }

    public void onFourthClick(View view) {
        handleTypeClick(view, Objects.requireNonNull(fourthTypeText.get()));
    }

    /**
     * Each branch rebuilds a label with the same format call as ConvertTypeItem and compares it to
     * the slot text; a slot showing the PDF-to-Word label yields "pdf2word". Both image
     * conversions keep an empty event, and that empty name is still passed to the logger.
     * Unmatched text logs an error and returns before both the click log and the listener.
     */
    private void handleTypeClick(View view, String value) {
        String convertType = "";
        String event = "";
        Resources res = getApplication().getResources();
        if (value.equals(res.getString(R.string.pdf_converter_home_type_2, pdfLabel, wordLabel))) {
            convertType = "pdf2word";
            event = "convert_popup_pdftoword_btn";
        } else if (value.equals(res.getString(R.string.pdf_converter_home_type_2, pdfLabel, excelLabel))) {
            convertType = "pdf2excel";
            event = "convert_popup_pdftoexcel_btn";
        } else if (value.equals(res.getString(R.string.pdf_converter_home_type_2, pdfLabel, pptLabel))) {
            convertType = "pdf2presentation";
            event = "convert_popup_pdftoppt_btn";
        } else if (value.equals(res.getString(R.string.pdf_converter_home_type_2, pdfLabel, imageLabel))) {
            convertType = "pdf2pic";
        } else if (value.equals(res.getString(R.string.pdf_converter_home_type_2, wordLabel, pdfLabel))) {
            convertType = "docx2pdf";
            event = "convert_popup_wordtopdf_btn";
        } else if (value.equals(res.getString(R.string.pdf_converter_home_type_2, excelLabel, pdfLabel))) {
            convertType = "xlsx2pdf";
            event = "convert_popup_exceltopdf_btn";
        } else if (value.equals(res.getString(R.string.pdf_converter_home_type_2, pptLabel, pdfLabel))) {
            convertType = "pptx2pdf";
            event = "convert_popup_ppttopdf_btn";
        } else if (value.equals(res.getString(R.string.pdf_converter_home_type_2, imageLabel, pdfLabel))) {
            convertType = "pic2pdf";
        } else {
            Logger.error("invalidate convert type");
            return;
        }
        ConvertEventLogger.logConvertClickByRefer(event, source);
        // The listener is null after the dialog is dismissed, so late clicks are only logged.
        if (null != callback) {
            callback.onTypeSelected(convertType);
        }
    }

    /**
     * Replaces whatever listener an earlier dialog in the same activity set.
     */
    public void setCallback(ConvertCallbacks.ConvertTypeListener callback) {
        this.callback = callback;
    }

    /**
     * Used as the refer value when click events are logged.
     */
    public void setSource(String source) {
        this.source = source;
    }

    // fills at most four slots; slots without an item get empty text
    public void setConvertTypes(ConvertTypeItem... typeItems) {
        // Slots past the given items get their text cleared and are hidden; their icon stays
        // from the last fill. For example, four PDF items followed by one Word item leave slots 2
        // to 4 hidden with empty text.
        int size = Math.min(typeItems.length, 4);
        for (int i = 0; i < size; i++) {
            ConvertTypeItem item = typeItems[i];
            textList.get(i).set(item.label);
            iconList.get(i).set(getApplication().getDrawable(item.iconRes));
            // Visibility follows the item's selected flag, so a slot can hold text and an icon yet
            // stay hidden.
            visibleList.get(i).set(item.selected);
        }
        if (size < 4) {
            for (; size < 4; size++) {
                textList.get(size).set("");
                visibleList.get(size).set(false);
            }
        }
    }
}
