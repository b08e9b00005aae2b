/*
 * Loads the store's pack list once from the internal file data/packs.json into the static packs
 * array, and derives the product ids from it. init must run before packs or getProductIds is used,
 * or packs is still null. The id list keeps the order of packs, so index i names pack i.
 */
package com.game.iap.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

import java.util.ArrayList;
import java.util.List;

/**
 * The money packs the game sells in the store: each product id and what it grants, from
 * data/packs.json.
 */
public class IAPManager {
    public static class Pack {
        public String id;
        /**
         * Config.CURRENCY_DIAMOND or Config.CURRENCY_COIN.
         */
        public String currency;
        public int amount;
    }

    public static Array<Pack> packs;

    @SuppressWarnings("unchecked")
    public static void init() {
        packs = new Json().fromJson(Array.class, Pack.class, Gdx.files.internal("data/packs.json"));
    }

    public static List<String> getProductIds() {
        List<String> ids = new ArrayList<>();
        for (Pack pack : packs) {
            ids.add(pack.id);
        }
        return ids;
    }
}
