package cn.norvavio.pdf.share.config;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Type checks of remote-config values, and the flattening of a config object into its remote
 * keys (the {@link SerializedName} of each field, else the field name) and back.
 */
public final class TypeUtils {

    private static final Gson gson = new Gson();

    private TypeUtils() {
    }

    public static boolean isBoolean(Class<?> cls) {
        return cls == Boolean.class || cls == boolean.class;
    }

    public static boolean isString(Class<?> cls) {
        return cls == String.class;
    }

    public static boolean isByteArray(Class<?> cls) {
        return cls == byte[].class;
    }

    public static boolean isFloat(Class<?> cls) {
        return cls == Float.class || cls == float.class;
    }

    public static boolean isDouble(Class<?> cls) {
        return cls == Double.class || cls == double.class;
    }

    public static boolean isInt(Class<?> cls) {
        return cls == Integer.class || cls == int.class;
    }

    public static boolean isLong(Class<?> cls) {
        return cls == Long.class || cls == long.class;
    }

    public static boolean isChar(Class<?> cls) {
        return cls == Character.class || cls == char.class;
    }

    /**
     * A simple type is stored under its own key; any other type is stored field by field.
     */
    public static boolean isSimpleType(Class<?> cls) {
        return isBoolean(cls) || isString(cls) || isByteArray(cls) || isFloat(cls) || isDouble(cls)
                || isInt(cls) || isLong(cls) || isChar(cls);
    }

    /**
     * @return the remote key and the value of each field of obj that holds a value.
     */
    public static Map<String, Object> toMap(Object obj) {
        Map<String, Object> map = new HashMap<>();
        for (Field field : fieldsOf(obj.getClass())) {
            try {
                Object value = field.get(obj);
                if (value == null) {
                    continue;
                }
                // Fields of other types travel as their JSON text.
                map.put(keyOf(field), isSimpleType(value.getClass()) ? value : gson.toJson(value));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    /**
     * @return a new object of base's class whose fields hold the values that map has for their
     * keys, and base's values for the others. Numbers are narrowed to the field's type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T toObject(Map<String, Object> map, T base) {
        T result = (T) newInstance(base.getClass());
        for (Field field : fieldsOf(base.getClass())) {
            try {
                Object value = map.containsKey(keyOf(field)) ? map.get(keyOf(field)) : field.get(base);
                if (value != null) {
                    field.set(result, convert(value, field.getType()));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (isInt(type)) {
                return number.intValue();
            } else if (isLong(type)) {
                return number.longValue();
            } else if (isFloat(type)) {
                return number.floatValue();
            } else if (isDouble(type)) {
                return number.doubleValue();
            }
        }
        if (value instanceof String && !isSimpleType(type)) {
            return gson.fromJson((String) value, type);
        }
        return value;
    }

    private static String keyOf(Field field) {
        SerializedName name = field.getAnnotation(SerializedName.class);
        return name != null ? name.value() : field.getName();
    }

    private static Iterable<Field> fieldsOf(Class<?> cls) {
        Map<String, Field> fields = new HashMap<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                fields.putIfAbsent(field.getName(), field);
            }
        }
        return fields.values();
    }

    static <T> T newInstance(Class<T> cls) {
        try {
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A config class needs a no-argument constructor: " + cls.getName(), e);
        }
    }
}
