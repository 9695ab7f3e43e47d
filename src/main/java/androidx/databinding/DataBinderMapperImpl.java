package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads: the app module's mapper, which brings the
 * mappers of the library modules. Each module mapper is also named here, so that its layouts are
 * found by name at their first lookup.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        addMapper("com.ixveno.pdf.editor.DataBinderMapperImpl");
        addMapper("cn.norvavio.business.DataBinderMapperImpl");
        addMapper("cn.norvavio.business.editor.DataBinderMapperImpl");
        addMapper("cn.norvavio.pdf.cloud.DataBinderMapperImpl");
        addMapper("cn.norvavio.pdf.document.DataBinderMapperImpl");
        addMapper("cn.norvavio.pdf.editor.DataBinderMapperImpl");
        addMapper("cn.norvavio.pdf.login.DataBinderMapperImpl");
        addMapper("cn.norvavio.pdf.pay.DataBinderMapperImpl");
        addMapper("cn.norvavio.pdf.picture.DataBinderMapperImpl");
        addMapper("cn.norvavio.pdf.share.DataBinderMapperImpl");
        addMapper("cn.norvavio.pdf.user.DataBinderMapperImpl");
        addMapper("cn.norvavio.pdf.viewer.DataBinderMapperImpl");
    }
}
