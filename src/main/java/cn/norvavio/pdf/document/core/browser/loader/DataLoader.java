package cn.norvavio.pdf.document.core.browser.loader;

/**
 * Loads a data set in the background until disposed.
 */
public interface DataLoader {
    void load();

    void dispose();
}
