package androidx.databinding;

/**
 * The app's binding component: none of its binding adapters are instance methods, so it has no
 * getters.
 */
public interface DataBindingComponent {
}
