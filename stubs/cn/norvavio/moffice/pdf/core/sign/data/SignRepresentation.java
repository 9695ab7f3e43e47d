// Stands in for the PDF engine's signature representation: how a signature is drawn.
package cn.norvavio.moffice.pdf.core.sign.data;

/**
 * A signature drawn by hand (a picture) or typed (a text), and its ink colour.
 */
public class SignRepresentation {
    public static final int TYPE_DRAWN = 0;
    public static final int TYPE_TYPED = 1;

    private final int type;
    private final int color;

    public SignRepresentation(int type, int color) {
        this.type = type;
        this.color = color;
    }

    public int getType() {
        return type;
    }

    public int getColor() {
        return color;
    }
}
