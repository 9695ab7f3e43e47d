/*
 * Four public int constants, each assigned exactly once in the static block below rather than
 * where it is declared.
 */
package cn.norvavio.pdf.pay;

public class PayConstants {
    public static final int ALL;
    public static final int FIRST;
    public static final int SECOND;
    public static final int THIRD;

    static {
        ALL = 0;
        FIRST = 5;
        SECOND = 35;
        THIRD = 41;
    }
}
