/*
 * Copies the pdf_refer and pdf_refer_detail string extras from a PDFEditorAct's launch intent into
 * its refer and referDetail fields, and fetches the routing SerializationService on each inject
 * call.
 */
package cn.norvavio.pdf.editor;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PDFEditorAct$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        PDFEditorAct pDFEditorAct = (PDFEditorAct) target;
        // When the intent has no extras, or has extras without the key, the field keeps its
        // current value. A target of any other class fails at the cast.
        pDFEditorAct.refer = pDFEditorAct.getIntent().getExtras() == null ? pDFEditorAct.refer : pDFEditorAct.getIntent().getExtras().getString("pdf_refer", pDFEditorAct.refer);
        pDFEditorAct.referDetail = pDFEditorAct.getIntent().getExtras() == null ? pDFEditorAct.referDetail : pDFEditorAct.getIntent().getExtras().getString("pdf_refer_detail", pDFEditorAct.referDetail);
    }
}
