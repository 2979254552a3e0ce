package com.lantavex.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dralalia.xldutils.AppConfig;
import com.dralalia.xldutils.BaseApplication;
import com.lantavex.bike.application.BApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void startSetsUpTheApplication() {
        Context app = RuntimeEnvironment.getApplication();
        assertSame(app, BApplication.getInstance());
        assertSame(app, BaseApplication.getAppContext());
        assertEquals(BApplication.PACKAGE_NAME, AppConfig.prefsName);
    }
}
