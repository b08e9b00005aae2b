/*
 * Creates one emoji container per player, stored in listEmojiContaner at that player's position in
 * BaseHandler.players, and shows emojis there on game events. The main player gets a swinging
 * button that toggles a picker box and container. Each bot gets an anchor group near its avatar.
 * Bots react to end-of-turn and building-pile events only on some random draws, and always react
 * to a draw. On finish, every player shows a win or lose emoji.
 */
package com.game.classes.playinggroups;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.game.Events;
import com.game.classes.BaseHandler;
import com.game.classes.Player;
import com.game.classes.PlayingData;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.emoji.ActorEmoji;
import core.sdk.emoji.AssetsEmoji;
import core.sdk.emoji.GroupEmojiContainer;
import core.sdk.platform.PlatformProxy;

import java.util.ArrayList;

public class GroupEmoji {


    BaseHandler handler;
    ArrayList<GroupEmojiContainer> listEmojiContaner;
    Group container;

    public GroupEmoji (BaseHandler handler, Group container) {
        this.handler = handler;
        this.container = container;
        init();
    }

    /**
     * Handles null and compares the player's index field, not its array position.
     */
    boolean isMainPlayer(Player player) {
        return player != null && player.index == PlayingData.mainPlayerIndex;
    }

    void init() {
        listEmojiContaner = new ArrayList<GroupEmojiContainer>();

        int n = BaseHandler.players.length;
        for (int i = 0; i < n; i++) {
            Player player = BaseHandler.players[i];
            // Each branch adds exactly one list entry per player.
            if (player.index == PlayingData.mainPlayerIndex) {
                initEmojiForMainPlayer(player);
            }
            else {
                initEmojiForBot(player);
            }
        }
    }

    /**
     * Bots only. An emoji shows only when the 0..3 draw returns 0, and a second 0..1 draw then
     * picks cry or angry.
     */
    public void showPlayerEmojiOnEndTurn(int playerIndex) {
        if (isMainPlayer(BaseHandler.players[playerIndex])) return;
        if (Util.getRandomNumberInRange(0, 3) == 0) {
            if (Util.getRandomNumberInRange(0, 1) == 0) {
                showPlayerEmoji(playerIndex, ActorEmoji.EmojiCry);
            } else {
                showPlayerEmoji(playerIndex, ActorEmoji.EmojiAngry);
            }
        }
    }

    /**
     * Winners get the boss-mask emoji and everyone else gets cry, the main player included.
     */
    public void showPlayerEmojiOnFinish(int playerIndex) {
        if (BaseHandler.players[playerIndex].isWin) {
            showPlayerEmoji(playerIndex, ActorEmoji.EmojiBossMask);
        } else {
            showPlayerEmoji(playerIndex, ActorEmoji.EmojiCry);
        }
    }

    /**
     * Passes player.index as the list index, which relies on index matching array position as
     * built in init.
     */
    public void showPlayersEmojiOnFinish() {
        for (Player player : BaseHandler.players) {
            showPlayerEmojiOnFinish(player.index);
        }
    }

    public void showPlayerEmojiOnBuildingPile(int playerIndex) {
        if (isMainPlayer(BaseHandler.players[playerIndex])) return;
        if (Util.getRandomNumberInRange(0, 3) == 0) {
            showPlayerEmoji(playerIndex, ActorEmoji.EmojiRandom);
        }
    }

    public void showPlayerEmojiOnDraw(int playerIndex) {
        if (isMainPlayer(BaseHandler.players[playerIndex])) return;
        if (Util.getRandomNumberInRange(0, 1) == 0) {
            showPlayerEmoji(playerIndex, ActorEmoji.EmojiCry);
        } else {
            showPlayerEmoji(playerIndex, ActorEmoji.EmojiAngry);
        }
    }

    /**
     * Out-of-range indexes are ignored rather than thrown.
     */
    void showPlayerEmoji(int playerIndex, String emoji) {
        if (playerIndex < 0 || playerIndex >= listEmojiContaner.size()) return;

        listEmojiContaner.get(playerIndex).showEmoji(emoji);
    }


    void initEmojiForMainPlayer(Player player) {
        final GroupEmojiContainer groupEmojiContainer;
        final Image imgBox = GUI.createImage(AssetsEmoji.emojiContainerAtlas.findRegion("box"));
        // The picker box sits 280 right of and 115 above the player point. The anchor group is
        // centred 50 left of and 50 below it.
        float offsetX = 280;
        float offsetY = 115;
        imgBox.setPosition(player.position.x + offsetX, player.position.y + offsetY, Align.center);
        imgBox.setVisible(false);
        Group groupPos = new Group();
        groupPos.setPosition(player.position.x - 50, player.position.y - 50, Align.center);
        groupEmojiContainer = new GroupEmojiContainer(groupPos, true);
        groupEmojiContainer.setPosition(player.position.x, player.position.y + 95, Align.center);
        groupEmojiContainer.setVisible(false);
        listEmojiContaner.add(groupEmojiContainer);
        container.addActor(imgBox);
        container.addActor(groupEmojiContainer);
        container.addActor(groupPos);
        Image imgButton = GUI.createImage(AssetsEmoji.emojiContainerAtlas.findRegion("button"), 50, 50);
        imgButton.setPosition(player.position.x + 40, player.position.y + 50, Align.center);
        // Snaps to -10 degrees, then swings to 10 and back, one second each way, indefinitely.
        imgButton.addAction(Actions.sequence(
                Actions.rotateTo(-10),
                Actions.forever(Actions.sequence(
                        Actions.rotateTo(10, 1, Interpolation.swing),
                        Actions.rotateTo(-10, 1, Interpolation.swing)
                ))
        ));
        container.addActor(imgButton);
        // Each tap flips the container and box together, so they are shown or hidden as a pair.
        // The analytics event is logged on both opening and closing.
        Events.touch(imgButton, new RunnableAction() {
            @Override
            public void run() {
                boolean visible = !groupEmojiContainer.isVisible();
                groupEmojiContainer.setVisible(visible);
                imgBox.setVisible(visible);
                PlatformProxy.getInstance().analyticsController.trackCustomEvent("btn_show_emoji");
            }
        });
        // Selecting an emoji runs the same toggle, which closes the open picker. No analytics
        // event is sent here.
        groupEmojiContainer.onEmojiSelected = new Runnable() {
            @Override
            public void run() {
                boolean visible = !groupEmojiContainer.isVisible();
                groupEmojiContainer.setVisible(visible);
                imgBox.setVisible(visible);
            }
        };
    }

    void initEmojiForBot(Player player) {
        Group groupPos = new Group();
        // The anchor is centred 50 left of and 50 below the point Util.getActorPositionOnStage
        // returns for the avatar. Only the anchor is added to container.
        Vector2 avatarPos = Util.getActorPositionOnStage(player.groupAvatar);
        groupPos.setPosition(avatarPos.x - 50 , avatarPos.y - 50, Align.center);
        container.addActor(groupPos);
        listEmojiContaner.add(new GroupEmojiContainer(groupPos, false));
    }
}
