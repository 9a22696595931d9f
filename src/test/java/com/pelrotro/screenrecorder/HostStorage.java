package com.pelrotro.screenrecorder;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The device's removable volumes (USB drives), which Robolectric's Context.getExternalFilesDirs
 * does not list: after the primary storage it gives the app's folder on each volume the host has
 * mounted. Tests that use it name it in {@code @Config(shadows = HostStorage.class)}.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class HostStorage extends ShadowContextImpl {

    private static final List<File> volumes = new ArrayList<>();

    /** A new USB drive with 8 GB free, mounted after the ones already there. */
    static File mount(String name) throws Exception {
        File root = RuntimeEnvironment.getTempDirectory().create(name).toFile();
        ShadowStatFs.registerStats(root, 4_000_000, 2_000_000, 2_000_000);
        volumes.add(root);
        return root;
    }

    /** The drive is pulled out: it is no longer listed and its files are gone. */
    static void unmount(File root) throws Exception {
        volumes.remove(root);
        try (Stream<Path> files = Files.walk(root.toPath())) {
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
    }

    static void unmountAll() {
        volumes.clear();
    }

    @Implementation
    @Override
    protected File[] getExternalFilesDirs(String type) {
        List<File> dirs = new ArrayList<>(Arrays.asList(super.getExternalFilesDirs(type)));
        Context app = RuntimeEnvironment.getApplication();
        for (File root : volumes) {
            File dir = new File(root, "Android/data/" + app.getPackageName() + "/files");
            dir.mkdirs();
            dirs.add(dir);
        }
        return dirs.toArray(new File[0]);
    }
}
