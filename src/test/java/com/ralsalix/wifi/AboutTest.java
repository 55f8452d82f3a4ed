/*
 * Walks the About tab: it checks the version label, that each item starts AgreementActivity with
 * the right title and page, and that the scan tab comes back afterwards. Each opened page is built
 * from the started intent, so its onCreate reads the real extras.
 */
package com.ralsalix.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralsalix.wifi.ui.WifiScanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutShowsTheVersionAndItsItemsOpenTheAgreementPages() throws Exception {
        MainActivity activity = ScanScreenTest.launch(true);
        activity.findViewById(R.id.tab_about).performClick();
        // The tab's fragment commit is posted, so the looper must run before the About views
        // exist.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("v2.4.1", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());

        activity.findViewById(R.id.item_service).performClick();
        AgreementActivity page = openedPage(activity);
        assertEquals("服务条款", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("file:///android_asset/web/service.html", loadedUrl(page));
        // The terms page is a bundled asset, so the test also opens that file and checks that it
        // carries the title.
        try (InputStream terms = page.getAssets().open("web/service.html")) {
            assertTrue(new String(terms.readAllBytes(), StandardCharsets.UTF_8).contains("服务条款"));
        }

        activity.findViewById(R.id.item_private).performClick();
        page = openedPage(activity);
        assertEquals("隐私协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // Unlike the consent dialog, which opens the privacy page from assets, the About item
        // loads it from the web.
        assertEquals("http://vendor.example/protocol.html", loadedUrl(page));

        activity.findViewById(R.id.tab_scan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof WifiScanFragment);
    }

    private static AgreementActivity openedPage(MainActivity activity) {
        // Consumes the next started intent, so one call per item click keeps clicks and pages
        // paired.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
    }

    private static String loadedUrl(AgreementActivity page) {
        // The shadow records the last URL given to loadUrl, which AgreementActivity passes only
        // when the url extra is present.
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }
}
