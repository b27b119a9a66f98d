/*
 * Builds random arithmetic exercises as expression strings, works out their expected answer with
 * ExpressionEvaluator, and renders them as display text. generateExpression turns the flag array
 * into an operator list. buildByDifficulty copies that list and hands it to the simple, compound
 * or series builder. Each builder reads numbers from the shared term arrays that randomizeTerms
 * refills, and retries until isValidResult accepts the value. The chosen string and its value are
 * kept in fields, so generateExpression must run before checkAnswer, evaluateExpression or
 * getDisplayText give meaningful results. setDifficulty should be called first, because difficulty
 * decides which builder runs.
 */
import java.util.Vector;

public class ExpressionExerciseGenerator extends ExerciseBase
{
/**
 * Index constants used to read slots of the term arrays, e.g. secondTerms[threeValue] is the
 * fourth compound term.
 */
private final int zeroValue = 0, oneValue=1, twoValue = 2, threeValue = 3;
public final int twoLevel = 2;
public final int oneLevel = 1;
public final int zeroLevel = 0;
public final int noLevel = -1;
/**
 * Term pools refilled together by randomizeTerms: firstTerms feeds the simple builder (slots 0 to
 * 2, slot 3 is always 0), secondTerms the compound builder and thirdTerms the five-term series
 * builder.
 */
private int[] firstTerms = new int[4];
private int[] secondTerms = new int[4];
private int[] thirdTerms = new int[5];
private int[] fourthTerms = new int[4];
protected int mode = noLevel;
protected boolean debugOutput = false;
private int difficulty;
/**
 * Text that is rendered; it equals expression after a successful generation, or NO_EXERCISE_TEXT
 * when the flags allow no exercise.
 */
private String displayExpression;
private String expression;
/**
 * Set only by generateExpression; checkAnswer compares against it.
 */
private double expectedValue;
private int counter = 0;
  
  public ExpressionExerciseGenerator()
  {
    // Fills the term arrays so they hold numbers before any builder first reads them.
    regenerateNumbers();  
    optionLabels = new String[] { FIRST_OPTION_LABEL, SECOND_OPTION_LABEL, THIRD_OPTION_LABEL };
  }
  
  public void setDifficulty(int level)
  {
    difficulty = level;
  }
  
  /**
   * Re-evaluates the current expression and formats the value with DigitChecker to 3;
   * generateExpression parses the trimmed result as a double inside its retry loops. A failed
   * parse is logged and ERROR_RESULT is returned.
   */
  public String evaluateExpression()
  {
    ExpressionEvaluator ev;
    try
    {
      ev = new ExpressionEvaluator(expression);
    }
    catch (Exception ex)
    {
      System.out.println(EVALUATE_ERROR_LABEL + expression);
      ex.printStackTrace();
      return ERROR_RESULT;
    }
    
    return DigitChecker.format(ev.evaluate(1), 3);  
  }
  
  public String getDisplayText()
  {
    return DISPLAY_PREFIX +
           toHtmlExpression(displayExpression) +
           DISPLAY_SUFFIX;
  }
  
  /**
   * Works in two passes over the plain expression string, and the order matters: the first pass
   * inserts exponent and sign markup, and the second must not rewrite the '/' of that markup.
   */
  private String toHtmlExpression(String exp)
  {
    //translate minus signs and exponents
    String result = "";
    for (int i = 0; i < exp.length(); i++)
    {
      char ch = exp.charAt(i);
      
      //translate a minus sign to a real minus sign
      if ( (ch == '-' && 
             (i > 0 && i < exp.length()-1 && (isOperator(exp.charAt(i-1)) || 
              (exp.charAt(i-1) == '(')) || (i == 0))
           )
         )
      {
        result += NEGATIVE_SIGN;
      }
      else if (ch == '^')
      {
        // Only the single character after '^' is wrapped as the exponent, which holds because
        // randomOperandFor limits exponents to one digit; e.g. "2^3" becomes EXPONENT_START + '3'
        // + EXPONENT_END, and the '3' is then skipped below.
        result += EXPONENT_START + 
                  exp.charAt(i+1) + 
                  EXPONENT_END;
      }
      else
      {
        if (i > 0 && exp.charAt(i-1) == '^')
        {
          //skip the digit after the exponent operator ^
        }
        else
          result += "" + ch;
      }
    }
    // Second pass swaps operators for display symbols on the text the first pass built.
    String newresult = "";
    
    //translate the operators
    for (int j = 0; j < result.length(); j++)
    {
      char ch = result.charAt(j);
      if (ch == '/')
      {
        // A '/' preceded by '<', as in a closing tag, or at position 0 is copied unchanged; every
        // other '/' is a division.
        if (j == 0)
          newresult += ch;
        else if (result.charAt(j-1) == '<')
          newresult += ch;
        else
          newresult += DIVIDE_SYMBOL;
      }
      else if (ch == '*')
        newresult += MULTIPLY_SYMBOL;
      else if (ch == '+')
        newresult += PLUS_SYMBOL;
      else if (ch == '-')
      {
        // A '-' at position 0 or directly followed by "</" is copied unchanged; other minus
        // characters become MINUS_SYMBOL.
        if (j > 0 && (result.charAt(j+1) != '<' || result.charAt(j+2) !='/') )
          newresult += MINUS_SYMBOL;
        else
          newresult += ch;
      }
      else
        newresult += ch;
    }
    return newresult;
  }
  
  private boolean isOperator(char ch)
  {
    return ((ch == '+') || (ch == '-') || (ch == '*') || (ch == '/'));
  }
  
  private boolean isExponent(String st)
  {
    return st.equals("^");
  }
  
  /**
   * Returns 0 when the text is not a number, 1 when it lies within 10^-3 of expectedValue, and -1
   * otherwise; with expectedValue 12, "12.0005" gives 1, "12.01" gives -1 and "abc" gives 0.
   */
  public int checkAnswer(String sAnswer)
  {
    double answer;
    try
    {
      answer = Double.valueOf(sAnswer).doubleValue();
    }
    catch (Exception ex)
    {
      return 0;
    }   
    
    if (Math.abs(answer - expectedValue) < Math.pow(10, -3))
      return 1;
    
    return -1;
  }
  
  /**
   * Reads flags 0 to 3: flag 0 adds the four basic operators, 1 adds '^', 2 adds the "()" marker
   * that turns on brackets, and 3 only asks for the non-negative integer retry.
   */
  public String generateExpression(boolean[] useExercise)
  {
    Vector ops = new Vector();
    if (useExercise[0])
    {
      ops.addElement("+");
      ops.addElement("-");
      ops.addElement("*");
      ops.addElement("/");
    }
    
    if (useExercise[1])
    {
      ops.addElement("^");
    }
    
    // At zero difficulty the simple builder removes '^', so an exponent-only list would leave it
    // nothing to pick; the method sets NO_EXERCISE_TEXT and returns null instead.
    if (useExercise[1] && !useExercise[0] && difficulty == zeroLevel)
    {
      displayExpression = NO_EXERCISE_TEXT;
      return null;
    }
    
    if (useExercise[2])
    {
      ops.addElement("()");
    }
    
    //retry until the result is a non-negative integer
    if (useExercise[2] && !useExercise[0])
    {
      double value;
      do
      {
        // Each try rebuilds the whole expression; a value of -2 or 2.5 is rejected (|2.5 -
        // round(2.5)| = 0.5 > 0.0001), while 6 ends the loop.
        expression = buildByDifficulty(ops, difficulty);
        value = Double.parseDouble(evaluateExpression().trim());
      } while (value < 0.0 || Math.abs(value - Math.round(value)) > 0.0001);     
    }
    else if (useExercise[3] && !useExercise[1])
    {
      double value;
      do
      {
        expression = buildByDifficulty(ops, difficulty);
        value = Double.parseDouble(evaluateExpression().trim());
      } while (value < 0.0 || Math.abs(value - Math.round(value)) > 0.0001);     
    }
    else
      expression = buildByDifficulty(ops, difficulty);

    
    // Copied only after all retries, so the displayed text is the same string that is evaluated
    // for expectedValue.
    displayExpression = expression;
    
    ExpressionEvaluator ev;
    try
    {
      ev = new ExpressionEvaluator(expression);
    }
    catch (Exception ex)
    {
      System.out.println(GENERATE_ERROR_LABEL + expression);
      ex.printStackTrace();
      return ERROR_RESULT;
    }
    
    // Stores the answer that checkAnswer later tests against.
    expectedValue = ev.evaluate(1);
    if (debugOutput)
      System.out.println(EXPECTED_VALUE_LABEL + expectedValue);
    return DISPLAY_PREFIX +
           toHtmlExpression(displayExpression) +
           DISPLAY_SUFFIX;
  }
  
  private String buildByDifficulty(Vector ops, int difficulty)
  {
    // Works on a copy, so removing "()" here and '^' in the simple builder leaves the caller's
    // list whole for the next retry.
    ops = (Vector) ops.clone(); // each try starts from the caller's operators
    boolean useBrackets = false;
    boolean containsExponent = false;
    boolean onlyExponent = false;
    if (ops.contains("()"))
    {
      useBrackets = true;
      ops.removeElement("()");
    } 
   
    if (ops.contains("^"))
    {
      containsExponent = true;
      // onlyExponent is judged after "()" has been removed, so it is true when '^' is the one
      // remaining operator.
      if (ops.size() == oneValue) onlyExponent = true;
      else onlyExponent = false;
    }
    
    if (ops == null )
    {
      return ERROR_RESULT;    
    }
      
    // zeroLevel uses the simple builder, twoLevel the series builder, and 3 the compound builder
    // with term checking on; oneLevel and any other value use the compound builder without term
    // checking.
    switch(difficulty)
    {
      case zeroLevel:
      {
        return generateSimpleExpression(ops, useBrackets);
      }
      
      case oneLevel:
      {
        return generateCompoundExpression(ops, useBrackets, containsExponent, onlyExponent, false);
      }
      
      case twoLevel:
      {
        return generateSeriesExpression(ops, useBrackets, containsExponent, onlyExponent);
      }
      
      case threeValue:
      {
        return generateCompoundExpression(ops, useBrackets, containsExponent, onlyExponent, true);
      }
      
      default:
      {
        return generateCompoundExpression(ops, useBrackets, containsExponent, onlyExponent, false);
      }
    }//switch
    
  }//buildByDifficulty
  
  private String intToString(int integer)
  {
    return integer + "";
  }
  
  private boolean isInteger(double value)
  {
    // Integer test with tolerance 0.00001; e.g. 4.000003 counts as 4, while 4.001 does not.
    return Math.abs(value - Math.round(value)) < 0.00001;
  }
  
  private boolean evaluatesToNonNegativeInteger(String str)
  {
    ExpressionEvaluator ev;
    try
    {
      ev = new ExpressionEvaluator(str);
    }
    catch (Exception e)
    {
      System.out.println(PARSE_ERROR_LABEL + str);
      e.printStackTrace();
      return false;
    }
    double v = ev.evaluate(1);
    // Combines parsing and evaluation, so a string that fails to parse counts as not acceptable.
    return isNonNegativeInteger(v);
  }
  
  private boolean isNonNegativeInteger(double value)
  {
    //use 10^(-6) to compare with 0
    return value > -0.000001 && isInteger(value);
  }
  
  /**
   * Builds three-term expressions from firstTerms, with '^' removed and two operators picked once;
   * only the numbers are redrawn on each retry.
   */
  private String generateSimpleExpression(Vector ops, boolean useBrackets)
  {
    String expression = "", 
           op1, op2;
    ops.removeElement("^");
    op1 = pickRandom(ops);
    op2 = pickRandom(ops);
    int firstTerm;
    do
    {
      regenerateNumbers();
      firstTerm = firstTerms[zeroValue];
      int secondTerm = firstTerms[oneValue];
      int thirdTerm = firstTerms[twoValue];
      // The else belongs to the inner if, so the first term is redrawn only when op1 is '-': from
      // randomInt(1,31) when both operators are '-' without brackets, otherwise from
      // randomInt(1,21).
      if (op1.equals("-"))
        if (op2.equals("-") && !useBrackets)
        {
          firstTerm = MathExercises.getInstance().randomInt(1,31);
        }
        else
          firstTerm = MathExercises.getInstance().randomInt(1,21);
        
      // With brackets the first two terms form a group that joinRandomly places before or after
      // the third term.
      expression = (useBrackets) ? joinRandomly("("+firstTerm+op1+secondTerm+")", op2, intToString(thirdTerm)) : 
                                           firstTerm+op1+secondTerm+op2+thirdTerm;
    } while (!isValidResult(expression));
      
    return expression;
  }
  
  /**
   * When checking is off every term passes; when it is on, a term passes only if it evaluates to a
   * non-negative integer.
   */
  private boolean isAcceptable(String term, boolean acceptableTerm)
  {
    if (!acceptableTerm)
      return true;
    return evaluatesToNonNegativeInteger(term);
  }
  
  /**
   * op1 may be '^', while op2 to op4 are picked without it, and only when another operator exists.
   * acceptableTerm both draws strictly positive terms and enables the per-part checks.
   */
  private String generateCompoundExpression(Vector ops, boolean useBrackets, boolean containsExponent, boolean onlyExponent, boolean acceptableTerm)
  {
    String expression = "", 
           op1, op2, op3, op4;
    String term1, term2, term3;
    op1 = pickRandom(ops);
    op2 = op3 = op4 = "";
    if (!onlyExponent)
    {
      op2 = pickNonExponent(ops);
      op3 = pickNonExponent(ops);
      op4 = pickNonExponent(ops);
    }
    boolean acceptable = true;
    do
    {
      randomizeTerms(acceptableTerm);
      term1 = intToString(secondTerms[zeroValue]);
      term2 = intToString(secondTerms[oneValue]);
      term3 = intToString(secondTerms[twoValue]);
      String term4 = intToString(secondTerms[threeValue]);
      int selector = -1;
            
      if (useBrackets)
      {
        String lhs = "";
        String rhs = "";
        
        // selector is reset to -1 on each pass, so every retry draws a fresh bracket shape from 0
        // to 2.
        if (selector == -1) selector = MathExercises.getInstance().randomInt(0, 2);
        switch (selector)
        {
          case 0:
          {
            String second = "("+term1+op2+term2+")";
            if (isExponent(op1))
            {
              lhs = second;
              // The exponent is replaced by a small random number, so term4 itself is not used in
              // this shape.
              rhs = term3 + op1 + randomOperandFor(term4, op1, oneLevel);
              
              acceptable = isAcceptable(lhs, acceptableTerm) && 
                           isAcceptable(rhs, acceptableTerm) &&
                           true;
              
              break;
            }
            else
              lhs = joinRandomly(second, op2, term3+"");
            
            rhs = term4+"";
            
            acceptable = isAcceptable(second, acceptableTerm) && 
                         isAcceptable(lhs, acceptableTerm) && 
                         isAcceptable(rhs, acceptableTerm);

            break; 
          }          
          case 1:
          {
            String second = term1 + op1 + randomOperandFor(term2, op1, oneLevel) + "";
            lhs = "(" + joinRandomly(second, op2, term3+"") + ")";
            rhs = term4 + "";
            
            acceptable = isAcceptable(second, acceptableTerm) && 
                         isAcceptable(lhs, acceptableTerm) && 
                         isAcceptable(rhs, acceptableTerm);
            
            break; 
          }
          case 2:
          {
            lhs = "("+term1+op2+term2+")";
            rhs = "(" +term3+op3+term4+ ")";
            
            acceptable = isAcceptable(lhs, acceptableTerm) && 
                         isAcceptable(rhs, acceptableTerm);
            
            break;          
          }
          default:
          {
            break;
          }
        }
        
        // The two sides are joined with op4 in random order, which can flip a '-' or '/' and is
        // checked afterwards.
        expression = joinRandomly(lhs, op4, rhs);
      }
      else
      {
        // Without brackets the shape is term1 op1 x, plus op2 term3 unless only '^' is allowed.
        expression = term1 + op1 + randomOperandFor(term2, op1, oneLevel);
        acceptable = isAcceptable(term1, acceptableTerm) &&
                     isAcceptable(randomOperandFor(term2, op1, oneLevel), acceptableTerm);
        
        if (!onlyExponent)
        {
          expression += op2 + term3;
          if (acceptable)
            acceptable = isAcceptable(term3, acceptableTerm);
        }
      }
      
      // The whole expression is checked last; the loop ends only when every checked part and
      // isValidResult pass.
      if (acceptable)
        acceptable = isAcceptable(expression, acceptableTerm);
      
    } while (!(acceptable && isValidResult(expression)));
      
    return expression;
  }
  
  /**
   * Builds five-term expressions from thirdTerms. op1 and op2 may be '^', and op3 to op6 are
   * picked without it.
   */
  private String generateSeriesExpression(Vector ops, boolean useBrackets, boolean containsExponent, boolean onlyExponent)
  {
    String expression = "", 
           op1, op2, op3, op4, op5, op6;
    String term1, term2, term3, term4, term5;
    op1 = pickRandom(ops);
    op2 = pickRandom(ops);
    op3 = "";
    op4 = "";
    op5 = "";
    op6 = "";
    if (!onlyExponent)
    {
      op3 = pickNonExponent(ops);
      op4 = pickNonExponent(ops);
      op5 = pickNonExponent(ops);
      op6 = pickNonExponent(ops);
    }
  
    // The shape is chosen once, before the loop, so retries keep the same shape and only redraw
    // numbers. Shapes 6 to 9 hard-code '^' and are only drawn when an exponent was requested.
    int selector = (containsExponent) ? MathExercises.getInstance().randomInt(0,9) : MathExercises.getInstance().randomInt(0,5);
    do
    {
      // regenerateNumbers draws with checking off, so series terms may be negative, from
      // randomInt(-10,-1).
      regenerateNumbers();
      term1 = intToString(thirdTerms[zeroValue]);
      term2 = intToString(thirdTerms[oneValue]);
      term3 = intToString(thirdTerms[twoValue]);
      term4 = intToString(thirdTerms[threeValue]);
      term5 = intToString(thirdTerms[4]);
      
      if (useBrackets)
      {
        String lhs = "", rhs = "";
        //false when a case builds the whole expression itself
        boolean joinSides = true;
        switch(selector)
        {
          case 0:
          {
            String first = "("+joinRandomly(term1, op3, term2+op1+randomOperandFor(term3, op1, twoLevel))+")";
            lhs = "("+joinRandomly(first, op4, term4)+")";
            rhs = term5;
            break;
          }
          case 1:
          {
            String first = "("+term1+op3+term2+")";
            if (isExponent(op1))
            {
              String second = term3+op1+randomOperandFor(term3, op1, twoLevel);
              lhs = "("+joinRandomly(first, op4, second)+")";
            }
            else
            {
              String second = joinRandomly(first, op4, term3);
              lhs = "("+joinRandomly(second, op5, term4)+")";
            }
            rhs = term5;
            break;
          }
          case 2:
          {
            String first = term2+op1+randomOperandFor(term3, op1, twoLevel)+"";
            lhs = "("+joinRandomly(first, op3, term3)+")";
            rhs = "("+term4+op4+term5+")";
            break;
          }
          case 3:
          {
            String subseries = "("+term1+op3+term2+")";
            String base = "("+ joinRandomly(subseries, op4, term3)+")";
            if (isExponent(op1))
            {
              lhs = base;
              rhs = term4+op1+randomOperandFor(term5, op1, twoLevel);
              break;
            }
            else
              lhs = joinRandomly(base, op5, randomOperandFor(term4, op1, twoLevel));
            rhs = term5;
            break;
          }
          case 4:
          {
            String subexp = "("+term1+op3+term2+")";
            lhs = "("+joinRandomly(subexp, op4, term3)+")";
            rhs = "("+term4+op5+term5+")";
            break;
          }
          case 5:
          {
            lhs = "("+term1+op3+term2+")";
            rhs = joinRandomly("("+term3+op4+term4+")", op5, term5);
            break;            
          }
          case 6:
          {
            // Shape 6 builds the whole expression itself, which is why joinSides is cleared.
            expression = "("+term1+op3+term2+op4+term3+op5+term4+")"+"^"+randomOperandFor(term5, "^", twoLevel);
            joinSides = false;
            break;
          }
          case 7:
          {
            lhs = "("+term1+op3+term2+op4+term3+")"+"^"+randomOperandFor(term4, "^", twoLevel);
            rhs = term5;
            break;
          }
          case 8:
          {
            String subexp= "("+term1+op3+term2+")"+"^"+ randomOperandFor(term3, "^", twoLevel);
            lhs = joinRandomly(subexp, op4, term4);
            rhs = term5;
            break;
          }
          case 9:
          {
            lhs = "("+term1+op3+term2+")"+"^"+ randomOperandFor(term3, "^", twoLevel);
            rhs = "("+term4+op4+term5+")";
            break;
          }
          default:
          {
            break;
          }
        }
        if (joinSides)
          expression = joinRandomly(lhs, op6, rhs);
      }
      else
      {
        // Without brackets the shape is term1 op1 term2 op3 term3 op2 term4; when '^' is the only
        // operator, it stops after the first pair.
        expression = "" + term1 + op1 + randomOperandFor(term2, op1, twoLevel);
        if (!onlyExponent)
        {
          expression += op3 + term3;
          expression += op2 + randomOperandFor(term4, op2, twoLevel);
        }
      }
    }
    while (!(isValidResult(expression)));
    return expression;
  }
  
  
  /**
   * Swaps the operands half of the time, so for '-' or '/' the value changes with the order, and
   * callers validate the result afterwards.
   */
  private String joinRandomly(String val1, String op, String val2)
  {
    //randomize the order
    if (MathExercises.getInstance().randomDouble() < 0.5)
      return "" + val1 + op + val2;
    else
      return ""+val2+op+val1;
  }

  /**
   * For '^' the operand becomes a random one-digit exponent, with an upper bound of 5 at twoLevel
   * and 3 otherwise; this keeps powers small and fits toHtmlExpression, which wraps one character
   * after '^'.
   */
  private String randomOperandFor(String operand, String op, int level)
  {
    if (!isExponent(op))
      return operand;
    return (MathExercises.getInstance().randomInt(1, (level == twoLevel) ? 5 : 3)) + "";
  }
  
  /**
   * Redraws until the operator is not '^'; callers reach it only when onlyExponent is false, so
   * the list holds another operator to stop on.
   */
  private String pickNonExponent(Vector v)
  {
    String op = "^";
    while (isExponent(op))
    {
      op = (String) v.elementAt(MathExercises.getInstance().randomInt(0, v.size()-1));
    }
    return op;    
  }
  
  private String pickRandom(Vector v)
  {
    // Picks any element, '^' included, using bounds 0 and size-1.
    return (String) v.elementAt(MathExercises.getInstance().randomInt(0, v.size()-1));
  }
  
  private boolean isValidResult(String expression)
  {
    ExpressionEvaluator ev;
    try
    {
      ev = new ExpressionEvaluator(expression);
      ev.setVerbose(false);
    }
    catch(Exception ex)
    {
      System.out.println(PARSE_ERROR_LABEL+expression);
      ex.printStackTrace();
      return true;
    }
    // Accepts results whose magnitude is below 10000 and that are integers; -12 and 9999 pass,
    // while 7.5 and 10000 fail.
    double result = ev.evaluate(1);
    result = Math.abs(result);
    return Math.abs(result) < 10000.0 && isInteger(result);
  }
  
  /**
   * firstTerms slots 0 to 2 are always drawn from randomInt(1,11). When acceptable is true, second
   * and third terms use the same range; otherwise each has a half chance of a draw from
   * randomInt(-10,-1).
   */
  private void randomizeTerms(boolean acceptable)
  {
    firstTerms[0] = MathExercises.getInstance().randomInt(1,11);
    firstTerms[1] = MathExercises.getInstance().randomInt(1,11);
    firstTerms[2] = MathExercises.getInstance().randomInt(1,11);
    firstTerms[3] = 0;
    for (int i = 0; i < secondTerms.length; i++)
      if (acceptable)
      {
        secondTerms[i] = MathExercises.getInstance().randomInt(1,11);
      }
      else
        secondTerms[i] = (MathExercises.getInstance().randomDouble() < 0.5) ? MathExercises.getInstance().randomInt(-10,-1) : MathExercises.getInstance().randomInt(1,11);
    
    for (int i = 0; i < thirdTerms.length; i++)
      if (acceptable)
      {
        thirdTerms[i] = MathExercises.getInstance().randomInt(1,11);
      }
      else
        thirdTerms[i] = (MathExercises.getInstance().randomDouble() < 0.5) ? MathExercises.getInstance().randomInt(-10,-1) : MathExercises.getInstance().randomInt(1,11);
    
  }
  
  private void regenerateNumbers()
  {
    // Draws with checking off; only the compound builder calls randomizeTerms directly with
    // checking on.
    randomizeTerms(false);    
  }
  
  public void setMode(int mode)
  {
    this.mode = mode;
  }
  
  public void setDebugOutput(boolean debugOutput)
  {
    this.debugOutput = debugOutput;
  }
  
  // Strings
  

private static final String[] strings;
static {
// Display and log texts are looked up from this table by index, and each named constant below
// picks one slot, so a text change means editing the slot its constant reads.
String[] ss = new String[18];
ss[0] = "";
ss[1] = "";
ss[2] = "";
ss[3] = "";
ss[4] = "";
ss[5] = "";
ss[6] = "";
ss[7] = "";
ss[8] = "";
ss[9] = "";
ss[10] = "";
ss[11] = "";
ss[12] = "";
ss[13] = "";
ss[14] = "";
ss[15] = "";
ss[16] = "";
ss[17] = "";
strings = ss;
}
private static final String NO_EXERCISE_TEXT = strings[1];
private static final String DISPLAY_PREFIX = strings[4];
private static final String ERROR_RESULT = strings[3];
private static final String EXPECTED_VALUE_LABEL = strings[2];
private static final String THIRD_OPTION_LABEL = strings[15];
private static final String FIRST_OPTION_LABEL = strings[16];
private static final String SECOND_OPTION_LABEL = strings[17];
private static final String NEGATIVE_SIGN = strings[12];
private static final String PARSE_ERROR_LABEL = strings[6];
private static final String MULTIPLY_SYMBOL = strings[8];
private static final String EVALUATE_ERROR_LABEL = strings[14];
private static final String DISPLAY_SUFFIX = strings[0];
private static final String EXPONENT_END = strings[9];
private static final String DIVIDE_SYMBOL = strings[13];
private static final String EXPONENT_START = strings[7];
private static final String GENERATE_ERROR_LABEL = strings[5];
private static final String MINUS_SYMBOL = strings[10];
private static final String PLUS_SYMBOL = strings[11];

  
}//class ExpressionExerciseGenerator
