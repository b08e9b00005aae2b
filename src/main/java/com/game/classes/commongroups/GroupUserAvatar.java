/*
 * Avatar picture inside a frame, both centred on the group's origin. The group's position is
 * therefore the avatar's centre, and scaling around the origin keeps that centre fixed. The frame
 * image's own width sets the layout, and scaleBySize turns that into a target drawn size.
 */
package com.game.classes.commongroups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.data.GameData;

import core.classes.GUI;

/**
 * An avatar inside its frame. The pictures are centred on the group's origin, so the group's
 * position is the avatar's centre. SIZE is the frame's width as drawn.
 */
public class GroupUserAvatar extends Group {
    /**
     * This is first the frame's natural width; after scaleBySize it is the drawn size.
     */
    public float SIZE;
    public Image imgAvatar, imgFrame;

    /**
     * The player's own equipped avatar and frame.
     */
    public GroupUserAvatar() {
        this(GameData.getInstance().userItemsData.avatarEquipped, GameData.getInstance().userItemsData.frameEquipped);
    }

    public GroupUserAvatar(String avatarId, String frameId) {
        imgFrame = GUI.createImage(Assets.frame.findRegion(frameId));
        SIZE = imgFrame.getWidth();
        // The avatar fills the frame's inner 5/6.
        imgAvatar = GUI.createImage(Assets.avatar.findRegion(avatarId), SIZE * 5 / 6, SIZE * 5 / 6);
        imgAvatar.setPosition(0, 0, Align.center);
        imgFrame.setPosition(0, 0, Align.center);
        addActor(imgAvatar);
        // Added last, the frame draws over the avatar's edges.
        addActor(imgFrame);
    }

    public void scaleBySize(float size) {
        // Scale = target ÷ natural frame width. For example, 110 ÷ 200 gives 0.55. The group has
        // no size, so it scales about (0, 0), its centre.
        setScale(size / imgFrame.getWidth());
        SIZE = size;
    }

    public void changeAvatar(String avatarId) {
        // Only the drawable changes; the image keeps its 5/6-frame size.
        imgAvatar.setDrawable(new TextureRegionDrawable(Assets.avatar.findRegion(avatarId)));
    }
}
