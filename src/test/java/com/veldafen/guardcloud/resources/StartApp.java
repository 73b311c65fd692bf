package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertNotNull;

/**
 * The start: the backend stand-in on loopback, the launcher activity from the manifest, then each
 * screen that the app itself opens, with a picture of each under target/screens/.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void start() throws Exception {
        Intent intent = AppDriver.launcherIntent();
        for (int screen = 1; intent != null && screen <= 6; screen++) {
            Activity activity = AppDriver.launch(intent);
            AppDriver.run(300);
            String name = screen + "-" + activity.getClass().getSimpleName();
            System.out.println("screen " + name);
            assertNotNull(AppDriver.picture(activity, name));
            intent = AppDriver.nextStarted(4000);
        }
    }
}
