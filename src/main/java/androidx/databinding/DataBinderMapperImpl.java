package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads: the app module's mapper, which brings the
 * mappers of the library modules. Each module mapper is also named here, so that its layouts are
 * found by package at their first lookup.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        addMapper("com.ixveno.pdf.editor");
        addMapper("cn.norvavio.business");
        addMapper("cn.norvavio.business.editor");
        addMapper("cn.norvavio.pdf.cloud");
        addMapper("cn.norvavio.pdf.document");
        addMapper("cn.norvavio.pdf.editor");
        addMapper("cn.norvavio.pdf.login");
        addMapper("cn.norvavio.pdf.pay");
        addMapper("cn.norvavio.pdf.picture");
        addMapper("cn.norvavio.pdf.share");
        addMapper("cn.norvavio.pdf.user");
        addMapper("cn.norvavio.pdf.viewer");
    }
}
