/*
 * Fills the @Autowired fields of a ChoosePictureActivity from its launching intent. refer and
 * referDetail keep their values if there are no extras or the key is missing. allowInsAd keeps its
 * value if _allow_ins_ad is missing. config is cast from the first_launch_config extra and becomes
 * null if that extra is absent.
 */
package cn.norvavio.pdf.picture;

import cn.norvavio.pdf.share.config2.JsonConfigParser;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChoosePictureActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChoosePictureActivity substitute = (ChoosePictureActivity)target;
    substitute.refer = substitute.getIntent().getExtras() == null ? substitute.refer : substitute.getIntent().getExtras().getString("pdf_refer", substitute.refer);
    substitute.referDetail = substitute.getIntent().getExtras() == null ? substitute.referDetail : substitute.getIntent().getExtras().getString("pdf_refer_detail", substitute.referDetail);
    substitute.allowInsAd = substitute.getIntent().getBooleanExtra("_allow_ins_ad", substitute.allowInsAd);
    substitute.config = (JsonConfigParser) substitute.getIntent().getSerializableExtra("first_launch_config");
  }
}
