package themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import caller.id.phone.number.block.R;

import com.android.blue.DialtactsActivity;
import com.android.blue.commons.theme.OnlineThemeInfo;
import com.android.blue.theme.ThemeDetailsActivity;
import com.android.blue.widget.PagingGridView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import themeserver.ThemeServer;

/** The Online page lists the themes of the themes server (the stand-in server), 15 a page. */
@RunWith(RobolectricTestRunner.class)
public class OnlineThemesTest {
    static {
        // The theme host resolves to this machine, and its key is trusted (also set for Maven in the pom).
        System.setProperty("jdk.net.hosts.file", new File("src/test/resources/hosts").getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStore", new File(ThemeServer.KEY_STORE).getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", ThemeServer.KEY_STORE_PASSWORD);
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ThemeServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private void serve(File data) throws IOException {
        server = new ThemeServer(ThemeServer.PORT, data).start();
    }

    private File themes(int count) throws IOException {
        File data = folder.newFolder();
        for (int i = 1; i <= count; i++) {
            String json = String.format("{\"package_name\":\"caller.id.phone.number.block.theme.t%02d\",\"title\":\"T%02d\","
                    + "\"icon\":\"https://www.themes-host.example:7080/callerId_themes/icons/none.png\",\"url\":\"market://details?id=t%02d\"}", i, i, i);
            Files.write(new File(data, String.format("%02d.json", i)).toPath(), json.getBytes(StandardCharsets.UTF_8));
        }
        return data;
    }

    private static PagingGridView onlineGrid(DialtactsActivity activity) {
        return Themes.find(activity.getWindow().getDecorView(), R.id.themes_online, PagingGridView.class);
    }

    private static List<String> shown(PagingGridView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof OnlineThemeInfo) {
                titles.add(((OnlineThemeInfo) item).title);
            }
        }
        return titles;
    }

    @Test
    public void listsTheServersThemesAndOpensADetailsPage() throws IOException {
        serve(new File(ThemeServer.DEFAULT_DATA));
        DialtactsActivity activity = Themes.startMain(null).get();
        PagingGridView grid = onlineGrid(activity);
        assertTrue(Themes.waitFor(() -> shown(grid).size() == 3));
        assertEquals(List.of("Ocean", "Forest", "Sunset"), shown(grid));

        grid.performItemClick(null, 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("caller.id.phone.number.block.theme.ocean", details.getStringExtra("package_name"));

        ThemeDetailsActivity page = Robolectric.buildActivity(ThemeDetailsActivity.class, details).setup().get();
        assertEquals("Ocean", ((TextView) page.findViewById(R.id.theme_detail_title)).getText().toString());
        page.findViewById(R.id.download_theme).performClick();
        assertEquals("market://details?id=caller.id.phone.number.block.theme.ocean",
                shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void thirtyThemesShowFifteenThenTheRestWithTheLastOnTheSecondPage() throws IOException {
        serve(themes(30));
        DialtactsActivity activity = Themes.startMain(null).get();
        PagingGridView grid = onlineGrid(activity);
        assertTrue(Themes.waitFor(() -> shown(grid).size() == 15));

        grid.setSelection(grid.getAdapter().getCount() - 1);
        assertTrue(Themes.waitFor(() -> shown(grid).size() == 30));
        assertEquals("T30", shown(grid).get(29));
    }

    @Test
    public void withTheServerDownTheErrorStateShows() {
        DialtactsActivity activity = Themes.startMain(null).get();
        View fail = activity.getWindow().getDecorView().findViewById(R.id.loading_fail);
        assertTrue(Themes.waitFor(() -> fail.getVisibility() == View.VISIBLE));
        assertTrue(shown(onlineGrid(activity)).isEmpty());
    }

    @Test
    public void aChangedHashRefetchesTheCachedList() throws IOException {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Themes.app());
        prefs.edit().putString("pref_online_theme_info_cache", "{\"themes\":[{\"package_name\":\"old\",\"title\":\"Old\",\"icon\":\"\",\"url\":\"\"}]}")
                .putString("pref_online_themes_hash_code", "an old hash").commit();
        serve(themes(2));
        DialtactsActivity activity = Themes.startMain(null).get();
        PagingGridView grid = onlineGrid(activity);
        assertEquals(List.of("Old"), shown(grid));
        assertTrue(Themes.waitFor(() -> shown(grid).equals(List.of("T01", "T02"))));
        assertEquals(server.themesJson(), prefs.getString("pref_online_theme_info_cache", ""));
    }

    @Test
    public void aLongerRefreshedListAfterAShortCachedOneShowsItsFirstPage() throws IOException {
        PreferenceManager.getDefaultSharedPreferences(Themes.app()).edit()
                .putString("pref_online_theme_info_cache", "{\"themes\":[{\"package_name\":\"old\",\"title\":\"Old\",\"icon\":\"\",\"url\":\"\"}]}")
                .putString("pref_online_themes_hash_code", "an old hash").commit();
        serve(themes(20));
        PagingGridView grid = onlineGrid(Themes.startMain(null).get());
        assertTrue(Themes.waitFor(() -> shown(grid).size() == 15 && shown(grid).get(0).equals("T01")));
    }
}
