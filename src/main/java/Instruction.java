/**
 * One entry of the postfix list that ExpressionParser makes: an operator
 * (1 add, 2 subtract, 3 multiply, 4 divide, 5 power, 6 negate, 15 factorial,
 * 16 to 18 bracket marks), a number, a variable or a function.
 */
class Instruction {

    static final int NUMBER = 0;
    static final int VARIABLE = 10;
    static final int USER_FUNCTION = 12;

    final int code;
    final String text;
    double number;
    String name;
    boolean prefixed;
    UserFunction function;

    Instruction(int code, String text) {
        this.code = code;
        this.text = text;
    }

    Instruction(double number, boolean prefixed, String text) {
        this(NUMBER, text);
        this.number = number;
        this.prefixed = prefixed;
    }

    Instruction(String name, String text, boolean prefixed) {
        this(VARIABLE, text);
        this.name = name;
        this.prefixed = prefixed;
    }

    Instruction(String name, int code, String text) {
        this(code, text);
        this.name = name;
    }

    Instruction(String name, UserFunction function, String text) {
        this(USER_FUNCTION, text);
        this.name = name;
        this.function = function;
    }
}
