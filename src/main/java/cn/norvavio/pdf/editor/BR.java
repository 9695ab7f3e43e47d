package cn.norvavio.pdf.editor;

/**
 * Ids of the bindable variables of this module's layouts, as the data binding compiler numbers
 * them (alphabetical, _all is 0).
 */
public class BR {
    public static final int _all = 0;

    public static final int fontCallback = 1;

    public static final int fontFile = 2;

    public static final int moreViewModel = 3;

    public static final int searchViewModel = 4;

    public static final int signLoginViewModel = 5;

    public static final int thumbnailViewModel = 6;

    public static final int toolbarViewModel = 7;

    public static final int viewModel = 8;
}
