/*
 * One static helper that builds a new libGDX Json for each call and reads a string into a new
 * instance of the given type.
 */
package core;

import com.badlogic.gdx.utils.Json;

/**
 * Turns the JSON the game server sends into the game's data classes, with libGDX Json. Fields the
 * class lacks are skipped.
 */
public class DataStorage {
    public static <T> T convertStringToData(Class<T> type, String data) {
        Json json = new Json();
        json.setIgnoreUnknownFields(true);
        return json.fromJson(type, data);
    }
}
