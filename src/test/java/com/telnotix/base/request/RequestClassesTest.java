package com.telnotix.base.request;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telnotix.TestSupport;
import com.telnotix.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The request classes' error path that no screen test takes: a reply that is not JSON. (Their
 * actions are taken through the screens in the area tests.)
 */
@RunWith(RobolectricTestRunner.class)
public class RequestClassesTest {

    @Test
    public void replyThatIsNotJsonShowsTheToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceUtils.put(activity, "appApi", "api", "http://127.0.0.1:1/api");
        List<String> results = new ArrayList<>();
        ExpressRequest request = new ExpressRequest(activity);
        request.addListener((action, body, status) -> results.add(action));
        request.requestBasicInfo();
        TestSupport.waitFor(() -> "数据好像走丢了呢".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(results.isEmpty());
    }
}
