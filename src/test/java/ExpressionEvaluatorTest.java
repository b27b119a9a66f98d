/*
 * Checks precedence, associativity, implicit products, number forms and variables through the
 * evaluator, and that bad input reports where parsing failed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ExpressionEvaluatorTest {

    private static double value(String text, double x) throws ParseException {
        return new ExpressionEvaluator(text).evaluate(x);
    }

    @Test
    public void computesTheExpressionSyntax() throws ParseException {
        assertEquals(14, value("2+3*4", 0), 0);
        assertEquals(5, value("10-2-3", 0), 0);
        assertEquals(2, value("8/2/2", 0), 0);
        assertEquals(20, value("(2+3)*4", 0), 0);
        // Power groups from the right: 2^(3^2) = 512, not 64.
        assertEquals(512, value("2^3^2", 0), 0);
        assertEquals(0.5, value("2^-1", 0), 0);
        // Negation binds looser than power: -(2^2).
        assertEquals(-4, value("-2^2", 0), 0);
        assertEquals(5, value("3--2", 0), 0);
        assertEquals(120, value("5!", 0), 0);
        assertEquals(14, value("2(3+4)", 0), 0);
        assertEquals(3.75, value("1.25*3", 0), 0);
        assertEquals(2000, value("2e3", 0), 0);
        assertEquals(0.015, value("1.5E-2", 0), 1e-15);
        assertEquals(10, value("x^2+1", 3), 0);
        // Both names read x, so with x = 3 this is 2*3*3 = 18, the spaces and juxtaposition acting
        // as products.
        assertEquals(18, value("2x y", 3), 0);
    }

    @Test
    public void badInputThrowsWithThePosition() {
        try {
            new ExpressionEvaluator("3+");
            fail();
        } catch (ParseException e) {
            assertEquals("3+", e.input);
            // The error points just past the end, at the missing operand.
            assertEquals(2, e.start);
        }
        try {
            new ExpressionEvaluator("(1+2");
            fail();
        } catch (ParseException e) {
            // The missing bracket is reported at the end of "(1+2".
            assertEquals(4, e.start);
        }
    }
}
