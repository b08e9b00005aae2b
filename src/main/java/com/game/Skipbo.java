/*
 * Runs the game as a libGDX application and acts as its screen router. create sets up the shared
 * SpriteBatch and the screen-dependent sizes, then shows a loading screen carrying a task that
 * loads assets, platform data, saved game data, IAPManager and Util, and picks the first screen.
 * Each go method swaps in a newly built screen, and the callCurrentScreenMethod overloads let
 * other code call a public method by name on the screen stored through setCurrentScreen. A static
 * instance, set in the constructor, gives global access.
 */
package com.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.game.data.GameData;
import com.game.iap.screen.DiamondShopScreen;
import com.game.iap.services.IAPManager;
import com.game.screens.HomeScreen;
import com.game.screens.LanguageSelectorScreen;
import com.game.screens.LoadingScreen;
import com.game.screens.PlayOnlineScreen;
import com.game.screens.PlayingScreen;
import com.game.screens.SelectModeScreen;
import com.game.screens.ShopScreen;
import com.game.screens.TutorialScreen;
import com.game.screens.UserInfoScreen;
import com.game.screens.WaitingRoomScreen;

import core.classes.Util;
import core.sdk.BaseGame;
import core.sdk.achievements.ui.AchievementsScreen;
import core.sdk.leaderboard.ui.LeaderboardScreen;
import core.sdk.platform.PlatformProxy;
import core.sdk.screens.BaseGdxScreen;
import core.sdk.screens.IScreenProxy;

import java.lang.reflect.InvocationTargetException;

public class Skipbo extends BaseGame implements IScreenProxy {
    /**
     * Assigned when the object is constructed; getInstance returns null before that and the most
     * recently built instance after.
     */
    private static Skipbo instance;
    public SpriteBatch batch;
    /**
     * Only setCurrentScreen changes this; the go methods call setScreen but leave it untouched, so
     * it can differ from the screen on display and stays null until set, in which case the
     * callCurrentScreenMethod calls do nothing.
     */
    BaseGdxScreen currentScreen;

    public Skipbo() {
        instance = this;
    }

    public static Skipbo getInstance() {
        return instance;
    }

    public BaseGdxScreen getCurrentScreen() {
        return currentScreen;
    }

    public void setCurrentScreen(BaseGdxScreen currentScreen) {
        this.currentScreen = currentScreen;
    }

    @Override
    public void create() {
        // Batch and sizes are set first, so any screen created afterwards reads the recomputed
        // HEIGHT and positions.
        batch = new SpriteBatch();
        Config.updateSizeBaseOnScreen();
        goLoadingScreen(new Runnable() {
            @Override
            public void run() {
                // Assets load before data and platform setup, and GameData.load has to come before
                // the check below, which reads settingsData from it.
                Assets.load();
                PlatformProxy.getInstance().initData();
                GameData.load();
                IAPManager.init();
                Util.init();

                // On first run, until the tutorial is marked complete, the player picks a
                // language, which is then loaded, a start_tutorial event is tracked and the
                // tutorial opens; otherwise the home screen opens directly.
                if(!GameData.getInstance().settingsData.isCompleteTutorial) {
                    goLanguageSelectorScreen(new Runnable() {
                        @Override
                        public void run() {
                            Util.loadLanguage();
                            PlatformProxy.getInstance().analyticsController.trackCustomEvent("start_tutorial");
                            goTutorialScreen();
                        }
                    });

                } else {
                    goHomeScreen();
                }
            }
        });
    }

    @Override
    public void render() {
        super.render();
    }

    @Override
    public void goLeaderboard() {
        // Reads Config.WIDTH and HEIGHT at call time, so it gets the values updateSizeBaseOnScreen
        // set in create.
        this.setScreen(new LeaderboardScreen(Config.WIDTH, Config.HEIGHT, this));
    }

    @Override
    public void goPlaying() {
        this.setScreen(new PlayingScreen(this));
    }

    @Override
    public void goTutorialScreen() {
        this.setScreen(new TutorialScreen(this));
    }

    @Override
    public void goPlayWithFriendsScreen() {
        this.setScreen(new PlayOnlineScreen(this));
    }

    @Override
    public void goWaitingRoomScreen() {
        this.setScreen(new WaitingRoomScreen(this));
    }

    @Override
    public void goLoadingMenu() {
        this.setScreen(new LoadingScreen(this));
    }

    public void goLoadingScreen(Runnable runnable) {
        this.setScreen(new LoadingScreen(this, runnable));
    }

    public void goLanguageSelectorScreen(Runnable runnable) {
        this.setScreen(new LanguageSelectorScreen(runnable));
    }

    @Override
    public void goSelectBoardScreen() {

    }

    @Override
    public void goDailyGiftScreen() {

    }

    @Override
    public void goUserInfo() {
        this.setScreen(new UserInfoScreen(this));
    }

    @Override
    public void goHomeScreen() {
        this.setScreen(new HomeScreen(this));
    }

    @Override
    public void goSelectModeScreen() {
        this.setScreen(new SelectModeScreen(this));
    }

    @Override
    public void goAchievements() {
        this.setScreen(new AchievementsScreen());
    }

    @Override
    public void goShopScreen() {
        this.setScreen(new ShopScreen(this));
    }

    public void goDiamondShopScreen() {
        this.setScreen(new DiamondShopScreen(this));
    }

    /**
     * Looks up a public method, declared or inherited, taking exactly one Object parameter; a
     * method declared with a narrower type such as String does not match. The resulting
     * NoSuchMethodException, like access or invocation failures, is only printed, and any return
     * value is dropped, so the caller gets neither a result nor an error.
     */
    public void callCurrentScreenMethod(String methodName, Object param1) {
        if (getCurrentScreen() != null) {
            try {
                getCurrentScreen().getClass().getMethod(methodName, Object.class).invoke(getCurrentScreen(), param1);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Java picks the single-Object and no-argument overloads first, so this one runs for two or
     * more arguments or an explicit array. Every parameter type is Object, e.g. two arguments look
     * up name(Object, Object); a null or empty array makes it do nothing.
     */
    public void callCurrentScreenMethod(String methodName, Object... args) {
        if (getCurrentScreen() != null && args != null && args.length > 0) {
            Class[] paramTypes = new Class[args.length];

            for (int i = 0; i < args.length; i++) {
                paramTypes[i] = Object.class;
            }

            try {
                getCurrentScreen().getClass().getMethod(methodName, paramTypes).invoke(getCurrentScreen(), args);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls a public no-argument method by name; failures are printed and swallowed as in the
     * overloads above.
     */
    public void callCurrentScreenMethod(String methodName) {
        if (getCurrentScreen() != null) {
            try {
                getCurrentScreen().getClass().getMethod(methodName).invoke(getCurrentScreen());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void goShop() {

    }
}
