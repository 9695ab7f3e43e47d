package cn.norvavio.base.util;

import java.util.function.Consumer;

/**
 * A value that may be null, used where a null check would guard one call.
 */
public final class OptionalValue<T> {
    private static final OptionalValue<?> EMPTY = new OptionalValue<>(null);

    private final T value;

    private OptionalValue(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> OptionalValue<T> ofNullable(T value) {
        return value == null ? (OptionalValue<T>) EMPTY : new OptionalValue<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        return value;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        if (value != null) {
            consumer.accept(value);
        }
    }
}
