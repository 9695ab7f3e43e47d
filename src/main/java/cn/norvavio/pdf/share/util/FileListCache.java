package cn.norvavio.pdf.share.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of items kept in memory and in one JSON file. The file is read on first use; changes are
 * written back after the persist delay. The item type is the subclass's type argument.
 */
public abstract class FileListCache<T> {
    private final String fileName;
    private final int persistDelayMs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable persistTask = this::persist;
    private List<T> items;

    protected FileListCache(String fileName, int persistDelayMs) {
        this.fileName = fileName;
        this.persistDelayMs = persistDelayMs;
    }

    public synchronized List<T> getAll() {
        return new ArrayList<>(load());
    }

    public synchronized void clear() {
        load().clear();
        schedulePersist();
    }

    private List<T> load() {
        if (items == null) {
            items = new ArrayList<>();
            File file = new File(fileName);
            if (file.isFile()) {
                try {
                    String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                    List<T> stored = new Gson().fromJson(json, listType());
                    if (stored != null) {
                        items.addAll(stored);
                    }
                } catch (IOException | RuntimeException e) {
                    // an unreadable file counts as an empty list
                }
            }
        }
        return items;
    }

    private Type listType() {
        Type itemType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return TypeToken.getParameterized(List.class, itemType).getType();
    }

    private void schedulePersist() {
        handler.removeCallbacks(persistTask);
        handler.postDelayed(persistTask, persistDelayMs);
    }

    private synchronized void persist() {
        try {
            Files.write(new File(fileName).toPath(), new Gson().toJson(load()).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // kept in memory; the next change tries again
        }
    }
}
