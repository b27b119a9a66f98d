/** A whole number and a fraction part, such as 2 1/3, kept as given. */
public class MixedFraction {

    private final long whole;
    private final Fraction2 part;

    public MixedFraction(int whole, Fraction2 part) {
        this.whole = whole;
        this.part = part;
    }

    public MixedFraction(Fraction2 improper) {
        this(0, improper);
    }

    /** The fraction part is in lowest terms. */
    public boolean isSimplified() {
        return part.isReduced();
    }

    public String toMixedString(boolean lowestTerms) {
        Fraction2 shown = new Fraction2(part.getNumerator(), part.getDenominator());
        if (lowestTerms) {
            shown.reduce();
        }
        return whole + " " + shown;
    }

    public String toImproperString(boolean lowestTerms) {
        Fraction2 improper = toImproper();
        if (lowestTerms) {
            improper.reduce();
        }
        return improper.toString();
    }

    /** Whether the other has the same value, a fraction part below one and its part in lowest terms, as asked. */
    public boolean isEquivalent(MixedFraction other, boolean sameValue, boolean partBelowOne, boolean lowestTerms) {
        Fraction2 mine = toImproper();
        Fraction2 theirs = other.toImproper();
        return (!sameValue || mine.getNumerator() * theirs.getDenominator() == theirs.getNumerator() * mine.getDenominator())
                && (!partBelowOne || Math.abs(other.part.getNumerator()) < Math.abs(other.part.getDenominator()))
                && (!lowestTerms || other.isSimplified());
    }

    private Fraction2 toImproper() {
        return new Fraction2(whole * part.getDenominator() + part.getNumerator(), part.getDenominator());
    }
}
