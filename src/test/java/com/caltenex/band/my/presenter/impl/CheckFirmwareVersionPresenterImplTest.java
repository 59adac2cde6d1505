/*
 * Tests the firmware check and download presenter against the local server that the rule runs for
 * each test, with view callbacks recorded by ViewRecorder. Each presenter call is wrapped in
 * view.next, which waits for the next callback and returns its argument: the version info, the
 * path of the downloaded file, or nothing for a plain signal. The first test follows an offer
 * through to a download whose MD5 is checked; the second expects that a current or unknown model
 * gets no offer.
 */
package com.caltenex.band.my.presenter.impl;

import android.app.Activity;

import com.caltenex.band.my.model.bean.FirmwareVersionInfo;
import com.caltenex.band.my.ui.view.FirmwareUpgradeView;
import com.caltenex.band.server.BandServer;
import com.caltenex.band.server.BandServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CheckFirmwareVersionPresenterImplTest {

    @Rule
    public BandServerRule server = new BandServerRule();

    private final ViewRecorder view = new ViewRecorder();
    private final CheckFirmwareVersionPresenterImpl presenter = new CheckFirmwareVersionPresenterImpl(
            Robolectric.buildActivity(Activity.class).setup().get(), view.of(FirmwareUpgradeView.class));

    @Test
    public void newerFirmwareIsOfferedAndDownloadedWithItsMd5() throws Exception {
        FirmwareVersionInfo info = (FirmwareVersionInfo) view.next(
                () -> presenter.checkFirmwareVersion("111111", "MOY-NE1-1.2.6"));
        // The device reports 1.2.6 of the NE1 model, and the server offers 1.3.0.
        assertEquals("MOY-NE1-1.3.0", info.getVersion());
        File file = new File((String) view.next(() -> presenter.downloadFirmware(info.getUrl(), info.getMd5())));
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
        // %032x pads the digest to 32 lowercase hex digits and keeps leading zeros, so the result
        // can equal the hex string the server sent.
        assertEquals(info.getMd5(), String.format("%032x", new BigInteger(1, digest)));

        // A file the server does not have, with a dummy MD5, must end in the failure callback
        // instead of a path.
        view.next(() -> presenter.downloadFirmware(BandServer.getBaseUrl() + "files/none.zip", "x"));
        assertEquals("onDownloadFailure", view.last());
    }

    @Test
    public void latestOrUnknownModelIsCurrent() throws Exception {
        view.next(() -> presenter.checkFirmwareVersion("111111", "MOY-NE1-1.3.0"));
        // 1.10.0 has to count as current even though the offer is 1.3.0, so the parts must be
        // compared as numbers (10 > 3), not as text.
        view.next(() -> presenter.checkFirmwareVersion("111111", "MOY-NE1-1.10.0"));
        // A model the server has no firmware for gets the same current-version callback.
        view.next(() -> presenter.checkFirmwareVersion("111111", "MOY-ZZ9-0.1.0"));
        assertEquals("[currentLatestVersion, currentLatestVersion, currentLatestVersion]", view.calls.toString());
    }
}
