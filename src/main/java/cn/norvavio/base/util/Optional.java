package cn.norvavio.base.util;

import java.util.NoSuchElementException;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * A value that may be absent. Unlike java.util.Optional, {@link #of} takes null too (an empty
 * Optional), as callers hand it values that may not exist yet.
 */
public final class Optional<T> {
    private static final Optional<?> EMPTY = new Optional<>(null);
    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }

    public static <T> Optional<T> of(T value) {
        return ofNullable(value);
    }

    public static <T> Optional<T> ofNullable(T value) {
        return value == null ? empty() : new Optional<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        if (value == null) throw new NoSuchElementException("No value present");
        return value;
    }

    public void ifPresent(Consumer<? super T> action) {
        if (value != null) action.accept(value);
    }

    /** When present, calls {@code consumer} with the value and {@code argument}. */
    public <U> void ifPresentAccept(java.util.function.BiConsumer<? super T, ? super U> consumer, U argument) {
        if (value != null) consumer.accept(value, argument);
    }

    public <U> Optional<U> map(Function<? super T, ? extends U> mapper) {
        return value == null ? empty() : ofNullable(mapper.apply(value));
    }

    public Optional<T> filter(Predicate<? super T> predicate) {
        return value != null && predicate.test(value) ? this : empty();
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }
}
