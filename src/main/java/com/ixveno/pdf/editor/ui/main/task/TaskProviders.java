/*
 * Keeps one shared TaskProvider per class, created on first request through its public no-argument
 * constructor and reused for every later get.
 */
package com.ixveno.pdf.editor.ui.main.task;

import java.util.HashMap;

/**
 * 任务集合
 */
public class TaskProviders {
    private static final HashMap<String, TaskProvider> providers = new HashMap<>();

    public static <T extends TaskProvider> T get(Class<T> modelClass) {
        String canonicalName = modelClass.getCanonicalName();
        // Local and anonymous classes have no canonical name, so they are rejected before a key is
        // built; a class a.b.Foo gets a key ending in ":a.b.Foo".
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be used");
        }
        final String key = "com.ixveno.pdf.editor.ui.main.task.TaskProviders:" + canonicalName;
        return getOrCreate(key, modelClass);
    }

    @SuppressWarnings("unchecked")
    private static <T extends TaskProvider> T getOrCreate(String key,
            Class<T> modelClass) {

    	TaskProvider provider = providers.get(key);
        // isInstance is false for null, so a first request falls through to creation.
        if (modelClass.isInstance(provider)) {
            return (T) provider;
        }
        try {
            provider = modelClass.getConstructor().newInstance();
            providers.put(key, provider);
            return (T) provider;
        } catch (Exception e) {
            throw new IllegalArgumentException("Can not instance " + modelClass.getSimpleName());
        }
    }
}
