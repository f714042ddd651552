/*
 * Keeps the filters with PLAIN always at index 0 and the folder's files after it; reload rebuilds
 * the file part, picks the current filter and starts FilterLoader on it with the stored listener.
 * The listener must be set before reload to hear about that load.
 */
package com.cysavan.android.gpulumera.core;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the filters: the plain one without a file, then one per filter file. The current filter is
 * the first one with a file, or the plain one when there is none, so it is never null.
 */
public class FilterManager {

    public static class Filter {
        private final String name;
        private final String path;

        public Filter(String name, String path) {
            this.name = name;
            this.path = path;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }
    }

    private static final Filter PLAIN = new Filter("Normal", null);

    private final List<Filter> filters = new ArrayList<Filter>(Arrays.asList(PLAIN));
    private FilterLoader.OnActiveListener onActiveListener;

    public void setOnActiveListener(FilterLoader.OnActiveListener listener) {
        this.onActiveListener = listener;
    }

    public Filter getCurrentFilter() {
        return filters.size() > 1 ? filters.get(1) : PLAIN;
    }

    /**
     * Makes a filter of each file directly in folder, named by the file name without its extension,
     * then loads the current filter. Returns the filters with a file.
     */
    public List<Filter> reload(File folder) {
        // Removes every filter after PLAIN, so repeated reloads never pile up duplicates.
        filters.subList(1, filters.size()).clear();
        File[] files = folder.listFiles();
        if (files != null) {
            // Sorting by path makes the alphabetically first file the current filter; listFiles
            // gives no order of its own.
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile()) {
                    String name = file.getName();
                    int dot = name.lastIndexOf('.');
                    // Cuts at the last dot: "sepia.png" gives "sepia", "a.b.png" gives "a.b", and
                    // ".hidden" keeps its name since its dot is at 0.
                    filters.add(new Filter(dot > 0 ? name.substring(0, dot) : name, file.getPath()));
                }
            }
        }
        FilterLoader.load(getCurrentFilter().getPath(), onActiveListener);
        // A live view of the list, so the next reload empties it.
        return filters.subList(1, filters.size());
    }
}
