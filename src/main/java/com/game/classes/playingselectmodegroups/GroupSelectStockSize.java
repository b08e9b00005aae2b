/*
 * Shows a row of four tappable tiles, one per stock pile size, under a title image and label. The
 * sizes come from Config.ARR_STOCK_PILE_SIZE, and the image and text keys come from the two
 * parallel string lists, all read by the same loop index. Tapping a tile stores that size in
 * PlayingData, sends an analytics event and highlights the tile. At build time, the tile matching
 * the saved settings value is highlighted. Highlighting depends on each tile's background image
 * being its first child.
 */
package com.game.classes.playingselectmodegroups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;
import com.game.Events;
import com.game.classes.PlayingData;
import com.game.data.GameData;
import com.game.screens.SelectModeScreen;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.platform.PlatformProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupSelectStockSize extends Group {
    SelectModeScreen screen;
    List<Group> groupStocks;
    /**
     * Read by position 0 to 3 alongside the two key lists, so this list needs at least
     * numOfStockSizeSelect entries.
     */
    List<Integer> stockSize = Config.ARR_STOCK_PILE_SIZE;
    List<String> listStockSizeString = new ArrayList<>(Arrays.asList("stock1", "stock2", "stock3", "stock4"));
    List<String> listStockDescriptionString = new ArrayList<>(Arrays.asList("stock1Des", "stock2Des", "stock3Des", "stock4Des"));


    Integer currentSelected = 0;
    /**
     * Sets both the number of tiles built and the centring offset of the row.
     */
    Integer numOfStockSizeSelect = 4;

    public GroupSelectStockSize(SelectModeScreen screen) {
        this.screen = screen;
        init();
    }

    public void init() {
        setPosition(0, -Config.HEIGHT / 6f, Align.center);
        groupStocks = new ArrayList<Group>();

        Image imageTitle = GUI.createImage(Assets.common.findRegion("titleSelect"));
        imageTitle.setPosition(0, 135, Align.center);
        addActor(imageTitle);

        Label labelSelectStock = GUI.createLabel(Assets.font, Util.getTextLocale("selectPlayer"), 0.5f);
        labelSelectStock.setPosition(0, 135, Align.center);
        addActor(labelSelectStock);


        for (int i = 0; i < numOfStockSizeSelect; i++) {
            Group groupStock = new Group();
            addActor(groupStock);

            // Centres the row on x = 0: with four tiles, (i - 1.5) * 175 gives -262.5, -87.5, 87.5
            // and 262.5.
            groupStock.setPosition((i - (numOfStockSizeSelect - 1) / 2f) * 175, -10, Align.center);
            // The background must be added first, because toggleSelectStockSizes casts getChild(0)
            // to Image to swap its texture.
            Image imgStockBackground = GUI.createImage(Assets.selectMode.findRegion("stockBackground"));
            groupStock.addActor(imgStockBackground);

            Image imgStock = GUI.createImage(Assets.selectMode.findRegion(listStockSizeString.get(i)));
            groupStock.addActor(imgStock);

            Label labelStockSize = GUI.createLabel(Assets.font, String.valueOf(stockSize.get(i)));
            groupStock.addActor(labelStockSize);

            Image imageStockDescription = GUI.createImage(Assets.selectMode.findRegion(listStockDescriptionString.get(i)));
            // Places the description just under the background: its centre sits at minus half the
            // background height, minus the description's own height.
            imageStockDescription.setPosition(0, -imgStockBackground.getHeight() / 2 - imageStockDescription.getHeight(), Align.center);
            groupStock.addActor(imageStockDescription);

            Label labelDescription = GUI.createLabel(Assets.font, Util.getTextLocale(listStockDescriptionString.get(i)), 0.25f);
            labelDescription.setPosition(0, -imgStockBackground.getHeight() / 2 - imageStockDescription.getHeight(), Align.center);
            groupStock.addActor(labelDescription);

            // The touch callback is an inner class, so it needs a final copy of the loop index.
            final int index = i;
            Events.touchWithoutAnimation(groupStock, new RunnableAction() {
                @Override
                public void run() {
                    PlayingData.setStockPileSize(stockSize.get(index));
                    PlatformProxy.getInstance().analyticsController.trackCustomEvent("select_stocksize_" + stockSize.get(index));
                    toggleSelectStockSizes(index);
                }
            });

            groupStocks.add(groupStock);
        }
        // If the saved size is not in the list, indexOf returns -1 and no tile gets highlighted.
        toggleSelectStockSizes(stockSize.indexOf(GameData.getInstance().settingsData.stockPileSize));
    }

    /**
     * Gives the tile at index the selected texture and all others the plain one; an index outside
     * 0..size-1 leaves every tile plain.
     */
    public void toggleSelectStockSizes(int index) {
        for (int j = 0; j < groupStocks.size(); j++) {
            Image background = (Image) groupStocks.get(j).getChild(0);
            if (j == index) {
                background.setDrawable(new TextureRegionDrawable(Assets.selectMode.findRegion("selectedStockBackground")));
            } else {
                background.setDrawable(new TextureRegionDrawable(Assets.selectMode.findRegion("stockBackground")));
            }
        }
    }
}
