/*
 * Abstract data-binding base that exposes one RecyclerView from its layout as a public final
 * field. The constructor stores it exactly as given.
 */
package cn.norvavio.pdf.editor.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ContentListBinding extends ViewDataBinding {

     @NonNull
    public final RecyclerView recyclerView;

    protected ContentListBinding(Object bindingComponent, View root, int localFieldCount
            , @NonNull RecyclerView recyclerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
