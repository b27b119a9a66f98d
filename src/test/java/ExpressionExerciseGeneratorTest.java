/*
 * Checks that ExpressionExerciseGenerator gives a value its own checkAnswer accepts for each
 * option set it serves. It also checks that a '(' appears in every display for flags 0, 2 and 3,
 * and that it returns null for the exponent alone at difficulty 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExpressionExerciseGeneratorTest {

    @Test
    public void everyOptionSetWithOperationsOrExponentChecksItsValue() {
        ExpressionExerciseGenerator generator = new ExpressionExerciseGenerator();
        for (int difficulty = 0; difficulty <= 3; difficulty++) {
            for (int options = 1; options < 16; options++) {
                // Bits 0 to 3 of options set the four flags: options = 5 turns on flags 0 and 2.
                boolean[] use = {(options & 1) != 0, (options & 2) != 0, (options & 4) != 0, (options & 8) != 0};
                // the code serves no set without the operations but the exponent alone, or with the fourth flag
                if (!use[0] && (!use[1] || use[2]) || !use[0] && difficulty == 0) {
                    continue;
                }
                for (int round = 0; round < 20; round++) {
                    generator.setDifficulty(difficulty);
                    assertNotNull(generator.generateExpression(use));
                    // The value text must parse as a double for the wrong answer built below.
                    double value = Double.parseDouble(generator.evaluateExpression());
                    assertEquals(1, generator.checkAnswer(generator.evaluateExpression()));
                    // A reply one above the value is refused.
                    assertEquals(-1, generator.checkAnswer(String.valueOf(value + 1)));
                }
            }
        }
    }

    @Test
    public void bracketsStayOnEveryTryForAWholeResult() {
        ExpressionExerciseGenerator generator = new ExpressionExerciseGenerator();
        for (int difficulty = 0; difficulty <= 2; difficulty++) {
            generator.setDifficulty(difficulty);
            for (int round = 0; round < 100; round++) {
                generator.generateExpression(new boolean[] {true, false, true, true});
                assertTrue(generator.getDisplayText(), generator.getDisplayText().indexOf('(') != -1);
            }
        }
    }

    @Test
    public void theExponentAloneAtTheEasiestDifficultyGivesNoExercise() {
        ExpressionExerciseGenerator generator = new ExpressionExerciseGenerator();
        generator.setDifficulty(0);
        // null is the generator's way of offering no exercise.
        assertNull(generator.generateExpression(new boolean[] {false, true, false, false}));
    }
}
