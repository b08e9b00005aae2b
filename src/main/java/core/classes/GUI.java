/*
 * Static helpers that create scene2d actors with a shared default setup: origin at the centre and
 * position centred on (0, 0). Callers are expected to reposition them afterwards. createButton
 * combines one image and one label in a Group and re-centres both inside it.
 */
package core.classes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Config;

/**
 * Factories for the images, labels and buttons every screen builds. Images and labels start
 * centred on their parent's (0, 0), and each actor's origin is its centre, so scale actions pulse
 * in place.
 */
public class GUI {
    public static Image createImage(TextureRegion region) {
        Image image = new Image(region);
        image.setOrigin(Align.center);
        // Places the image's centre, not its corner, at (0, 0).
        image.setPosition(0, 0, Align.center);
        return image;
    }

    public static Image createImage(TextureRegion region, float width, float height) {
        Image image = new Image(region);
        // The size is set before the origin, so the centre origin is computed from the new size.
        image.setSize(width, height);
        image.setOrigin(Align.center);
        image.setPosition(0, 0, Align.center);
        return image;
    }

    public static Image createImage(Texture texture) {
        Image image = new Image(texture);
        image.setOrigin(Align.center);
        image.setPosition(0, 0, Align.center);
        return image;
    }

    public static Label createLabel(BitmapFont font, String text) {
        return createLabel(font, text, Config.COLOR_WHITE, 1f);
    }

    public static Label createLabel(BitmapFont font, String text, float scale) {
        return createLabel(font, text, Config.COLOR_WHITE, scale);
    }

    public static Label createLabel(BitmapFont font, String text, Color color, float scale) {
        // A new LabelStyle per label, so changing one label's colour through its style does not
        // touch others.
        Label label = new Label(text, new Label.LabelStyle(font, color));
        label.setFontScale(scale);
        label.setAlignment(Align.center);
        // pack sizes the label to its text at the given scale. Origin and centring need that size,
        // so they come after.
        label.pack();
        label.setOrigin(Align.center);
        label.setPosition(0, 0, Align.center);
        return label;
    }

    /**
     * A background image with a centred label, in a group of the given size.
     */
    public static Group createButton(TextureRegion background, String text, float width, float height, BitmapFont font, float fontScale) {
        Group button = new Group();
        button.setSize(width, height);
        button.setOrigin(Align.center);
        Image image = createImage(background, width, height);
        // The children are moved from their default centre at (0, 0) to the group's centre. The
        // image is added first, so it is child 0, which other code re-skins.
        image.setPosition(width / 2, height / 2, Align.center);
        button.addActor(image);
        Label label = createLabel(font, text, fontScale);
        label.setPosition(width / 2, height / 2, Align.center);
        button.addActor(label);
        return button;
    }

    /**
     * A button that needs a rewarded video is shown while a video can be shown. The stand-in ad
     * network always has one, so the button is shown and lit.
     */
    public static void updateGroupAdsRewardStatus(Actor actor) {
        actor.setVisible(true);
        // The alpha is set straight on the actor's colour. Children pick it up through parentAlpha
        // when drawn.
        actor.getColor().a = 1f;
    }
}
