/** The parser's control flag. */
public class ParserFlags {

    /** 0: the parser's normal path. */
    public static int controlFlag = 0;
}
