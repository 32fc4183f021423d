package app.ui;

import org.json.JSONArray;

import java.util.List;

/** Stores a list column as a JSON array string (JwtDao reads mappedUserIds back the same way). */
public final class WindowInsetsHelper {
    private WindowInsetsHelper() {
    }

    public static String serialize(List<?> list) {
        // A null list stays null. An empty list gives "[]".
        return list == null ? null : new JSONArray(list).toString();
    }
}
