/** The answer texts of the word problems, in plain digits. */
public class NumberText {

    public static String formatInteger(int value) {
        return Integer.toString(value);
    }

    public static String formatDecimal(double value, int places) {
        return DigitChecker.format(value, places);
    }
}
