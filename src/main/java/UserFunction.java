/** A function that a user defines: its name and how many arguments it takes. */
class UserFunction {

    String name;
    int arity;
}
