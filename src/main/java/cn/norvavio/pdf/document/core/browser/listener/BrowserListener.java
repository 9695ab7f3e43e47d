package cn.norvavio.pdf.document.core.browser.listener;

/**
 * The device's document index changed.
 */
public interface BrowserListener {
    void onRefresh();
}
