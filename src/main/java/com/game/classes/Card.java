/*
 * A scene2d Group for one card: it holds a back image, a front image and a pulsing border, plus
 * its value, logical state and the pile it belongs to. The position, scale and rotate fields hold
 * the card's target layout: the sort and drop animations move the actor there, and
 * animationToOldState returns it there after a rejected drag. A drag listener on the front image
 * moves the card and, on release, hands valid drops to BaseHandler or sends the card back. Only
 * the value constructor builds the front image. The no-arg constructor builds the back and border
 * only, so initFromValue must run before the card is shown or dragged.
 */
package com.game.classes;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;
import com.game.Events;
import com.game.data.GameData;
import com.game.screens.PlayingScreen;

import core.classes.ActorParticleEffect;
import core.classes.GUI;
import core.classes.Util;

public class Card extends Group {

    public String ID;
    /**
     * The Skip-Bo flag is recomputed from value wherever value is assigned from a number.
     */
    public Integer value;
    public Integer color;
    public Boolean isSkipBo;

    public Image imgFront;
    public Image imgBack;
    public Image imgBorder;
    public PlayingScreen screen;

    // 0 = on draw pile, 1 = being distributed, 3 = settled, 4 = dragged
    public Integer state = Config.CARD_STATE_INIT;
    /**
     * Target layout read by the animations. Drop animations overwrite scale, and it starts at the
     * draw pile.
     */
    public Float scale = 1.0f;
    public Float rotate = 0.0f;
    public Vector2 position = new Vector2(Config.DRAW_PILE_POS.x, Config.DRAW_PILE_POS.y);

    /**
     * Set by CardPile.addCard and cleared by CardPile.removeCard.
     */
    public CardPile parent;

    public Boolean draggable = false;
    /**
     * True only between a drag started while draggable and its stop, so drag and dragStop events
     * for a drag that never started are ignored.
     */
    public Boolean startDrag = false;

    /**
     * Leaves imgFront null; show, drag listeners and sorting need initFromValue first.
     */
    public Card() {
        setPosition(position.x, position.y, Align.center);
        initBorder();
        initCardBack();
    }

    public Card(int valueOfCard) {
        this.value = valueOfCard;
        // 13 is the Skip-Bo card
        this.isSkipBo = (valueOfCard == Config.SKIPBO_VALUE);

        setPosition(position.x, position.y, Align.center);
        initUI();
        initDragListeners();
    }

    public void initFromValue(Integer valueOfCard) {
        this.value = valueOfCard;
        this.isSkipBo = (valueOfCard == Config.SKIPBO_VALUE);

        initCardFront();
        initDragListeners();
    }

    public void initUI() {
        initBorder();
        initCardBack();
        initCardFront();
    }

    public void initCardBack() {
        imgBack = GUI.createImage(Assets.backCard.findRegion(GameData.getInstance().userItemsData.backCardEquipped), Config.CARD_SIZE.x, Config.CARD_SIZE.y);
        addActor(imgBack);
    }

    /**
     * Created but not attached: show, sortUI and the flip swap it in and out of the group.
     */
    public void initCardFront() {
        imgFront = GUI.createImage(Assets.card.findRegion(String.valueOf(value)), Config.CARD_SIZE.x, Config.CARD_SIZE.y);
    }

    public void initBorder() {
        // The border is 1.23 times the card width and 1.15 times its height, pulses between 95%
        // and 100% forever, and starts hidden.
        imgBorder = GUI.createImage(Assets.card.findRegion("border1"), Config.CARD_SIZE.x * 1f * 1.23f, Config.CARD_SIZE.y * 1f * 1.15f);
        imgBorder.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 1), Actions.scaleTo(1f, 1f, 1))));
        imgBorder.setVisible(false);
        addActor(imgBorder);
    }

    public void updateValue(int newValue) {
        value = newValue;
        isSkipBo = newValue == Config.SKIPBO_VALUE;
        imgFront.setDrawable(new TextureRegionDrawable(Assets.card.findRegion(String.valueOf(newValue))));
    }

    /**
     * Copies a CardState snapshot back into the fields and refreshes the front texture. position
     * takes the snapshot's Vector2 object itself. The actor's actual location and the pile's card
     * list are left unchanged.
     */
    public void restoreFromState(CardState state) {
        this.value = state.value;
        this.color = state.color;
        this.isSkipBo = state.isSkipBo;
        this.draggable = state.draggable;
        this.state = state.state;
        this.rotate = state.rotate;
        this.scale = state.scale;
        this.ID = state.ID;
        this.position = state.position;
        this.parent = state.parent;
        imgFront.setDrawable(new TextureRegionDrawable(Assets.card.findRegion(String.valueOf(value))));
    }

    public void setParent(CardPile cardPile) {
        this.parent = cardPile;
    }

    /**
     * A card with no parent is left as is.
     */
    public void selfRemove() {
        if (parent != null) {
            parent.removeCard(this);
        }
    }

    /**
     * Requires a parent; a removed card has none.
     */
    public Integer getParentType() {
        return parent.pileType;
    }

    public void show() {
        removeActor(imgBack);
        addActor(imgFront);
    }

    public void enableDrag() {
        draggable = true;
    }

    public void disableDrag() {
        draggable = false;
    }

    public void initDragListeners() {
        // The listener sits on the front image, which is only in the group while the card is face
        // up, so face-down cards receive no drags. Only pointer 0, the first touch, moves cards.
        imgFront.addListener(new DragListener() {
            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                if (draggable && pointer == 0) {
                    startDragCard(event, x, y, pointer);
                }
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                if (draggable && startDrag && pointer == 0) {
                    draggingCard(event, x, y, pointer);
                }
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                if (draggable && startDrag && pointer == 0) {
                    stopDragCard(event, x, y, pointer);
                }
            }
        });
    }

    public void startDragCard(InputEvent event, float x, float y, int pointer) {
        state = Config.CARD_STATE_DRAGGING;
        startDrag = true;
        showBorder();
        setRotation(0);
        toFront();
    }

    public void draggingCard(InputEvent event, float x, float y, int pointer) {
        // x and y are local to the front image, so subtracting half its size keeps the card
        // centred under the pointer: with a 100-wide front and the pointer at x = 70, the card
        // moves right by 20.
        moveBy(x - imgFront.getWidth() / 2f, y - imgFront.getHeight() / 2f);

        float eventX = event.getStageX();
        float eventY = event.getStageY();

        // The building area is tested first. The discard area only lights up for a card dragged
        // out of the hand.
        if (BaseHandler.buildingPilesManager.isOnArea(eventX, eventY)) {
            BaseHandler.buildingPilesManager.getActivePile().showBorder();
        }
        else if (BaseHandler.players[BaseHandler.currentTurn].discardPilesManager.isOnArea(eventX, eventY) &&
                parent.pileType == Config.PILE_TYPE_CARD_SET) {
            BaseHandler.players[BaseHandler.currentTurn].discardPilesManager.getActivePile().showBorder();
        }
    }

    public void stopDragCard(InputEvent event, float x, float y, int pointer) {
        startDrag = false;
        // Stops any layout animation still running on the card before it is placed or sent back.
        clearActions();
        hideBorder();

        float eventX = event.getStageX();
        float eventY = event.getStageY();

        if (BaseHandler.buildingPilesManager.isOnArea(eventX, eventY)) {
            if (BaseHandler.buildingPilesManager.canAddCardToActivePile(this)) {
                BaseHandler.placeCardToBuildingPile(this);
            } else {
                // A rejected drop on the building area clears that pile's highlight before the
                // card goes back.
                BaseHandler.buildingPilesManager.getActivePile().hideBorder();
                returnToOldState();
            }
        }
        else if (BaseHandler.players[BaseHandler.currentTurn].discardPilesManager.isOnArea(eventX, eventY) &&
                parent.pileType == Config.PILE_TYPE_CARD_SET) {
            BaseHandler.placeCardToDiscardPile(this);
        }
        else {
            returnToOldState();
        }
    }

    public void showBorder() {
        imgBorder.setVisible(true);
    }

    public void hideBorder() {
        imgBorder.setVisible(false);
    }

    /**
     * A hand card is laid out again by its player; a card from any other pile animates back to its
     * stored position, scale and rotation.
     */
    public void returnToOldState() {
        if (parent.pileType == Config.PILE_TYPE_CARD_SET) {
            BaseHandler.players[BaseHandler.currentTurn].sortCardSetUI();
        } else {
            animationToOldState();
        }
    }

    /**
     * Changes only the front texture to the given value, not the value field, and adds a one-off
     * particle effect.
     */
    public void phepThuatWinx(int value) {
        imgFront.setDrawable(new TextureRegionDrawable(Assets.card.findRegion(String.valueOf(value))));
        addActor(new ActorParticleEffect(Assets.winxEffect, false));
    }

    /**
     * Jumps straight to x, y with no animation, stores that as the target and marks the card as
     * being distributed.
     */
    public void distribute(float x, float y) {
        state = Config.CARD_STATE_DISTRIBUTE;
        position.x = x;
        position.y = y;
        setScale(scale, scale);
        setPosition(x, y, Align.center);
        toFront();
    }

    public void distribute(float x, float y, boolean toBack) {
        distribute(x, y);
        if (toBack) {
            toBack();
        }
    }

    /**
     * Layout for a hand that is not shown face up: the card is turned face down and slides to x, y
     * after delay in 0.25 s. The sound plays only when the card was still in the initial state.
     */
    public void sortUI(float x, float y, float rotate, float delay) {
        this.rotate = rotate;

        position.x = x;
        position.y = y;

        if (imgFront.hasParent()) {
            removeActor(imgFront);
        }

        if (!imgBack.hasParent()) {
            addActor(imgBack);
        }

        toFront();
        addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.scaleTo(scale, scale),
                Actions.rotateTo(rotate),
                Actions.moveToAligned(x, y, Align.center, 0.25f, Interpolation.fastSlow),
                new RunnableAction() {
                    @Override
                    public void run() {
                        if (state == Config.CARD_STATE_INIT) {
                            Events.playSound(Assets.cardOpenPackage2Sound);
                        }
                        state = Config.CARD_STATE_PLAYING;
                    }
                }
        ));
    }

    // Chỉ dùng cho Main Player
    public void mainPlayerSortUI(float x, float y, float rotate, float delay) {
        // A card still marked as being distributed flips over before it slides into place; any
        // other card is turned face up at once.
        this.rotate = rotate;
        position.x = x;
        position.y = y;
        toBack();

        if (state == Config.CARD_STATE_DISTRIBUTE) {
            animationShowWithFlip(new Runnable() {
                @Override
                public void run() {
                    animationSortUI(delay);
                }
            });
        }
        else {
            show();
            animationSortUI(delay);
        }
    }

    /**
     * The state is read twice. When the sequence is built, a distributed card skips the delay.
     * When the sequence ends, a distributed card instead waits for the delay, bounces 30 px up and
     * back in 0.2 s, and then runs effectPlaced, which is what moves it to the playing state.
     */
    public void animationSortUI(float delay) {
        addAction(Actions.sequence(
                Actions.delay(state == Config.CARD_STATE_DISTRIBUTE ? 0f : delay),
                Actions.scaleTo(scale, scale),
                Actions.rotateTo(rotate),
                Actions.moveToAligned(position.x, position.y, Align.center, 0.25f, Interpolation.fastSlow),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (state == Config.CARD_STATE_INIT) {
                            Events.playSound(Assets.cardOpenPackage2Sound);
                            effectPlaced();
                        }
                        else if (state == Config.CARD_STATE_DISTRIBUTE) {
                            addAction(Actions.sequence(
                                    Actions.delay(delay),
                                    Actions.moveToAligned(position.x, position.y + 30, Align.center, 0.1f, Interpolation.fastSlow),
                                    Actions.moveToAligned(position.x, position.y, Align.center, 0.1f, Interpolation.fastSlow),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            effectPlaced();
                                        }
                                    })
                            ));
                        }
                        else {
                            state = Config.CARD_STATE_PLAYING;
                        }
                    }
                })
        ));
    }

    /**
     * A second border grows to 1.25 times while fading out over 0.5 s behind the card. It then
     * sets the playing state and removes itself.
     */
    public void effectPlaced() {
        Image imgBorderEffect = GUI.createImage(Assets.card.findRegion("border2"),
                Config.CARD_SIZE.x * 1f * 1.23f,
                Config.CARD_SIZE.y * 1f * 1.15f);
        imgBorderEffect.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.scaleTo(1.25f, 1.25f, 0.5f, Interpolation.fastSlow),
                        Actions.alpha(0f, 0.5f, Interpolation.fastSlow)
                ),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        state = Config.CARD_STATE_PLAYING;
                        imgBorderEffect.remove();
                    }
                })
        ));
        addActor(imgBorderEffect);
        imgBorderEffect.toBack();
    }

    /**
     * The back is squashed horizontally to zero in 0.15 s, then swapped for the front, which grows
     * back to full width in 0.15 s before the callback runs. The back's scale is reset so it can
     * be shown again later. If the back is not attached, nothing happens and the callback never
     * runs.
     */
    public void animationShowWithFlip(Runnable callback) {
        if (imgBack.hasParent()) {
            imgBack.addAction(Actions.sequence(
                    Actions.scaleTo(0f, 1, 0.15f),
                    new RunnableAction() {
                        @Override
                        public void run() {
                            removeActor(imgBack);

                            imgBack.addAction(Actions.scaleTo(1, 1));
                            imgFront.addAction(Actions.scaleTo(0, 1));
                            addActor(imgFront);
                            imgFront.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.15f), Actions.run(callback)));
                        }
                    }
            ));
        }
    }

    public void animationShowWithFlip() {
        animationShowWithFlip(new Runnable() {
            @Override
            public void run() {
                state = Config.CARD_STATE_PLAYING;
            }
        });
    }

    /**
     * Makes the card face up and undraggable, moves it to (x − 5, y + 5) in 0.2 s, then settles it
     * on x, y in 0.05 s. The callback runs after the place sound.
     */
    public void animationDropCard(float x, float y, float dropScale, Runnable callback) {
        position.x = x;
        position.y = y;
        rotate = 0f;
        scale = dropScale;
        draggable = false;

        show();
        toFront();
        addAction(Actions.sequence(
                Actions.scaleTo(dropScale, dropScale),
                Actions.rotateTo(rotate),
                Actions.moveToAligned(x - 5, y + 5, Align.center, 0.2f),
                Actions.moveToAligned(x, y, Align.center, 0.05f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Events.playSound(Assets.cardPlace2Sound);
                    }
                }),
                Actions.run(callback)
        ));
    }

    /**
     * Same motion as animationDropCard, with a different sound and a border ring 20 px larger than
     * the card that expands and fades in 0.2 s on landing.
     */
    public void animationDropCardToBuildingPile(float x, float y, float dropScale, Runnable callback) {
        position.x = x;
        position.y = y;
        rotate = 0f;
        scale = dropScale;
        draggable = false;

        show();
        toFront();
        addAction(Actions.sequence(
                Actions.scaleTo(dropScale, dropScale),
                Actions.rotateTo(rotate),
                Actions.moveToAligned(x - 5, y + 5, Align.center, 0.2f),
                Actions.moveToAligned(x, y, Align.center, 0.05f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Events.playSound(Assets.cardPlace1Sound);

                        Image imgBorderEffect = GUI.createImage(Assets.card.findRegion("border1"),
                                Config.CARD_SIZE.x + 20f,
                                Config.CARD_SIZE.y + 20f);
                        imgBorderEffect.addAction(Actions.sequence(
                                Actions.parallel(
                                        Actions.scaleTo(1.25f, 1.25f, 0.2f),
                                        Actions.alpha(0f, 0.2f)
                                ),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        imgBorderEffect.remove();
                                    }
                                })
                        ));
                        addActor(imgBorderEffect);
                        imgBorderEffect.toBack();
                    }
                }),
                Actions.run(callback)
        ));
    }

    /**
     * Animates the card back to its stored layout in 0.1 s and restores the playing state.
     */
    public void animationToOldState() {
        addAction(Actions.sequence(
                Actions.scaleTo(scale, scale),
                Actions.rotateTo(rotate),
                Actions.moveToAligned(position.x, position.y, Align.center ,0.1f),
                new RunnableAction() {
                    @Override
                    public void run() {
                        state = Config.CARD_STATE_PLAYING;
                    }
                }
        ));
    }

    /**
     * After delay, moves the card toward the draw pile at a random multiple of 20 px above it,
     * snaps it onto the pile, and puts it face down in the initial state with its front texture
     * refreshed.
     */
    public void animationToDrawPile(float delay) {
        addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Events.playSound(Assets.cardFlipSound);
                    }
                }),
                Actions.scaleTo(1, 1),
                Actions.rotateTo(0),
                Actions.moveToAligned(
                        Config.DRAW_PILE_POS.x,
                        Config.DRAW_PILE_POS.y + Util.getRandomNumberInRange(0, 10) * 20,
                        Align.center,
                        0.5f
                ),
                Actions.moveToAligned(Config.DRAW_PILE_POS.x, Config.DRAW_PILE_POS.y, Align.center),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        state = Config.CARD_STATE_INIT;
                        imgFront.setDrawable(new TextureRegionDrawable(Assets.card.findRegion(String.valueOf(value))));
                        removeActor(imgFront);
                        addActor(imgBack);
                    }
                })
        ));
    }
}
