/*
 * A '?' or '_' placeholder makes classify return 2 and the code 106; a plain sum gives type 0 and
 * code 104.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProblemClassifierTest {

    @Test
    public void placeholderOrPlainTextGiveTheirTypeAndCode() {
        assertEquals(2, ProblemClassifier.classify("3 + ? = 7"));
        assertEquals(106, ProblemClassifier.getCategoryCode("3 + ? = 7"));
        assertEquals(2, ProblemClassifier.classify("_ - 2 = 5"));
        assertEquals(0, ProblemClassifier.classify("3 + 4"));
        assertEquals(104, ProblemClassifier.getCategoryCode("3 + 4"));
    }
}
