/*
 * Turns an expression text into a postfix instruction list once, in the constructor, and then runs
 * that list on a value stack for each x passed to evaluate. The list arrives through parse, the
 * NodeSink callback that ExpressionParser is given in the constructor, so evaluate works only
 * after the parser has called it. Every variable instruction reads the same x.
 */
import java.util.Vector;

/** Parses an expression through ExpressionParser and computes its value with every variable set to x. */
public class ExpressionEvaluator implements NodeSink {

    private final String text;
    private Vector program;
    private boolean verbose;

    public ExpressionEvaluator(String text) throws ParseException {
        this.text = text;
        new ExpressionParser().parse(text, this);
    }

    public void parse(Vector program) {
        this.program = program;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public double evaluate(double x) {
        // Each instruction pushes at most one value, so a stack as long as the list never
        // overflows.
        double[] stack = new double[program.size()];
        int top = 0;
        for (int i = 0; i < program.size(); i++) {
            Instruction step = (Instruction) program.elementAt(i);
            switch (step.code) {
                case Instruction.NUMBER:
                    stack[top++] = step.number;
                    break;
                case Instruction.VARIABLE:
                    stack[top++] = x;
                    break;
                // Binary operators pop the right operand and fold it into the left one: for 2, 3
                // and then code 2, top drops to 1 and stack[0] becomes 2 - 3 = -1.
                case 1:
                    top--;
                    stack[top - 1] += stack[top];
                    break;
                case 2:
                    top--;
                    stack[top - 1] -= stack[top];
                    break;
                case 3:
                    top--;
                    stack[top - 1] *= stack[top];
                    break;
                case 4:
                    top--;
                    stack[top - 1] /= stack[top];
                    break;
                case 5:
                    top--;
                    stack[top - 1] = Math.pow(stack[top - 1], stack[top]);
                    break;
                case 6:
                    stack[top - 1] = -stack[top - 1];
                    break;
                case 15:
                    stack[top - 1] = factorial(stack[top - 1]);
                    break;
                // Bracket marks carry no value and are skipped; any code not listed here throws.
                case 16:
                case 17:
                case 18:
                    break;
                default:
                    throw new IllegalStateException("unknown instruction " + step.code);
            }
        }
        if (verbose) {
            System.out.println(text + " = " + stack[0]);
        }
        return stack[0];
    }

    private static double factorial(double n) {
        // Negative or fractional inputs give NaN; 0 and 1 give 1, and 5 gives 120.
        if (n < 0 || n != Math.rint(n)) {
            return Double.NaN;
        }
        double product = 1;
        for (int i = 2; i <= n; i++) {
            product *= i;
        }
        return product;
    }
}
