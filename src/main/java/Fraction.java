/** A fraction of two int terms, kept as given until it is reduced. */
public class Fraction {

    private final Fraction2 terms;

    public Fraction(int numerator, int denominator) {
        terms = new Fraction2(numerator, denominator);
    }

    /** Reads "n/d" or "n"; anything else throws NumberFormatException. */
    public Fraction(String text) {
        terms = new Fraction2(text);
    }

    public int getNumerator() {
        return (int) terms.getNumerator();
    }

    public int getDenominator() {
        return (int) terms.getDenominator();
    }

    public void reduce() {
        terms.reduce();
    }

    public boolean isReduced() {
        return terms.isReduced();
    }

    public boolean isValid() {
        return terms.isValid();
    }

    public double toDouble() {
        return terms.doubleValue();
    }

    public String toString() {
        return terms.toString();
    }
}
