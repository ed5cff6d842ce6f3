/*
 * Checks, on a real temporary folder, that DataCache.destroy empties a tag without disabling it.
 * After destroy the old entry is gone, and a new put under the same tag and key is read back.
 */
package com.lantario.navicore.mapdal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aTagEmptiedByDestroyStoresWhatIsPutAfter() {
        // Redirects external storage to the temporary folder and marks it mounted before init
        // runs.
        DataCacheEnvironment.setExternalStorageDirectory(folder.getRoot().getPath());
        DataCacheEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        DataCache.init(RuntimeEnvironment.getApplication());
        // Expiry is given in epoch seconds. For example, a clock reading of 1,000,000,000,000 ms
        // gives 1,000,000,000 + 3600.
        long inAnHour = System.currentTimeMillis() / 1000 + 3600;
        DataCache.put("tmc", "a", new byte[]{1, 2}, inAnHour);

        DataCache.destroy("tmc");
        assertNull(DataCache.get("tmc", "a"));
        DataCache.put("tmc", "a", new byte[]{3}, inAnHour);

        assertArrayEquals(new byte[]{3}, DataCache.get("tmc", "a"));
        DataCache.cleanup();
        // Clears the environment overrides so later tests do not inherit the temporary folder.
        DataCacheEnvironment.setExternalStorageDirectory(null);
        DataCacheEnvironment.setExternalStorageState(null);
    }
}
