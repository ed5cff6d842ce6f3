/*
 * Runs the offline-map jobs against the test API's city catalogue. Before each test, reflection
 * resets the static, non-final, non-primitive fields of the offline classes: maps, lists and
 * sparse arrays are emptied and all other fields are nulled. init builds the download controller
 * and a manager whose listener records the init result, progress sizes and end statuses, then
 * waits for init to report. The tests cover database set-up and upgrade, the province and city
 * lists, a download that is paused, resumed and removed, and a catalogue version bump.
 */
package com.obrinor.offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.obrinor.commons.utils.EncryptUtil;
import com.obrinor.offline.controller.AllCityController;
import com.obrinor.offline.controller.DownloadCityController;
import com.obrinor.offline.controller.OfflineMapDownloadController;
import com.obrinor.offline.db.DownloadCity;
import com.obrinor.offline.init.OfflineDatabaseHelper;
import com.obrinor.offline.util.FileUtil;
import com.obrinor.offline.util.SharePreferenceUtil;
import com.obrinor.service.api.ServiceTestBase;
import com.obrinor.service.api.offlinemap.DownloadQuery;
import com.obrinor.service.api.offlinemap.DownloadSearch;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import standin.ApiServer;

/**
 * The offline-map jobs against the stand-in server's catalogue (stubs/standin/offline.tsv), which
 * holds the shipped asset's six cities and one more, 泉州市 (350500).
 */
public class OfflineMapTest extends ServiceTestBase {

    private OfflineMapDownloadController controller;
    /**
     * The queue and the synchronized list let the listener hand end statuses and progress sizes
     * over to the test thread.
     */
    private final BlockingQueue<Integer> ends = new LinkedBlockingQueue<>();
    private final List<Long> progress = Collections.synchronizedList(new ArrayList<>());
    /**
     * When set, the first download callback pauses that city instead of being recorded, and the
     * flag clears itself.
     */
    private final AtomicBoolean pauseOnFirstProgress = new AtomicBoolean();
    private OfflineMapManager manager;

    @Before
    public void newProcess() throws Exception {
        // A new process starts with the offline classes' static state empty.
        for (Class<?> type : new Class<?>[]{OfflineDatabaseHelper.class, OfflineMapDownloadController.class,
                AllCityController.class, DownloadCityController.class, SharePreferenceUtil.class}) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Finals are skipped because a static final cannot be set this way, and primitives
                // are skipped because they cannot take null.
                if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.getType().isPrimitive()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(null);
                // Containers are emptied in place and keep their identity; any other object field
                // is set to null.
                if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (value instanceof List) {
                    ((List<?>) value).clear();
                } else if (value instanceof SparseArray) {
                    ((SparseArray<?>) value).clear();
                } else {
                    field.set(null, null);
                }
            }
        }
    }

    /** Initialises as an app does at start, and makes a manager whose listener records the downloads. */
    private boolean init() throws Exception {
        AtomicReference<Boolean> inited = new AtomicReference<>();
        controller = OfflineMapDownloadController.getInstance(context);
        OfflineMapManager.OnOfflineMapDownloadListener listener = new OfflineMapManager.OnOfflineMapDownloadListener() {
            @Override
            public void onInited(boolean ok) {
                inited.set(ok);
            }

            @Override
            public void onDownload(OfflineMapCity city) {
                try {
                    // getAndSet makes the pause happen only once, on the first callback.
                    if (pauseOnFirstProgress.getAndSet(false)) {
                        manager.pause(city.getAdCode());
                    } else if (city.mStatus == 1) {
                        progress.add(city.getDownloadedSize());
                    } else {
                        ends.add(city.mStatus);
                    }
                } catch (DBException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        manager = new OfflineMapManager(context, listener);
        controller.initOrUpgrade(listener);
        return await(inited);
    }

    private int end() throws InterruptedException {
        // Returns -1 when no end status arrives within ten seconds, so a check for an expected
        // status fails instead of hanging.
        Integer status = ends.poll(10, TimeUnit.SECONDS);
        return status == null ? -1 : status;
    }

    private OfflineMapCity downloadListCity(int adCode) {
        // The full province and city lists are fetched before the download list is searched by
        // code; null means the city is not on that list.
        controller.getAllOfflineMapProvinceList();
        controller.getAllOffineCityInMap();
        for (OfflineMapCity city : controller.getDownloadCityList(true)) {
            if (city.getAdCode() == adCode) {
                return city;
            }
        }
        return null;
    }

    @Test
    public void initialisesTheDatabaseFromTheAssetAndUpgradesItFromTheCatalogue() throws Exception {
        assertTrue(init());
        AllCityController allCities = AllCityController.getInstance(context);
        // Seven cities, one more than the asset holds, show that init applied the catalogue
        // upgrade.
        assertEquals(7, allCities.getAllCitys().size());
        assertEquals("泉州市", allCities.getCityByAdCode(350500).getCityName());
    }

    @Test
    public void listsProvincesAndTheirCitiesWithStatus() throws Exception {
        init();
        List<Integer> provinces = new ArrayList<>();
        for (OfflineMapProvince province : controller.getAllOfflineMapProvinceList()) {
            provinces.add(province.getAdCode());
        }
        // Province codes come back in exactly this order.
        assertEquals(Arrays.asList(100000, 900000, 800000, 350000, 440000), provinces);
        SparseArray<ArrayList<OfflineMapCity>> cities = controller.getAllOffineCityInMap();
        TreeSet<String> fujian = new TreeSet<>();
        for (OfflineMapCity city : cities.get(350000)) {
            fujian.add(city.getCityName() + city.mStatus);
        }
        // All three Fujian cities show status 0, and the download list below is empty because
        // nothing has been fetched yet.
        assertEquals(new TreeSet<>(Arrays.asList("厦门市0", "泉州市0", "福州市0")), fujian);
        assertEquals("北京市", cities.get(900000).get(0).getCityName());
        assertTrue(controller.getDownloadCityList(true).isEmpty());
    }

    @Test
    public void downloadsPausesResumesAndDeletesACityPackage() throws Exception {
        init();
        DownloadCityController records = DownloadCityController.getInstance(context);
        // A code no listed city has starts nothing and records nothing.
        assertFalse(manager.downloadByCityCode(123456));
        assertNull(records.getDownloadCityByCityId(123456));

        pauseOnFirstProgress.set(true);
        // The first callback pauses this download, so it ends in status 3, with a partial file
        // named by EncryptUtil from the code.
        assertTrue(manager.downloadByCityCode(350200));
        assertEquals(3, end());
        File file = new File(FileUtil.getAppSDCardMapPath(), EncryptUtil.getEncryptName(context, "350200"));
        long stopped = file.length();
        // The file holds only part of the package, and the stored record keeps the paused status
        // and that same size.
        assertTrue(stopped > 0 && stopped < 21200);
        DownloadCity record = records.getDownloadCityByCityId(350200);
        assertEquals(3, (int) record.getMapDownloadStatus());
        assertEquals(stopped, (long) record.getMapDownloadedSize());

        // Downloading again resumes: the first progress size is past the paused size, the end
        // status is 5, and the file matches a whole-range download byte for byte.
        assertTrue(manager.downloadByCityCode(350200));
        assertEquals(5, end());
        assertTrue(progress.get(0) > stopped);
        DownloadQuery whole = new DownloadQuery();
        whole.setAdCode("350200");
        whole.setRange("bytes=0-");
        assertArrayEquals(new DownloadSearch(context).download(whole).body().bytes(), Files.readAllBytes(file.toPath()));
        assertEquals(5, downloadListCity(350200).mStatus);

        // Removal ends with status 0 and deletes the file, the record and the city's place on the
        // download list.
        manager.remove(350200);
        assertEquals(0, end());
        assertFalse(file.exists());
        assertNull(records.getDownloadCityByCityId(350200));
        assertNull(downloadListCity(350200));
    }

    @Test
    public void aNewerCatalogueMarksADownloadedCityUpgradable() throws Exception {
        init();
        assertTrue(manager.downloadByCityCode(350100));
        assertEquals(5, end());
        String[] fuzhou = null;
        // Finds Fuzhou's row by the code in column 4 and raises column 8 to 2. finally restores
        // it, because the catalogue rows are shared static data.
        for (String[] row : ApiServer.OFFLINE_CITIES) {
            if (row[4].equals("350100")) {
                fuzhou = row;
            }
        }
        fuzhou[8] = "2";
        try {
            // The app closes and starts again while the server offers version 2.
            OfflineDatabaseHelper.createInstance(context).closeDownloadDatabase();
            newProcess();
            assertTrue(init());
            OfflineMapCity city = downloadListCity(350100);
            // Status 64 together with map version 2 marks the downloaded city as upgradable.
            assertEquals(64, city.mStatus);
            assertEquals(2, (int) city.getMapVersion());
        } finally {
            fuzhou[8] = "1";
        }
    }
}
