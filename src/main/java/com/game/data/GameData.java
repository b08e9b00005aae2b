/*
 * Holds the saved parts in one shared GameData whose public fields stay null until load() fills
 * them, so load() must run before any screen reads them. Each part maps to its own JSON file
 * through file(), so loadData and saveData for the same class always use the same file. The parts'
 * own saveToFile methods write back through saveData. RemoteConfigData is built fresh on each load
 * and never read from disk.
 */
package com.game.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

/**
 * The player's saved data. Each part is kept in its own JSON file in the app's local storage and
 * read back by load().
 */
public class GameData {
    /**
     * Created lazily by getInstance. load() fills this same object, so a reference taken before
     * load sees the loaded parts afterwards.
     */
    private static GameData instance;

    public UserData userData;
    public UserItemsData userItemsData;
    public SettingsData settingsData;
    public RemoteConfigData remoteConfigData;
    public ArrBotData arrBotData;

    public static GameData getInstance() {
        if (instance == null) {
            instance = new GameData();
        }
        return instance;
    }

    public static void load() {
        GameData gameData = getInstance();
        gameData.userData = loadData(UserData.class);
        gameData.userItemsData = loadData(UserItemsData.class);
        gameData.settingsData = loadData(SettingsData.class);
        // Built from its field defaults and not loaded, so tuning values never come from a file.
        gameData.remoteConfigData = new RemoteConfigData();
        gameData.arrBotData = loadData(ArrBotData.class);
    }

    /**
     * The file name comes from the class's simple name: UserData.class gives data/UserData.json,
     * so renaming a data class changes which file it reads and writes.
     */
    private static FileHandle file(Class<?> type) {
        return Gdx.files.local("data/" + type.getSimpleName() + ".json");
    }

    /**
     * A part never saved starts from its class's defaults and is saved at once, so the next start
     * reads the same part back.
     */
    public static <T> T loadData(Class<T> type) {
        FileHandle file = file(type);
        // An existing file is parsed as it stands, with no merge step here.
        if (file.exists()) return new Json().fromJson(type, file);
        try {
            // The class needs an accessible no-argument constructor; a class without one ends in
            // the RuntimeException below.
            T data = type.getDeclaredConstructor().newInstance();
            saveData(data, type);
            return data;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static void saveData(Object data, Class<?> type) {
        // false overwrites the file instead of appending, so each save replaces the previous JSON.
        file(type).writeString(new Json().toJson(data, type), false);
    }
}
