/*
 * Generates randomized exercises on fractions, decimals, percentages, rounding and mixed numbers
 * at three difficulty levels, and grades typed answers. The constructor fills fixed fraction pools
 * and category names, and setLevel picks the difficulty. generateQuestion chooses a question kind
 * from the enabled categories, builds the question text and stores the expected result in answer,
 * answerValue, intAnswer or mixedAnswer, together with answerType. checkAnswer and getAnswerText
 * read only that stored state, so generateQuestion must run before either of them, and each new
 * call replaces the previous result. All displayed texts come from the static strings table by
 * index.
 */
import java.util.StringTokenizer;
import java.util.Vector;

public class FractionExercise
    extends ExerciseBase {

  /**
   * Named integer constants used as flag indices, loop bounds and size limits throughout the
   * generators; twenty caps the denominators of scaled pool fractions, and fifty and hundred cap
   * denominators at the higher levels.
   */
  private final int  zero    = 0;
  private final int  one     = 1;
  private final int  two     = 2;
  private final int  three   = 3;
  private final int  four    = 4;
  private final int  five    = 5;
  private final int  six     = 6;
  private final int  seven   = 7;
  private final int  eight   = 8;
  private final int  nine    = 9;
  private final int  twenty  = 20;
  private final int  fifty   = 50;
  private final int  hundred = 100;

  /**
   * Reduced fractions with denominators 6 and 9, drawn only as the second pool of
   * randomScaledFraction and, through it, by randomFraction.
   */
  private Fraction[] properFractions;
  /**
   * Reduced proper fractions with denominators 7, 8 and 12, used only by randomFraction, which is
   * the level 2 generator.
   */
  private Fraction[] otherProperFractions;
  /**
   * Rows of equivalent fractions; each row starts with its reduced form, followed by scaled copies
   * with denominators up to 16.
   */
  private Fraction[][] simpleFractions;

  /**
   * Kind chosen by the previous generateQuestion call; -1 lets any kind be picked on the first
   * call.
   */
  private int lastType = -1;
  /**
   * Text of the previous question, so that the next one can be regenerated until it differs.
   */
  private String lastText = "";

  /**
   * Difficulty 0, 1 or 2; other values get no dedicated handling and each method falls back in its
   * own way, to level 0 in the fraction generators and to the level 2 kind list in
   * generateQuestion.
   */
  private int level;
  private String question;
  /**
   * Expected fraction for answerType 1 when no mixed number is set; checkAnswer compares numerator
   * and denominator exactly, so the generators reduce it unless the shown form itself is the
   * answer.
   */
  private Fraction answer;
  /**
   * Expected decimal for answerType 0 (plain number) and 4 (percentage), matched within 0.001.
   */
  private double answerValue;
  /**
   * Expected whole number for answerType 5.
   */
  private int intAnswer;
  /**
   * Expected mixed number for kinds 19 and 20; cleared at the start of every generateQuestion call
   * so that a type 1 answer from another kind is not graded against a stale mixed number.
   */
  private MixedFraction mixedAnswer;

  /**
   * Builds the ten category names from the strings table in a fixed, non-sequential index order,
   * then fills the three fraction pools that every generator draws from.
   */
  public FractionExercise() {
    categoryNames = new String[10];
    categoryNames[0] = strings[39];
    categoryNames[1] = strings[43];
    categoryNames[2] = strings[38];
    categoryNames[3] = strings[35];
    categoryNames[4] = strings[37];
    categoryNames[5] = strings[40];
    categoryNames[6] = strings[41];
    categoryNames[7] = strings[44];
    categoryNames[8] = strings[42];
    categoryNames[9] = strings[36];
    initSimpleFractions();
    initProperFractions();
    initOtherFractions();
    level = 0;
  }

  private void initSimpleFractions() {
    // 13 rows of different lengths; randomSimpleFraction picks a row first, so each row is equally
    // likely whatever its length.
    simpleFractions = new Fraction[13][];
    simpleFractions[0] = new Fraction[7];
    simpleFractions[0][0] = new Fraction(1, 2);
    simpleFractions[0][1] = new Fraction(2, 4);
    simpleFractions[0][2] = new Fraction(3, 6);
    simpleFractions[0][3] = new Fraction(4, 8);
    simpleFractions[0][4] = new Fraction(5, 10);
    simpleFractions[0][5] = new Fraction(6, 12);
    simpleFractions[0][6] = new Fraction(8, 16);
    simpleFractions[1] = new Fraction[4];
    simpleFractions[1][0] = new Fraction(1, 3);
    simpleFractions[1][1] = new Fraction(2, 6);
    simpleFractions[1][2] = new Fraction(4, 12);
    simpleFractions[1][3] = new Fraction(5, 15);
    simpleFractions[2] = new Fraction[4];
    simpleFractions[2][0] = new Fraction(2, 3);
    simpleFractions[2][1] = new Fraction(4, 6);
    simpleFractions[2][2] = new Fraction(8, 12);
    simpleFractions[2][3] = new Fraction(10, 15);
    simpleFractions[3] = new Fraction[4];
    simpleFractions[3][0] = new Fraction(1, 4);
    simpleFractions[3][1] = new Fraction(2, 8);
    simpleFractions[3][2] = new Fraction(3, 12);
    simpleFractions[3][3] = new Fraction(4, 16);
    simpleFractions[4] = new Fraction[4];
    simpleFractions[4][0] = new Fraction(3, 4);
    simpleFractions[4][1] = new Fraction(6, 8);
    simpleFractions[4][2] = new Fraction(9, 12);
    simpleFractions[4][3] = new Fraction(12, 16);
    simpleFractions[5] = new Fraction[3];
    simpleFractions[5][0] = new Fraction(1, 5);
    simpleFractions[5][1] = new Fraction(2, 10);
    simpleFractions[5][2] = new Fraction(3, 15);
    simpleFractions[6] = new Fraction[3];
    simpleFractions[6][0] = new Fraction(2, 5);
    simpleFractions[6][1] = new Fraction(4, 10);
    simpleFractions[6][2] = new Fraction(6, 15);
    simpleFractions[7] = new Fraction[3];
    simpleFractions[7][0] = new Fraction(3, 5);
    simpleFractions[7][1] = new Fraction(6, 10);
    simpleFractions[7][2] = new Fraction(9, 15);
    simpleFractions[8] = new Fraction[3];
    simpleFractions[8][0] = new Fraction(4, 5);
    simpleFractions[8][1] = new Fraction(8, 10);
    simpleFractions[8][2] = new Fraction(12, 15);
    simpleFractions[9] = new Fraction[1];
    simpleFractions[9][0] = new Fraction(1, 10);
    simpleFractions[10] = new Fraction[1];
    simpleFractions[10][0] = new Fraction(3, 10);
    simpleFractions[11] = new Fraction[1];
    simpleFractions[11][0] = new Fraction(7, 10);
    simpleFractions[12] = new Fraction[1];
    simpleFractions[12][0] = new Fraction(9, 10);
  }

  /**
   * Two-step draw: a row first, then a column within that row. For example, 1/10 sits alone in its
   * row and comes up with chance 1/13, while 2/4 shares a row of seven and comes up with chance
   * 1/91.
   */
  private Fraction randomSimpleFraction() {
    int row = MathExercises.getInstance().nextInt(simpleFractions.length);
    int column = MathExercises.getInstance().nextInt(simpleFractions[row].length);
    return simpleFractions[row][column];
  }

  private void initProperFractions() {
    properFractions = new Fraction[10];
    properFractions[0] = new Fraction(1, 6);
    properFractions[1] = new Fraction(5, 6);
    properFractions[2] = new Fraction(1, 9);
    properFractions[3] = new Fraction(2, 9);
    properFractions[4] = new Fraction(3, 9);
    properFractions[5] = new Fraction(4, 9);
    properFractions[6] = new Fraction(5, 9);
    properFractions[7] = new Fraction(6, 9);
    properFractions[8] = new Fraction(7, 9);
    properFractions[9] = new Fraction(8, 9);
  }

  private Fraction randomScaledFraction() {
    // 23 slots, the 13 simple rows plus the 10 proper fractions, each slot equally likely.
    int index = MathExercises.getInstance().nextInt(simpleFractions.length + properFractions.length);
    if (index >= simpleFractions.length) {
      // Proper-fraction branch: the scalar runs from 1 to 20 divided by the denominator, so 5/9
      // gives max 2 and yields 5/9 or 10/18, keeping the denominator at or below 20.
      Fraction f = properFractions[index - simpleFractions.length];
      int max = twenty / f.getDenominator();
      int scalar = MathExercises.getInstance().randomInt(1, max);
      return new Fraction(f.getNumerator() * scalar, f.getDenominator() * scalar);
    }
    else {
      // The simple branch scales by at least 2 unless the denominator leaves no room: 1/2 gives
      // max 10 and a scalar from 2 to 10, while 8/16 gives max 1, Math.min(2, 1) is 1, and 8/16
      // comes back unchanged.
      Fraction f = randomSimpleFraction();
      int max = twenty / f.getDenominator();
      int scalar = MathExercises.getInstance().randomInt(Math.min(2, max), max);
      return new Fraction(f.getNumerator() * scalar, f.getDenominator() * scalar);
    }
  }

  private void initOtherFractions() {
    otherProperFractions = new Fraction[14];
    otherProperFractions[0] = new Fraction(1, 7);
    otherProperFractions[1] = new Fraction(2, 7);
    otherProperFractions[2] = new Fraction(3, 7);
    otherProperFractions[3] = new Fraction(4, 7);
    otherProperFractions[4] = new Fraction(5, 7);
    otherProperFractions[5] = new Fraction(6, 7);
    otherProperFractions[6] = new Fraction(1, 8);
    otherProperFractions[7] = new Fraction(3, 8);
    otherProperFractions[8] = new Fraction(5, 8);
    otherProperFractions[9] = new Fraction(7, 8);
    otherProperFractions[10] = new Fraction(1, 12);
    otherProperFractions[11] = new Fraction(5, 12);
    otherProperFractions[12] = new Fraction(7, 12);
    otherProperFractions[13] = new Fraction(11, 12);
  }

  private Fraction randomFraction() {
    // 37 slots: 13 simple rows, 10 proper fractions and 14 other fractions; the branches are
    // tested from the highest range down.
    int index = MathExercises.getInstance().nextInt(simpleFractions.length + properFractions.length +
                                  otherProperFractions.length);
    if (index >= simpleFractions.length + properFractions.length) {
      // The other-fraction branch is scaled like the proper pool: 3/8 has max 2, giving 3/8 or
      // 6/16.
      Fraction f = otherProperFractions[index -
          (simpleFractions.length + properFractions.length)];
      int max = twenty / f.getDenominator();
      int scalar = MathExercises.getInstance().randomInt(1, max);
      return new Fraction(f.getNumerator() * scalar, f.getDenominator() * scalar);
    }
    else if (index >= simpleFractions.length) {
      // Scales a fraction that may already be scaled; max is computed from the new denominator, so
      // 3/18 (1/6 times 3) has max 1 and is returned as drawn. As long as randomInt stays within
      // its bounds, each branch keeps denominators at or below 20.
      Fraction f = randomScaledFraction();
      int max = twenty / f.getDenominator();
      int scalar = MathExercises.getInstance().randomInt(Math.min(2, max), max);
      return new Fraction(f.getNumerator() * scalar, f.getDenominator() * scalar);
    }
    else {
      Fraction f = randomSimpleFraction();
      int max = twenty / f.getDenominator();
      int scalar = MathExercises.getInstance().randomInt(Math.min(2, max), max);
      return new Fraction(f.getNumerator() * scalar, f.getDenominator() * scalar);
    }
  }

  /**
   * Maps the level to a fraction generator: simple fractions at 0, a mix that adds scaled
   * fractions and sixths and ninths at 1, and all three pools at 2.
   */
  private Fraction randomFractionForLevel(final int l) {
    Fraction fraction;
    switch (l) {
      default:
        System.err.println(strings[45]);
        // an unknown level falls back to the easiest one
      case 0:
        fraction = randomSimpleFraction();
        break;
      case 1:
        fraction = randomScaledFraction();
        break;
      case 2:
        fraction = randomFraction();
        break;
    }
    return fraction;
  }

  /**
   * Builds a decimal as a fraction over a power of ten: 1 to 9 tenths at level 0, 10 to 99
   * hundredths at level 1 and 100 to 999 thousandths at level 2, so 45/100 stands for 0.45. The
   * result is unreduced, and kind 1 reduces it after printing the decimal.
   */
  private Fraction randomWholeNumber(final int l) {
    int numerator;
    int denominator;
    switch (l) {
      default:
        System.err.println(strings[0]);
        // an unknown level falls back to the easiest one
      case 0:
        numerator = MathExercises.getInstance().randomInt(one, nine);
        denominator = 10;
        break;
      case 1:
        numerator = MathExercises.getInstance().randomInt(10, 99);
        denominator = hundred;
        break;
      case 2:
        numerator = MathExercises.getInstance().randomInt(hundred, 999);
        denominator = 1000;
        break;
    }
    return new Fraction(numerator, denominator);
  }

  /**
   * Returns a whole-number percentage that grows harder with the level; a level other than 0, 1 or
   * 2 leaves it at 0.
   */
  private double randomPercentage(final int l) {
    double percent = 0;
    final double[] percentages = {10.0, 20.0, 25.0, 30.0, 40.0, 50.0, 60.0,
        70.0,
        75.0, 80.0, 90.0};
    if (l == 0) {
      // Level 0 picks from the fixed list of multiples of ten from 10 to 90, plus 25 and 75.
      percent = percentages[MathExercises.getInstance().nextInt(percentages.length)];
    }
    if (l == 1) {
      // Level 1 gives 5, 15, up to 95: nextInt(10) times 10 plus 5, so 3 gives 35.
      percent = MathExercises.getInstance().nextInt(10) * 10 + 5;
    }
    if (l == 2) {
      // Level 2 redraws from 1 to 99 until the value is not a multiple of 5; 37 is kept and 40 is
      // redrawn.
      do {
        percent = MathExercises.getInstance().randomInt(1, 99);
      }
      while (percent % 5.0 == 0.0);
    }
    return percent;
  }

  /**
   * Stores the level without checking it; it takes effect at the next generateQuestion call.
   */
  public void setLevel(final int l) {
    level = l;
  }

  /**
   * Formats the stored expected answer according to answerType, in the forms checkAnswer accepts.
   */
  public String getAnswerText() {
    String tmp = "";
    if (answerType == 0 || answerType == 4) {
      // Types 0 and 4 show answerValue through DigitChecker.format, with 3 as its second argument.
      tmp = DigitChecker.format(answerValue, 3);
      if (answerType == 4) {
        tmp += "";
      }
    }
    else if (answerType == 5) {
      tmp = "" + intAnswer;
    }
    else if (answerType == 1) {
      // Type 1 shows the plain fraction or, for kind 19, the improper form of the mixed number.
      if (mixedAnswer == null) {
        tmp = answer.toString();
      }
      else {
        tmp = mixedAnswer.toImproperString(true);
      }
    }
    else if (answerType == 6 && mixedAnswer != null) {
      // Type 6 shows the mixed form; if no mixed number is stored, it falls through to the last
      // branch.
      tmp = mixedAnswer.toMixedString(true);
    }
    else {
      // Any other combination shows a strings entry followed by the type code.
      tmp = strings[34] + answerType;
    }
    return tmp;
  }

  public String getQuestion() {
    return question;
  }

  /**
   * Returns 1 for a correct answer, -1 for a wrong one and 0 if the input
   * could not be read.
   */
  public int checkAnswer(final String possibleAnswer) {
    // r stays 0 unless a branch grades the input; type 6 uses -2 for a while to mark input that
    // split into one or two parts.
    int r = 0;
    // Leading and trailing blanks are ignored; possibleAnswer must not be null.
    final String tmp1 = possibleAnswer.trim();
    try {
      if (answerType == 0 || answerType == 4) {
        double val;
        // Only percentage answers may end in a percent sign, which is cut off before parsing, so
        // 37.5% reads as 37.5.
        if (answerType == 4 && tmp1.charAt(tmp1.length() - 1) == '%') {
          val = Double.parseDouble(tmp1.substring(0, tmp1.length() - 1));
        }
        else {
          val = Double.parseDouble(tmp1);
        }
        // The 0.001 tolerance lets rounded input match repeating decimals: 1/3 as a percentage is
        // 33.333..., and 33.333 differs from it by about 0.0003.
        if (Math.abs(val - answerValue) < Math.pow(10.0, -3.0)) {
          r = 1;
        }
        else {
          r = -1;
        }
      }

      if (answerType == 1) {
        // The typed text is parsed by Fraction's String constructor, and isValid decides which of
        // the two paths below grades it.
        final Fraction poss = new Fraction(tmp1);
        if (poss.isValid()) {
          if (mixedAnswer == null) {
            // Exact match: 1/2 is accepted for 1/2, but 2/4 is not, since both parts are compared
            // as written.
            if (poss.getNumerator() == answer.getNumerator() && poss.getDenominator() == answer.getDenominator()) {
              r = 1;
            }
            else {
              r = -1;
            }
          }
          else {
            // Kind 19 expects an improper fraction; the input is wrapped as a mixed number and
            // compared with MixedFraction.isEquivalent using the flags shown.
            final MixedFraction possible = new
                MixedFraction(
                    new Fraction2(poss.getNumerator(), poss.getDenominator()));
            if (mixedAnswer.isEquivalent(possible, true, false, true)) {
              r = 1;
            }
            else {
              r = -1;
            }
          }
        }
        else {
          // Text that does not parse as a valid fraction still counts as right when both it and
          // the expected answer evaluate to 1 within 1e-05; any other invalid text is graded wrong
          // rather than unreadable.
          if (Math.abs(poss.toDouble() -
                       1.0) < 1e-05 &&
              Math.abs(answer.toDouble() -
                       1.0) < 1e-05) {
            r = 1;
          }
          else {
            r = -1;
          }
        }
      }

      if (answerType == 6) {
        // -2 marks input that split into one or two blank-separated parts; only the else branch
        // below resets it to 0.
        r = -2;
        // wh -1 and numerator -1 are markers: wh 0 means the input had no whole part, and a poss
        // numerator of 0 means it had no fraction part.
        int wh = -1;
        Fraction2 poss = new Fraction2(-1L, 1L);
        String tmp_w = "";
        String tmp_f = "";
        StringTokenizer st = new StringTokenizer(tmp1, " ");
        if (st.countTokens() == 1) {
          // A single token with a slash is a bare fraction such as 7/4, so the whole part is 0.
          if (tmp1.indexOf('/') != -1) {
            tmp_f = tmp1;
            wh = 0;
          }
          else {
            // A single token without a slash is a bare whole number such as 3; poss becomes 0/1 so
            // that no fraction part is parsed later.
            tmp_w = tmp1;
            poss = new Fraction2(0L, 1L);
          }
        }
        else if (st.countTokens() == 2) {
          // Two tokens are read as the whole part, then the fraction, as in 2 1/3.
          tmp_w = st.nextToken();
          tmp_f = st.nextToken();
        }
        else {
          // Zero tokens (blank input) or three or more tokens are unreadable and return 0.
          r = 0;
        }
        if (r != 0) {
          if (wh != 0) {
            // Integer.parseInt throws NumberFormatException on text such as 2.5, which the outer
            // catch turns into 0.
            wh = Integer.parseInt(tmp_w);
          }
          if (poss.getNumerator() != 0L) {
            // The fraction part is parsed unless the whole-number-only case already set poss to
            // 0/1.
            poss = new Fraction2(tmp_f);
          }
          if (r != 0 && !poss.isValid()) {
            // An unparsable fraction part is replaced by 1/1 before the comparison.
            poss = new Fraction2(1L, 1L);
          }
          MixedFraction pMa = new MixedFraction(wh, poss);
          // Graded with isEquivalent, using a different flag set than kind 19.
          if (mixedAnswer.isEquivalent(pMa, true, true, true)) {
            r = 1;
          }
          else {
            r = -1;
          }
        }
      }
      if (answerType == 5) {
        // Only a plain integer is accepted; 3.0 throws and yields 0.
        final int val = Integer.parseInt(tmp1);
        if (val == intAnswer) {
          r = 1;
        }
        else {
          r = -1;
        }
      }
    }
    catch (final NumberFormatException nfe) {
      // Any number-parsing failure in the branches above reports unreadable input rather than a
      // wrong answer.
      r = 0;
    }
    return r;
  }

  /**
   * Builds one question and returns its text; types needs at least ten entries, one per category
   * in the order tested below, and at least one of them must be true for the pool to hold anything
   * to pick.
   */
  public String generateQuestion(final boolean[] types) {
    mixedAnswer = null;
    // question kinds offered by each of the ten selectable categories
    final int[] COMPARE = {8};
    final int[] SIMPLIFY = {7};
    final int[] ADD_SUB = {12, 13};
    final int[] MULTIPLY_DIVIDE = {5, 9, 10};
    final int[] ROUNDING = {17, 18};
    final int[] PERCENT_OF = {4, 6};
    final int[] DECIMALS = {0, 1};
    final int[] PERCENTS = {2, 3, 4};
    final int[] MISSING = {11, 14, 15, 16};
    final int[] MIXED = {19, 20};
    // question kinds preferred at each level
    final int[] LEVEL0 = {0, 1, 2, 3, 4, 5, 7, 8, 9, 10, 17, 18, 19, 20};
    final int[] LEVEL1 = {2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 13, 18, 19, 20};
    final int[] LEVEL2 = {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16,
        18, 19, 20};
    int[] categories;
    // Kinds from every enabled category, in flag order; kind 4 belongs to both PERCENT_OF and
    // PERCENTS, so with both enabled it is added twice and drawn more often.
    final Vector poss = new Vector();
    // Any level other than 0 or 1 uses the level 2 list.
    if (level == 0) {
      categories = LEVEL0;
    }
    else if (level == 1) {
      categories = LEVEL1;
    }
    else {
      categories = LEVEL2;
    }
    if (types[0]) {
      for (int i = zero; i < PERCENT_OF.length; i++) {
        poss.addElement(new Integer(PERCENT_OF[i]));
      }
    }
    if (types[one]) {
      for (int i = zero; i < DECIMALS.length; i++) {
        poss.addElement(new Integer(DECIMALS[i]));
      }
    }
    if (types[two]) {
      for (int i = zero; i < PERCENTS.length; i++) {
        poss.addElement(new Integer(PERCENTS[i]));
      }
    }
    if (types[three]) {
      for (int i = zero; i < MISSING.length; i++) {
        poss.addElement(new Integer(MISSING[i]));
      }
    }
    if (types[four]) {
      for (int i = zero; i < COMPARE.length; i++) {
        poss.addElement(new Integer(COMPARE[i]));
      }
    }
    if (types[five]) {
      for (int i = zero; i < SIMPLIFY.length; i++) {
        poss.addElement(new Integer(SIMPLIFY[i]));
      }
    }
    if (types[six]) {
      for (int i = zero; i < ADD_SUB.length; i++) {
        poss.addElement(new Integer(ADD_SUB[i]));
      }
    }
    if (types[seven]) {
      for (int i = zero; i < MULTIPLY_DIVIDE.length; i++) {
        poss.addElement(new Integer(MULTIPLY_DIVIDE[i]));
      }
    }
    if (types[eight]) {
      for (int i = zero; i < ROUNDING.length; i++) {
        poss.addElement(new Integer(ROUNDING[i]));
      }
    }
    if (types[nine]) {
      for (int i = zero; i < MIXED.length; i++) {
        poss.addElement(new Integer(MIXED[i]));
      }
    }

    // Keeps the enabled kinds that the level prefers, ordered by the level list; at level 0 with
    // only types[0] set, poss is {4, 6} and tmp is {4}, since 6 is absent from LEVEL0.
    final Vector tmp = new Vector();
    for (int i = zero; i < categories.length; i++) {
      for (int j = zero; j < poss.size(); j++) {
        if (categories[i] == ((Integer)poss.elementAt(j)).intValue()) {
          tmp.addElement(poss.elementAt(j));
        }
      }
    }
    // Falls back to every enabled kind when none suits the level; level 0 with only types[6] set
    // yields {12, 13}, although neither is in LEVEL0.
    if (tmp.size() == zero) {
      for (int i = zero; i < poss.size(); i++) {
        tmp.addElement(poss.elementAt(i));
      }
    }

    int k;
    // With one or two candidates the last kind may repeat, which keeps a single-candidate pool
    // from looping forever; with more candidates, the draw repeats until it differs from lastType.
    if (tmp.size() <= two) {
      k = ((Integer)tmp.elementAt(MathExercises.getInstance().nextInt(tmp.size()))).intValue();
    }
    else {
      do {
        k = ((Integer)tmp.elementAt(MathExercises.getInstance().randomInt(zero, tmp.size() - one))).intValue();
      }
      while (k == lastType);
    }
    // Remembered so that the next call avoids the same kind.
    lastType = k;
    // Sets the inherited category and topic for the chosen kind.
    switch (lastType) {
      case 0:
        setCategory(1);
        setTopic(3);
        break;
      case 1:
        setCategory(1);
        setTopic(3);
        break;
      case 2:
        setCategory(2);
        setTopic(4);
        break;
      case 3:
        setCategory(2);
        setTopic(4);
        break;
      case 4:
        setCategory(2);
        setTopic(4);
        break;
      case 5:
        setCategory(7);
        setTopic(54);
        break;
      case 6:
        setCategory(0);
        setTopic(2);
        break;
      case 7:
        setCategory(5);
        setTopic(51);
        break;
      case 8:
        setCategory(4);
        setTopic(52);
        break;
      case 9:
        setCategory(7);
        setTopic(54);
        break;
      case 10:
        setCategory(7);
        setTopic(54);
        break;
      case 11:
        setCategory(3);
        setTopic(5);
        break;
      case 12:
        setCategory(6);
        setTopic(53);
        break;
      case 13:
        setCategory(6);
        setTopic(53);
        break;
      case 14:
        setCategory(3);
        setTopic(5);
        break;
      case 15:
        setCategory(3);
        setTopic(5);
        break;
      case 16:
        setCategory(3);
        setTopic(5);
        break;
      case 17:
        setCategory(8);
        setTopic(55);
        break;
      case 18:
        setCategory(8);
        setTopic(55);
        break;
      case 19:
        setCategory(9);
        setTopic(56);
        break;
      case 20:
        setCategory(9);
        setTopic(56);
        break;
      default:
        setCategory(3);
        setTopic(5);
    }

    // Regenerates the whole question until its text differs from the previous one; every pass
    // overwrites the stored answer, so only the last pass counts.
    do {
      question = "";
      Fraction f1, f2;
      // Kind 0, fraction to decimal: the answer is the fraction's double value, graded within
      // 0.001.
      if (lastType == zero) {
        f1 = randomFractionForLevel(level);
        final int den = f1.getDenominator();
        final int num = f1.getNumerator();
        question += strings[23] +
            num + "" + den + "";
        answerValue = f1.toDouble();
        answerType = 0;
      }
      // Kind 1, decimal to fraction: the decimal value is printed before reduce, and the reduced
      // fraction is the answer, so 25/100 shows 0.25 and expects 1/4.
      if (lastType == one) {
        f1 = randomWholeNumber(level);
        final int den = f1.getDenominator();
        final int num = f1.getNumerator();
        question += strings[8] +
            DigitChecker.format((double) num / den, 3) +
            "";
        f1.reduce();
        answer = f1;
        answerType = 1;
      }
      // Kind 2, percentage to fraction: 3/8 is shown as 37.5 percent and expects 3/8, and a scaled
      // draw such as 6/16 also expects 3/8 after reduce.
      if (lastType == two) {
        f1 = randomFractionForLevel(level);
        final int den = f1.getDenominator();
        final double perCent = (double) f1.getNumerator() / den * 100.0;
        question += strings[10] +
                    DigitChecker.format(perCent, 3) +
            strings[4] +
            strings[24];
        f1.reduce();
        answer = f1;
        answerType = 1;
      }
      // Kind 3, fraction to percentage, graded as type 4 so that a trailing percent sign is
      // allowed.
      if (lastType == three) {
        f1 = randomFractionForLevel(level);
        int den = f1.getDenominator();
        int num = f1.getNumerator();
        double perCent = (double) num / den * 100.0;
        if (level == 0) {
          // only whole percentages at the easiest level
          while (perCent != Math.floor(perCent)) {
            // 1/3 gives 33.33... and is redrawn, while 1/4 gives exactly 25 and ends the loop.
            f1 = randomFractionForLevel(level);
            den = f1.getDenominator();
            num = f1.getNumerator();
            perCent = (double) num / den * 100.0;
          }
        }
        question += strings[10] + num +
                    "" + den + strings[2];
        answerValue = (double) num / den * 100.0;
        answerType = 4;
      }
      // Kind 4, also a percentage answer: the pool fraction is scaled by n, up to 32 over its
      // denominator at level 0 and up to 100 over it otherwise. So 3/4 at level 0 allows n from 1
      // to 8, and n 5 shows 15 and 20, expecting 75.
      if (lastType == four) {
        f1 = randomFractionForLevel(level);
        int n;
        if (level == 0) {
          n = MathExercises.getInstance().randomInt(1, 32 / f1.getDenominator());
        }
        else {
          n = MathExercises.getInstance().randomInt(1, hundred / f1.getDenominator());
        }
        f2 = new Fraction(f1.getNumerator() * n, f1.getDenominator() * n);
        int den = f2.getDenominator();
        int num = f2.getNumerator();
        if (level == 0 && den < num) {
          final int tmp2 = den;
          den = num;
          num = tmp2;
        }
        question += strings[6] +
                    num + strings[16] + den + strings[13];
        answerValue = (double) num / den * 100.0;
        answerType = 4;
      }
      // Kind 5, a fraction of an amount, graded as a plain number.
      if (lastType == five) {
        int denominator;
        int numerator;
        int amount;
        if (level == 0) {
          denominator = MathExercises.getInstance().randomInt(2, 10);
          numerator = MathExercises.getInstance().randomInt(1, denominator - 1);
          amount = MathExercises.getInstance().randomInt(2, 99);
          // make the amount divisible by the denominator
          double share = (double) amount / denominator;
          // Raises the amount to the next multiple of the denominator, so 30 with denominator 7
          // becomes 35 and 3/7 of it is exactly 15; the amount may end up above 99.
          while (share != Math.floor(share)) {
            amount++;
            share = (double) amount / denominator;
          }
        }
        else if (level == one) {
          // Levels 1 and 2 skip that step, so the answer may have decimals and is matched within
          // 0.001.
          denominator = MathExercises.getInstance().randomInt(2, 10);
          numerator = MathExercises.getInstance().randomInt(1, denominator - 1);
          amount = MathExercises.getInstance().randomInt(2, 99);
        }
        else {
          denominator = MathExercises.getInstance().randomInt(5, 20);
          numerator = MathExercises.getInstance().randomInt(1, denominator - 1);
          amount = MathExercises.getInstance().randomInt(2, 200);
        }
        question += strings[10] +
                    numerator + "" + denominator +
            strings[18] + amount + "";
        answerValue = (double) numerator / denominator * amount;
        answerType = 0;
      }
      if (lastType == six) {
        // Kind 6, a percentage of an amount, redrawn until the result is whole: 25 percent of 36
        // gives 9, while at level 2 a percentage such as 37 only works with 100 or 200 within 1 to
        // 299. The percentage is a double, so it appears in the text with a decimal part, as in
        // 25.0.
        final double percent = randomPercentage(level);
        int max;
        if (level == 0) {
          max = 99;
        }
        else {
          max = 299;
        }
        int amount;
        double share;
        do {
          amount = MathExercises.getInstance().randomInt(1, max);
          share = percent * amount / 100.0;
        }
        while (share != Math.floor(share));
        question += strings[10] +
                    percent +
                    strings[14] + amount + "";
        answerValue = share;
        answerType = 0;
      }
      // Kind 7, simplify: a fraction that is already reduced is first scaled by an n of at least
      // 2, so 2/3 at level 0 allows n up to 10, and n 4 shows 8/12, expecting 2/3.
      if (lastType == seven) {
        f1 = randomFractionForLevel(level);
        if (f1.isReduced()) {
          // scale up so there is something to simplify
          int n;
          if (level == 0) {
            n = MathExercises.getInstance().randomInt(2, 32 / f1.getDenominator());
          }
          else {
            n = MathExercises.getInstance().randomInt(2, hundred / f1.getDenominator());
          }
          f1 = new Fraction(f1.getNumerator() * n, f1.getDenominator() * n);
        }
        final int num = f1.getNumerator();
        final int den = f1.getDenominator();
        question += strings[10] + num +
                    "" + den + strings[31];
        f1.reduce();
        answer = f1;
        answerType = 1;
      }
      // Kind 8, compare: redraws while the two values are within 1e-05, so equivalent pairs such
      // as 1/2 and 2/4 never appear together.
      if (lastType == eight) {
        do {
          f1 = randomFractionForLevel(level);
          f2 = randomFractionForLevel(level);
        }
        while (Math.abs(f1.toDouble() - f2.toDouble()) < 1e-05);
        final int n1 = f1.getNumerator();
        final int d1 = f1.getDenominator();
        final int n2 = f2.getNumerator();
        final int d2 = f2.getDenominator();
        question += strings[17] +
            n1 + "" + d1 + strings[11] +
            n2 + "" + d2 + strings[19];
        // The larger fraction is stored exactly as shown and is not reduced, so the student must
        // type it in that form to match.
        if ((double) n1 /
            d1 > (double) n2 /
            d2) {
          answer = new Fraction(n1, d1);
        }
        else {
          answer = new Fraction(n2, d2);
        }
        answerType = 1;
      }
      // Kind 9, multiply: proper fractions are redrawn until the product of the denominators lies
      // between minProd and maxDenom and the product of the numerators is at most maxDenom. At
      // level 0, 1/2 times 3/5 passes with 10 and 3 and expects 3/10.
      if (lastType == nine) {
        int maxDenom;
        int minProd;
        if (level == 0) {
          maxDenom = twenty;
          minProd = one;
        }
        else if (level == one) {
          maxDenom = fifty;
          minProd = five;
        }
        else {
          maxDenom = hundred;
          minProd = 12;
        }
        int n1, n2, d1, d2;
        do {
          d1 = MathExercises.getInstance().randomInt(two, maxDenom);
          n1 = MathExercises.getInstance().randomInt(one, d1 - one);
          d2 = MathExercises.getInstance().randomInt(two, maxDenom);
          n2 = MathExercises.getInstance().randomInt(one, d2 - one);
        }
        while (d1 * d2 > maxDenom || d1 * d2 < minProd ||
               n1 * n2 > maxDenom);
        question += strings[10] +
            n1 + "" + d1 + strings[25] +
            n2 + "" + d2 + strings[31];
        // Fraction2 does the multiplication, and the result is converted back and reduced for the
        // exact comparison.
        answer = Fraction2.toFraction(Fraction2.multiply(new Fraction2(n1, d1),
                             new Fraction2(n2, d2)));
        answer.reduce();
        answerType = 1;
      }
      // Kind 10, divide, drawn under the same limits as multiplication.
      if (lastType == 10) {
        int maxDenom;
        int minProd;
        if (level == 0) {
          maxDenom = twenty;
          minProd = one;
        }
        else if (level == one) {
          maxDenom = fifty;
          minProd = five;
        }
        else {
          maxDenom = hundred;
          minProd = 12;
        }
        int n1, n2, d1, d2;
        do {
          d1 = MathExercises.getInstance().randomInt(two, maxDenom);
          n1 = MathExercises.getInstance().randomInt(one, d1 - one);
          d2 = MathExercises.getInstance().randomInt(two, maxDenom);
          n2 = MathExercises.getInstance().randomInt(one, d2 - one);
        }
        while (d1 * d2 > maxDenom || d1 * d2 < minProd ||
               n1 * n2 > maxDenom);
        if (level == 0) {
          // At level 0 the cross products put the smaller fraction first, so the quotient is at
          // most 1: 3/4 and 1/2 give 6 against 4, so they swap, and 1/2 ÷ 3/4 expects 2/3.
          if (n1 * d2 > d1 * n2) {
            final int tn = n1;
            final int td = d1;
            n1 = n2;
            d1 = d2;
            n2 = tn;
            d2 = td;
          }
        }
        question += strings[10] +
            n1 + "" + d1 + " " + '\u00f7' + " " +
            n2 + "" +
            d2 + strings[31];
        answer = Fraction2.toFraction(Fraction2.divide(new Fraction2(n1, d1),
                             new Fraction2(n2, d2)));
        answer.reduce();
        answerType = 1;
      }
      // Kind 11, missing factor, with the same draw and level 0 ordering as division.
      if (lastType == 11) {
        int maxDenom;
        int minProd;
        if (level == 0) {
          maxDenom = twenty;
          minProd = one;
        }
        else if (level == one) {
          maxDenom = fifty;
          minProd = five;
        }
        else {
          maxDenom = hundred;
          minProd = 12;
        }
        int n1, n2, d1, d2;
        do {
          d1 = MathExercises.getInstance().randomInt(two, maxDenom);
          n1 = MathExercises.getInstance().randomInt(one, d1 - one);
          d2 = MathExercises.getInstance().randomInt(two, maxDenom);
          n2 = MathExercises.getInstance().randomInt(one, d2 - one);
        }
        while (d1 * d2 > maxDenom || d1 * d2 < minProd ||
               n1 * n2 > maxDenom);
        if (level == 0) {
          if (n1 * d2 > d1 * n2) {
            final int tn = n1;
            final int td = d1;
            n1 = n2;
            d1 = d2;
            n2 = tn;
            d2 = td;
          }
        }
        question += strings[26] +
            n2 + "" + d2 + strings[9] +
            n1 + "" + d1 + strings[33];
        // The answer n1·d2/(d1·n2) is n1/d1 divided by n2/d2, so n2/d2 times the answer gives
        // n1/d1: with 1/2 and 3/4 it is 4/6, reduced to 2/3, and 3/4 × 2/3 = 1/2.
        answer = new Fraction(n1 * d2, d1 * n2);
        answer.reduce();
        answerType = 1;
      }
      // Kind 12, add: the limits apply to the least common multiple of the denominators rather
      // than to their product.
      if (lastType == 12) {
        int maxDenom;
        int minProd;
        if (level == 0) {
          maxDenom = twenty;
          minProd = one;
        }
        else if (level == one) {
          maxDenom = fifty;
          minProd = five;
        }
        else {
          maxDenom = hundred;
          minProd = 12;
        }
        int n1, n2, d1, d2;
        do {
          d1 = MathExercises.getInstance().randomInt(two, maxDenom);
          n1 = MathExercises.getInstance().randomInt(one, d1 - one);
          // Level 0 reuses the first denominator, so both addends share it and the lcm equals d1,
          // which is at most 20.
          d2 = level == 0 ? d1 :
              MathExercises.getInstance().randomInt(two, maxDenom);
          n2 = MathExercises.getInstance().randomInt(one, d2 - one);
        }
        while (Fraction2.lcm(d1, d2) > maxDenom ||
               Fraction2.lcm(d1, d2) < minProd);
        question += strings[10] +
            n1 + "" + d1 + strings[12] +
            n2 + "" + d2 + strings[31];
        answer = Fraction2.toFraction(Fraction2.add(new Fraction2(n1, d1),
                             new Fraction2(n2, d2)));
        answer.reduce();
        answerType = 1;
      }
      // Kind 13, subtract: equal values are redrawn so that the difference is never zero, and the
      // lcm must lie within the level's limits.
      if (lastType == 13) {
        int maxDenom;
        int minProd;
        if (level == 0) {
          maxDenom = twenty;
          minProd = one;
        }
        else if (level == one) {
          maxDenom = fifty;
          minProd = five;
        }
        else {
          maxDenom = hundred;
          minProd = 12;
        }
        int n1, n2, d1, d2;
        do {
          d1 = MathExercises.getInstance().randomInt(two, maxDenom);
          n1 = MathExercises.getInstance().randomInt(one, d1 - one);
          d2 = level == 0 ? d1 :
              MathExercises.getInstance().randomInt(two, maxDenom);
          n2 = MathExercises.getInstance().randomInt(one, d2 - one);
        }
        while ((double) n1 /
               d1 - (double) n2 / d2 == 0.0 ||
               Fraction2.lcm(d1,
                             d2) > maxDenom ||
               Fraction2.lcm(d1, d2) < minProd);
        // Levels 0 and 1 put the larger fraction first, keeping the result positive; level 2 keeps
        // the drawn order, so the result can be negative.
        if (level == 0 || level == one) {
          if ((double) n1 /
              d1 < (double) n2 /
              d2) {
            final int tn = n1;
            final int td = d1;
            n1 = n2;
            d1 = d2;
            n2 = tn;
            d2 = td;
          }
        }
        question += strings[10] +
            n1 + "" + d1 + strings[29] +
            n2 + "" + d2 + strings[31];
        answer = Fraction2.toFraction(Fraction2.subtract(new Fraction2(n1, d1),
                             new Fraction2(n2, d2)));
        answer.reduce();
        answerType = 1;
      }
      // Kind 14, missing addend: values that differ by less than 1e-05 are redrawn, and levels 0
      // and 1 order the pair larger first.
      if (lastType == 14) {
        int maxDenom;
        int minProd;
        if (level == 0) {
          maxDenom = twenty;
          minProd = one;
        }
        else if (level == one) {
          maxDenom = fifty;
          minProd = five;
        }
        else {
          maxDenom = hundred;
          minProd = 12;
        }
        int n1, n2, d1, d2;
        do {
          d1 = MathExercises.getInstance().randomInt(two, maxDenom);
          n1 = MathExercises.getInstance().randomInt(one, d1 - one);
          d2 = MathExercises.getInstance().randomInt(two, maxDenom);
          n2 = MathExercises.getInstance().randomInt(one, d2 - one);
        }
        while (Math.abs((double) n1 / d1 - (double) n2 / d2) <
               1e-05 ||
               Fraction2.lcm(d1,
                             d2) > maxDenom ||
               Fraction2.lcm(d1, d2) < minProd);
        if (level == 0 || level == one) {
          if ((double) n1 / d1 < (double) n2 /
              d2) {
            final int tn = n1;
            final int td = d1;
            n1 = n2;
            d1 = d2;
            n2 = tn;
            d2 = td;
          }
        }
        question += strings[26] +
            n2 + "" + d2 + strings[20] +
            n1 + "" + d1 + strings[33];
        // The difference is built over d1·d2 and then reduced, so n2/d2 plus the answer gives
        // n1/d1: 3/4 and 1/3 give (9 − 4)/12, which is 5/12.
        answer = new Fraction(n1 * d2 - n2 * d1, d1 * d2);
        answer.reduce();
        answerType = 1;
      }
      // Kind 15 draws like kind 14 and expects the same difference, n1/d1 − n2/d2, but shows the
      // two fractions in the opposite order with a different text.
      if (lastType == 15) {
        int maxDenom;
        int minProd;
        if (level == 0) {
          maxDenom = twenty;
          minProd = one;
        }
        else if (level == one) {
          maxDenom = fifty;
          minProd = five;
        }
        else {
          maxDenom = hundred;
          minProd = 12;
        }
        int n1, n2, d1, d2;
        do {
          d1 = MathExercises.getInstance().randomInt(two, maxDenom);
          n1 = MathExercises.getInstance().randomInt(one, d1 - one);
          d2 = MathExercises.getInstance().randomInt(two, maxDenom);
          n2 = MathExercises.getInstance().randomInt(one, d2 - one);
        }
        while (Math.abs((double) n1 / d1 - (double) n2 / d2) <
               1e-05 ||
               Fraction2.lcm(d1,
                             d2) > maxDenom ||
               Fraction2.lcm(d1, d2) < minProd);
        if (level == 0 || level == one) {
          if ((double) n1 / d1 < (double) n2 /
              d2) {
            final int tn = n1;
            final int td = d1;
            n1 = n2;
            d1 = d2;
            n2 = tn;
            d2 = td;
          }
        }
        question += strings[26] +
            n1 + "" + d1 + strings[28] +
            n2 + "" + d2 + strings[33];
        answer = new Fraction(n1 * d2 - n2 * d1, d1 * d2);
        answer.reduce();
        answerType = 1;
      }
      if (lastType == 16) {
        // Kind 16, missing numerator: a pool fraction num/den is scaled by an n from 2 to 6, and
        // the question shows den, n·num and n·den; with 2/5 and n 3 it shows 5, 6 and 15 and
        // expects 2.
        f1 = randomFractionForLevel(level);
        final int den = f1.getDenominator();
        final int num = f1.getNumerator();
        final int n = MathExercises.getInstance().randomInt(two, six);
        question += strings[15] +
            den + strings[32] + n * num + "" + n *
            den + strings[5];
        answerValue = num;
        answerType = 0;
      }
      if (lastType == 17) {
        // Kind 17, round to a whole number: the decimal is built by joining upper, a dot and lower
        // as text, so lower 5 and lower 50 both give a half, as in 7.5 and 7.50.
        int upper = MathExercises.getInstance().randomInt(0, twenty);
        int lower;
        if (MathExercises.getInstance().randomInt(0, 1) == 0) {
          lower = MathExercises.getInstance().randomInt(one, nine);
        }
        else {
          lower = MathExercises.getInstance().randomInt(10, 99);
        }
        question += strings[22] +
            upper + "" +
            lower + strings[1];
        // Math.round rounds halves up, so 7.5 gives 8; the result is graded as an exact integer.
        intAnswer = (int) Math.round(Double.parseDouble(upper + "." + lower));
        answerType = 5;
      }
      if (lastType == 18) {
        // Kind 18, round to a given number of places; the number of digits in lower and the count
        // of places depend on the level.
        final int upper = MathExercises.getInstance().randomInt(0, twenty);
        int lower;
        double ans = 0.0;
        if (level == 0) {
          lower = MathExercises.getInstance().randomInt(10, 99);
          question += strings[22] +
              upper + "" +
              lower + strings[27];
          // One place for two-digit decimals: 3.47 times 10 is 34.7, which rounds to 35 and
          // divides back to 3.5.
          ans = Math.
              round(Double.parseDouble(upper + "." +
                                       lower) * 10.0) / 10.0;
        }
        else if (level == one) {
          // Level 1 uses three-digit decimals, still rounded to one place.
          lower = MathExercises.getInstance().randomInt(hundred, 999);
          question += strings[22] +
              upper + "" +
              lower + strings[27];
          ans = Math.
              round(Double.parseDouble(upper + "." +
                                       lower) * 10.0) / 10.0;
        }
        else if (level == two) {
          if (MathExercises.getInstance().randomInt(0, 1) == 0) {
            // A lower value from 1000 to 99999 gives four or five decimal digits, rounded to two
            // places.
            lower = MathExercises.getInstance().randomInt(1000, 99999);
            question += strings[22] +
                upper + "" +
                lower + strings[21];
            ans = Math.
                round(Double.parseDouble(upper + "." +
                                         lower) * 100.0) / 100.0;
          }
          else {
            // Five-digit decimals, rounded to three places.
            lower = MathExercises.getInstance().randomInt(
                10000, 99999);
            question += strings[22] +
                upper + "" +
                lower + strings[3];
            ans = Math.
                round(Double.parseDouble(upper + "." +
                                         lower) * 1000.0) / 1000.0;
          }
        }
        // Any level other than 0, 1 or 2 leaves the answer at 0.0.
        answerValue = ans;
        answerType = 0;
      }
      // Kinds 19 and 20 build a mixed number from a whole part and a proper fraction, with ranges
      // that widen by level.
      if (lastType == 19 || lastType == twenty) {
        if (level == 0) {
          do {
            // If randomDouble returns values from 0 up to but not including 1, floor(4·r)+2 gives
            // denominators 2 to 5, the numerator falls between 1 and the denominator minus 1, and
            // Math.round(r)+1 gives a whole part of 1 or 2. The draw repeats until isSimplified
            // reports true.
            final long denominator = (long) Math.floor(4.0 * MathExercises.getInstance().randomDouble()) + 2L;
            final long numerator = (long) Math.floor((denominator - 1L) *
                                                  MathExercises.getInstance().randomDouble()) + 1L;
            final int wh = (int) Math.round(MathExercises.getInstance().randomDouble()) + 1;
            mixedAnswer = new MixedFraction(wh, new Fraction2(numerator, denominator));
          } while (!mixedAnswer.isSimplified());
        }
        if (level == one) {
          // Under the same condition, denominators run from 2 to 10 and whole parts from 1 to 3,
          // and the first draw is taken.
          final long denominator = (long) Math.floor(9.0 * MathExercises.getInstance().randomDouble()) + 2L;
          final long numerator = (long) Math.floor((denominator - 1L) *
                                                MathExercises.getInstance().randomDouble()) + 1L;
          final int wh = (int) Math.floor(3.0 * MathExercises.getInstance().randomDouble()) + 1;
          mixedAnswer = new MixedFraction(wh, new Fraction2(numerator, denominator));
        }
        if (level == two) {
          do {
            // Denominators from 2 to 20 and whole parts from 1 to 5; this loop repeats while
            // isSimplified reports true.
            final long denominator = (long) Math.floor(19.0 * MathExercises.getInstance().randomDouble()) + 2L;
            final long numerator = (long) Math.floor((denominator - 1L) *
                                                  MathExercises.getInstance().randomDouble()) + 1L;
            final int wh = (int) Math.floor(5.0 * MathExercises.getInstance().randomDouble()) + 1;
            mixedAnswer = new MixedFraction(wh, new Fraction2(numerator, denominator));
          } while (mixedAnswer.isSimplified());
        }
        if (lastType == 19) {
          // Kind 19 shows the mixed form and expects an improper fraction; answerType 1 with
          // mixedAnswer set routes grading through isEquivalent.
          answerType = 1;
          question += strings[6] + mixedAnswer.toMixedString(false) +
              strings[30];
        }
        if (lastType == twenty) {
          // Kind 20 shows the improper form and expects a mixed number, typed as a whole part and
          // a fraction.
          answerType = 6;
          question += strings[6] + mixedAnswer.toImproperString(false) +
              strings[7];
        }
      }
    }
    while (question.equals(lastText));
    // Stored so that the next call's loop can reject an identical text.
    lastText = question;
    return question;
  }

  /**
   * Texts for questions, category names, messages and answer labels, looked up by index throughout
   * the class; the index order is fixed and must not be rearranged.
   */
  private static final String[] strings;
  static {
    // Filled once at class load: each entry takes its literal's characters, XORs each one with
    // keyAt of its position and interns the result.
    String[] ss = new String[46];
    {
      char data[] = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[0] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[1] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[2] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[3] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[4] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[5] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[6] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[7] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[8] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[9] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[10] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[11] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[12] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[13] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[14] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[15] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[16] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[17] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[18] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[19] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[20] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[21] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[22] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[23] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[24] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[25] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[26] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[27] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[28] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[29] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[30] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[31] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[32] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[33] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[34] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[35] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[36] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[37] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[38] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[39] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[40] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[41] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[42] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[43] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[44] = new String(data).intern();
      data = "".toCharArray();
      for(int i = 0, len = data.length; len > i; i++)
        data[i] ^= keyAt(i);
      ss[45] = new String(data).intern();
    }
    // Published only after all 46 entries are set.
    strings = ss;
  }

  // XOR mask applied to the character at the given position of a stored text
  private static int keyAt(int i) {
    // The mask depends only on the position modulo 5, so position 7 uses the same mask as position
    // 2.
    switch (i % 5) {
      case 0:
        return 55;
      case 1:
        return 59;
      case 2:
        return 71;
      case 3:
        return 61;
      default:
        return 110;
    }
  }
}
