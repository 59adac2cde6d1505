/*
 * Uploads a PNG as the avatar of the token 111111 user through the shared OkHttp client. It then
 * checks that the download presenter saves the fetched image and records its path. The path must
 * be empty before the download, so a non-empty path afterwards can only come from it.
 */
package com.caltenex.band.my.presenter.impl;

import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.utils.AvatarUtils;
import com.caltenex.band.server.BandServer;
import com.caltenex.band.server.BandServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.caltenex.band.server.BandServerRule.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AvatarDownloadPresenterTest {

    @Rule
    public BandServerRule server = new BandServerRule();

    @Test
    public void uploadedAvatarIsSavedWhereTheProfileReadsIt() throws Exception {
        byte[] png = Files.readAllBytes(new File("stubs/data/files/banner.png").toPath());
        // execute runs synchronously and the response is closed at once, so the upload is finished
        // before the download starts.
        ApiClient.getClient().newCall(new Request.Builder().url(BandServer.getBaseUrl() + "user/avatar?token=111111")
                .post(RequestBody.create(MediaType.parse("image/png"), png)).build()).execute().close();
        assertEquals("", AvatarUtils.getAvaterPath());
        new AvatarDownloadPresenter().downloadAvatar(BandServer.getBaseUrl() + "avatar/1");
        // Polls until a path appears, since the download completes after downloadAvatar returns.
        waitFor(() -> !AvatarUtils.getAvaterPath().isEmpty());
    }
}
