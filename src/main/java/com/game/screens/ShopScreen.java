/*
 * Builds the shop: a header, three kind tabs, and a scrolling grid of item tiles for the selected
 * kind. showItems fills the grid from the prices JSON and remembers the kind it showed. A tap on a
 * tile decides at that moment whether the item is already owned, then calls equip or buy. Both
 * change the shared UserItemsData, and refresh then re-skins the avatar frame and the screen
 * background and rebuilds the grid for the remembered kind.
 */
package com.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.game.Assets;
import com.game.Config;
import com.game.Events;
import com.game.classes.commongroups.GroupBtnBack;
import com.game.classes.commongroups.GroupUser;
import com.game.data.BackgroundData;
import com.game.data.GameData;
import com.game.data.UserData;
import com.game.data.UserItemsData;

import java.util.List;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.screens.BaseGdxScreen;
import core.sdk.screens.IScreenProxy;

/**
 * Sells and equips frames, card backs and backgrounds. The items of each kind and their prices
 * ("amount CURRENCY") come from data/shop.json; an owned item shows "equip" or "equipped" instead.
 */
public class ShopScreen extends BaseGdxScreen {
    /**
     * Each entry is a top-level key in the prices JSON and the kind string that owned, equipped,
     * preview, buy and equip compare against. Tab i shows kind i.
     */
    static final String[] KINDS = {"frame", "backCard", "background"};
    /**
     * Locale keys for the tab captions, in the same order as KINDS.
     */
    static final String[] TAB_KEYS = {"frames", "cardBacks", "backgrounds"};

    IScreenProxy game;
    /**
     * Parsed once per screen. Each child of a kind is named by the item id and holds a string such
     * as "1500 " followed by a currency code.
     */
    JsonValue prices = new JsonReader().parse(Gdx.files.internal("data/shop.json"));
    public Image imgBackground;
    public GroupUser groupUser;
    /**
     * Filled in the constructor, in KINDS order, so showItems can re-skin every tab by index.
     */
    Group[] tabs = new Group[KINDS.length];
    /**
     * The grid inside the scroll pane. showItems clears and refills it on every tab change and
     * after every purchase or equip.
     */
    Table table = new Table();
    /**
     * The kind showItems last displayed. refresh rebuilds this one, so it must be set before any
     * tap can reach buy or equip.
     */
    String kind;

    public ShopScreen(IScreenProxy game) {
        this.game = game;
        imgBackground = BackgroundData.equippedImage();
        stage.addActor(imgBackground);

        groupUser = new GroupUser();
        // Puts the panel's centre half its height below the top edge, so its top edge touches the
        // top of the screen.
        groupUser.setPosition(GroupUser.SIZE.x, Config.HEIGHT - GroupUser.SIZE.y / 2, Align.center);
        stage.addActor(groupUser);

        GroupBtnBack btnBack = new GroupBtnBack();
        // Centres the back button 50 px in from the right edge and 20 px plus half an icon height
        // down from the top.
        btnBack.setPosition(Config.WIDTH - 50, Config.HEIGHT - Config.BTN_ICON_SIZE.y / 2 - 20, Align.center);
        stage.addActor(btnBack);
        Events.touch(btnBack, new RunnableAction() {
            @Override
            public void run() {
                ShopScreen.this.game.goHomeScreen();
            }
        });

        // The title image and its label share one centre point. The label is added later, so it is
        // drawn on top.
        Image title = GUI.createImage(Assets.common.findRegion("titleSelect"), 400, 56);
        title.setPosition(Config.CENTER.x, Config.HEIGHT - 190, Align.center);
        stage.addActor(title);
        Label lblTitle = GUI.createLabel(Assets.font, Util.getTextLocale("shop"), Config.COLOR_WHITE, 0.8f);
        lblTitle.setPosition(Config.CENTER.x, Config.HEIGHT - 190, Align.center);
        stage.addActor(lblTitle);

        for (int i = 0; i < KINDS.length; i++) {
            // A final copy of the kind for the listener, because the loop index cannot be captured
            // by the anonymous class.
            final String tabKind = KINDS[i];
            tabs[i] = GUI.createButton(Assets.shop.findRegion("tab"), Util.getTextLocale(TAB_KEYS[i]), 200, 70, Assets.font, 0.45f);
            // The offset (i - 1) * 220 gives -220, 0 and +220 from the centre. With 200 px tabs,
            // that leaves a 20 px gap between neighbours.
            tabs[i].setPosition(Config.CENTER.x + (i - 1) * 220, Config.HEIGHT - 280, Align.center);
            stage.addActor(tabs[i]);
            Events.touch(tabs[i], new RunnableAction() {
                @Override
                public void run() {
                    showItems(tabKind);
                }
            });
        }

        // Keeps the rows pinned to the top when the grid is shorter than the pane.
        table.top();
        ScrollPane scrollPane = new ScrollPane(table);
        // The pane's bottom sits at y = 80, so its top sits at HEIGHT - 340, below the tabs, which
        // are centred at HEIGHT - 280.
        scrollPane.setSize(660, Config.HEIGHT - 420);
        scrollPane.setPosition(Config.CENTER.x, 80, Align.bottom);
        stage.addActor(scrollPane);
        // Opens the first kind, which also sets kind before any tap can reach refresh.
        showItems(KINDS[0]);
    }

    /**
     * Read on every call, so owned and equipped always see the changes that addNew* and equip*
     * make.
     */
    static UserItemsData items() {
        return GameData.getInstance().userItemsData;
    }

    /**
     * Any kind other than "frame" and "backCard" falls through to the backgrounds list. equipped,
     * preview, buy and equip use the same fallthrough.
     */
    static List<String> owned(String kind) {
        return kind.equals("frame") ? items().frames : kind.equals("backCard") ? items().backCards : items().backgrounds;
    }

    static String equipped(String kind) {
        return kind.equals("frame") ? items().frameEquipped : kind.equals("backCard") ? items().backCardEquipped : items().backgroundEquipped;
    }

    /**
     * Every preview is 110 px tall, with the width set per kind. Background previews wrap the
     * texture from BackgroundData.backgrounds for that id, not an atlas region.
     */
    static Image preview(String kind, String id) {
        return kind.equals("frame") ? GUI.createImage(Assets.frame.findRegion(id), 110, 110)
                : kind.equals("backCard") ? GUI.createImage(Assets.backCard.findRegion(id), 76, 110)
                : GUI.createImage(new TextureRegion(BackgroundData.backgrounds.get(id)), 62, 110);
    }

    public void showItems(String kind) {
        this.kind = kind;
        // Child 0 of a button made by GUI.createButton is its background image. Only the tab whose
        // kind matches gets the selected skin.
        for (int i = 0; i < KINDS.length; i++) {
            ((Image) tabs[i].getChild(0)).setDrawable(new TextureRegionDrawable(Assets.shop.findRegion(KINDS[i].equals(kind) ? "tabSelected" : "tab")));
        }
        table.clearChildren();
        int column = 0;
        // Walks the kind's entries in file order. column counts tiles, and a row ends after every
        // third: at column 2, then 5, then 8.
        for (JsonValue price = prices.get(kind).child; price != null; price = price.next, column++) {
            // The amount and the currency are split on the single space, giving price[0] and
            // price[1].
            table.add(createItem(kind, price.name, price.asString().split(" "))).pad(10);
            if (column % 3 == 2) {
                table.row();
            }
        }
    }

    Group createItem(final String kind, final String id, final String[] price) {
        // isEquipped compares against the id currently equipped for this kind.
        boolean isOwned = owned(kind).contains(id), isEquipped = id.equals(equipped(kind));
        Group item = new Group();
        item.setSize(200, 250);
        // The id becomes the tile's actor name.
        item.setName(id);
        Image box = GUI.createImage(Assets.shop.findRegion(isEquipped ? "itemBoxSelected" : "itemBox"), 200, 250);
        box.setPosition(0, 0);
        item.addActor(box);
        Image image = preview(kind, id);
        image.setPosition(100, 160, Align.center);
        item.addActor(image);

        // Equipped shows a red label, owned shows a blue "equip" button, and anything else shows a
        // green price button. For example, "1500" is shown as "1,500". The amount is parsed here
        // only for unowned items.
        Actor status = isEquipped ? GUI.createLabel(Assets.font, Util.getTextLocale("equipped"), Config.COLOR_RED, 0.5f)
                : GUI.createButton(Assets.common.findRegion(isOwned ? "btnBlue" : "btnGreen"), isOwned ? Util.getTextLocale("equip") : Util.convertMoneyToString(Integer.parseInt(price[0])), 160, 60, Assets.font, 0.4f);
        status.setPosition(100, 45, Align.center);
        item.addActor(status);
        // A currency code other than CURRENCY_DIAMOND gets the coin icon. The icon sits inside the
        // price button, at its left edge.
        if (!isOwned) {
            Image currency = GUI.createImage(Assets.shop.findRegion(price[1].equals(Config.CURRENCY_DIAMOND) ? "diamond" : "coin"), 30, 30);
            currency.setPosition(6, 30, Align.left);
            ((Group) status).addActor(currency);
        }
        // Ownership is checked again at tap time, not taken from isOwned, so a tile bought earlier
        // never buys twice. Tapping an owned or equipped tile equips it again.
        Events.touch(item, new RunnableAction() {
            @Override
            public void run() {
                if (owned(kind).contains(id)) {
                    equip(kind, id);
                } else {
                    buy(kind, id, Integer.parseInt(price[0]), price[1]);
                }
            }
        });
        return item;
    }

    /**
     * Takes the price from the wallet or the diamonds, then adds, equips and saves the item. With
     * too little of the currency it only says so.
     */
    public void buy(String kind, String id, int amount, String currency) {
        // Example: with 30 diamonds and a price of 50, the alert shows and nothing is charged or
        // added. The money is always taken before the item is added, and refresh runs only after
        // both.
        UserData user = GameData.getInstance().userData;
        if (currency.equals(Config.CURRENCY_DIAMOND)) {
            if (user.diamonds < amount) {
                alert(Util.getTextLocale("notEnoughDiamond"));
                return;
            }
            user.diamonds -= amount;
            // On the diamond path the user data is saved here, and the diamond counter in the
            // header is redrawn.
            user.saveToFile();
            groupUser.updateUserDiamond();
        } else {
            if (user.wallet < amount) {
                alert(Util.getTextLocale("notEnoughCoin"));
                return;
            }
            // On the coin path the wallet goes through changeWallet, and the header's wallet
            // counter is redrawn.
            user.changeWallet(-amount);
            groupUser.updateUserWallet();
        }
        if (kind.equals("frame")) {
            items().addNewFrame(id);
        } else if (kind.equals("backCard")) {
            items().addNewBackCard(id);
        } else {
            items().addNewBackground(id);
        }
        refresh();
    }

    public void equip(String kind, String id) {
        if (kind.equals("frame")) {
            items().equipFrame(id);
        } else if (kind.equals("backCard")) {
            items().equipBackCard(id);
        } else {
            items().equipBackground(id);
        }
        refresh();
    }

    void refresh() {
        // Applies the equipped frame and background whichever kind changed, then rebuilds the
        // current grid so box skins and status buttons match the new state.
        groupUser.groupUserAvatar.imgFrame.setDrawable(new TextureRegionDrawable(Assets.frame.findRegion(items().frameEquipped)));
        imgBackground.setDrawable(new TextureRegionDrawable(BackgroundData.backgrounds.get(items().backgroundEquipped)));
        showItems(kind);
    }
}
