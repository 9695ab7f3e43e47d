/*
 * Copies the two refer strings of ConvertStatusActivity from its intent extras, read under
 * pdf_refer and pdf_refer_detail. When the intent has no extras, each field keeps the value it
 * already had.
 */
package cn.norvavio.pdf.editor.shell.convert;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ConvertStatusActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ConvertStatusActivity substitute = (ConvertStatusActivity)target;
    // getString with a default keeps the existing value when the key is absent or mapped to null,
    // so a missing extra never clears a value already set.
    substitute.refer = substitute.getIntent().getExtras() == null ? substitute.refer : substitute.getIntent().getExtras().getString("pdf_refer", substitute.refer);
    substitute.referDetail = substitute.getIntent().getExtras() == null ? substitute.referDetail : substitute.getIntent().getExtras().getString("pdf_refer_detail", substitute.referDetail);
  }
}
