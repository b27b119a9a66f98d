/** A fraction of two long terms, kept as given until it is reduced, and the arithmetic on such fractions. */
public class Fraction2 {

    private long numerator;
    private long denominator;

    public Fraction2(long numerator, long denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    /** Reads "n/d" or "n"; anything else throws NumberFormatException. */
    public Fraction2(String text) {
        // "3/4" splits at the slash into 3 and 4; "5" has no slash and reads as 5/1; spaces or a
        // second slash make parseLong throw.
        int bar = text.indexOf('/');
        numerator = Long.parseLong(bar < 0 ? text : text.substring(0, bar));
        denominator = bar < 0 ? 1 : Long.parseLong(text.substring(bar + 1));
    }

    public long getNumerator() {
        return numerator;
    }

    public long getDenominator() {
        return denominator;
    }

    /** Brings the fraction to lowest terms, the sign on the numerator. */
    public void reduce() {
        // gcd is never negative, so flipping the divisor for a negative denominator moves the sign
        // up: 4/-6 has gcd 2 and divisor -2, giving -2/3. Only 0/0 yields divisor 0, and it is
        // left unchanged.
        long divisor = gcd(numerator, denominator);
        if (denominator < 0) {
            divisor = -divisor;
        }
        if (divisor != 0) {
            numerator /= divisor;
            denominator /= divisor;
        }
    }

    /**
     * 0 over any d other than 1 or -1 counts as not reduced, since gcd(0, d) = |d|.
     */
    public boolean isReduced() {
        return gcd(numerator, denominator) == 1;
    }

    public boolean isValid() {
        return denominator != 0;
    }

    public double doubleValue() {
        return (double) numerator / denominator;
    }

    public String toString() {
        return denominator == 1 ? String.valueOf(numerator) : numerator + "/" + denominator;
    }

    /**
     * Cross-multiplies and then reduces: 1/2 + 1/3 = (3 + 2) / 6 = 5/6.
     */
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
        // Multiplies by the reciprocal, so dividing by a zero fraction gives denominator 0, which
        // isValid reports.
        return multiply(a, new Fraction2(b.getDenominator(), b.getNumerator()));
    }

    /** Whether b divides a. */
    public static boolean isDivisible(int a, int b) {
        return a % b == 0;
    }

    public static int lcm(int a, int b) {
        // The product is taken in long before dividing: lcm(4, 6) = 24 / 2 = 12. lcm(0, 0) divides
        // by gcd 0 and throws ArithmeticException.
        return (int) (Math.abs((long) a * b) / gcd(a, b));
    }

    private static Fraction2 reduced(long numerator, long denominator) {
        Fraction2 result = new Fraction2(numerator, denominator);
        result.reduce();
        return result;
    }

    public static Fraction toFraction(Fraction2 f) {
        return new Fraction((int) f.numerator, (int) f.denominator);
    }

    /**
     * Euclid on absolute values: gcd(12, 18) steps through (18, 12), (12, 6) and (6, 0) and
     * returns 6; gcd(x, 0) is |x|.
     */
    static long gcd(long a, long b) {
        a = Math.abs(a);
        b = Math.abs(b);
        while (b != 0) {
            long rest = a % b;
            a = b;
            b = rest;
        }
        return a;
    }
}
