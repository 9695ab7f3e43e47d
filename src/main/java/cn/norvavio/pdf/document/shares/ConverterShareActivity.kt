package cn.norvavio.pdf.document.shares

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * The share action sheet as a file row's "more" opens it in this app: the same sheet, its file
 * given as file_full_path and file_size.
 */
@Route(path = "/converter/main/shareActivity")
class ConverterShareActivity : NewShareActionActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        intent.putExtra("fill_path", intent.getStringExtra("file_full_path"))
        intent.putExtra("fill_size", intent.getLongExtra("file_size", 0))
        super.onCreate(savedInstanceState)
    }
}
