package cn.norvavio.base;

/**
 * Two values held together. a and b are the same values as first and second, for callers that
 * read them under the short names.
 */
public class Pair<F, S> {
    public final F first;
    public final S second;
    public final F a;
    public final S b;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
        this.a = first;
        this.b = second;
    }
}
