package cn.norvavio.pdf.pay;

/**
 * Variable ids of the pay layouts' bindings.
 */
public class BR {
    public static final int _all = 0;

    public static final int item = 1;

    public static final int viewModel = 2;
}
