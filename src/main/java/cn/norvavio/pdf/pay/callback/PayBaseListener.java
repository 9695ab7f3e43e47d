package cn.norvavio.pdf.pay.callback;

/**
 * Base of the listeners a pay view model reports user actions to.
 */
public interface PayBaseListener {
}
