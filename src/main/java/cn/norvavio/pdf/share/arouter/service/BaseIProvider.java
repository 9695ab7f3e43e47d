package cn.norvavio.pdf.share.arouter.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The base of the app's ARouter services, found by their interface.
 */
public interface BaseIProvider extends IProvider {
}
