/*
 * Reads the achievements file and places one row per entry from the top of the group downwards.
 */
package core.sdk.achievements.ui.groups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * The achievements of data/achievements.json, stacked top to bottom in file order.
 */
public class GroupAchievements extends Group {
    public GroupAchievements() {
        JsonValue achievements = new JsonReader().parse(Gdx.files.internal("data/achievements.json"));
        // Example: 3 entries of 110 px make the group 330 px tall.
        setSize(GroupAchievementsItem.width, achievements.size * GroupAchievementsItem.height);
        float y = getHeight();
        for (JsonValue achievement : achievements) {
            // y is lowered before each row is placed, so with 3 entries the rows sit at 220, 110
            // and 0, and the first entry ends up on top.
            y -= GroupAchievementsItem.height;
            GroupAchievementsItem item = new GroupAchievementsItem(achievement);
            item.setY(y);
            addActor(item);
        }
    }
}
