/*
 * Holds a fixed table of seven resource attribute ids as a shared static array.
 */
package app.feedback;

public abstract class StyleableAttrs {
    public static final int[] STYLEABLE_IDS = {
            2130968637,
            2130968648,
            2130968651,
            2130969644,
            2130969645,
            2130969664,
            2130969665
    };
}
