/*
 * Copies two string extras from the target activity's launching intent into its public shareRefer
 * and filePath fields, using the same keys that EditorSharePanelActivity.launch writes. When the
 * intent has no extras, or a key is absent, the field keeps the value it already had.
 */
package cn.norvavio.pdf.document.shares.eidtor;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class EditorSharePanelActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EditorSharePanelActivity substitute = (EditorSharePanelActivity)target;
    substitute.shareRefer = substitute.getIntent().getExtras() == null ? substitute.shareRefer : substitute.getIntent().getExtras().getString("pdf_refer_share_detail",substitute.shareRefer);
    substitute.filePath = substitute.getIntent().getExtras() == null ? substitute.filePath : substitute.getIntent().getExtras().getString("_origin_file_path",substitute.filePath);
  }
}
