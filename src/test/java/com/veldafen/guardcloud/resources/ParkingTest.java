package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.widget.AdapterView;

import com.veldafen.guardcloud.qdn.illegalparking.ApplyEE110PermissionActivity;
import com.veldafen.guardcloud.qdn.illegalparking.IllegalParkingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;

/**
 * Roadside parking (issue 17). Only the way in is tested so far: the collect entry asks the
 * server for the user's permission state and opens the application screen, or, once the police
 * granted it, the collection screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ParkingTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        RentalTest.forgetSingletons();
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    private Activity collectEntry() throws Exception {
        Activity home = AppDriver.login("guard", "123456");
        Activity want = RentalTest.open(home, R.id.want_collect);
        AdapterView<?> lv = (AdapterView<?>) want.findViewById(R.id.xlistview);
        RentalTest.row(lv, 0).findViewById(R.id.item).performClick();
        return RentalTest.opened();
    }

    @Test
    public void withoutPermissionTheApplicationOpens() throws Exception {
        Activity next = collectEntry();
        AppDriver.picture(next, "parking-apply");
        assertTrue(next.getClass().getName(), next instanceof ApplyEE110PermissionActivity);
    }

    @Test
    public void withPermissionTheCollectionOpens() throws Exception {
        driver.server.store().account("guard").addProperty("ee110Status", 2);
        Activity next = collectEntry();
        AppDriver.picture(next, "parking-collect");
        assertTrue(next.getClass().getName(), next instanceof IllegalParkingActivity);
    }
}
