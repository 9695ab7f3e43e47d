package cn.norvavio.pdf.editor;

/**
 * Ids of the bindable variables of this module's layouts, as the data binding compiler numbers
 * them (alphabetical, _all is 0).
 */
public class BR {
    public static final int _all = 0;

    public static final int callback = 1;

    public static final int fontCallback = 2;

    public static final int fontFile = 3;

    public static final int loginViewModel = 4;

    public static final int moreViewModel = 5;

    public static final int searchViewModel = 6;

    public static final int signLoginViewModel = 7;

    public static final int thumbnailViewModel = 8;

    public static final int toolbarViewModel = 9;

    public static final int viewModel = 10;
}
