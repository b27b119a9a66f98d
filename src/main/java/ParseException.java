/** An expression that can't be read: the message, the input and the span of the token at fault. */
public class ParseException extends Exception {

    public final String input;
    public final int start;
    public final int end;

    public ParseException(String message, String input, int start, int end) {
        super(message);
        this.input = input;
        this.start = start;
        this.end = end;
    }
}
