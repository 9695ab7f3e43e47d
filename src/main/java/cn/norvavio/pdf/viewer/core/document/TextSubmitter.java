package cn.norvavio.pdf.viewer.core.document;

/**
 * Hands text a check asked the user for (a password, a name) to whoever waits for it.
 */
public class TextSubmitter {

    public interface SubmitListener {
        void onSubmit(String input);
    }
}
