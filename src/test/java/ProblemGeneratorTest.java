/*
 * Grades word problems of types 0 to 2. With a 1 % tolerance, a value 0.5 % off is close (1), one
 * 50 % plus one off is wrong, the stored text is exact (2) and letters are unreadable. Without a
 * tolerance, only the exact value passes.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProblemGeneratorTest {

    @Test
    public void everyTypeAtEveryLevelGradesExactCloseWrongAndUnreadable() {
        ProblemGenerator problems = new ProblemGenerator();
        problems.setTolerance(0.01);
        for (int level = 0; level <= 2; level++) {
            for (int type = 0; type <= 2; type++) {
                for (int round = 0; round < 20; round++) {
                    problems.setLevel(level);
                    problems.generateProblem(type);
                    double answer = Double.parseDouble(problems.getAnswer());
                    assertEquals(2, problems.gradeAnswer(problems.getAnswer()));
                    // 0.5 % above the answer lies within the 1 % tolerance set above.
                    assertEquals(1, problems.gradeAnswer(String.valueOf(answer * 1.005)));
                    assertEquals(-1, problems.gradeAnswer(String.valueOf(answer * 1.5 + 1)));
                    assertEquals(0, problems.gradeAnswer("abc"));
                }
            }
        }
    }

    @Test
    public void withoutToleranceOnlyTheExactValueIsRight() {
        ProblemGenerator problems = new ProblemGenerator();
        // A fresh generator has no tolerance set, so 0.001 above the sum is already wrong.
        problems.generateProblem(0);
        int sum = Integer.parseInt(problems.getAnswer());
        assertEquals(2, problems.gradeAnswer(String.valueOf(sum)));
        assertEquals(-1, problems.gradeAnswer(String.valueOf(sum + 0.001)));
    }

    @Test
    public void percentAnswerIsExactWithoutTolerance() {
        ProblemGenerator problems = new ProblemGenerator();
        for (int level = 0; level <= 2; level++) {
            for (int round = 0; round < 200; round++) {
                problems.setLevel(level);
                // Type 2 is graded exact at every level with no tolerance set.
                problems.generateProblem(2);
                assertEquals(2, problems.gradeAnswer(problems.getAnswer()));
            }
        }
    }
}
