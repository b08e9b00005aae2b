package com.game.screens;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.game.Config;
import com.game.classes.BaseHandler;
import com.game.classes.Card;
import com.game.classes.CardPile;
import com.game.classes.Player;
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

/** The app as host against the game-server stand-in, with a scripted second player (Bob). */
@RunWith(RobolectricTestRunner.class)
public class PlayOnlineTest {
    static final String DISCARD = "onUpdateBoardStatusPlayerPlaceCardToDiscardPile";
    Device d;
    final Queue<Object[]> bobEvents = new LinkedBlockingQueue<>();

    @Test
    public void hostPlaysWithAFriend() throws Exception {
        File dir = new File(System.getProperty("game.server.dir"));
        if (!new File(dir, "node_modules").isDirectory()) new ProcessBuilder("npm", "ci").directory(dir).inheritIO().start().waitFor();
        ProcessBuilder pb = new ProcessBuilder("node", "server.js").directory(dir).redirectErrorStream(true);
        pb.environment().put("PORT", "0");
        Process server = pb.start();
        Socket bob = null;
        String testUrl = System.getProperty("socket.url");
        try {
            BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
            String line = out.readLine();
            while (!line.startsWith("game-server listening on ")) line = out.readLine();
            String url = "http://localhost:" + line.substring(25).trim() + "/";
            System.setProperty("socket.url", url);

            d = Device.start();
            d.runFor(1);
            GameData.getInstance().settingsData.isCompleteTutorial = true;
            GameData.getInstance().settingsData.saveToFile();
            GameData.getInstance().userData.name = "Alice";
            GameData.getInstance().userData.wallet = 20;
            GameData.getInstance().userData.saveToFile();
            d.stop();
            d = Device.start();
            d.runFor(1);

            d.tap(d.button("Play with friends"));
            until("connected", () -> GameData.getInstance().userData.socketId != null);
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

            // 20 coins are below the bet of 50: the free reward, or the video for 3 times as much.
            GroupNotEnoughMoney offer = d.find(GroupNotEnoughMoney.class);
            assertNotNull(d.find("+1,000"));
            assertNotNull(d.find("Video x3"));
            d.tap(offer.btnViewVideo);
            d.runFor(3);
            assertEquals(3020, GameData.getInstance().userData.wallet, 0);
            assertNotNull(d.find("3K"));
            assertNull(d.find(GroupNotEnoughMoney.class));

            d.tap(d.button("Start"));
            d.runFor(0.3f);
            assertNotNull(d.find("Cần ít nhất 2 người để bắt đầu!"));

            IO.Options options = new IO.Options();
            options.forceNew = true;
            options.transports = new String[]{"websocket"};
            bob = IO.socket(url, options);
            for (String e : new String[]{"requestToJoinRoomSuccess", "boardReadyToStart", DISCARD, "error"}) {
                bob.on(e, args -> bobEvents.add(new Object[]{e, args[0]}));
            }
            final Socket bobSocket = bob;
            bob.on("boardStarted", args -> bobSocket.emit("playerReady"));
            bob.connect();
            JSONObject join = new JSONObject().put("roomId", RoomData.roomId)
                    .put("player", new JSONObject().put("name", "Bob").put("wallet", 500).put("avatar", "2").put("frame", "1"));
            bob.emit("requestToJoinRoom", join);
            assertEquals(GameData.getInstance().userData.socketId, bobGets("requestToJoinRoomSuccess").getString("hostId"));
            until("Bob's slot", () -> d.find("Bob") != null);
            assertEquals(Config.COLOR_WHITE, d.find("Bob").getStyle().fontColor);
            bob.emit("playerLeaveRoom");
            until("Bob's slot emptied", () -> d.find("Bob") == null);
            bob.emit("requestToJoinRoom", join);
            bobGets("requestToJoinRoomSuccess");
            until("Bob back", () -> d.find("Bob") != null);

            d.tap(d.button("Start"));
            JSONObject board = bobGets("boardReadyToStart");
            until("board", () -> d.screen() instanceof PlayOnlineScreen);
            PlayOnlineScreen screen = (PlayOnlineScreen) d.screen();
            until("dealt", () -> screen.handler.state == 3);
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

            // Three discards: each passes the turn, and from the second on the next hand is refilled.
            int turn = board.getInt("currentTurn");
            for (int k = 0; k < 3; k++) {
                final int mover = turn, next = 1 - turn;
                List<Integer> expected = values(players[next]);
                JSONObject move;
                if (mover == 0) {
                    until("Alice may drag", () -> players[0].cardSet.getCards().stream().allMatch(c -> c.draggable));
                    d.runFor(1);
                    Vector2 from = null; // a point of a card's face that is not covered
                    for (Card c : players[0].cardSet.getCards()) {
                        for (int i = 0; i < 9; i++) {
                            Vector2 p = c.imgFront.localToStageCoordinates(new Vector2(55 + (i % 3 - 1) * 40, 80 + (i / 3 - 1) * 60));
                            if (d.stage().hit(p.x, p.y, true) == c.imgFront) from = d.stage().stageToScreenCoordinates(p);
                        }
                    }
                    Vector2 to = d.stage().stageToScreenCoordinates(new Vector2(players[0].discardPilesManager.getGroupDiscardPile(0).position));
                    d.drag(from.x, from.y, to.x, to.y);
                    move = bobGets(DISCARD);
                } else {
                    bob.emit("placeCardToDiscardPile", new JSONObject().put("valueOfCardJustPlaced", bobHand.remove(0)).put("discardPileIndex", 0));
                    move = bobGets(DISCARD);
                }
                int value = move.getInt("valueOfCardJustPlaced");
                CardPile pile = players[mover].discardPilesManager.getGroupDiscardPile(0).discardPile;
                until("discard shown", () -> pile.getSize() > 0 && pile.getLastCardValue() == value);
                JSONArray drawn = move.getJSONArray("cardsWillBeDraw");
                assertEquals(k == 0 ? 0 : 1, drawn.length());
                for (int i = 0; i < drawn.length(); i++) expected.add(drawn.getInt(i));
                if (next == 1) for (int i = 0; i < drawn.length(); i++) bobHand.add(drawn.getInt(i));
                until("turn passes", () -> BaseHandler.currentTurn == next && players[next].cardSet.getSize() == 5);
                assertEquals(sorted(expected), values(players[next]));
                d.runFor(1); // a person's pace: the turn's start has finished before the next move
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
            d.stop();
            d = Device.start();
            d.runFor(1);
            assertEquals(3070, GameData.getInstance().userData.wallet, 0);
            d.stop();
        } finally {
            if (bob != null) bob.close();
            if (SocketIOService.socket != null) SocketIOService.socket.close();
            SocketIOService.socket = null;
            System.setProperty("socket.url", testUrl);
            server.destroy();
        }
    }

    static List<Integer> sorted(List<Integer> list) {
        Collections.sort(list);
        return list;
    }

    static List<Integer> values(Player player) {
        List<Integer> values = new ArrayList<>();
        for (Card card : player.cardSet.getCards()) values.add(card.value);
        return sorted(values);
    }

    JSONObject bobGets(String event) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Object[] e : bobEvents) {
                bobEvents.remove(e);
                assertNotEquals("Bob got an error: " + e[1], "error", e[0]);
                if (e[0].equals(event)) return (JSONObject) e[1];
            }
            d.frames(1);
        }
        throw new AssertionError("Bob never got " + event);
    }

    void until(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            d.frames(1);
            Thread.sleep(2);
        }
    }
}
