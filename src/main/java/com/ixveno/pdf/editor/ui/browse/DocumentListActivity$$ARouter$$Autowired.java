/*
 * ARouter injector for DocumentListActivity. inject copies the "pdf_refer" and "pdf_refer_detail"
 * string extras from the activity's launch intent into its refer and referDetail fields. A field
 * keeps its current value when the intent has no extras or lacks the key.
 */
package com.ixveno.pdf.editor.ui.browse;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DocumentListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DocumentListActivity substitute = (DocumentListActivity)target;
    // getString with a default returns the existing field value when the key is missing, so a
    // missing extra never clears a value already set.
    substitute.refer = substitute.getIntent().getExtras() == null ? substitute.refer : substitute.getIntent().getExtras().getString("pdf_refer", substitute.refer);
    substitute.referDetail = substitute.getIntent().getExtras() == null ? substitute.referDetail : substitute.getIntent().getExtras().getString("pdf_refer_detail", substitute.referDetail);
  }
}
