package cn.norvavio.pdf.picture;

/**
 * Ids of the bindable variables of this module's layouts.
 */
public class BR {
    public static final int _all = 0;
    public static final int listener = 1;
    public static final int viewModel = 2;
}
