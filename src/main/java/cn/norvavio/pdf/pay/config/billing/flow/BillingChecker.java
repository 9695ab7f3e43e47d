/*
 * Declares an abstract base whose only contract is reporting whether billing can be used.
 */
package cn.norvavio.pdf.pay.config.billing.flow;

public abstract class BillingChecker {

    public abstract boolean isAvailable();
}
