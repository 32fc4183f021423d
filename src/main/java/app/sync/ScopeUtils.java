package app.sync;

import java.util.LinkedHashSet;

/** Scope lists as the sign-in server takes them. */
public final class ScopeUtils {
    private ScopeUtils() {}

    /** Trims each comma-separated scope and drops blanks and repeats, keeping the order. */
    public static String normalize(String scopes) {
        LinkedHashSet<String> set = new LinkedHashSet<>();
        // Example: " a, b,,a " gives "a,b"; a null argument throws NullPointerException.
        for (String s : scopes.split(",")) {
            if (!s.trim().isEmpty()) set.add(s.trim());
        }
        // An input of only commas or blanks gives an empty string.
        return String.join(",", set);
    }
}
