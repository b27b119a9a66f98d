/** The parser's control flag, and the fraction arithmetic of the generators. */
public class ParserFlags {

    /** 0: the parser's normal path. */
    public static int controlFlag = 0;

    public static Fraction2 add(Fraction2 a, Fraction2 b) {
        return reduced(a.getNumerator() * b.getDenominator() + b.getNumerator() * a.getDenominator(),
                a.getDenominator() * b.getDenominator());
    }

    public static Fraction2 subtract(Fraction2 a, Fraction2 b) {
        return add(a, new Fraction2(-b.getNumerator(), b.getDenominator()));
    }

    public static Fraction2 multiply(Fraction2 a, Fraction2 b) {
        return reduced(a.getNumerator() * b.getNumerator(), a.getDenominator() * b.getDenominator());
    }

    public static Fraction2 divide(Fraction2 a, Fraction2 b) {
        return multiply(a, new Fraction2(b.getDenominator(), b.getNumerator()));
    }

    /** Whether b divides a. */
    public static boolean isDivisible(int a, int b) {
        return a % b == 0;
    }

    public static int lcm(int a, int b) {
        return (int) (Math.abs((long) a * b) / Fraction2.gcd(a, b));
    }

    private static Fraction2 reduced(long numerator, long denominator) {
        Fraction2 result = new Fraction2(numerator, denominator);
        result.reduce();
        return result;
    }
}
