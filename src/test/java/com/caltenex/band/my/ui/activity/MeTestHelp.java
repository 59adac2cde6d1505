package com.caltenex.band.my.ui.activity;

import static com.caltenex.band.server.BandServerRule.waitFor;

import com.caltenex.band.my.network.ApiClient;
import com.google.gson.JsonObject;

import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Steps shared by the Me tab and discover tests.
 */
public final class MeTestHelp {

    /** a click in an earlier test leaves ButterKnife's debounce closed; its reopening ran on that test's looper */
    public static void openClickDebounce() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** the user as the backend replacement keeps it */
    public static JsonObject serverUser(String token) throws Exception {
        final JsonObject[] user = new JsonObject[1];
        ApiClient.get("user/info", Collections.singletonMap("token", token), new ApiClient.Callback() {
            @Override
            public void onSuccess(JsonObject data) {
                user[0] = data.getAsJsonObject("user");
            }

            @Override
            public void onFailure(String message) {
            }
        });
        waitFor(() -> user[0] != null);
        return user[0];
    }
}
