/*
 * Starts the Node game server and seeds its leaderboards with a second player's scores through the
 * server's HTTP API. It then checks that the app's leaderboard screen ranks that player against
 * the local user on both coin boards and on the diamond board. The local scores are the wallet and
 * diamonds set in user data before the screen opens. Once the server is stopped, switching boards
 * must show the unavailable message and no rows, and Back must still return home.
 */
package core.sdk.leaderboard;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.Config;
import com.game.Skipbo;
import com.game.classes.commongroups.GroupBtnBack;
import com.game.data.GameData;
import com.game.screens.HomeScreen;
import device.Device;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
    Device d;

    @Test
    public void boardsRankBothPlayersAndAStoppedServiceShowsTheMessage() throws Exception {
        File dir = new File(System.getProperty("game.server.dir"));
        if (!new File(dir, "node_modules").exists()) {
            new ProcessBuilder("npm", "ci").directory(dir).inheritIO().start().waitFor();
        }
        ProcessBuilder pb = new ProcessBuilder("node", "server.js").directory(dir).redirectErrorStream(true);
        pb.environment().put("PORT", "0");
        Process server = pb.start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        String url = "http://localhost:" + line.substring(line.lastIndexOf(' ') + 1) + "/api/v1/gamesdk";
        try {
            System.setProperty("leaderboard.url", url);
            d = Device.start();
            d.runFor(1);
            // The setting is read when LeaderboardConfig loads, maybe in an earlier test of this JVM.
            LeaderboardConfig.SERVICE_URL = url;
            GameData.getInstance().userData.name = "Tester";
            GameData.getInstance().userData.wallet = 5000;
            GameData.getInstance().userData.diamonds = 30;
            for (String board : new String[]{LeaderboardConfig.GAME_LEADERBOARD_COINS_WEEK, LeaderboardConfig.GAME_LEADERBOARD_COINS, LeaderboardConfig.GAME_LEADERBOARD_DIAMONDS}) {
                // Rival gets 8000 on both coin boards and 10 on the diamond board. Rival therefore
                // leads the coin boards over Tester's 5000, and Tester leads diamonds with 30 over
                // 10.
                post(url, board, board.contains("diamond") ? 10 : 8000);
            }
            // The screen change is posted to run on the app's render loop rather than on the test
            // thread.
            Gdx.app.postRunnable(() -> Skipbo.getInstance().goLeaderboard());
            expect("1", "Rival", "8,000", "2", "Tester", "5,000");
            // The local user's name is yellow, others white.
            assertEquals(Config.COLOR_YELLOW, d.find("Tester").getStyle().fontColor);
            assertEquals(Config.COLOR_WHITE, d.find("Rival").getStyle().fontColor);
            d.tap(d.button("All Time"));
            expect("1", "Rival", "8,000", "2", "Tester", "5,000");
            d.tap(d.button("Week"));
            expect("1", "Rival", "8,000", "2", "Tester", "5,000");
            d.tap(d.button("Diamonds"));
            expect("1", "Tester", "30", "2", "Rival", "10");
        } finally {
            server.destroy();
            // The server is fully stopped before the last checks, so the next board request fails.
            server.waitFor();
        }
        // Runs after the finally block, and only when every ranking check passed.
        d.tap(d.button("Coins"));
        waitFor("not available");
        assertNull(d.find("Rival"));
        d.tap(d.find(GroupBtnBack.class));
        d.runFor(0.5f);
        assertTrue(d.screen() instanceof HomeScreen);
        d.stop();
    }

    void post(String url, String board, int score) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url + "/scores").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The score is filed under user p2 with the name Rival; any answer but 200 fails the test.
        c.getOutputStream().write(String.format("{\"gameId\":\"%s\",\"boardId\":\"%s\",\"userId\":\"p2\",\"name\":\"Rival\",\"score\":%d}",
                LeaderboardConfig.GAME_ID, board, score).getBytes());
        assertEquals(200, c.getResponseCode());
    }

    /** Rows of rank, name and score, in order. */
    void expect(String... cells) {
        d.runFor(0.3f);
        // cells[1] is the first row's name, so this waits until the board has loaded.
        waitFor(cells[1]);
        for (int i = 0; i < cells.length; i += 3) {
            Label name = d.find(cells[i + 1]);
            for (int j = 0; j < 3; j++) {
                // In a row, children 1 to 3 hold rank, name and score; child 0 is not checked.
                assertEquals(cells[i + j], ((Label) name.getParent().getChildren().get(j + 1)).getText().toString());
            }
            // Each later row must sit lower, as stage y grows upwards; cells[i - 2] is the
            // previous row's name.
            assertTrue(i == 0 || name.getParent().getY() < d.find(cells[i - 2]).getParent().getY());
        }
    }

    void waitFor(String text) {
        // Polls up to ten seconds of wall time, one frame at a time, then fails with the text if
        // it is still absent.
        for (long end = System.currentTimeMillis() + 10000; d.find(text) == null && System.currentTimeMillis() < end; ) {
            d.frames(1);
        }
        assertNotNull(text, d.find(text));
    }
}
