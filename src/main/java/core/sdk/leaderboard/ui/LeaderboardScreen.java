/*
 * Four tabs pick a board id and period, and openBoard re-skins them and starts a request chain.
 * That chain first POSTs the player's score, then GETs the ranking, and finally posts the rows to
 * the GL thread. requestId is shared state: each openBoard raises it, and a result or error is
 * applied only if its id is still the latest, so a slow reply for a board that was left cannot
 * overwrite the current one.
 */
package core.sdk.leaderboard.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;
import com.game.Events;
import com.game.classes.commongroups.GroupBtnBack;
import com.game.data.BackgroundData;
import com.game.data.GameData;
import com.game.data.UserData;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.leaderboard.LeaderboardConfig;
import core.sdk.screens.BaseGdxScreen;
import core.sdk.screens.IScreenProxy;

/**
 * Coins (this week, all time) and diamonds boards. Opening a board sends the player's current
 * score for it (wallet or diamonds) to the leaderboard service, then shows the service's ranking
 * with the player's own row in yellow. Responses arrive on a network thread and are shown on the
 * GL thread; a response for a board that is no longer open is dropped.
 */
public class LeaderboardScreen extends BaseGdxScreen {
    /**
     * tabWeek and tabAllTime are the coin sub-periods and are hidden on the diamond board.
     */
    Group tabCoins, tabDiamonds, tabWeek, tabAllTime;
    Table table;
    Label labelMessage;
    /**
     * Raised on every openBoard. Listeners carry the value they were created with.
     */
    int requestId;

    /**
     * One row of a board, and the body of a score sent to the service.
     */
    public static class Score {
        /**
         * The service supplies the rank. It is not set when sending.
         */
        public int rank;
        public String gameId, boardId, userId, name;
        public double score;
    }

    /**
     * Layout uses the given width and height, not the Config screen size.
     */
    public LeaderboardScreen(float width, float height, final IScreenProxy game) {
        stage.addActor(BackgroundData.equippedImage());

        GroupBtnBack btnBack = new GroupBtnBack();
        btnBack.setPosition(width - 50, height - Config.BTN_ICON_SIZE.y / 2 - 20, Align.center);
        stage.addActor(btnBack);
        Events.touch(btnBack, new RunnableAction() {
            @Override
            public void run() {
                game.goHomeScreen();
            }
        });

        // The coins tab opens the weekly coin board. The diamonds tab opens the all-time diamond
        // board.
        tabCoins = createTab(LeaderboardConfig.TAG_TEXT_COINS, width / 2 - 110, height - 70, LeaderboardConfig.GAME_LEADERBOARD_COINS_WEEK, "week");
        tabDiamonds = createTab(LeaderboardConfig.TAG_TEXT_DIAMONDS, width / 2 + 110, height - 70, LeaderboardConfig.GAME_LEADERBOARD_DIAMONDS, "alltime");
        tabWeek = createTab(LeaderboardConfig.TAG_TEXT_CHILD_WEEK, width / 2 - 110, height - 150, LeaderboardConfig.GAME_LEADERBOARD_COINS_WEEK, "week");
        tabAllTime = createTab(LeaderboardConfig.TAG_TEXT_CHILD_ALLTIME, width / 2 + 110, height - 150, LeaderboardConfig.GAME_LEADERBOARD_COINS, "alltime");

        table = new Table();
        table.top();
        ScrollPane scrollPane = new ScrollPane(table);
        scrollPane.setSize(LeaderboardConfig.TABLE_SIZE.x, LeaderboardConfig.TABLE_SIZE.y);
        scrollPane.setPosition(LeaderboardConfig.TABLE_POSITION.x, height - 200, Align.top);
        stage.addActor(scrollPane);

        labelMessage = GUI.createLabel(LeaderboardConfig.FONT_TEXT, "", 0.5f);
        labelMessage.setWidth(LeaderboardConfig.TABLE_SIZE.x);
        labelMessage.setWrap(true);
        labelMessage.setPosition(width / 2, height / 2, Align.center);
        stage.addActor(labelMessage);

        openBoard(LeaderboardConfig.GAME_LEADERBOARD_COINS_WEEK, "week");
    }

    /**
     * Adds the tab to the stage itself. A tap reopens the board with the given id and period.
     */
    Group createTab(String text, float x, float y, final String boardId, final String period) {
        Group tab = GUI.createButton(Assets.shop.findRegion("tab"), text, 200, 70, LeaderboardConfig.FONT_TEXT, LeaderboardConfig.FONT_SCALE);
        tab.setPosition(x, y, Align.center);
        stage.addActor(tab);
        Events.touch(tab, new RunnableAction() {
            @Override
            public void run() {
                openBoard(boardId, period);
            }
        });
        return tab;
    }

    static void select(Group tab, boolean selected) {
        ((Image) tab.getChildren().first()).setDrawable(new TextureRegionDrawable(Assets.shop.findRegion(selected ? "tabSelected" : "tab")));
    }

    void openBoard(String boardId, String period) {
        // Any board other than the diamond board counts as a coin board.
        boolean coins = !boardId.equals(LeaderboardConfig.GAME_LEADERBOARD_DIAMONDS);
        select(tabCoins, coins);
        select(tabDiamonds, !coins);
        select(tabWeek, period.equals("week"));
        // On the diamond board both sub-tabs are hidden, and all-time is never marked.
        select(tabAllTime, coins && period.equals("alltime"));
        tabWeek.setVisible(coins);
        tabAllTime.setVisible(coins);
        // Old rows and messages are cleared at once, so the board shows empty until the reply
        // arrives.
        table.clearChildren();
        labelMessage.setText("");

        UserData userData = GameData.getInstance().userData;
        Score score = new Score();
        score.gameId = LeaderboardConfig.GAME_ID;
        score.boardId = boardId;
        score.userId = userData.ID;
        score.name = userData.name;
        // The score sent is the current total: the wallet for coin boards, diamonds for the
        // diamond board.
        score.score = coins ? userData.wallet : userData.diamonds;
        Net.HttpRequest send = new HttpRequestBuilder().newRequest().method(Net.HttpMethods.POST).url(LeaderboardConfig.SERVICE_URL + "/scores")
                .header("Content-Type", "application/json").content(Util.getJsonConfig().toJson(score)).timeout(10000).build();
        // The GET is built now but sent only after the POST returns 200.
        Net.HttpRequest list = new HttpRequestBuilder().newRequest().method(Net.HttpMethods.GET).timeout(10000)
                .url(LeaderboardConfig.SERVICE_URL + "/scores?gameId=" + score.gameId + "&boardId=" + boardId + "&period=" + period).build();
        // The id is raised before the listener is built, so this chain carries the newest id.
        Gdx.net.sendHttpRequest(send, new ResponseListener(++requestId, list));
    }

    void showRows(String body) {
        String userId = GameData.getInstance().userData.ID;
        // Expects a JSON array of Score objects, shown in the order received.
        for (Score score : Util.getJsonConfig().fromJson(Score[].class, body)) {
            Color color = score.userId.equals(userId) ? Config.COLOR_YELLOW : Config.COLOR_WHITE;
            Group row = new Group();
            row.setSize(LeaderboardConfig.TABLE_ROW_SIZE.x, LeaderboardConfig.TABLE_ROW_SIZE.y);
            // The bar is 6 px shorter than the row and raised 3 px, leaving 3 px above and below.
            Image bar = GUI.createImage(Assets.common.findRegion("nameBar"), row.getWidth(), row.getHeight() - 6);
            bar.setPosition(0, 3);
            row.addActor(bar);
            // Rank centred at x = 50, name left-aligned at 110 and cut to 16 characters plus "..",
            // score right-aligned 30 px from the right edge with separators and no fraction.
            addCell(row, String.valueOf(score.rank), 50, Align.center, color);
            addCell(row, Util.getShortStringByLength(score.name, 16), 110, Align.left, color);
            addCell(row, Util.convertMoneyToString(score.score), row.getWidth() - 30, Align.right, color);
            table.add(row).size(row.getWidth(), row.getHeight()).row();
        }
    }

    static void addCell(Group row, String text, float x, int align, Color color) {
        Label label = GUI.createLabel(LeaderboardConfig.FONT_NUMBER, text, color, LeaderboardConfig.FONT_SCALE);
        label.setPosition(x, row.getHeight() / 2, align);
        row.addActor(label);
    }

    /**
     * Sends the next request once the previous one is answered; the last answer (the ranking) is
     * shown on the GL thread. Any failure shows the message.
     */
    class ResponseListener implements Net.HttpResponseListener {
        final int id;
        /**
         * Null marks the last request in the chain, the ranking GET.
         */
        final Net.HttpRequest next;

        ResponseListener(int id, Net.HttpRequest next) {
            this.id = id;
            this.next = next;
        }

        @Override
        public void handleHttpResponse(Net.HttpResponse response) {
            // A non-200 reply to either request ends the chain through failed.
            if (response.getStatus().getStatusCode() != HttpStatus.SC_OK) {
                failed(null);
            } else if (next != null) {
                // The follow-up keeps the same id, so the whole chain counts as one open-board
                // request.
                Gdx.net.sendHttpRequest(next, new ResponseListener(id, null));
            } else {
                // The body is read here, on the network thread, and only the string goes to the GL
                // thread.
                final String body = response.getResultAsString();
                Gdx.app.postRunnable(() -> {
                    if (id == requestId) {
                        showRows(body);
                    }
                });
            }
        }

        @Override
        public void failed(Throwable t) {
            // Posted because labels must be changed on the GL thread. It is dropped if another
            // board was opened since.
            Gdx.app.postRunnable(() -> {
                if (id == requestId) {
                    labelMessage.setText(Util.getTextLocale("leaderboardError"));
                }
            });
        }

        @Override
        public void cancelled() {
            // A cancelled request shows the same error as a failed one.
            failed(null);
        }
    }
}
