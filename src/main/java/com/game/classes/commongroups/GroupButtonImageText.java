/*
 * An icon and a label side by side, sized to fit them both. setText re-measures the label and
 * re-lays out both children, so the group keeps its size and centre origin after every text
 * change.
 */
package com.game.classes.commongroups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;

import core.classes.GUI;

/**
 * An icon with a label to its right, e.g. the coin and the wallet amount. The group is as wide as
 * both, so it can be placed by its centre.
 */
public class GroupButtonImageText extends Group {
    public Image image;
    public Label label;

    public GroupButtonImageText(Image image, String text) {
        this.image = image;
        // The icon is square, at 70% of the button height.
        image.setSize(Config.BTN_SIZE.y * 0.7f, Config.BTN_SIZE.y * 0.7f);
        addActor(image);
        label = GUI.createLabel(Assets.font, text, Config.COLOR_YELLOW, 0.6f);
        addActor(label);
        // Called here so the first layout matches the later ones.
        setText(text);
    }

    public void setText(String text) {
        label.setText(text);
        // pack() measures the new text, so the label's width is correct before the group is
        // resized.
        label.pack();
        // Width is the icon, a 10-pixel gap, then the label; height is the taller of the two.
        setSize(image.getWidth() + 10 + label.getWidth(), Math.max(image.getHeight(), label.getHeight()));
        // A centre origin makes scale effects, such as the Events.touch pulse, stay in place.
        setOrigin(Align.center);
        image.setPosition(0, getHeight() / 2, Align.left);
        label.setPosition(image.getWidth() + 10, getHeight() / 2, Align.left);
    }
}
