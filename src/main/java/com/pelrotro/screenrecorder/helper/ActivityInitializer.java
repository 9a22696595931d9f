package com.pelrotro.screenrecorder.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.pelrotro.screenrecorder.view.FileSaveWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Start-up hook of the launcher activity, and the storage lookups of the save and resolution
 * windows: index 0 is the primary shared storage, 1..n the mounted removable volumes (USB, SD).
 */
public class ActivityInitializer {

    /**
     * Called by MainActivity right after setContentView. The storage lookups take their own
     * context and the stream settings live in memory, so there is nothing to prepare.
     */
    public static void initialize(Activity activity) {
    }

    /**
     * Never empty. The removable roots come from the app's files folder on each volume,
     * {@code <root>/Android/data/<package>/files}; a volume that is not mounted gives null there
     * and is left out.
     */
    public static List<String> getStoragePaths(Context context) {
        List<String> paths = new ArrayList<>();
        paths.add(Environment.getExternalStorageDirectory().getPath());
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null) {
                String path = dirs[i].getPath();
                paths.add(path.substring(0, path.indexOf("/Android/data/")));
            }
        }
        return paths;
    }

    /**
     * Same length and order as getStoragePaths. Each entry is the root path itself, so any path on
     * volume i contains entry i.
     */
    public static List<String> getStorageNames(Context context) {
        return getStoragePaths(context);
    }

    /**
     * Direct children of folderPath, sorted by name; empty if the folder cannot be read. Hidden
     * entries are listed only when the state shows all files.
     */
    public static List<FileItem> listFiles(String folderPath, FileSaveWindow.BrowserState state) {
        List<FileItem> items = new ArrayList<>();
        File[] files = new File(folderPath).listFiles();
        if (files == null) {
            return items;
        }
        for (File file : files) {
            if (file.isHidden() && !state.isShowAllFiles()) {
                continue;
            }
            FileItem item = new FileItem();
            item.name = file.getName();
            item.path = file.getAbsolutePath();
            item.isDirectory = file.isDirectory();
            item.type = !item.isDirectory && item.name.endsWith(".mp4") ? 1 : 0;
            items.add(item);
        }
        Collections.sort(items, (a, b) -> a.name.compareToIgnoreCase(b.name));
        return items;
    }

    /**
     * One entry of the save window's list. type 1 is a video (.mp4), 0 any other file.
     */
    public static class FileItem {
        public String name;
        public String path;
        public boolean isDirectory;
        public int type;

        public FileItem() {
        }
    }

    /**
     * Storage roots as list items: "Storage" for index 0, "USB i" for the others. The paths are
     * looked up on every call, so a plugged or removed drive is seen at once.
     */
    public static class StorageNavigator {
        private final Context context;
        public FileItem defaultRoot;

        public StorageNavigator(Context context) {
            this.context = context;
            defaultRoot = getStorageRoot(0);
        }

        /**
         * An index past the current list, for example after a drive was removed, gives root 0.
         */
        public FileItem getStorageRoot(int index) {
            List<String> paths = getStoragePaths(context);
            if (index < 0 || index >= paths.size()) {
                index = 0;
            }
            FileItem root = new FileItem();
            root.name = index == 0 ? "Storage" : "USB " + index;
            root.path = paths.get(index);
            root.isDirectory = true;
            return root;
        }

        public boolean isStorageRoot(String path) {
            return getStoragePaths(context).contains(path);
        }

        /**
         * Null when path is no storage root.
         */
        public FileItem getStorageRootByPath(String path) {
            int index = getStoragePaths(context).indexOf(path);
            return index < 0 ? null : getStorageRoot(index);
        }
    }
}
