/*
 * Loads every image, texture atlas, particle effect, font, UI skin, sound and music track the game
 * uses into public static fields that the rest of the code reads directly. The single method load
 * fills them in a fixed sequence and sets the loaded flag only at the end, so any call after a
 * successful run returns at once and keeps the same objects. Until load has finished, each of
 * these fields is null. Because it creates textures, fonts and audio through Gdx, load has to run
 * after the libGDX application has started, when Gdx.files, Gdx.audio and the graphics context
 * exist.
 */
package com.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import core.classes.Util;

public class Assets {
    public static Texture bgLoading;
    /**
     * Ten background images, bg1 to bg10, read from images/backgrounds with file names matching
     * the field names.
     */
    public static Texture bg1;
    public static Texture bg2;
    public static Texture bg3;
    public static Texture bg4;
    public static Texture bg5;
    public static Texture bg6;
    public static Texture bg7;
    public static Texture bg8;
    public static Texture bg9;
    public static Texture bg10;
    public static Texture dialog;
    public static Texture dialogShort;
    public static Texture logo;
    public static Texture tutorialLayer;

    /**
     * Template effects built by load; the four that also have pools below act as prototypes for
     * those pools, while the others are single shared instances.
     */
    public static ParticleEffect sunshineEffect;
    public static ParticleEffect winxEffect;
    public static ParticleEffect boom1Effect;
    public static ParticleEffect flickerBoomEffect;
    public static ParticleEffect flickerCircleEffect;
    public static ParticleEffect boomCircleEffect;
    public static ParticleEffect flickerEffect;
    public static ParticleEffect victoryEffect;
    public static ParticleEffect defeatEffect;
    public static ParticleEffect effectClaimReward;
    public static ParticleEffect fireworkCircleEffect;
    public static ParticleEffect victoryFireworkEffect;

    /**
     * Pools wrapping boom1Effect, flickerBoomEffect, boomCircleEffect and fireworkCircleEffect so
     * several copies of one effect can play at the same time.
     */
    public static ParticleEffectPool poolBoom1Effect;
    public static ParticleEffectPool poolFlickerBoomEffect;
    public static ParticleEffectPool poolBoomCircleEffect;
    public static ParticleEffectPool poolFireworkCircleEffect;

    /**
     * Packed sprite sheets, each read from a .atlas file under images/ that also names the page
     * images to load with it.
     */
    public static TextureAtlas avatar;
    public static TextureAtlas card;
    public static TextureAtlas common;
    public static TextureAtlas selectMode;
    public static TextureAtlas moreGame;
    public static TextureAtlas shop;
    public static TextureAtlas online;
    public static TextureAtlas dailyGift;
    public static TextureAtlas frame;
    public static TextureAtlas backCard;
    public static TextureAtlas homeLogo;

    public static BitmapFont font;

    public static Skin skin;

    /**
     * Short effects kept fully in memory as Sound, so the same effect can be triggered again while
     * an earlier play is still running.
     */
    public static Sound cardFlipSound;
    public static Sound cardsChangeSound;
    public static Sound draw2Sound;
    public static Sound draw4Sound;
    public static Sound unoSound;
    public static Sound laughSound;
    public static Sound skipShootSound;
    public static Sound directChangeSound;
    public static Sound colorChangeSound;
    public static Sound FX57Sound;
    public static Sound showPickColorsSound;
    public static Sound spinRotationSound;
    public static Sound bellSound;
    public static Sound cardPlace1Sound;
    public static Sound cardPlace2Sound;
    public static Sound cardPlace3Sound;
    public static Sound cardPlace4Sound;
    public static Sound clickSound;
    public static Sound cardOpenPackage1Sound;
    public static Sound cardOpenPackage2Sound;
    public static Sound coinChangingSound;
    public static Sound coinStopChangeSound;
    public static Sound openRewardSound;

    /**
     * Longer tracks loaded as Music, which libGDX streams from the file instead of decoding fully
     * into memory; each Music object plays as a single instance.
     */
    public static Music backgroundSound;
    public static Music winSound;
    public static Music loseSound;
    public static Music lose2Sound;

    /**
     * Becomes true only as the last step of load; if any file is missing and its loader throws, it
     * stays false and the next call starts again from the first asset, recreating the ones that
     * had already loaded.
     */
    public static boolean loaded = false;

    /**
     * load resources
     */

    public static void load() {
        // The guard means a second call after success creates nothing new, so references other
        // code already holds stay valid.
        if (!loaded) {
            bgLoading = new Texture(Gdx.files.internal("images/loading.jpg"));
            // LOAD background
            bg1 = new Texture(Gdx.files.internal("images/backgrounds/bg1.jpg"));
            bg2 = new Texture(Gdx.files.internal("images/backgrounds/bg2.jpg"));
            bg3 = new Texture(Gdx.files.internal("images/backgrounds/bg3.jpg"));
            bg4 = new Texture(Gdx.files.internal("images/backgrounds/bg4.jpg"));
            bg5 = new Texture(Gdx.files.internal("images/backgrounds/bg5.jpg"));
            bg6 = new Texture(Gdx.files.internal("images/backgrounds/bg6.jpg"));
            bg7 = new Texture(Gdx.files.internal("images/backgrounds/bg7.jpg"));
            bg8 = new Texture(Gdx.files.internal("images/backgrounds/bg8.jpg"));
            bg9 = new Texture(Gdx.files.internal("images/backgrounds/bg9.jpg"));
            bg10 = new Texture(Gdx.files.internal("images/backgrounds/bg10.jpg"));
            // LOAD images
            dialog = new Texture(Gdx.files.internal("images/dialog.png"));
            dialogShort = new Texture(Gdx.files.internal("images/dialogShort.png"));
            logo = new Texture(Gdx.files.internal("images/logo.png"));
            tutorialLayer = new Texture(Gdx.files.internal("images/tutorialLayer.png"));
            // LOAD packed images
            avatar = new TextureAtlas("images/avatar.atlas");
            online = new TextureAtlas("images/online.atlas");
            card = new TextureAtlas("images/card.atlas");
            common = new TextureAtlas("images/common.atlas");
            dailyGift = new TextureAtlas("images/dailygift.atlas");
            selectMode = new TextureAtlas("images/selectmode.atlas");
            moreGame = new TextureAtlas("images/moregame.atlas");
            shop = new TextureAtlas("images/shop.atlas");
            frame = new TextureAtlas("images/frame.atlas");
            backCard = new TextureAtlas("images/backCard.atlas");
            homeLogo = new TextureAtlas("images/homelogo.atlas");
            // LOAD particles
            boom1Effect = Util.getParticleFromInternal("particles/boom1.p", "particles");
            flickerBoomEffect = Util.getParticleFromInternal("particles/flickerBoom.p", "particles");
            flickerCircleEffect = Util.getParticleFromInternal("particles/flickerCircle.p", "particles");
            boomCircleEffect = Util.getParticleFromInternal("particles/boomCircle.p", "particles");
            flickerEffect = Util.getParticleFromInternal("particles/flicker.p", "particles");
            victoryEffect = Util.getParticleFromInternal("particles/victory.p", "particles");
            defeatEffect = Util.getParticleFromInternal("particles/defeat.p", "particles");
            effectClaimReward = Util.getParticleFromInternal("particles/effectClaimReward.p", "particles");
            fireworkCircleEffect = Util.getParticleFromInternal("particles/fireworkCircle.p", "particles");
            victoryFireworkEffect = Util.getParticleFromInternal("particles/victoryFirework.p", "particles");
            sunshineEffect = Util.getParticleFromInternal("particles/sunshine.p", "particles");
            winxEffect = Util.getParticleFromInternal("particles/winx.p", "particles");

            // Order matters: each pool copies its template effect, so the templates above must
            // already be loaded. With initial capacity 1 and maximum 10, obtain makes a new copy
            // whenever no freed effect is waiting, and free keeps at most 10 for reuse, dropping
            // any beyond that.
            poolBoom1Effect = new ParticleEffectPool(boom1Effect, 1, 10);
            poolFlickerBoomEffect = new ParticleEffectPool(flickerBoomEffect, 1, 10);
            poolBoomCircleEffect = new ParticleEffectPool(boomCircleEffect, 1, 10);
            poolFireworkCircleEffect = new ParticleEffectPool(fireworkCircleEffect, 1, 10);

            // LOAD texts
            font = new BitmapFont(Gdx.files.internal("fonts/fontOutline.fnt"));
            // Linear filtering on the font's page texture smooths glyph edges when text is drawn
            // scaled, instead of showing blocky pixels.
            font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            // Skin reads widget styles from the JSON; libGDX also loads an atlas with the same
            // base name beside it when one exists.
            skin = new Skin(Gdx.files.internal("fonts/uiskin.json"));
            // LOAD sounds
            backgroundSound = Gdx.audio.newMusic(Gdx.files.internal("sounds/background.mp3"));
            winSound = Gdx.audio.newMusic(Gdx.files.internal("sounds/win.mp3"));
            loseSound = Gdx.audio.newMusic(Gdx.files.internal("sounds/lose.mp3"));
            lose2Sound = Gdx.audio.newMusic(Gdx.files.internal("sounds/lose2.mp3"));
            clickSound = Gdx.audio.newSound(Gdx.files.internal("sounds/click.ogg"));
            bellSound = Gdx.audio.newSound(Gdx.files.internal("sounds/bell.ogg"));
            cardFlipSound = Gdx.audio.newSound(Gdx.files.internal("sounds/cardFlip.ogg"));
            cardOpenPackage1Sound = Gdx.audio.newSound(Gdx.files.internal("sounds/cardOpenPackage1.ogg"));
            cardOpenPackage2Sound = Gdx.audio.newSound(Gdx.files.internal("sounds/cardOpenPackage2.ogg"));
            cardPlace1Sound = Gdx.audio.newSound(Gdx.files.internal("sounds/cardPlace1.ogg"));
            cardPlace2Sound = Gdx.audio.newSound(Gdx.files.internal("sounds/cardPlace2.ogg"));
            cardPlace3Sound = Gdx.audio.newSound(Gdx.files.internal("sounds/cardPlace3.ogg"));
            cardPlace4Sound = Gdx.audio.newSound(Gdx.files.internal("sounds/cardPlace4.ogg"));
            cardsChangeSound = Gdx.audio.newSound(Gdx.files.internal("sounds/cardsChange.ogg"));
            colorChangeSound = Gdx.audio.newSound(Gdx.files.internal("sounds/colorChange.ogg"));
            directChangeSound = Gdx.audio.newSound(Gdx.files.internal("sounds/directChange.ogg"));
            draw2Sound = Gdx.audio.newSound(Gdx.files.internal("sounds/draw2.ogg"));
            draw4Sound = Gdx.audio.newSound(Gdx.files.internal("sounds/draw4.ogg"));
            FX57Sound = Gdx.audio.newSound(Gdx.files.internal("sounds/FX57.ogg"));
            laughSound = Gdx.audio.newSound(Gdx.files.internal("sounds/laugh.ogg"));
            showPickColorsSound = Gdx.audio.newSound(Gdx.files.internal("sounds/showPickColors.ogg"));
            skipShootSound = Gdx.audio.newSound(Gdx.files.internal("sounds/skipShoot.ogg"));
            spinRotationSound = Gdx.audio.newSound(Gdx.files.internal("sounds/spinRotation.ogg"));
            unoSound = Gdx.audio.newSound(Gdx.files.internal("sounds/uno.ogg"));
            coinChangingSound = Gdx.audio.newSound(Gdx.files.internal("sounds/coinChanging.ogg"));
            coinStopChangeSound = Gdx.audio.newSound(Gdx.files.internal("sounds/coinStopChange.ogg"));
            openRewardSound = Gdx.audio.newSound(Gdx.files.internal("sounds/openReward.ogg"));

            loaded = true;
        }
    }
}
