import java.util.Vector;

/** Takes the instruction list that ExpressionParser makes of an expression. */
interface NodeSink {

    void parse(Vector program);
}
