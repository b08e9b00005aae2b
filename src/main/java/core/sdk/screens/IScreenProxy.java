/*
 * Navigation contract with one method per destination, so shared code can ask for a screen change
 * without referencing the concrete screen classes.
 */
package core.sdk.screens;

public interface IScreenProxy {
    void goLeaderboard();

    void goPlaying();

    void goTutorialScreen();

    void goPlayWithFriendsScreen();

    void goWaitingRoomScreen();

    void goLoadingMenu();

    void goSelectBoardScreen();

    void goDailyGiftScreen();

    void goUserInfo();

    void goHomeScreen();

    void goSelectModeScreen();

    void goAchievements();

    void goShopScreen();

    void goShop();
}
