/*
 * Runs one full online match from start to finish. It starts the Node game server from
 * game.server.dir, reads the port the server reports and points the app's socket.url at it. The
 * app then acts as host through the running Device, while a second socket.io client, bob, joins as
 * the other player. The app's moves are made by dragging card faces on screen and bob's by
 * emitting events. Every move is checked against bob's copy of the server's broadcast and against
 * the piles and hands the app then shows. While waiting, until and bobGets keep drawing frames.
 */
package com.game.screens;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.game.Config;
import com.game.classes.*;
import com.game.classes.commongroups.GroupDialog;
import com.game.classes.playinggroups.GroupBuildingPile;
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
    /**
     * Event names bob listens for; the app's moves and bob's own both reach bob's socket under
     * these names.
     */
    static final String DISCARD = "onUpdateBoardStatusPlayerPlaceCardToDiscardPile";
    static final String BUILD = "onUpdateBoardStatusPlayerPlaceCardToBuildingPile";
    Device d;
    Socket bob;
    /**
     * Filled on the socket client's callback thread and drained on the test thread by bobGets,
     * hence a thread-safe queue; each entry is the event name and its first argument.
     */
    final Queue<Object[]> bobEvents = new LinkedBlockingQueue<>();

    @Test
    public void hostPlaysWithAFriend() throws Exception {
        File dir = new File(System.getProperty("game.server.dir"));
        // Installs the server's packages only when node_modules is missing, so later runs reuse
        // them.
        if (!new File(dir, "node_modules").isDirectory()) new ProcessBuilder("npm", "ci").directory(dir).inheritIO().start().waitFor();
        ProcessBuilder pb = new ProcessBuilder("node", "server.js").directory(dir).redirectErrorStream(true);
        pb.environment().put("PORT", "0");
        pb.environment().put("SEED", "7608"); // the same deal each run: a short game in which both build and my hand empties by building
        Process server = pb.start();
        String testUrl = System.getProperty("socket.url");
        try {
            BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
            String line;
            // Skips output until the listening line; if the server exits first, readLine returns
            // null and startsWith throws, failing the test.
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
            // The stop and fresh start make the app begin from the saved files, past the tutorial
            // and with the new name and wallet.
            d.stop();
            d = Device.start();
            d.runFor(1);

            d.tap(d.button("Play with friends"));
            // socketId is set once the app's socket has connected; later it must equal the hostId
            // the server sends bob.
            until("connected", () -> g.userData.socketId != null);
            GroupJoinWaitingRoom dialog = d.find(GroupJoinWaitingRoom.class);
            // Tapping Join first must show the prompt label; the same dialog is then used to
            // create the room.
            d.tap(dialog.btnJoinRoom);
            d.runFor(0.3f);
            assertNotNull(d.find("Vui lòng nhập ID phòng"));
            d.tap(dialog.btnCreateRoom);
            until("waiting room", () -> d.screen() instanceof WaitingRoomScreen);
            d.runFor(0.5f);
            // Room IDs are exactly six digits.
            assertTrue(RoomData.roomId.matches("\\d{6}"));
            assertNotNull(d.find("ID: " + RoomData.roomId));
            // The local player's name is drawn yellow; the second player's must be white.
            assertEquals(Config.COLOR_YELLOW, d.find("Alice").getStyle().fontColor);

            // 20 coins < the bet (50): a free reward, or 3 times it for a video.
            assertNotNull(d.find("+1,000"));
            assertNotNull(d.find("Video x3"));
            d.tap(d.find(GroupNotEnoughMoney.class).btnViewVideo);
            d.runFor(3);
            // 20 coins plus three times the 1,000 reward gives 3020, which the label shows as 3K.
            assertEquals(3020, g.userData.wallet, 0);
            assertNotNull(d.find("3K"));

            d.tap(d.button("Start"));
            d.runFor(0.3f);
            // Start with the host alone must show this label.
            assertNotNull(d.find("Cần ít nhất 2 người để bắt đầu!"));

            IO.Options options = new IO.Options();
            options.forceNew = true; // not the app's cached connection
            bob = IO.socket(url, options);
            // Each listener queues its event name and first argument for bobGets; the lambda
            // captures the loop variable e for each event.
            for (String e : new String[]{"requestToJoinRoomSuccess", "boardReadyToStart", DISCARD, BUILD, "error"})
                bob.on(e, args -> bobEvents.add(new Object[]{e, args[0]}));
            // bob answers every boardStarted with playerReady on his own.
            bob.on("boardStarted", args -> bob.emit("playerReady"));
            bob.connect();
            JSONObject join = new JSONObject().put("roomId", RoomData.roomId)
                    .put("player", new JSONObject().put("name", "Bob").put("avatar", "2").put("frame", "1"));
            bob.emit("requestToJoinRoom", join);
            // The server must name the app's socket as host.
            assertEquals(g.userData.socketId, bobGets("requestToJoinRoomSuccess").getString("hostId"));
            until("Bob in", () -> d.find("Bob") != null);
            assertEquals(Config.COLOR_WHITE, d.find("Bob").getStyle().fontColor);
            // Leaving and rejoining checks that the app drops and then re-adds the second player's
            // name.
            bob.emit("playerLeaveRoom");
            until("Bob out", () -> d.find("Bob") == null);
            bob.emit("requestToJoinRoom", join);
            bobGets("requestToJoinRoomSuccess");
            until("Bob in", () -> d.find("Bob") != null);

            d.tap(d.button("Start"));
            JSONObject board = bobGets("boardReadyToStart");
            // The board payload is taken from bob first; the wait then covers the screen change
            // and the handler reaching the playing state.
            until("dealt", () -> d.screen() instanceof PlayOnlineScreen && ((PlayOnlineScreen) d.screen()).handler.state == Config.STATE_PLAYING);
            Player[] players = BaseHandler.players;
            List<Integer> bobHand = new ArrayList<>();
            for (int seat = 0; seat < 2; seat++) {
                // Each seat's array lists five hand cards, then the stock, whose last entry is the
                // top: with ten entries, index 9 is the top and the stock holds five.
                JSONArray cards = board.getJSONObject("cardsForPlayers").getJSONArray(String.valueOf(seat));
                List<Integer> hand = new ArrayList<>();
                for (int i = 0; i < 5; i++) hand.add(cards.getInt(i));
                if (seat == 1) bobHand.addAll(hand);
                // values sorts, so the order in which the app lays out the hand does not matter.
                assertEquals(sorted(hand), values(players[seat]));
                assertEquals(5, players[seat].stockPile.getSize());
                assertEquals(cards.getInt(9), (int) players[seat].stockPile.getLastCardValue());
            }

            // Both play on until a stock empties. The mover puts the stock's top card, else the lowest hand
            // card, onto the first building pile it fits (a wild card onto pile 0); when none fits, the
            // highest hand card goes onto discard pile 0 and the turn passes.
            List<Integer> bobStock = new ArrayList<>();
            JSONArray bobCards = board.getJSONObject("cardsForPlayers").getJSONArray("1");
            // bob's stock is kept locally from the deal, last element as top, so his moves can be
            // chosen and the played card removed.
            for (int i = 5; i < bobCards.length(); i++) bobStock.add(bobCards.getInt(i));
            int turn = board.getInt("currentTurn");
            boolean[] built = new boolean[2];
            boolean refilledByBuilding = false;
            // Ends as soon as either stock is empty; the app's stock is read from the screen,
            // bob's from the local list.
            while (players[0].stockPile.getSize() > 0 && !bobStock.isEmpty()) {
                final int mover = turn, next = 1 - turn;
                // A drag sent before the app enables the local cards would not register. So this
                // waits until the front layer passes touches to its children and the stock top and
                // every hand card are draggable.
                if (mover == 0) until("my turn", () -> ((PlayOnlineScreen) d.screen()).frontLayer.getTouchable() == Touchable.childrenOnly
                        && players[0].stockPile.getLastCard().draggable && players[0].cardSet.getCards().stream().allMatch(c -> c.draggable));
                // Hands are sorted ascending, so the loop below tries the lowest card first and a
                // discard takes the last, highest one.
                List<Integer> hand = mover == 0 ? values(players[0]) : sorted(new ArrayList<>(bobHand));
                boolean fromStock = true;
                int value = mover == 0 ? players[0].stockPile.getLastCardValue() : bobStock.get(bobStock.size() - 1);
                int index = fit(value);
                // Runs only while nothing fits. The first hand card tried clears fromStock, and
                // value ends as the card that fits, or as the highest hand card when none does.
                for (int i = 0; index < 0 && i < hand.size(); i++) {
                    fromStock = false;
                    index = fit(value = hand.get(i));
                }
                if (index >= 0) {
                    // size is captured before the move so the wait below can expect exactly one
                    // more card.
                    GroupBuildingPile pile = BaseHandler.buildingPilesManager.groupBuildingPiles.get(index);
                    int size = pile.buildingPile.getSize();
                    if (mover == 0) {
                        drag(fromStock ? face(players[0].stockPile.getLastCard()) : face(players[0], value), pile.position);
                    } else {
                        // placingCardFlow tells the server whether the card came from the stock or
                        // from the hand.
                        bob.emit("placeCardToBuildingPile", new JSONObject().put("valueOfCardJustPlaced", value).put("buildingPileIndex", index)
                                .put("placingCardFlow", fromStock ? "PCL_STOCK_TO_BUILDING" : "PCL_CARDSET_TO_BUILDING"));
                        if (fromStock) bobStock.remove(bobStock.size() - 1);
                        else bobHand.remove((Integer) value);
                    }
                    // The app's moves are read from bob's socket too, which confirms that the
                    // server broadcast them to the other player.
                    JSONObject move = bobGets(BUILD);
                    assertEquals(value, move.getInt("valueOfCardJustPlaced"));
                    // A pile that reaches twelve is expected to show empty: size 11 plus one gives
                    // 12 % 12 = 0.
                    until("pile shown", () -> pile.buildingPile.getSize() == (size + 1) % 12);
                    built[mover] = true;
                    List<Integer> drawn = list(move.getJSONArray("cardsWillBeDraw"));
                    if (!drawn.isEmpty()) { // the mover's hand was emptied by building
                        // The mover must show a full hand of five, and its cards must be exactly
                        // those the server sent.
                        until("hand refilled", () -> players[mover].cardSet.getSize() == 5);
                        assertEquals(sorted(drawn), values(players[mover]));
                        if (mover == 1) bobHand.addAll(drawn);
                        refilledByBuilding = true;
                    }
                } else {
                    // A discard passes the turn; the next hand is refilled to five.
                    final int discarded = hand.get(hand.size() - 1);
                    // The next player's hand before the draw; the server must send just enough
                    // cards to make five, e.g. three left means two drawn.
                    List<Integer> expected = values(players[next]);
                    if (mover == 0) {
                        // Discards always go to the mover's discard pile 0.
                        drag(face(players[0], discarded), players[0].discardPilesManager.getGroupDiscardPile(0).position);
                    } else {
                        bobHand.remove((Integer) discarded);
                        bob.emit("placeCardToDiscardPile", new JSONObject().put("valueOfCardJustPlaced", discarded).put("discardPileIndex", 0));
                    }
                    JSONObject move = bobGets(DISCARD);
                    CardPile pile = players[mover].discardPilesManager.getGroupDiscardPile(0).discardPile;
                    // The size is checked first, before the top card's value is read.
                    until("discard shown", () -> pile.getSize() > 0 && pile.getLastCardValue() == discarded);
                    List<Integer> drawn = list(move.getJSONArray("cardsWillBeDraw"));
                    assertEquals(5 - expected.size(), drawn.size());
                    expected.addAll(drawn);
                    if (next == 1) bobHand.addAll(drawn);
                    // The turn counts as passed only once BaseHandler.currentTurn names the next
                    // player and that hand shows five cards.
                    until("turn passes", () -> BaseHandler.currentTurn == next && players[next].cardSet.getSize() == 5);
                    assertEquals(sorted(expected), values(players[next]));
                    turn = next;
                }
                d.runFor(1); // a person's pace
            }
            // The seeded game must have both players build and at least one hand refilled by
            // building; otherwise those paths went untested.
            assertTrue(built[0] && built[1] && refilledByBuilding);

            // The emptied stock ends the game: results for both, the wallet change saved.
            int winner = players[0].stockPile.getSize() == 0 ? 0 : 1;
            until("summary", () -> d.find(GroupDialog.class) != null);
            assertTrue(players[winner].isWin);
            assertNotNull(d.find("+50"));
            assertNotNull(d.find("-50"));
            d.tap(d.button("Back"));
            until("home", () -> d.screen() instanceof HomeScreen);
            // The wallet was 3020, so a win saves 3070 and a loss 2970, matching the +50 and -50
            // results; the check reads the saved JSON text.
            assertTrue(Gdx.files.local("data/UserData.json").readString().contains(winner == 0 ? "wallet:3070" : "wallet:2970"));
            d.stop();
        } finally {
            // Runs even on failure: both sockets are closed, socket.url is set back and the server
            // process ends.
            if (bob != null) bob.close();
            closeAppSocket();
            System.setProperty("socket.url", testUrl);
            server.destroy();
        }
    }

    /** The first building pile this value fits, by the piles the app shows; a wild card fits pile 0. */
    int fit(int value) {
        List<GroupBuildingPile> piles = BaseHandler.buildingPilesManager.groupBuildingPiles;
        // A pile takes value v when it holds v - 1 cards: an empty pile takes 1, a pile of three
        // takes 4. A wild card always gets index 0 while any pile exists.
        for (int i = 0; i < piles.size(); i++) if (value == Config.SKIPBO_VALUE ? i == 0 : piles.get(i).buildingPile.getSize() == value - 1) return i;
        return -1;
    }

    /** A screen point of the card's face that nothing covers, or null. */
    Vector2 face(Card card) {
        // Tries a 3 by 3 grid on the face, x at 15, 55 or 95 and y at 20, 80 or 140 in the image's
        // coordinates, e.g. i = 4 gives (55, 80). It keeps the first point where the stage hit
        // test lands on this image, so the drag starts on this card and not on one lying over it.
        for (int i = 0; i < 9; i++) {
            Vector2 p = card.imgFront.localToStageCoordinates(new Vector2(15 + i % 3 * 40, 20 + i / 3 * 60));
            if (d.stage().hit(p.x, p.y, true) == card.imgFront) return d.stage().stageToScreenCoordinates(p);
        }
        return null;
    }

    /** A screen point on a hand card of this value that nothing covers. */
    Vector2 face(Player player, int value) {
        Vector2 p = null;
        // If a copy of this value is fully covered, face gives null and the next copy is tried.
        for (Card c : player.cardSet.getCards()) if (p == null && c.value == value) p = face(c);
        return p;
    }

    /** Drags from a screen point to a stage point, as a finger would. */
    void drag(Vector2 from, Vector2 to) {
        // The position is copied first because libGDX's stageToScreenCoordinates changes the
        // vector it is given, which would move the pile.
        Vector2 b = d.stage().stageToScreenCoordinates(new Vector2(to));
        d.drag(from.x, from.y, b.x, b.y);
    }

    static List<Integer> list(JSONArray array) throws Exception {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.getInt(i));
        return list;
    }

    static void closeAppSocket() {
        // Closes and clears the app's static socket, so it no longer holds a connection to an
        // earlier server.
        if (SocketIOService.socket != null) SocketIOService.socket.close();
        SocketIOService.socket = null;
    }

    static List<Integer> sorted(List<Integer> list) {
        // Sorts in place and returns the same list.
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
            // Drains queued events until the wanted one appears. Other events are dropped, any
            // error event fails the test, and events after the match stay queued for the next
            // call.
            for (Object[] e; got[0] == null && (e = bobEvents.poll()) != null; ) {
                assertNotEquals("Bob: " + e[1], "error", e[0]);
                if (e[0].equals(event)) got[0] = e[1];
            }
            return got[0] != null;
        });
        return (JSONObject) got[0];
    }

    void until(String what, BooleanSupplier done) {
        // Waits up to ten seconds of wall time and draws one frame per check so the app keeps
        // running; on timeout the assertion message is what.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < end);
            d.frames(1);
        }
    }
}
