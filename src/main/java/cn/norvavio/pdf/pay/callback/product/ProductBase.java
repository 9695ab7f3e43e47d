package cn.norvavio.pdf.pay.callback.product;

import java.io.Serializable;

/**
 * Common base of the product types handed to the pay pages.
 */
public abstract class ProductBase implements Serializable {
}
