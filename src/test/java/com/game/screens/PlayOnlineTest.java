package com.game.screens;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.game.Config;
import com.game.classes.*;
import com.game.classes.commongroups.GroupDialog;
import com.game.classes.homegroups.GroupJoinWaitingRoom;
import com.game.classes.playonlinegroups.RoomData;
import com.game.classes.waitingroomgroups.GroupNotEnoughMoney;
import com.game.data.GameData;
import core.sdk.socketIO.SocketIOService;
import device.Device;
import io.socket.client.IO;
import io.socket.client.Socket;
import java.io.*;
import java.util.*;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app (Alice, host) and a scripted friend (Bob) on the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayOnlineTest {
    static final String DISCARD = "onUpdateBoardStatusPlayerPlaceCardToDiscardPile";
    Device d;
    Socket bob;
    final Queue<Object[]> bobEvents = new LinkedBlockingQueue<>();

    @Test
    public void hostPlaysWithAFriend() throws Exception {
        File dir = new File(System.getProperty("game.server.dir"));
        if (!new File(dir, "node_modules").isDirectory()) new ProcessBuilder("npm", "ci").directory(dir).inheritIO().start().waitFor();
        ProcessBuilder pb = new ProcessBuilder("node", "server.js").directory(dir).redirectErrorStream(true);
        pb.environment().put("PORT", "0");
        Process server = pb.start();
        String testUrl = System.getProperty("socket.url");
        try {
            BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
            String line;
            do line = out.readLine(); while (!line.startsWith("game-server listening on "));
            String url = "http://localhost:" + line.substring(25).trim() + "/";
            System.setProperty("socket.url", url);
            closeAppSocket(); // an earlier test's, to the unused address

            d = Device.start();
            d.runFor(1);
            GameData g = GameData.getInstance(); // its parts reload on restart
            g.settingsData.isCompleteTutorial = true;
            g.settingsData.saveToFile();
            g.userData.name = "Alice";
            g.userData.wallet = 20;
            g.userData.saveToFile();
            d.stop();
            d = Device.start();
            d.runFor(1);

            d.tap(d.button("Play with friends"));
            until("connected", () -> g.userData.socketId != null);
            GroupJoinWaitingRoom dialog = d.find(GroupJoinWaitingRoom.class);
            d.tap(dialog.btnJoinRoom);
            d.runFor(0.3f);
            assertNotNull(d.find("Vui lòng nhập ID phòng"));
            d.tap(dialog.btnCreateRoom);
            until("waiting room", () -> d.screen() instanceof WaitingRoomScreen);
            d.runFor(0.5f);
            assertTrue(RoomData.roomId.matches("\\d{6}"));
            assertNotNull(d.find("ID: " + RoomData.roomId));
            assertEquals(Config.COLOR_YELLOW, d.find("Alice").getStyle().fontColor);

            // 20 coins < the bet (50): a free reward, or 3 times it for a video.
            assertNotNull(d.find("+1,000"));
            assertNotNull(d.find("Video x3"));
            d.tap(d.find(GroupNotEnoughMoney.class).btnViewVideo);
            d.runFor(3);
            assertEquals(3020, g.userData.wallet, 0);
            assertNotNull(d.find("3K"));

            d.tap(d.button("Start"));
            d.runFor(0.3f);
            assertNotNull(d.find("Cần ít nhất 2 người để bắt đầu!"));

            IO.Options options = new IO.Options();
            options.forceNew = true; // not the app's cached connection
            bob = IO.socket(url, options);
            for (String e : new String[]{"requestToJoinRoomSuccess", "boardReadyToStart", DISCARD, "error"})
                bob.on(e, args -> bobEvents.add(new Object[]{e, args[0]}));
            bob.on("boardStarted", args -> bob.emit("playerReady"));
            bob.connect();
            JSONObject join = new JSONObject().put("roomId", RoomData.roomId)
                    .put("player", new JSONObject().put("name", "Bob").put("avatar", "2").put("frame", "1"));
            bob.emit("requestToJoinRoom", join);
            assertEquals(g.userData.socketId, bobGets("requestToJoinRoomSuccess").getString("hostId"));
            until("Bob in", () -> d.find("Bob") != null);
            assertEquals(Config.COLOR_WHITE, d.find("Bob").getStyle().fontColor);
            bob.emit("playerLeaveRoom");
            until("Bob out", () -> d.find("Bob") == null);
            bob.emit("requestToJoinRoom", join);
            bobGets("requestToJoinRoomSuccess");
            until("Bob in", () -> d.find("Bob") != null);

            d.tap(d.button("Start"));
            JSONObject board = bobGets("boardReadyToStart");
            until("dealt", () -> d.screen() instanceof PlayOnlineScreen && ((PlayOnlineScreen) d.screen()).handler.state == 3);
            Player[] players = BaseHandler.players;
            List<Integer> bobHand = new ArrayList<>();
            for (int seat = 0; seat < 2; seat++) {
                JSONArray cards = board.getJSONObject("cardsForPlayers").getJSONArray(String.valueOf(seat));
                List<Integer> hand = new ArrayList<>();
                for (int i = 0; i < 5; i++) hand.add(cards.getInt(i));
                if (seat == 1) bobHand.addAll(hand);
                assertEquals(sorted(hand), values(players[seat]));
                assertEquals(5, players[seat].stockPile.getSize());
                assertEquals(cards.getInt(9), (int) players[seat].stockPile.getLastCardValue());
            }

            // Three discards: each passes the turn; from the second on, the next hand is refilled.
            int turn = board.getInt("currentTurn");
            for (int k = 0; k < 3; k++) {
                final int mover = turn, next = 1 - turn;
                List<Integer> expected = values(players[next]);
                if (mover == 0) {
                    until("my turn", () -> players[0].cardSet.getCards().stream().allMatch(c -> c.draggable));
                    Vector2 from = null; // a point of a card's face that nothing covers
                    for (Card c : players[0].cardSet.getCards()) for (int i = 0; i < 9; i++) {
                        Vector2 p = c.imgFront.localToStageCoordinates(new Vector2(15 + i % 3 * 40, 20 + i / 3 * 60));
                        if (d.stage().hit(p.x, p.y, true) == c.imgFront) from = d.stage().stageToScreenCoordinates(p);
                    }
                    Vector2 to = d.stage().stageToScreenCoordinates(new Vector2(players[0].discardPilesManager.getGroupDiscardPile(0).position));
                    d.drag(from.x, from.y, to.x, to.y);
                } else {
                    bob.emit("placeCardToDiscardPile", new JSONObject().put("valueOfCardJustPlaced", bobHand.remove(0)).put("discardPileIndex", 0));
                }
                JSONObject move = bobGets(DISCARD);
                int value = move.getInt("valueOfCardJustPlaced");
                CardPile pile = players[mover].discardPilesManager.getGroupDiscardPile(0).discardPile;
                until("discard shown", () -> pile.getSize() > 0 && pile.getLastCardValue() == value);
                JSONArray drawn = move.getJSONArray("cardsWillBeDraw");
                assertEquals(k == 0 ? 0 : 1, drawn.length());
                if (k > 0) expected.add(drawn.getInt(0));
                if (k > 0 && next == 1) bobHand.add(drawn.getInt(0));
                until("turn passes", () -> BaseHandler.currentTurn == next && players[next].cardSet.getSize() == 5);
                assertEquals(sorted(expected), values(players[next]));
                d.runFor(1); // a person's pace: the turn has begun before a move
                turn = next;
            }

            // Bob leaves mid-game: the server ends it and Alice wins the bet.
            bob.emit("playerLeaveRoom");
            until("summary", () -> d.find(GroupDialog.class) != null);
            assertTrue(players[0].isWin);
            assertNotNull(d.find("+50"));
            assertNotNull(d.find("-50"));
            d.tap(d.button("Back"));
            until("home", () -> d.screen() instanceof HomeScreen);
            assertTrue(Gdx.files.local("data/UserData.json").readString().contains("wallet:3070"));
            d.stop();
        } finally {
            if (bob != null) bob.close();
            closeAppSocket();
            System.setProperty("socket.url", testUrl);
            server.destroy();
        }
    }

    static void closeAppSocket() {
        if (SocketIOService.socket != null) SocketIOService.socket.close();
        SocketIOService.socket = null;
    }

    static List<Integer> sorted(List<Integer> list) {
        Collections.sort(list);
        return list;
    }

    static List<Integer> values(Player player) {
        List<Integer> values = new ArrayList<>();
        player.cardSet.getCards().forEach(c -> values.add(c.value));
        return sorted(values);
    }

    JSONObject bobGets(String event) {
        Object[] got = new Object[1];
        until("Bob gets " + event, () -> {
            for (Object[] e; got[0] == null && (e = bobEvents.poll()) != null; ) {
                assertNotEquals("Bob: " + e[1], "error", e[0]);
                if (e[0].equals(event)) got[0] = e[1];
            }
            return got[0] != null;
        });
        return (JSONObject) got[0];
    }

    void until(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < end);
            d.frames(1);
        }
    }
}
