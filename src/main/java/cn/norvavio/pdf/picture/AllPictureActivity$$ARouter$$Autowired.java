/*
 * Fills the @Autowired fields of an AllPictureActivity from its launching intent: refer from
 * pdf_refer and referDetail from pdf_refer_detail. If the intent has no extras or lacks a key,
 * that field keeps its current value.
 */
package cn.norvavio.pdf.picture;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AllPictureActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AllPictureActivity substitute = (AllPictureActivity)target;
    substitute.refer = substitute.getIntent().getExtras() == null ? substitute.refer : substitute.getIntent().getExtras().getString("pdf_refer", substitute.refer);
    substitute.referDetail = substitute.getIntent().getExtras() == null ? substitute.referDetail : substitute.getIntent().getExtras().getString("pdf_refer_detail", substitute.referDetail);
  }
}
