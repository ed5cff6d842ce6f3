/*
 * Tests track correction. A five-point track along one latitude, with its middle point pushed
 * north, is sent to requestRoadCorrect. That call reports a matched list and a smoothed list
 * through separate callbacks. Both lists must drop the jump and keep four points whose times and
 * ends match the input.
 */
package com.obrinor.service.api.roadcorrect;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.obrinor.service.api.ServiceTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class RoadCorrectTest extends ServiceTestBase {

    @Test
    public void trackLosesItsJumpAndKeepsItsEnds() throws Exception {
        ArrayList<Location> track = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Location location = new Location("gps");
            location.setLongitude(118.1 + i * 0.0001);
            // Point i=2 sits at 24.49 instead of 24.47, 0.02 degrees off the line, so it is the
            // one expected to go. Times run 0, 1000, 2000, 3000, 4000 ms.
            location.setLatitude(i == 2 ? 24.49 : 24.47);
            location.setTime(1000L * i);
            location.setSpeed(10);
            track.add(location);
        }
        AtomicReference<List<Location>> matched = new AtomicReference<>();
        AtomicReference<List<Location>> smooth = new AtomicReference<>();
        new RoadCorrect(context).requestRoadCorrect(track, new RoadCorrect.OnRoadCorrectListener() {
            @Override
            public void onSmoothRoadCorrectSuccess(List<Location> locations) {
                smooth.set(locations);
            }

            @Override
            public void onRoadCorrectSuccess(List<Location> locations) {
                matched.set(locations);
            }

            @Override
            public void onFailure(String msg) {
                throw new AssertionError(msg);
            }
        });

        // await waits only for the smoothed list, and matched is read directly, so it must already
        // be set by then.
        assertEquals(4, await(smooth).size());
        assertEquals(4, matched.get().size());
        // Dropping index 2 leaves exactly these times: 0, 1000, 3000 and 4000.
        long[] times = {0, 1000, 3000, 4000};
        for (int i = 0; i < 4; i++) {
            assertEquals(times[i], matched.get().get(i).getTime());
            assertEquals(24.47, matched.get().get(i).getLatitude(), 1e-9);
        }
        assertEquals(118.1, smooth.get().get(0).getLongitude(), 1e-5);
        assertEquals(118.1004, smooth.get().get(3).getLongitude(), 1e-5);
    }
}
