package util;

/**
 * Ids for items the app makes itself, such as ad rows: the prefix followed by the number.
 */
public final class IdGenerator {
    private IdGenerator() {
    }

    public static String create(int number, String prefix) {
        return prefix + number;
    }
}
