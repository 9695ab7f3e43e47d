/*
 * Fills BasePDFReader's three @Autowired fields from the launching intent when the router injects
 * it. Each field keeps its current value when its extra is missing. The two string fields also
 * keep it when the intent carries no extras at all.
 */
package cn.norvavio.pdf.viewer;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BasePDFReader$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BasePDFReader substitute = (BasePDFReader)target;
    substitute.isReadOnly = substitute.getIntent().getBooleanExtra("editor_readonly", substitute.isReadOnly);
    // The extras null check keeps the field default rather than dereferencing a missing bundle.
    substitute.jumpToPackageName = substitute.getIntent().getExtras() == null ? substitute.jumpToPackageName : substitute.getIntent().getExtras().getString("editor_jump_package_name", substitute.jumpToPackageName);
    substitute.jumpUtmSource = substitute.getIntent().getExtras() == null ? substitute.jumpUtmSource : substitute.getIntent().getExtras().getString("jump_utm_source", substitute.jumpUtmSource);
  }
}
