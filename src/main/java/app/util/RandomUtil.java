package app.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class RandomUtil {

    private static final Random RANDOM = new Random();

    /** True with the given chance in percent: 0 never, 100 always. */
    public static boolean hitPercent(int percent) {
        // nextInt(100) returns 0..99, so percent 30 hits for 30 of the 100 values. A percent of 0
        // or less never hits, and 100 or more always does.
        return RANDOM.nextInt(100) < percent;
    }

    /** Up to count distinct items, drawn at random. */
    public static <T> List<T> pickRandom(T[] items, int count) {
        // The items are copied into a new list before the shuffle, so the caller's array keeps its
        // order. With 5 items, count 3 gives 3 and count 10 gives all 5; a negative count makes
        // subList throw IndexOutOfBoundsException.
        List<T> pool = new ArrayList<>(Arrays.asList(items));
        Collections.shuffle(pool, RANDOM);
        return pool.subList(0, Math.min(count, pool.size()));
    }
}
