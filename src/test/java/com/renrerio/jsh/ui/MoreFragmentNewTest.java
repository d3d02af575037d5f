/*
 * Tests the More tab: the grid of information pages, the about-us row, the hotline, the version
 * text and the mall row. The grid test clicks each of the seven cells in order. Each click must
 * start WebX5Activity with the cell's title and a URL whose page the backend serves as HTML, and
 * the last intent is then built into an activity to check its title and loaded URL. The hotline
 * test first registers a dialer activity with the shadow package manager, so that a dial intent
 * for a tel: URI has somewhere to resolve.
 */
package com.renrerio.jsh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.ui.integralmall.AppStoreActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

public class MoreFragmentNewTest extends AppTestCase {

    /**
     * The order must match the grid's cells, since each cell's position indexes this array.
     */
    private static final String[] PAGES = {"关于我们", "新闻公告", "运营数据", "业务介绍", "产品保障", "企业文化", "平台优势"};

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Main with the More tab shown, laid out. */
    private static View moreTab(MainActivity main) {
        ((RadioButton) main.findViewById(R.id.tab_more)).performClick();
        // Flushing the transactions makes the tab's fragment and its view exist before the search.
        main.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The first MoreFragmentNew found is used; any other fragment is passed over.
            if (f instanceof MoreFragmentNew) {
                return f.getView();
            }
        }
        throw new AssertionError("no More tab");
    }

    /** the page that the backend serves at that address (an error status throws) */
    private static String fetch(String url) throws IOException {
        // The stream is closed by try-with-resources whether the read succeeds or throws.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theSevenInformationPagesOpenFromTheGrid() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) moreTab(main).findViewById(R.id.sxs_my_fragment1_gv);
        // Cells are read with getChildAt and their sizes are checked, so all seven must be laid
        // out first.
        waitUntil("grid laid out", () -> grid.getChildCount() == 7);

        Intent page = null;
        for (int i = 0; i < PAGES.length; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(PAGES[i], text(cell, R.id.item_my_frg_seting_tvSetingName));
            // A cell can carry the right text yet have zero size, so both width and height are
            // checked.
            assertTrue(PAGES[i] + " cell has no size", cell.getWidth() > 0 && cell.getHeight() > 0);
            grid.performItemClick(cell, i, i);
            page = shadowOf(main).getNextStartedActivity();
            assertEquals(WebX5Activity.class.getName(), page.getComponent().getClassName());
            assertEquals(PAGES[i], page.getStringExtra("title"));
            // A page the backend does not serve makes fetch throw, which fails the test, and a
            // page that is served must begin as an HTML document.
            assertTrue(PAGES[i], fetch(page.getStringExtra("url")).startsWith("<!DOCTYPE html>"));
        }
        // After the loop, page holds the intent of the seventh cell; building the activity from it
        // runs its setup with those extras.
        WebX5Activity web = Robolectric.buildActivity(WebX5Activity.class, page).setup().get();   // the last one
        assertEquals("平台优势", text(web.getWindow().getDecorView(), R.id.title_txt));
        assertEquals(backend.rootUrl() + "/public/reveal_wap_app/advantage.html",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aboutUsHotlineVersionAndMallRows() {
        // the host's dialler
        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity");
        // The filter matches ACTION_DIAL in the default category with tel data, the form of the
        // intent the hotline click is checked to start.
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        pm.addActivityIfNotPresent(dialer);
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        pm.addIntentFilterForActivity(dialer, dial);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View more = moreTab(main);
        assertEquals("v1.0", text(more, R.id.more_version_text));

        more.findViewById(R.id.about_us_layout).performClick();
        // The about-us screen is started later, not during the click, so the test waits until a
        // started activity is queued.
        waitUntil("about us opened", () -> shadowOf(main).peekNextStartedActivity() != null);
        WebViewActivity about = next(main, WebViewActivity.class);
        assertEquals("关于我们", text(about.getWindow().getDecorView(), R.id.title_txt));
        // The about page is loaded as data with a base URL rather than by address, so its HTML is
        // searched for an expected sentence.
        assertTrue(shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
                .contains("聚盛汇是一家网络借贷信息中介平台"));

        TextView hotline = (TextView) more.findViewById(R.id.customer_service_hotline_txt);
        // The hotline text comes from the backend, and the dial URI is checked against it, so the
        // click only happens once the text has appeared.
        waitUntil("hotline shown", () -> hotline.getText().length() > 0);
        hotline.performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:400-880-1234", call.getDataString());

        more.findViewById(R.id.integral_mall_layout).performClick();
        assertEquals(AppStoreActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
