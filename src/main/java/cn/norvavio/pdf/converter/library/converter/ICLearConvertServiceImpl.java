/*
 * Exposes the scheduler's history wipe as a routed service: clearHistory deletes every stored
 * conversion record through ConvertScheduler, and init does nothing.
 */
package cn.norvavio.pdf.converter.library.converter;

import android.content.Context;

import cn.norvavio.pdf.share.arouter.service.IClearConvertService;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/convertlib/clear/history/service")
public class ICLearConvertServiceImpl implements IClearConvertService {
    @Override
    public void clearHistory() {
        ConvertScheduler.getInstance().clearHistory();
    }

    @Override
    public void init(Context context) {
        // required abstract method
    }
}
