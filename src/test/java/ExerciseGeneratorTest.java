/*
 * Tests ExerciseGenerator: each single set at each difficulty must check its own solution, a
 * mixed-number reply must be read, and difficulty 3 must build only kinds 0 and 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExerciseGeneratorTest {

    /**
     * Five set flags with only the given one on.
     */
    private static boolean[] only(int set) {
        boolean[] sets = new boolean[5];
        sets[set] = true;
        return sets;
    }

    @Test
    public void everySetAtEveryDifficultyChecksItsOwnSolution() {
        ExerciseGenerator generator = new ExerciseGenerator();
        for (int difficulty = 0; difficulty <= 3; difficulty++) {
            for (int set = 0; set < 5; set++) {
                int checked = 0;
                for (int round = 0; round < 100; round++) {
                    generator.setDifficulty(difficulty);
                    generator.generateProblem(only(set));
                    // Only mode 1 problems are checked; the count asserted below makes sure every
                    // set and difficulty yields at least one in 100 rounds.
                    if (generator.mode == 1) {
                        String solution = generator.getExpression();
                        assertEquals(solution, 1, generator.checkResponse(solution));
                        assertEquals(0, generator.checkResponse("abc"));
                        assertEquals(0, generator.checkResponse(""));
                        checked++;
                    }
                }
                assertTrue(checked > 0);
            }
        }
    }

    @Test
    public void readsAMixedNumberResponse() {
        ExerciseGenerator generator = new ExerciseGenerator();
        long numerator;
        long denominator;
        // Draws until a mode 1 solution is an improper fraction, |n| >= d with d not 1, so that it
        // has a whole part.
        do {
            generator.generateProblem(only(1));
            String[] parts = generator.getExpression().split("/");
            numerator = Long.parseLong(parts[0]);
            denominator = parts.length == 2 ? Long.parseLong(parts[1]) : 1;
        } while (generator.mode != 1 || denominator == 1 || Math.abs(numerator) < denominator);
        long whole = numerator / denominator;
        // For 7/3 this builds "2 1/3".
        String mixed = whole + " " + Math.abs(numerator % denominator) + "/" + denominator;
        assertEquals(mixed, 1, generator.checkResponse(mixed));
        // whole + 1 is added before the concatenation, so 7/3 gives "3 1/3", a different value.
        assertEquals(mixed, -1, generator.checkResponse(whole + 1 + " " + Math.abs(numerator % denominator) + "/" + denominator));
    }

    @Test
    public void theHardestDifficultyDrawsOnlyFromItsList() {
        ExerciseGenerator generator = new ExerciseGenerator();
        generator.setDifficulty(3);
        for (int round = 0; round < 300; round++) {
            generator.generateProblem(new boolean[] {true, true, true, true, true});
            // the problems on its list are the ones that build kind 0, or kind 2 (two roots)
            assertTrue(generator.kind == 0 || generator.kind == 2);
        }
    }
}
