/*
 * Fills a CameraFragment's argument fields from its arguments Bundle: three strings, one boolean
 * and one serializable config, each read by its own key. The router's SerializationService is
 * looked up first, on every inject call.
 */
package cn.norvavio.pdf.picture.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CameraFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CameraFragment substitute = (CameraFragment)target;
    // Assumes the fragment already has an arguments Bundle; a missing key gives null for the
    // strings and config and false for the boolean.
    substitute.refer = substitute.getArguments().getString("pdf_refer");
    substitute.referDetail = substitute.getArguments().getString("pdf_refer_detail");
    substitute.from = substitute.getArguments().getString("fragment_from");
    substitute.allowInsAd = substitute.getArguments().getBoolean("_allow_ins_ad");
    substitute.config = (cn.norvavio.pdf.share.config2.JsonConfigParser) substitute.getArguments().getSerializable("first_launch_config");
  }
}
