package cn.norvavio.pdf.share.arouter.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Clears the conversion history; path "/convertlib/clear/history/service".
 */
public interface IClearConvertService extends IProvider {

    void clearHistory();
}
