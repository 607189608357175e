package com.evdevex.maps;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void builds() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SfMaps maps = new SfMaps(a);
        a.setContentView(maps);
        assertNotNull(maps.zoomLayout);
        assertEquals(35, android.os.Build.VERSION.SDK_INT);
        assertEquals(34, a.getApplicationInfo().targetSdkVersion);
        new com.evdevex.sfrangeslider.SfRangeSlider(a);
        new com.evdevex.numericupdown.SfNumericUpDown(a);
    }
}
