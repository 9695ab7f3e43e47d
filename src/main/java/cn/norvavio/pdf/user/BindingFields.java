package cn.norvavio.pdf.user;

/**
 * Variable ids of the user layouts' bindings.
 */
public class BindingFields {
    public static final int _all = 0;

    public static final int viewModel = 1;
}
