/*
 * Drives whole offline games against bots and checks the building-pile rules underneath them.
 * start writes settings and user JSON, restarts the app and opens offline mode; play taps Play and
 * waits for the game to begin. tap and drag act like a finger and then wait, while settle and
 * until poll frame by frame up to a one-minute cap. The tests set card values directly with
 * updateValue to force a fit or a miss, then assert on piles, turns, wallet and saved data.
 */
package com.game.screens;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.Assets;
import com.game.Config;
import com.game.classes.BaseHandler;
import com.game.classes.Card;
import com.game.classes.Handler;
import com.game.classes.Player;
import com.game.classes.playinggroups.BuildingPilesManager;
import com.game.classes.playinggroups.GroupBuildingPile;
import com.game.classes.playinggroups.GroupSuggestRating;
import com.game.data.GameData;
import com.game.data.SettingsData;
import com.game.data.UserData;
import core.sdk.emoji.ActorEmoji;
import core.sdk.emoji.AssetsEmoji;
import core.sdk.emoji.GroupEmojiContainer;
import device.Device;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Offline games against bots, played through the device stand-in, and the pile rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class OfflineGameTest {
    Device d;

    /** Starts the app on saved data: tutorial done, fast bots, plus the given parts. */
    void start(String settings, String user) throws Exception {
        // The files are written before the app starts, so the start loads these values.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "data");
        dir.mkdirs();
        // settings goes inside the braces after fixed fields, so it must begin with a comma, as in
        // ",stockPileSize:10". Keys are unquoted.
        Files.writeString(new File(dir, "SettingsData.json").toPath(), "{isCompleteTutorial:true,isFastMode:true" + settings + "}");
        // user is the entire field list, as in "gamePlayed:2".
        Files.writeString(new File(dir, "UserData.json").toPath(), "{" + user + "}");
        d = Device.start();
        d.runFor(1);
        // The cast assumes the restart lands on HomeScreen, which the saved tutorial flag
        // provides.
        tap(((HomeScreen) d.screen()).btnOffline);
    }

    void play() {
        tap(d.button("Play"));
        until(() -> d.screen() instanceof PlayingScreen && h().state == Config.STATE_PLAYING);
    }

    void until(BooleanSupplier c) {
        // Advances one frame at a time for up to 60000 ms of wall-clock time, then asserts, so a
        // stall fails after a minute instead of hanging.
        long end = System.currentTimeMillis() + 60000;
        while (!c.getAsBoolean() && System.currentTimeMillis() < end) d.frames(1);
        assertTrue(c.getAsBoolean());
    }

    /** Until the placement or turn change under way is over and input is back. */
    void settle() {
        // Runs half a second first, so polling does not pass on the state from before the move.
        d.runFor(0.5f);
        // A game that has left the playing state also counts as settled.
        until(() -> h().state != Config.STATE_PLAYING || h().screen.frontLayer.getTouchable() == Touchable.childrenOnly);
    }

    Handler h() {
        // Valid only while the current screen is a PlayingScreen.
        return ((PlayingScreen) d.screen()).handler;
    }

    GroupBuildingPile pile(int i) {
        return h().buildingPilesManager.groupBuildingPiles.get(i);
    }

    void tap(Actor a) {
        d.tap(a);
        d.runFor(0.3f);
    }

    /** Drags a visible part of the card's face to a stage point, as a finger would. */
    void drag(Card card, Vector2 to) {
        Vector2 a = null;
        // Tries nine points on a 3x3 grid centred on (55, 80) of the face, in steps of 40 and 60,
        // until one hits this card's own image rather than a card on top of it. For example, i=0
        // gives (15, 20) and i=4 gives the centre.
        for (int i = 0; i < 9 && (a == null || d.stage().hit(a.x, a.y, true) != card.imgFront); i++)
            a = card.imgFront.localToStageCoordinates(new Vector2(55 + (i % 3 - 1) * 40, 80 + (i / 3 - 1) * 60));
        // Fails if all nine points are covered.
        assertSame(card.imgFront, d.stage().hit(a.x, a.y, true));
        // Converted in place, because the device's drag takes screen coordinates.
        d.stage().stageToScreenCoordinates(a);
        // Copies the target so the caller's vector, often a pile's position, is left unchanged.
        Vector2 b = d.stage().stageToScreenCoordinates(new Vector2(to));
        d.drag(a.x, a.y, b.x, b.y);
        settle();
    }

    /** My turn has begun: five settled, draggable cards. */
    void myTurn(Player me) {
        // Seat 0 is this player. The condition is polled rather than checked once because the
        // refill is animated.
        until(() -> Handler.currentTurn == 0 && me.cardSet.getSize() == 5 && me.cardSet.getCards().stream().allMatch(c -> c.state == Config.CARD_STATE_PLAYING && c.draggable));
    }

    static Object region(Image image) {
        // Returns the region so tests can compare by identity against atlas lookups; any other
        // drawable gives null.
        return image.getDrawable() instanceof TextureRegionDrawable ? ((TextureRegionDrawable) image.getDrawable()).getRegion() : null;
    }

    boolean selected(int value) {
        // Finds the highlight image and checks that the label for the value shares its parent;
        // returns false when no highlight is on screen.
        for (Image i : d.findAll(Image.class))
            if (region(i) == Assets.selectMode.findRegion("selectedStockBackground"))
                return d.find(String.valueOf(value)).getParent() == i.getParent();
        return false;
    }

    @Test
    public void offlineGame() throws Exception {
        start(",stockPileSize:10", "");
        // The saved size of 10 must show as selected, and tapping 5 must move the highlight and
        // save right away, before Play.
        assertTrue(selected(10));
        tap(d.find("5"));
        assertTrue(selected(5));
        assertEquals(5, (int) GameData.loadData(SettingsData.class).stockPileSize);
        play();
        Player me = Handler.players[0], bot = Handler.players[1];
        // Two seats here, each starting with five stock and five hand cards because the stock size
        // is 5.
        assertEquals(2, Handler.players.length);
        for (Player p : Handler.players) assertEquals(Arrays.asList(5, 5), Arrays.asList(p.stockPile.getSize(), p.cardSet.getSize()));

        // The emoji button at my seat opens the picker; a chosen emoji shows and closes it.
        Image emojiButton = d.findAll(Image.class).stream().filter(i -> region(i) == AssetsEmoji.emojiContainerAtlas.findRegion("button")).findFirst().get();
        tap(emojiButton);
        GroupEmojiContainer picker = d.find(GroupEmojiContainer.class);
        // Four emoji choices; picking child 1 must show exactly one emoji, the cry region, and
        // close the picker.
        assertEquals(4, picker.getChildren().size);
        tap(picker.getChild(1));
        assertFalse(picker.isVisible());
        List<ActorEmoji> shown = d.findAll(ActorEmoji.class);
        assertEquals(1, shown.size());
        assertSame(AssetsEmoji.emojiContainerAtlas.findRegion(ActorEmoji.EmojiCry), region(shown.get(0)));
        // A second tap reopens the picker and a third closes it again, leaving the board clear.
        tap(emojiButton);
        assertTrue(picker.isVisible());
        tap(emojiButton);

        // Redeal before the first placement: five new cards after the video.
        List<Card> old = new ArrayList<>(me.cardSet.getCards());
        tap(h().btnRedistribute);
        tap(d.button("Yes"));
        d.runFor(0.2f);
        // Waits until the redistribute group is gone and input is back. The new hand must lack at
        // least one old card.
        until(() -> !h().groupBtnRedistribute.hasParent() && h().screen.frontLayer.getTouchable() == Touchable.childrenOnly);
        assertEquals(5, me.cardSet.getSize());
        assertFalse(me.cardSet.getCards().containsAll(old));

        // The stock's top card onto an empty pile: a 7 comes back, a 1 lands and the next one shows.
        Card top = me.stockPile.getLastCard();
        // A forced 7 on an empty pile is refused: the drag snaps it back and the pile stays empty.
        top.updateValue(7);
        drag(top, pile(2).position);
        assertEquals(0, pile(2).buildingPile.getSize());
        // The same card as a 1 fits. The stock label drops from 5 to 4, and the next stock card's
        // face is attached.
        top.updateValue(1);
        drag(top, pile(2).position);
        assertEquals(1, pile(2).getCurrentValue());
        assertEquals("4", me.labelStockPileRemain.getText().toString());
        assertTrue(me.stockPile.getLastCard().imgFront.hasParent());

        // A hand card on a discard pile ends the turn; the bot plays and discards; my hand is refilled.
        Card discard = me.cardSet.getCard(0);
        drag(discard, me.discardPilesManager.getGroupDiscardPile(0).position);
        // parent is the pile the card now belongs to.
        assertSame(me.discardPilesManager.getGroupDiscardPile(0).discardPile, discard.parent);
        until(() -> Handler.currentTurn == 1);
        myTurn(me);
        int botDiscards = 0;
        // With two seats, the bot discarded exactly once, counted across its four discard piles.
        for (int i = 0; i < 4; i++) botDiscards += bot.discardPilesManager.getGroupDiscardPile(i).discardPile.getSize();
        assertEquals(1, botDiscards);

        // Undo, offered from turn two, takes back a hand card placed on a pile.
        Card wild = me.cardSet.getCard(2);
        // A wild card fits any pile, so this placement cannot be refused. canUndo starts false and
        // turns true once the move is recorded.
        wild.updateValue(Config.SKIPBO_VALUE);
        int before = pile(4).getCurrentValue();
        assertFalse(h().canUndo);
        drag(wild, pile(4).position);
        assertSame(pile(4).buildingPile, wild.parent);
        until(() -> h().canUndo);
        // The undo button shows a white tint once undo is available.
        assertEquals(Color.WHITE, h().btnUndo.getColor());
        tap(h().btnUndo);
        // Yes accepts, so the card returns to the hand and the pile's value is restored.
        tap(d.button("Yes"));
        d.runFor(1);
        assertSame(me.cardSet, wild.parent);
        assertEquals(before, pile(4).getCurrentValue());

        // Emptying the stock wins: +50, saved, summary, rating suggestion.
        double wallet = GameData.getInstance().userData.wallet;
        while (me.stockPile.getSize() > 0) {
            top = me.stockPile.getLastCard();
            // The value is read fresh each time, so every stock card fits pile 0. For example, a
            // pile at 3 gets a 4.
            top.updateValue(pile(0).getCurrentValue() + 1);
            drag(top, pile(0).position);
        }
        until(() -> d.findAll(ActorEmoji.class).size() == 2); // each seat's, the bot's too
        until(() -> d.button("Play again") != null);
        UserData saved = GameData.loadData(UserData.class);
        // The saved file must hold the +50 and one game played, matching the wallet in memory.
        assertEquals(Arrays.asList(wallet + 50, 1.0), Arrays.asList(saved.wallet, (double) saved.gamePlayed));
        assertEquals(wallet + 50, GameData.getInstance().userData.wallet, 0);
        assertNotNull(d.find("+50"));
        until(() -> d.find(GroupSuggestRating.class) != null);
        tap(d.find(GroupSuggestRating.class).btnClose);

        // Play again seats three; a finished game's summary leads home.
        tap(d.button("Play again"));
        until(() -> d.screen() instanceof PlayingScreen && h().state == Config.STATE_PLAYING);
        assertEquals(3, Handler.players.length);
        double wallet2 = GameData.getInstance().userData.wallet;
        // Posted so fakeComplete runs on the game thread between frames.
        Gdx.app.postRunnable(() -> h().fakeComplete());
        until(() -> d.button("Home") != null);
        d.runFor(1);
        // Whether seat 0 wins is not fixed, so the rating overlay may or may not appear.
        if (d.find(GroupSuggestRating.class) != null) { // after a win
            tap(d.find(GroupSuggestRating.class).btnClose);
            d.runFor(1);
        }
        // With three seats a win pays 100 and a loss costs 50. For example, a wallet of 1050
        // becomes 1150 or 1000.
        assertEquals(wallet2 + (Handler.players[0].isWin ? 100 : -50), GameData.getInstance().userData.wallet, 0);
        tap(d.button("Home"));
        assertTrue(d.screen() instanceof HomeScreen);
        d.stop();
    }

    /** Places the card on pile i the way a bot's move does. */
    void place(Card c, int i) {
        h().buildingPilesManager.setActivePile(i);
        // Checking the fit first stops a bad forced value from being placed anyway.
        assertTrue(h().buildingPilesManager.canAddCardToActivePile(c));
        BaseHandler.placeCardToBuildingPile(c);
        settle();
    }

    @Test
    public void pileRules() throws Exception {
        start(",stockPileSize:20", "gamePlayed:2"); // no bot can win before the turn-order check
        BaseHandler.gameType = Config.GAME_TYPE_ONLINE; // as an online game leaves it
        play();
        // play must have reset the game type to offline.
        assertEquals(Config.GAME_TYPE_OFFLINE, (int) BaseHandler.gameType);
        assertEquals(4, Handler.players.length);
        Player me = Handler.players[0];
        BuildingPilesManager piles = h().buildingPilesManager;

        // Fit and no fit: empty piles take only a 1 (or a wild card).
        Card c = me.cardSet.getCard(0);
        // With all piles empty, a 2 fits nowhere; a 1 fits and is placed on pile 3.
        c.updateValue(2);
        assertFalse(piles.canAddCardToPiles(c));
        c.updateValue(1);
        assertTrue(piles.canAddCardToPiles(c));
        place(c, 3);
        assertEquals(1, pile(3).getCurrentValue());

        // A wild card keeps 13 and shows the number it stands for; the pile goes on from there.
        Card wild = me.cardSet.getCard(0);
        wild.updateValue(Config.SKIPBO_VALUE);
        place(wild, 3);
        // The wild card keeps value 13, while the pile and the manager's value list both read 2,
        // and its face shows the 2 region.
        assertEquals(Arrays.asList(13, 2, 2), Arrays.asList(wild.value, pile(3).getCurrentValue(), piles.getCurrentValueOfBuildingPiles().get(3)));
        assertSame(Assets.card.findRegion("2"), ((TextureRegionDrawable) wild.imgFront.getDrawable()).getRegion());
        c = me.cardSet.getCard(0);
        c.updateValue(4);
        // With pile 3 at 2, a 4 must not fit.
        piles.setActivePile(3);
        assertFalse(piles.canAddCardToActivePile(c));

        // A pile full at 12 goes back into the draw pile, wild card as a wild card, and starts again.
        while (pile(3).buildingPile.getSize() < 11) {
            c = me.cardSet.getCard(0);
            c.updateValue(pile(3).getCurrentValue() + 1);
            place(c, 3);
        }
        int drawBefore = BaseHandler.drawPile.getSize();
        c = me.cardSet.getCard(0);
        c.updateValue(12);
        place(c, 3);
        // The 12 completes the pile, and two seconds lets it return. All 12 cards reach the draw
        // pile, and the wild card's face reverts to its 13 region.
        d.runFor(2);
        assertEquals(Arrays.asList(0, 0), Arrays.asList(pile(3).buildingPile.getSize(), pile(3).getCurrentValue()));
        assertEquals(drawBefore + 12, BaseHandler.drawPile.getSize());
        assertSame(BaseHandler.drawPile, wild.parent);
        assertSame(Assets.card.findRegion("13"), ((TextureRegionDrawable) wild.imgFront.getDrawable()).getRegion());

        // Turn order: after my discard, bots 1, 2 and 3 play in turn, each ending with a discard, then me.
        drag(me.cardSet.getCard(0), me.discardPilesManager.getGroupDiscardPile(1).position);
        List<Integer> turns = new ArrayList<>(Arrays.asList(Handler.currentTurn));
        until(() -> {
            // Records each new value of currentTurn as frames pass, so the list gives the order of
            // seats without consecutive repeats.
            if (!turns.get(turns.size() - 1).equals(Handler.currentTurn)) turns.add(Handler.currentTurn);
            return Handler.currentTurn == 0;
        });
        assertEquals(Arrays.asList(1, 2, 3, 0), turns);
        for (int p = 1; p < 4; p++) {
            int n = 0;
            // Each bot's four discard piles hold exactly one card in total.
            for (int i = 0; i < 4; i++) n += Handler.players[p].discardPilesManager.getGroupDiscardPile(i).discardPile.getSize();
            assertEquals(1, n);
        }

        // Undo takes a discard-pile card back from the building pile to its discard pile.
        myTurn(me);
        Card top = me.discardPilesManager.getGroupDiscardPile(1).discardPile.getLastCard();
        int before = pile(1).getCurrentValue();
        top.updateValue(before + 1);
        // My discard pile 1's top card is forced to fit pile 1 and placed. Undo is then accepted
        // by calling acceptViewVideoToUndo directly rather than through the dialog.
        place(top, 1);
        until(() -> h().canUndo);
        h().acceptViewVideoToUndo();
        d.runFor(1);
        assertSame(me.discardPilesManager.getGroupDiscardPile(1).discardPile, top.parent);
        assertEquals(before, pile(1).getCurrentValue());

        // After two skipped turns with no fitting draw-pile card, the refill's first card is the draw
        // pile's top one, and a fitting stock card swaps values with the stock's top card.
        List<Integer> peers = piles.getCurrentValueOfBuildingPiles();
        int miss = 1;
        while (peers.contains(miss - 1)) miss++;
        for (Card card : BaseHandler.drawPile.getCards()) card.updateValue(miss);
        for (Card card : me.stockPile.getCards()) card.updateValue(miss);
        // Only the stock's bottom card, at index 0, gets a value that fits pile 0.
        Card fitting = me.stockPile.getCard(0);
        fitting.updateValue(peers.get(0) + 1);
        // Two skipped turns is the condition under which the refill swaps values.
        me.numOfTurnSkipped = 2;
        int drawSize = BaseHandler.drawPile.getSize();
        // The draw pile's top card is the last element of its list.
        Card drawTop = BaseHandler.drawPile.getCards().get(drawSize - 1);
        assertSame(drawTop, h().getCardFromDrawPile(0));
        assertEquals(drawSize - 1, BaseHandler.drawPile.getSize());
        // The fitting value moved to the stock's top card and the bottom card took miss: the
        // values swapped while the cards stayed in place.
        assertEquals(Arrays.asList(miss, peers.get(0) + 1), Arrays.asList(fitting.value, me.stockPile.getLastCard().value));
        d.stop();
    }
}
