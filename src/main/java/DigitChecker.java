import java.math.BigDecimal;
import java.math.RoundingMode;

/** Digit tests and the plain number texts that the generators show and read back. */
public class DigitChecker {

    public static boolean isDigit(char ch) {
        return ch >= '0' && ch <= '9';
    }

    /** The value rounded to at most the given decimals: '.' as the point, no grouping, no trailing zeros. */
    public static String format(double value, int places) {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
