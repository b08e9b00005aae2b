package com.game.screens;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.Assets;
import com.game.Config;
import com.game.classes.Card;
import com.game.classes.Handler;
import com.game.classes.Player;
import com.game.classes.playinggroups.GroupBuildingPile;
import com.game.classes.playinggroups.GroupSuggestRating;
import com.game.data.GameData;
import com.game.data.SettingsData;
import com.game.data.UserData;
import device.Device;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A new user's offline game: mode select, drags, redeal, a bot's turn, undo, a win, play again, home. */
@RunWith(RobolectricTestRunner.class)
public class OfflineGameTest {
    Device d;

    /** Saved data from an earlier run: tutorial done, fast bots, stock 10 picked last time. */
    static void save(String part, String json) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "data/" + part + ".json");
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), json);
    }

    void until(BooleanSupplier c) {
        long end = System.currentTimeMillis() + 30000;
        while (!c.getAsBoolean() && System.currentTimeMillis() < end) d.frames(1);
        assertTrue(c.getAsBoolean());
    }

    Handler h() {
        return ((PlayingScreen) d.screen()).handler;
    }

    GroupBuildingPile pile(int i) {
        return h().buildingPilesManager.groupBuildingPiles.get(i);
    }

    void tap(Actor a) {
        d.tap(a);
        d.runFor(0.3f);
    }

    /** Drags the card's face to a stage point, as a finger would. */
    void drag(Card card, Vector2 to) {
        Vector2 a = d.stage().stageToScreenCoordinates(card.imgFront.localToStageCoordinates(new Vector2(55, 80)));
        Vector2 b = d.stage().stageToScreenCoordinates(new Vector2(to));
        d.drag(a.x, a.y, b.x, b.y);
        d.runFor(0.5f);
        until(() -> h().state != 3 || h().screen.frontLayer.getTouchable() == Touchable.childrenOnly);
    }

    boolean selected(int value) {
        for (Image i : d.findAll(Image.class))
            if (i.getDrawable() instanceof TextureRegionDrawable && ((TextureRegionDrawable) i.getDrawable()).getRegion() == Assets.selectMode.findRegion("selectedStockBackground"))
                return d.find(String.valueOf(value)).getParent() == i.getParent();
        return false;
    }

    @Test
    public void offlineGame() throws Exception {
        save("SettingsData", "{isCompleteTutorial:true,isFastMode:true,stockPileSize:10}");
        d = Device.start();
        d.runFor(1);
        tap(((HomeScreen) d.screen()).btnOffline);
        d.runFor(0.5f);
        assertTrue(d.screen() instanceof SelectModeScreen);
        assertTrue(selected(10));
        tap(d.find("5"));
        assertTrue(selected(5));
        assertEquals(5, (int) GameData.loadData(SettingsData.class).stockPileSize);
        tap(d.button("Play"));
        until(() -> d.screen() instanceof PlayingScreen && h().state == 3);

        Player me = Handler.players[0], bot = Handler.players[1];
        assertEquals(2, Handler.players.length);
        for (Player p : Handler.players) {
            assertEquals(5, p.stockPile.getSize());
            assertEquals(5, p.cardSet.getSize());
        }
        // Redeal before the first placement: five new cards after the video.
        List<Card> old = new ArrayList<>(me.cardSet.getCards());
        tap(h().btnRedistribute);
        tap(d.button("Yes"));
        d.runFor(0.2f);
        until(() -> !h().groupBtnRedistribute.hasParent() && h().screen.frontLayer.getTouchable() == Touchable.childrenOnly);
        assertEquals(5, me.cardSet.getSize());
        assertNotEquals(old, me.cardSet.getCards());

        // The stock's top card onto an empty pile: a 7 comes back, a 1 lands and the next shows.
        Card top = me.stockPile.getLastCard();
        top.updateValue(7);
        drag(top, pile(2).position);
        assertEquals(5, me.stockPile.getSize());
        assertEquals(0, pile(2).buildingPile.getSize());
        top.updateValue(1);
        drag(top, pile(2).position);
        assertEquals(1, pile(2).getCurrentValue());
        assertEquals("4", me.labelStockPileRemain.getText().toString());
        assertTrue(me.stockPile.getLastCard().imgFront.hasParent());

        // A hand card on a discard pile ends the turn; the bot plays and discards; then my hand is full again.
        Card discard = me.cardSet.getCard(0);
        drag(discard, me.discardPilesManager.getGroupDiscardPile(0).position);
        assertSame(me.discardPilesManager.getGroupDiscardPile(0).discardPile, discard.parent);
        until(() -> Handler.currentTurn == 1);
        until(() -> Handler.currentTurn == 0 && me.cardSet.getSize() == 5 && me.cardSet.getCard(4).draggable);
        int botDiscards = 0;
        for (int i = 0; i < 4; i++) botDiscards += bot.discardPilesManager.getGroupDiscardPile(i).discardPile.getSize();
        assertEquals(1, botDiscards);

        // Undo a hand card placed on a pile (turn two shows the undo button).
        Card wild = me.cardSet.getCard(2);
        wild.updateValue(13);
        int before = pile(4).getCurrentValue();
        System.out.println("DBG " + wild.draggable + " " + h().screen.frontLayer.getTouchable() + " " + wild.imgFront.localToStageCoordinates(new Vector2(55, 80)) + " hit=" + d.stage().hit(wild.imgFront.localToStageCoordinates(new Vector2(55, 80)).x, wild.imgFront.localToStageCoordinates(new Vector2(55, 80)).y, true) + " par=" + d.stage().hit(wild.imgFront.localToStageCoordinates(new Vector2(55, 80)).x, wild.imgFront.localToStageCoordinates(new Vector2(55, 80)).y, true).getParent() + " idx=" + me.cardSet.getCards().indexOf(d.stage().hit(wild.imgFront.localToStageCoordinates(new Vector2(55, 80)).x, wild.imgFront.localToStageCoordinates(new Vector2(55, 80)).y, true).getParent()) + " state=" + wild.state + " pos=" + wild.position + " xy=" + wild.getX() + "," + wild.getY());
        drag(wild, pile(4).position);
        assertSame(pile(4).buildingPile, wild.parent);
        until(() -> h().canUndo);
        assertTrue(h().groupBtnUndo.isVisible());
        tap(h().btnUndo);
        tap(d.button("Yes"));
        d.runFor(1);
        assertSame(me.cardSet, wild.parent);
        assertEquals(before, pile(4).getCurrentValue());

        // Empty the stock onto pile 0: the game ends, I win +50 and it is saved.
        double wallet = GameData.getInstance().userData.wallet;
        while (me.stockPile.getSize() > 0) {
            top = me.stockPile.getLastCard();
            top.updateValue(pile(0).getCurrentValue() + 1);
            drag(top, pile(0).position);
        }
        until(() -> d.button("Play again") != null);
        assertEquals(wallet + 50, GameData.getInstance().userData.wallet, 0);
        UserData saved = GameData.loadData(UserData.class);
        assertEquals(1, saved.gamePlayed);
        assertEquals(wallet + 50, saved.wallet, 0);
        assertNotNull(d.find("+50"));
        until(() -> d.find(GroupSuggestRating.class) != null);

        // Play again seats three; a finished game's summary leads home.
        tap(d.button("Play again"));
        until(() -> d.screen() instanceof PlayingScreen && h().state == 3);
        assertEquals(3, Handler.players.length);
        wallet = GameData.getInstance().userData.wallet;
        Gdx.app.postRunnable(() -> h().fakeComplete());
        until(() -> d.button("Home") != null);
        assertEquals(wallet + (Handler.players[0].isWin ? 100 : -50), GameData.getInstance().userData.wallet, 0);
        tap(d.button("Home"));
        d.runFor(0.5f);
        assertTrue(d.screen() instanceof HomeScreen);
        d.stop();
    }
}
