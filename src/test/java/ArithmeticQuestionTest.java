/*
 * Checks, for every level 0 to 2 and kind 0 to 7, that the generated answer is accepted, that the
 * answer plus one is refused and that letters are unreadable.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ArithmeticQuestionTest {

    @Test
    public void everyKindAtEveryLevelChecksItsOwnAnswer() {
        ArithmeticQuestion question = new ArithmeticQuestion();
        for (int level = 0; level <= 2; level++) {
            for (int kind = 0; kind <= 7; kind++) {
                for (int round = 0; round < 20; round++) {
                    question.setLevel(level);
                    question.generateProblem(kind);
                    String answer = question.getAnswer();
                    assertEquals(answer, 1, question.checkAnswer(answer));
                    // parseInt assumes each answer text is a whole number.
                    assertEquals(answer, -1, question.checkAnswer(String.valueOf(Integer.parseInt(answer) + 1)));
                    assertEquals(0, question.checkAnswer("abc"));
                }
            }
        }
    }
}
