/*
 * Copies the "pdf_refer" and "pdf_refer_detail" string extras of the launching intent into the
 * activity's refer fields, after fetching ARouter's SerializationService.
 */
package cn.norvavio.pdf.editor.shell.convert;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class EditorConvertBottomActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        EditorConvertBottomActivity substitute = (EditorConvertBottomActivity)target;
        // When the intent has no extras, or lacks a key, the field keeps the value it already had.
        substitute.refer = substitute.getIntent().getExtras() == null ? substitute.refer : substitute.getIntent().getExtras().getString("pdf_refer", substitute.refer);
        substitute.referDetail = substitute.getIntent().getExtras() == null ? substitute.referDetail : substitute.getIntent().getExtras().getString("pdf_refer_detail", substitute.referDetail);
    }
}
