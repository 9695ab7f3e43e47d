/*
 * Fills ToolBarFragment's refer field from the fragment's arguments when ARouter injection runs.
 */
package cn.norvavio.pdf.editor.shell.toolbar;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ToolBarFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);

    // target must be a ToolBarFragment that has an arguments Bundle. refer gets the string stored
    // under "pdf_refer", or null when that key is absent.
    ToolBarFragment substitute = (ToolBarFragment)target;
    // Fragment
    Bundle bundle_archive = substitute.getArguments();

    // Fields
    substitute.refer = bundle_archive.getString("pdf_refer");
  }
}
