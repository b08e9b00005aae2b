/*
 * Checks the profile and shop screens through the running Device: renaming the player, choosing an
 * avatar, buying and equipping items with coins, and buying diamond packs through the billing
 * client. Each test first gets past the first start via home, then acts by tapping labels and
 * actors. It restarts the Device to prove the changes were saved and are shown again.
 */
package com.game.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import com.android.billingclient.api.BillingClient;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.Assets;
import com.game.classes.commongroups.GroupUser;
import com.game.classes.commongroups.GroupUserAvatar;
import com.game.data.GameData;
import com.game.data.UserData;
import com.game.data.UserItemsData;
import device.Device;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileShopTest {
    Device d;

    /** Past the first start (language, tutorial), at home. */
    void home() {
        d = Device.start();
        d.runFor(1);
        GameData.getInstance().settingsData.isCompleteTutorial = true;
        GameData.getInstance().settingsData.saveToFile();
        // Marking the tutorial complete takes effect only on a fresh start, and restart checks
        // that this start lands on HomeScreen.
        restart();
    }

    void restart() {
        d.stop();
        d = Device.start();
        d.runFor(1);
        assertTrue(d.screen() instanceof HomeScreen);
    }

    void tap(Object buttonOrText) {
        // A string is looked up as the button that holds that label text; the half second lets the
        // screen react.
        d.tap(buttonOrText instanceof String ? d.button((String) buttonOrText) : (Actor) buttonOrText);
        d.runFor(0.5f);
    }

    static Object drawn(Image image) {
        TextureRegionDrawable drawable = (TextureRegionDrawable) image.getDrawable();
        // Atlas regions are compared as regions and other regions by their texture, so assertSame
        // works with either kind of asset.
        return drawable.getRegion() instanceof AtlasRegion ? drawable.getRegion() : drawable.getRegion().getTexture();
    }

    void rename(UserInfoScreen s, String name) {
        tap(s.btnEditName);
        tap(s.groupEditUserNameField.textField);
        // Tapping the text field opens an Android dialog; the name is typed into its EditText and
        // confirmed with the positive button before Save.
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText(name);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.runFor(0.2f);
        tap("Save");
    }

    @Test
    public void profileRenameAndAvatar() {
        home();
        tap(d.find(GroupUser.class));
        UserInfoScreen s = (UserInfoScreen) d.screen();
        assertNotNull(d.find(GameData.getInstance().userData.name));
        rename(s, "Lan");
        assertEquals("Lan", s.lblName.getText().toString());
        // An empty name must be refused, so the label keeps the previous name.
        rename(s, "");
        assertEquals("Lan", s.lblName.getText().toString());
        // The eighth visible avatar in drawing order is expected to use region "7".
        tap(d.findAll(GroupUserAvatar.class).get(7));
        assertSame(Assets.avatar.findRegion("7"), drawn(s.groupUserAvatar.imgAvatar));
        tap("Continue");
        // Checked on this start and again after one restart, so the name and avatar must have been
        // saved.
        for (int i = 0; i < 2; i++) {
            assertNotNull(d.find("Lan"));
            assertSame(Assets.avatar.findRegion("7"), drawn(d.find(GroupUser.class).groupUserAvatar.imgAvatar));
            restart();
        }
        d.stop();
    }

    @Test
    public void shopBuyAndEquip() {
        home();
        tap("Shop");
        ShopScreen shop = (ShopScreen) d.screen();
        for (String s : new String[]{"Frames", "Card backs", "Backgrounds", "Equipped", "2,000", "20"}) assertEquals(s, d.find(s).getText().toString());
        UserData user = GameData.getInstance().userData;
        tap("2,000");
        // Buying the frame both spends its price and equips it; the wallet label then shows 8K.
        assertEquals(8000, user.wallet, 0);
        assertEquals("2", GameData.getInstance().userItemsData.frameEquipped);
        assertNotNull(d.find("8K"));
        tap("20,000");
        // The two unaffordable items must change neither the wallet nor the diamonds, and only
        // frames 1 and 2 stay owned.
        assertNotNull(d.find("Not enough coins."));
        tap("20");
        assertNotNull(d.find("Not enough diamonds."));
        assertEquals(8000, user.wallet, 0);
        assertEquals(0, user.diamonds.intValue());
        assertEquals("[1, 2]", GameData.getInstance().userItemsData.frames.toString());
        tap("Backgrounds");
        // The background is found by actor name and must show at once on the shop's background
        // image.
        tap(shop.stage.getRoot().findActor("bg3"));
        assertSame(Assets.bg3, drawn(shop.imgBackground));
        restart();
        UserItemsData items = GameData.getInstance().userItemsData;
        // After the restart, the equipped frame, the background and the wallet come back from
        // saved data, and the home screen draws them.
        assertEquals("2 bg3", items.frameEquipped + " " + items.backgroundEquipped);
        assertEquals(8000, GameData.getInstance().userData.wallet, 0);
        assertSame(Assets.frame.findRegion("2"), drawn(d.find(GroupUser.class).groupUserAvatar.imgFrame));
        assertSame(Assets.bg3, drawn(d.find(Image.class)));
        d.stop();
    }

    @Test
    public void diamondShopPacks() {
        home();
        tap("Diamonds");
        for (String s : new String[]{"$0.99", "$4.99", "$9.99", "$19.99"}) assertNotNull(s, d.find(s));
        tap("$0.99");
        // The first purchase is expected to be cancelled, leaving zero diamonds; the next one goes
        // through only after letNextPurchaseThrough.
        assertNotNull(d.find("The purchase was cancelled."));
        assertEquals(0, GameData.getInstance().userData.diamonds.intValue());
        BillingClient.letNextPurchaseThrough();
        tap("$4.99");
        // The 550 diamonds must be in memory, in the saved UserData and on the label, and the
        // purchase must be consumed.
        assertEquals(550, GameData.getInstance().userData.diamonds.intValue());
        assertEquals(550, GameData.loadData(UserData.class).diamonds.intValue());
        assertEquals("550", d.find(GroupUser.class).lblDiamond.getText().toString());
        assertEquals("Consumed!", ShadowToast.getTextOfLatestToast());
        d.stop();
    }
}
