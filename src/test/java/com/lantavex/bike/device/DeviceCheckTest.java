/*
 * Tests MiuiChecker and BuildProp against a build.prop file written into a temporary folder.
 * Before each test, Environment is made to report that folder as the system root, and afterwards
 * the old root is restored. Every check therefore reads only what the test wrote. MIUI is
 * recognised by either of its keys, and BuildProp.getInstance reflects the file as it is after
 * each rewrite.
 */
package com.lantavex.bike.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.lantavex.bike.JobTestBase;
import com.lantavex.bike.device.check.BuildProp;
import com.lantavex.bike.device.check.MiuiChecker;
import com.lantavex.bike.device.check.SmartBarChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The device checks a caller may use: MIUI from the system's build.prop, Meizu's smart bar. */
public class DeviceCheckTest extends JobTestBase {

    private File systemRoot;
    /**
     * Environment's root is a static field shared with every later test, so the real value is kept
     * here to restore it.
     */
    private File realRoot;

    /** The device's system partition is a folder of the test's own. */
    @Before
    public void placeSystemPartition() throws IOException {
        realRoot = Environment.getRootDirectory();
        systemRoot = Files.createTempDirectory("system").toFile();
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_ROOT", systemRoot);
    }

    @After
    public void restoreSystemPartition() {
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_ROOT", realRoot);
    }

    @Test
    public void miuiIsToldByAnyOfItsBuildProperties() throws IOException {
        // With no build.prop in the folder yet, the check must answer false rather than fail.
        assertFalse(MiuiChecker.isMiui());

        buildProp("ro.product.model=Pixel\nro.build.version.release=8.0\n");
        assertFalse(MiuiChecker.isMiui());
        BuildProp prop = BuildProp.getInstance();
        assertEquals("Pixel", prop.getProperty("ro.product.model"));
        assertEquals("none", prop.getPropertyOrDefault("ro.miui.ui.version.name", "none"));
        // Two lines give exactly two properties, so the parse keeps only the keys that were
        // written.
        assertEquals(2, prop.size());

        buildProp("ro.product.model=MI 6\nro.miui.ui.version.name=V9\n");
        assertTrue(MiuiChecker.isMiui());
        // The file is overwritten, so only the storage key remains, and that key alone must be
        // enough.
        buildProp("ro.miui.internal.storage=/sdcard\n");
        assertTrue(MiuiChecker.isMiui());
        assertTrue(BuildProp.getInstance().hasKey("ro.miui.internal.storage"));
    }

    @Test
    public void smartBarOnlyOnBuildsThatHaveIt() {
        // Under the test runtime, the smart-bar check must answer false.
        assertFalse(SmartBarChecker.hasSmartBar());
    }

    private void buildProp(String text) throws IOException {
        // FileOutputStream truncates the file, so each call replaces the whole build.prop rather
        // than appending to it.
        try (OutputStream out = new FileOutputStream(new File(systemRoot, "build.prop"))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
