/*
 * Holds three strings set once by the constructor; nothing in the class reads them back.
 */
package cn.norvavio.pdf.pay.order;

public class PayInfo {
    private String firstValue;
    private String secondValue;
    private String thirdValue;

    public PayInfo(String firstValue, String secondValue, String thirdValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }
}
