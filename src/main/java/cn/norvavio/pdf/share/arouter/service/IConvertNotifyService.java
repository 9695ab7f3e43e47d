package cn.norvavio.pdf.share.arouter.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Tells the user how the background conversion goes (notification and in-app tip); path
 * "/convert/notification/notification/service".
 */
public interface IConvertNotifyService extends IProvider {

    void onConvertStart(String filePath, int status);

    void onProgress(int progress, int taskId);

    void onError(int errorCode, String fileName, String refer);

    void onComplete();
}
