/*
 * Runs FractionExercise over its ten categories and three levels and checks that each stored
 * answer text is accepted. Further tests pin the level 2 denominator limit of category 1, percent
 * replies with or without the sign in category 2, and the form that a mixed-number question in
 * category 9 insists on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FractionExerciseTest {

    /**
     * Ten category flags with only the given one on.
     */
    private static boolean[] only(int category) {
        boolean[] categories = new boolean[10];
        categories[category] = true;
        return categories;
    }

    @Test
    public void everyCategoryAtEveryLevelChecksItsOwnAnswer() {
        FractionExercise exercise = new FractionExercise();
        for (int level = 0; level <= 2; level++) {
            for (int category = 0; category < 10; category++) {
                for (int round = 0; round < 50; round++) {
                    exercise.setLevel(level);
                    exercise.generateQuestion(only(category));
                    String answer = exercise.getAnswerText();
                    // The message names the level, category and answer of a failing case.
                    assertEquals(level + " " + category + " " + answer, 1, exercise.checkAnswer(answer));
                    assertEquals(0, exercise.checkAnswer("abc"));
                }
            }
        }
    }

    @Test
    public void theHardestLevelKeepsDenominatorsUpToTwenty() {
        FractionExercise exercise = new FractionExercise();
        exercise.setLevel(2);
        for (int round = 0; round < 300; round++) {
            exercise.generateQuestion(only(1));
            // Other answer types are skipped, so the check covers only type 0 questions.
            if (exercise.answerType != 0) {
                continue;
            }
            // the question shows the numerator, then the denominator (its texts are blank in this copy)
            String digits = exercise.getQuestion();
            boolean shown = false;
            // Tries the last one and the last two digits as the denominator, keeping at least one
            // digit for the numerator: "720" gives 72/0, which is skipped, then 7/20, whose
            // decimal 0.35 must be accepted.
            for (int length = 1; length <= 2 && length < digits.length(); length++) {
                int denominator = Integer.parseInt(digits.substring(digits.length() - length));
                int numerator = Integer.parseInt(digits.substring(0, digits.length() - length));
                // Any one split that passes is enough.
                shown |= denominator > 0 && denominator <= 20
                        && exercise.checkAnswer(String.valueOf((double) numerator / denominator)) == 1;
            }
            assertTrue(digits, shown);
        }
    }

    @Test
    public void percentAnswersAreReadWithOrWithoutTheSign() {
        FractionExercise exercise = new FractionExercise();
        // Draws until the question has answer type 4.
        do {
            exercise.generateQuestion(only(2));
        } while (exercise.answerType != 4);
        String percent = exercise.getAnswerText();
        assertEquals(1, exercise.checkAnswer(percent));
        assertEquals(1, exercise.checkAnswer(percent + "%"));
        // One percent more, with the sign, is refused.
        assertEquals(-1, exercise.checkAnswer((Double.parseDouble(percent) + 1) + "%"));
    }

    @Test
    public void mixedNumbersAskForTheirOwnFormInLowestTerms() {
        FractionExercise exercise = new FractionExercise();
        exercise.setLevel(2);
        for (int round = 0; round < 50; round++) {
            exercise.generateQuestion(only(9));
            String answer = exercise.getAnswerText();
            if (exercise.answerType == 6) {
                // "w n/d" is asked: the same value as an improper fraction is refused
                String[] parts = answer.split("[ /]");
                long denominator = Long.parseLong(parts[2]);
                long numerator = Long.parseLong(parts[0]) * denominator + Long.parseLong(parts[1]);
                assertEquals(-1, exercise.checkAnswer(numerator + "/" + denominator));
            } else {
                // an improper fraction is asked: one not in lowest terms is refused
                String[] parts = answer.split("/");
                // "7/3" becomes "14/6": the same value, but not in lowest terms.
                assertEquals(-1, exercise.checkAnswer(2 * Long.parseLong(parts[0]) + "/" + 2 * Long.parseLong(parts[1])));
            }
        }
    }
}
