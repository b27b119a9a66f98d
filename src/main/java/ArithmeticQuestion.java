/**
 * Generates random arithmetic drill problems for eight exercise kinds and checks typed answers
 * against them. The kinds are addition, subtraction, multiplication and division, each in an
 * unsigned and a signed version, at three difficulty levels. A caller sets the level and calls
 * generateProblem with an exercise number from 0 to 7, then reads the formatted question with
 * getQuestion and grades input with checkAnswer. generateProblem stores the raw question, the
 * answer string and the numeric answer in fields that the other methods read, so it must run
 * before them. Display strings come from TEXTS, built once at class load by decode.
 */
public class ArithmeticQuestion extends ExerciseBase
{
   /**
    * Exercise numbers 0 to 7, used both as case labels in generateProblem and as indexes into
    * exerciseNames; the signed variants are 4 to 7.
    */
   private final int additionType = 0;
   private final int subtractionType = 1;
   private final int multiplicationType = 2;
   private final int divisionType = 3;
   private final int negativeAdditionType = 4;
   private final int negativeSubtractionType = 5;
   private final int negativeMultiplicationType = 6;
   private final int negativeDivisionType = 7;
   private final int maxOperand = 10;
   private final int maxOperandLimit = 10;
   /**
    * Upper bound that the rejection loops enforce on a drawn product, keeping multi-factor
    * products and two-digit division dividends at most 1000.
    */
   private final int maxProduct = 1000;
   /**
    * 0 and 1 pick the easier ranges, and any other value selects the hardest branch of each
    * exercise.
    */
   private int level;
   /**
    * Raw text built by generateProblem, before formatQuestion swaps in the sign text; it is null
    * until the first generateProblem call.
    */
   private String question;
   private String answer;
   /**
    * Held as a double so that checkAnswer can compare the parsed input within a tolerance.
    */
   private double numericAnswer;
   /**
    * Filled by the static initializer and used by position: 8 and 9 as question prefixes, 10 and
    * 12 between the operands of sums and differences, 11 as the error message and 14 as the sign
    * text for negatives.
    */
   private static final String[] TEXTS;
   
   public ArithmeticQuestion()
   {
      super();
      // Slot i names exercise number i, but the TEXTS entries are taken in a fixed order that does
      // not follow their own indexes, so rearranging either array changes which name each exercise
      // shows.
      super.exerciseNames = new String[8];
      super.exerciseNames[0] = ArithmeticQuestion.TEXTS[3];
      super.exerciseNames[1] = ArithmeticQuestion.TEXTS[2];
      super.exerciseNames[2] = ArithmeticQuestion.TEXTS[4];
      super.exerciseNames[3] = ArithmeticQuestion.TEXTS[0];
      super.exerciseNames[4] = ArithmeticQuestion.TEXTS[7];
      super.exerciseNames[5] = ArithmeticQuestion.TEXTS[1];
      super.exerciseNames[6] = ArithmeticQuestion.TEXTS[5];
      super.exerciseNames[7] = ArithmeticQuestion.TEXTS[6];
   }
   
   /**
    * Takes effect on the next generateProblem call; the stored question is not regenerated.
    */
   public void setLevel(final int level) {
      this.level = level;
   }
   
   public String getAnswer() {
      return this.answer;
   }
   
   public String getQuestion() {
      // Formats on every call instead of caching, and fails if no problem has been generated yet,
      // because question is still null.
      return this.formatQuestion(this.question);
   }
   
   /**
    * Replaces each minus that directly precedes a digit with TEXTS[14], and keeps a minus followed
    * by a space as an operator. In "5 - -3" the minus at index 2 stays and the one at index 4 is
    * replaced. The question must be non-empty, because the last character is read unconditionally.
    */
   private String formatQuestion(final String question) {
      final boolean alternate = ExerciseBase.alternateFlow;
      String result = "";
      int i = 0;
      // Stops one short of the end so that charAt(i + 1) stays in range; the last character is
      // added after the loop.
      while (i < question.length() - 1) {
         final char ch = question.charAt(i);
         // a minus directly in front of a digit is replaced by the sign text
         if (ch == '-' && DigitChecker.isDigit(question.charAt(i + 1))) {
            result = result + TEXTS[14];
            if (alternate) {
               result = result + ch;
            }
         }
         else {
            result = result + ch;
         }
         ++i;
         if (alternate) {
            break;
         }
      }
      // Appends the final character the loop skipped; it never needs replacing, since nothing
      // follows it.
      result = result + question.charAt(question.length() - 1);
      return result;
   }
   
   /**
    * Returns 0 when the text does not parse as a number, which includes null because its exception
    * is caught too. Returns 1 within 0.001 of numericAnswer and -1 otherwise. For an answer of 42,
    * the inputs "42", "42.0" and "42.0009" give 1, "41.9" gives -1 and "forty" gives 0.
    */
   public int checkAnswer(final String userAnswer) {
      double d = 0.0;
      try {
         d = Double.valueOf(userAnswer);
      }
      catch (Exception e) {
         return 0;
      }
      // Math.pow(10.0, -3.0) is 0.001, and the test is strict, so a difference of exactly 0.001
      // counts as wrong.
      if (Math.abs(d - this.numericAnswer) < Math.pow(10.0, -3.0)) {
         return 1;
      }
      return -1;
   }
   
   /**
    * Builds a new problem for exerciseNumber at the current level, overwrites question, answer and
    * numericAnswer, resets attempts and returns the formatted question. Every operand comes from
    * the MathExercises singleton, so each call gives a fresh random problem.
    */
   public String generateProblem(final int exerciseNumber) {
      final boolean alternate = ExerciseBase.alternateFlow;
      this.selectExercise(exerciseNumber);
      // In the usual flow each case sets a single topic, 17 plus the exercise number, so exercise
      // 3 gives 20; a number outside 0 to 7 matches no case and sets no topic.
      switch (exerciseNumber) {
         case additionType: {
            this.setTopic(17);
            if (!alternate) {
               break;
            }
         }
         case subtractionType: {
            this.setTopic(18);
            if (!alternate) {
               break;
            }
         }
         case multiplicationType: {
            this.setTopic(19);
            if (!alternate) {
               break;
            }
         }
         case divisionType: {
            this.setTopic(20);
            if (!alternate) {
               break;
            }
         }
         case negativeAdditionType: {
            this.setTopic(21);
            if (!alternate) {
               break;
            }
         }
         case negativeSubtractionType: {
            this.setTopic(22);
            if (!alternate) {
               break;
            }
         }
         case negativeMultiplicationType: {
            this.setTopic(23);
            if (!alternate) {
               break;
            }
         }
         case negativeDivisionType: {
            this.setTopic(24);
            break;
         }
      }
      if (exerciseNumber == additionType) {
         int operand1 = 0;
         int operand2 = 0;
         // Level 0 draws both addends from the small range, level 1 draws one small and one
         // two-digit addend, and any other level draws two two-digit addends.
         if (this.level == 0) {
            operand1 = MathExercises.getInstance().randomInt(0, 10);
            operand2 = MathExercises.getInstance().randomInt(0, 10);
            if (alternate) {
               operand1 = MathExercises.getInstance().randomInt(0, 99);
               operand2 = MathExercises.getInstance().randomInt(0, 99);
            }
         }
         else if (this.level == 1) {
            operand1 = MathExercises.getInstance().randomInt(0, 10);
            operand2 = MathExercises.getInstance().randomInt(0, 99);
            if (alternate) {
               operand1 = MathExercises.getInstance().randomInt(0, 99);
               operand2 = MathExercises.getInstance().randomInt(0, 99);
            }
         }
         else {
            operand1 = MathExercises.getInstance().randomInt(0, 99);
            operand2 = MathExercises.getInstance().randomInt(0, 99);
         }
         // A coin flip decides which addend is written first; the sum is the same either way.
         if (MathExercises.getInstance().randomDouble() < 0.5 && !alternate) {
            this.question = TEXTS[8] + operand1 + TEXTS[10] + operand2 + "";
         }
         else {
            this.question = TEXTS[8] + operand2 + TEXTS[10] + operand1 + "";
         }
         this.numericAnswer = operand1 + operand2;
         this.answer = "" + (operand1 + operand2);
      }
      else if (exerciseNumber == subtractionType) {
         int operand1 = 0;
         int operand2 = 0;
         if (this.level == 0) {
            operand1 = MathExercises.getInstance().randomInt(0, 10);
            operand2 = MathExercises.getInstance().randomInt(0, 10);
            if (alternate) {
               operand1 = MathExercises.getInstance().randomInt(0, 99);
               operand2 = MathExercises.getInstance().randomInt(0, 99);
            }
         }
         else if (this.level == 1) {
            operand1 = MathExercises.getInstance().randomInt(0, 10);
            operand2 = MathExercises.getInstance().randomInt(0, 99);
            if (alternate) {
               operand1 = MathExercises.getInstance().randomInt(0, 99);
               operand2 = MathExercises.getInstance().randomInt(0, 99);
            }
         }
         else {
            operand1 = MathExercises.getInstance().randomInt(0, 99);
            operand2 = MathExercises.getInstance().randomInt(0, 99);
         }
         // Writes the larger operand first so the difference is never negative: drawing 4 and 9
         // gives 9 minus 4 with answer 5.
         if (operand1 < operand2 && !alternate) {
            this.question = TEXTS[8] + operand2 + TEXTS[12] + operand1 + "";
            this.numericAnswer = operand2 - operand1;
            this.answer = "" + (operand2 - operand1);
         }
         else {
            this.question = TEXTS[8] + operand1 + TEXTS[12] + operand2 + "";
            this.numericAnswer = operand1 - operand2;
            this.answer = "" + (operand1 - operand2);
         }
      }
      else if (exerciseNumber == multiplicationType) {
         // The three level blocks are separate ifs, but in the usual flow only one of them runs,
         // because the third tests for levels other than 0 and 1.
         if (this.level == 0) {
            final int operand1 = MathExercises.getInstance().randomInt(1, 10);
            final int operand2 = MathExercises.getInstance().randomInt(1, 10);
            this.question = TEXTS[8] + operand1 + " " + '\u00d7' + " " + operand2 + "";
            this.numericAnswer = operand1 * operand2;
            this.answer = "" + operand1 * operand2;
         }
         if (this.level == 1) {
            int operand1;
            int operand2;
            // Redraws until the product is at most maxProduct.
            do {
               operand1 = MathExercises.getInstance().randomInt(1, 10);
               operand2 = MathExercises.getInstance().randomInt(11, 99);
            } while (operand1 * operand2 > maxProduct);
            if (MathExercises.getInstance().randomDouble() < 0.5 && !alternate) {
               this.question = TEXTS[8] + operand1 + " " + '\u00d7' + " " + operand2 + "";
            }
            else {
               this.question = TEXTS[8] + operand2 + " " + '\u00d7' + " " + operand1 + "";
            }
            this.numericAnswer = operand1 * operand2;
            this.answer = "" + operand1 * operand2;
         }
         if (alternate || (this.level != 0 && this.level != 1)) {
            int operand1;
            int operand2;
            int operand3;
            // Draws three factors and redraws while their product exceeds 1000: 10, 10 and 20 give
            // 2000 and are redrawn, while 2, 5 and 12 give 120 and are kept.
            do {
               operand1 = MathExercises.getInstance().randomInt(2, 10);
               operand2 = MathExercises.getInstance().randomInt(5, 10);
               operand3 = MathExercises.getInstance().randomInt(10, 20);
            } while (operand1 * operand2 * operand3 > maxProduct);
            // One draw picks one of the six orderings of the three factors, each covering a sixth
            // of the unit interval.
            final double prob = MathExercises.getInstance().randomDouble();
            if (prob < 0.16666666666666666 && !alternate) {
               this.question = TEXTS[8] + operand1 + " " + '\u00d7' + " " + operand2 + " " + '\u00d7' + " " + operand3 + "";
            }
            else if (prob < 0.3333333333333333 && !alternate) {
               this.question = TEXTS[8] + operand1 + " " + '\u00d7' + " " + operand3 + " " + '\u00d7' + " " + operand2 + "";
            }
            else if (prob < 0.5 && !alternate) {
               this.question = TEXTS[8] + operand2 + " " + '\u00d7' + " " + operand1 + " " + '\u00d7' + " " + operand3 + "";
            }
            else if (prob < 0.6666666666666666 && !alternate) {
               this.question = TEXTS[8] + operand2 + " " + '\u00d7' + " " + operand3 + " " + '\u00d7' + " " + operand1 + "";
            }
            else if (prob < 0.8333333333333334 && !alternate) {
               this.question = TEXTS[8] + operand3 + " " + '\u00d7' + " " + operand1 + " " + '\u00d7' + " " + operand2 + "";
            }
            else {
               this.question = TEXTS[8] + operand3 + " " + '\u00d7' + " " + operand2 + " " + '\u00d7' + " " + operand1 + "";
            }
            this.numericAnswer = operand1 * operand2 * operand3;
            this.answer = "" + operand1 * operand2 * operand3;
         }
      }
      else if (exerciseNumber == divisionType) {
         // The dividend is built as divisor times quotient, so it always divides evenly: operand1
         // 3 and operand2 7 give 21 ÷ 3 with answer 7.
         if (this.level == 0) {
            final int operand1 = MathExercises.getInstance().randomInt(2, 10);
            final int operand2 = MathExercises.getInstance().randomInt(2, 10);
            this.question = TEXTS[8] + operand1 * operand2 + " " + '\u00f7' + " " + operand1 + "";
            this.numericAnswer = operand2;
            this.answer = "" + operand2;
         }
         if (this.level == 1) {
            // Chooses between a product form and a sum form of the bracketed dividend.
            final boolean productForm = MathExercises.getInstance().randomDouble() < 0.5;
            if (productForm) {
               final int operand1 = MathExercises.getInstance().randomInt(2, 10);
               final int operand2 = MathExercises.getInstance().randomInt(2, 10);
               final int operand3 = MathExercises.getInstance().randomInt(2, 10);
               // The first factor is shown premultiplied by operand1, so dividing by operand1
               // leaves operand2 times operand3. With operand1 2, operand2 3 and operand3 4, the
               // shown factors are 6 and 4, the divisor is 2 and the answer is 12.
               final int result = operand2 * operand3;
               if (MathExercises.getInstance().randomDouble() < 0.5 && !alternate) {
                  this.question = TEXTS[9] + operand2 * operand1 + " " + '\u00d7' + " " + operand3 + TEXTS[13] + '\u00f7' + " " + operand1 + "";
               }
               else {
                  this.question = TEXTS[9] + operand3 + " " + '\u00d7' + " " + operand2 * operand1 + TEXTS[13] + '\u00f7' + " " + operand1 + "";
               }
               this.numericAnswer = result;
               this.answer = "" + result;
            }
            // In the sum form both terms carry the factor operand1, so the quotient is operand2
            // plus operand3. With operand1 2, operand2 3 and operand3 4, the terms are 6 and 8,
            // the divisor is 2 and the answer is 7.
            if (!productForm || alternate) {
               final int operand1 = MathExercises.getInstance().randomInt(2, 10);
               final int operand2 = MathExercises.getInstance().randomInt(2, 10);
               final int operand3 = MathExercises.getInstance().randomInt(2, 10);
               final int result2 = operand2 + operand3;
               this.question = TEXTS[9] + operand2 * operand1 + TEXTS[10] + operand3 * operand1 + TEXTS[13] + '\u00f7' + " " + operand1 + "";
               this.numericAnswer = result2;
               this.answer = "" + result2;
            }
         }
         if (alternate || (this.level != 0 && this.level != 1)) {
            int operand1;
            int operand2;
            // Pairs a two-digit quotient with a one-digit divisor and redraws while the dividend
            // exceeds maxProduct.
            do {
               operand1 = MathExercises.getInstance().randomInt(2, 10);
               operand2 = MathExercises.getInstance().randomInt(10, 99);
            } while (operand1 * operand2 > maxProduct);
            this.question = TEXTS[8] + operand1 * operand2 + " " + '\u00f7' + " " + operand1 + "";
            this.numericAnswer = operand2;
            this.answer = "" + operand2;
         }
      }
      else if (exerciseNumber == negativeAdditionType) {
         int operand1 = 0;
         int operand2 = 0;
         // Uses the same level scheme as addition, but with ranges symmetric around zero, so
         // either addend may be negative.
         if (this.level == 0) {
            operand1 = MathExercises.getInstance().randomInt(-10, 10);
            operand2 = MathExercises.getInstance().randomInt(-10, 10);
            if (alternate) {
               operand1 = MathExercises.getInstance().randomInt(-99, 99);
               operand2 = MathExercises.getInstance().randomInt(-99, 99);
            }
         }
         else if (this.level == 1) {
            operand1 = MathExercises.getInstance().randomInt(-10, 10);
            operand2 = MathExercises.getInstance().randomInt(-99, 99);
            if (alternate) {
               operand1 = MathExercises.getInstance().randomInt(-99, 99);
               operand2 = MathExercises.getInstance().randomInt(-99, 99);
            }
         }
         else {
            operand1 = MathExercises.getInstance().randomInt(-99, 99);
            operand2 = MathExercises.getInstance().randomInt(-99, 99);
         }
         // Builds the text form of each operand; a negative value begins with a minus followed by
         // digits, which formatQuestion later replaces with the sign text.
         String operand3;
         if (operand1 < 0) {
            operand3 = "" + operand1 + "";
         }
         else {
            operand3 = "" + operand1;
         }
         String operand4;
         if (operand2 < 0) {
            operand4 = "" + operand2 + "";
         }
         else {
            operand4 = "" + operand2;
         }
         if (MathExercises.getInstance().randomDouble() < 0.5 && !alternate) {
            this.question = TEXTS[8] + operand3 + TEXTS[10] + operand4 + "";
         }
         else {
            this.question = TEXTS[8] + operand4 + TEXTS[10] + operand3 + "";
         }
         this.numericAnswer = operand1 + operand2;
         this.answer = "" + (operand1 + operand2);
      }
      else if (exerciseNumber == negativeSubtractionType) {
         int operand1 = 0;
         int operand2 = 0;
         if (this.level == 0) {
            operand1 = MathExercises.getInstance().randomInt(-10, 10);
            operand2 = MathExercises.getInstance().randomInt(-10, 10);
            if (alternate) {
               operand1 = MathExercises.getInstance().randomInt(-99, 99);
               operand2 = MathExercises.getInstance().randomInt(-99, 99);
            }
         }
         else if (this.level == 1) {
            operand1 = MathExercises.getInstance().randomInt(-10, 10);
            operand2 = MathExercises.getInstance().randomInt(-99, 99);
            if (alternate) {
               operand1 = MathExercises.getInstance().randomInt(-99, 99);
               operand2 = MathExercises.getInstance().randomInt(-99, 99);
            }
         }
         else {
            operand1 = MathExercises.getInstance().randomInt(-99, 99);
            operand2 = MathExercises.getInstance().randomInt(-99, 99);
         }
         String operand3;
         if (operand1 < 0) {
            operand3 = "" + operand1 + "";
         }
         else {
            operand3 = "" + operand1;
         }
         String operand4;
         if (operand2 < 0) {
            operand4 = "" + operand2 + "";
         }
         else {
            operand4 = "" + operand2;
         }
         // The answer is computed in whichever order the operands are shown, so it may be
         // negative: operand1 -4 and operand2 7 in drawn order give -11.
         if (MathExercises.getInstance().randomDouble() < 0.5 && !alternate) {
            this.question = TEXTS[8] + operand3 + TEXTS[12] + operand4 + "";
            this.numericAnswer = operand1 - operand2;
            this.answer = "" + (operand1 - operand2);
         }
         else {
            this.question = TEXTS[8] + operand4 + TEXTS[12] + operand3 + "";
            this.numericAnswer = operand2 - operand1;
            this.answer = "" + (operand2 - operand1);
         }
      }
      else if (exerciseNumber == negativeMultiplicationType) {
         if (this.level == 0) {
            int operand1;
            int operand2;
            // Rejects -1, 0 and 1 for either factor, so every factor has a magnitude of at least
            // 2.
            do {
               operand1 = MathExercises.getInstance().randomInt(-10, 10);
               operand2 = MathExercises.getInstance().randomInt(-10, 10);
            } while (operand1 == -1 || operand1 == 0 || operand1 == 1 || operand2 == -1 || operand2 == 0 || operand2 == 1);
            String operand3;
            if (operand1 < 0) {
               operand3 = "" + operand1 + "";
            }
            else {
               operand3 = "" + operand1;
            }
            String operand4;
            if (operand2 < 0) {
               operand4 = "" + operand2 + "";
            }
            else {
               operand4 = "" + operand2;
            }
            this.question = TEXTS[8] + operand3 + " " + '\u00d7' + " " + operand4 + "";
            this.numericAnswer = operand1 * operand2;
            this.answer = "" + operand1 * operand2;
         }
         if (this.level == 1) {
            int operand1;
            int operand2;
            // operand2 comes from a negative or a positive two-digit range. In the usual flow,
            // continue jumps straight to the while test, so a negative draw is tested and kept
            // instead of being overwritten by the positive draw after it.
            do {
               operand1 = MathExercises.getInstance().randomInt(-10, 10);
               if (MathExercises.getInstance().randomDouble() < 0.5) {
                  operand2 = MathExercises.getInstance().randomInt(-99, -11);
                  if (!alternate) {
                     continue;
                  }
               }
               operand2 = MathExercises.getInstance().randomInt(11, 99);
            } while (operand1 == -1 || operand1 == 0 || operand1 == 1 || operand2 == -1 || operand2 == 0 || operand2 == 1 || operand1 * operand2 > maxProduct);
            String operand3;
            if (operand1 < 0) {
               operand3 = "" + operand1 + "";
            }
            else {
               operand3 = "" + operand1;
            }
            String operand4;
            if (operand2 < 0) {
               operand4 = "" + operand2 + "";
            }
            else {
               operand4 = "" + operand2;
            }
            if (MathExercises.getInstance().randomDouble() < 0.5 && !alternate) {
               this.question = TEXTS[8] + operand3 + " " + '\u00d7' + " " + operand4 + "";
            }
            else {
               this.question = TEXTS[8] + operand4 + " " + '\u00d7' + " " + operand3 + "";
            }
            this.numericAnswer = operand1 * operand2;
            this.answer = "" + operand1 * operand2;
         }
         if (alternate || (this.level != 0 && this.level != 1)) {
            int operand1;
            int operand2;
            int operand3;
            // The loop test rejects any factor of -1, 0 or 1 and any product above maxProduct; a
            // negative product passes that bound whatever its size.
            do {
               // operand2 is a value from 5 to 10 of either sign, and operand3 a value from 11 to
               // 20 of either sign; the continue again sends a negative operand3 straight to the
               // loop test.
               operand1 = MathExercises.getInstance().randomInt(-10, 10);
               if (MathExercises.getInstance().randomDouble() < 0.5) {
                  operand2 = MathExercises.getInstance().randomInt(-10, -5);
                  if (alternate) {
                     operand2 = MathExercises.getInstance().randomInt(5, 10);
                  }
               }
               else {
                  operand2 = MathExercises.getInstance().randomInt(5, 10);
               }
               if (MathExercises.getInstance().randomDouble() < 0.5) {
                  operand3 = MathExercises.getInstance().randomInt(-20, -11);
                  if (!alternate) {
                     continue;
                  }
               }
               operand3 = MathExercises.getInstance().randomInt(11, 20);
            } while (operand1 == -1 || operand1 == 0 || operand1 == 1 || operand2 == -1 || operand2 == 0 || operand2 == 1 || operand3 == -1 || operand3 == 0 || operand3 == 1 || operand1 * operand2 * operand3 > maxProduct);
            String operand4;
            if (operand1 < 0) {
               operand4 = "" + operand1 + "";
            }
            else {
               operand4 = "" + operand1;
            }
            String operand5;
            if (operand2 < 0) {
               operand5 = "" + operand2 + "";
            }
            else {
               operand5 = "" + operand2;
            }
            String operand6;
            if (operand3 < 0) {
               operand6 = "" + operand3 + "";
            }
            else {
               operand6 = "" + operand3;
            }
            // Uses the same six-way ordering choice as the unsigned three-factor case.
            final double prob = MathExercises.getInstance().randomDouble();
            if (prob < 0.16666666666666666 && !alternate) {
               this.question = TEXTS[8] + operand4 + " " + '\u00d7' + " " + operand5 + " " + '\u00d7' + " " + operand6 + "";
            }
            else if (prob < 0.3333333333333333 && !alternate) {
               this.question = TEXTS[8] + operand4 + " " + '\u00d7' + " " + operand6 + " " + '\u00d7' + " " + operand5 + "";
            }
            else if (prob < 0.5 && !alternate) {
               this.question = TEXTS[8] + operand5 + " " + '\u00d7' + " " + operand4 + " " + '\u00d7' + " " + operand6 + "";
            }
            else if (prob < 0.6666666666666666 && !alternate) {
               this.question = TEXTS[8] + operand5 + " " + '\u00d7' + " " + operand6 + " " + '\u00d7' + " " + operand4 + "";
            }
            else if (prob < 0.8333333333333334 && !alternate) {
               this.question = TEXTS[8] + operand6 + " " + '\u00d7' + " " + operand4 + " " + '\u00d7' + " " + operand5 + "";
            }
            else {
               this.question = TEXTS[8] + operand6 + " " + '\u00d7' + " " + operand5 + " " + '\u00d7' + " " + operand4 + "";
            }
            this.numericAnswer = operand1 * operand2 * operand3;
            this.answer = "" + operand1 * operand2 * operand3;
         }
      }
      else if (exerciseNumber == negativeDivisionType) {
         if (this.level == 0) {
            int operand1;
            int operand2;
            // Draws a divisor and a quotient with magnitude at least 2; the dividend shown is
            // their product, so operand1 -3 and operand2 4 give -12 ÷ -3 with answer 4.
            do {
               operand1 = MathExercises.getInstance().randomInt(-10, 10);
               operand2 = MathExercises.getInstance().randomInt(-10, 10);
            } while (operand1 == -1 || operand1 == 0 || operand1 == 1 || operand2 == -1 || operand2 == 0 || operand2 == 1);
            String operand3;
            if (operand1 < 0) {
               operand3 = "" + operand1 + "";
            }
            else {
               operand3 = "" + operand1;
            }
            String operand4;
            if (operand1 * operand2 < 0) {
               operand4 = "" + operand1 * operand2 + "";
            }
            else {
               operand4 = "" + operand1 * operand2;
            }
            this.question = TEXTS[8] + operand4 + " " + '\u00f7' + " " + operand3 + "";
            this.numericAnswer = operand2;
            this.answer = "" + operand2;
         }
         if (this.level == 1) {
            int operand1;
            int operand2;
            int operand3;
            // Draws three signed factors with magnitude at least 2, shared by both forms below.
            do {
               operand1 = MathExercises.getInstance().randomInt(-10, 10);
               operand2 = MathExercises.getInstance().randomInt(-10, 10);
               operand3 = MathExercises.getInstance().randomInt(-10, 10);
            } while (operand1 == -1 || operand1 == 0 || operand1 == 1 || operand2 == -1 || operand2 == 0 || operand2 == 1 || operand3 == -1 || operand3 == 0 || operand3 == 1);
            final boolean productForm = MathExercises.getInstance().randomDouble() < 0.5;
            if (productForm) {
               String operand4;
               if (operand2 * operand1 < 0) {
                  operand4 = "" + operand2 * operand1 + "";
               }
               else {
                  operand4 = "" + operand2 * operand1;
               }
               String operand5;
               if (operand3 < 0) {
                  operand5 = "" + operand3 + "";
               }
               else {
                  operand5 = "" + operand3;
               }
               String operand6;
               if (operand1 < 0) {
                  operand6 = "" + operand1 + "";
               }
               else {
                  operand6 = "" + operand1;
               }
               if (MathExercises.getInstance().randomDouble() < 0.5 && !alternate) {
                  this.question = TEXTS[9] + operand4 + " " + '\u00d7' + " " + operand5 + TEXTS[13] + '\u00f7' + " " + operand6 + "";
               }
               else {
                  this.question = TEXTS[9] + operand5 + " " + '\u00d7' + " " + operand4 + TEXTS[13] + '\u00f7' + " " + operand6 + "";
               }
               // Dividing the product by operand1 cancels the factor it contributed to the first
               // term, leaving operand2 times operand3.
               final int result = operand2 * operand3;
               this.numericAnswer = result;
               this.answer = "" + result;
            }
            if (!productForm || alternate) {
               String operand4;
               if (operand2 * operand1 < 0) {
                  operand4 = "" + operand2 * operand1 + "";
               }
               else {
                  operand4 = "" + operand2 * operand1;
               }
               String operand5;
               if (operand3 * operand1 < 0) {
                  operand5 = "" + operand3 * operand1 + "";
               }
               else {
                  operand5 = "" + operand3 * operand1;
               }
               String operand6;
               if (operand1 < 0) {
                  operand6 = "" + operand1 + "";
               }
               else {
                  operand6 = "" + operand1;
               }
               this.question = TEXTS[9] + operand4 + TEXTS[10] + operand5 + TEXTS[13] + '\u00f7' + " " + operand6 + "";
               // Both terms contain operand1, so the quotient is operand2 plus operand3. With
               // operand1 -2, operand2 3 and operand3 5, the terms are -6 and -10 and the answer
               // is 8.
               final int result = operand2 + operand3;
               this.numericAnswer = result;
               this.answer = "" + result;
            }
         }
         if (alternate || (this.level != 0 && this.level != 1)) {
            int operand1;
            int operand2;
            // Draws the divisor from -10 to 10 and the quotient from a two-digit range of either
            // sign, with the same continue behaviour as the multiplication loops; the dividend
            // shown is again their product.
            do {
               operand1 = MathExercises.getInstance().randomInt(-10, 10);
               if (MathExercises.getInstance().randomDouble() < 0.5) {
                  operand2 = MathExercises.getInstance().randomInt(-99, -10);
                  if (!alternate) {
                     continue;
                  }
               }
               operand2 = MathExercises.getInstance().randomInt(10, 99);
            } while (operand1 == -1 || operand1 == 0 || operand1 == 1 || operand2 == -1 || operand2 == 0 || operand2 == 1 || operand1 * operand2 > maxProduct);
            String operand3;
            if (operand1 < 0) {
               operand3 = "" + operand1 + "";
            }
            else {
               operand3 = "" + operand1;
            }
            String operand4;
            if (operand1 * operand2 < 0) {
               operand4 = "" + operand1 * operand2 + "";
            }
            else {
               operand4 = "" + operand1 * operand2;
            }
            this.question = TEXTS[8] + operand4 + " " + '\u00f7' + " " + operand3 + "";
            this.numericAnswer = operand2;
            this.answer = "" + operand2;
         }
      }
      // unknown exercise numbers, and every exercise under the alternate flow, end in the error state
      if (alternate || exerciseNumber < 0 || exerciseNumber > 7) {
         // Writes TEXTS[11] to standard error and sets question to a single space, which keeps it
         // non-empty for formatQuestion.
         System.err.println(ArithmeticQuestion.TEXTS[11]);
         this.question = " ";
      }
      // Reset for every new problem, including the error case.
      this.attempts = 0;
      return this.formatQuestion(this.question);
   }
   
   /**
    * XORs each character with one of five keys chosen by its position modulo 5, so the key
    * sequence repeats every five characters. Applying the same call again restores the input,
    * since XOR with the same key twice cancels. The result is interned.
    */
   private static String decode(final String encoded) {
      final char[] chars = encoded.toCharArray();
      for (int n = 0; n < chars.length; n++) {
         int key;
         switch (n % 5) {
            case 0: {
               key = 68;
               break;
            }
            case 1: {
               key = 42;
               break;
            }
            case 2: {
               key = 112;
               break;
            }
            case 3: {
               key = 63;
               break;
            }
            default: {
               key = 95;
               break;
            }
         }
         chars[n] = (char)(chars[n] ^ key);
      }
      return new String(chars).intern();
   }
   
   static {
      // Runs once when the class loads, before any constructor, so the constructor and the
      // generators can index TEXTS freely; the array needs 15 slots because 14 is the highest
      // index used.
      final String[] d = new String[15];
      d[0] = decode("");
      d[1] = decode("");
      d[2] = decode("");
      d[3] = decode("");
      d[4] = decode("");
      d[5] = decode("");
      d[6] = decode("");
      d[7] = decode("");
      d[8] = decode("");
      d[9] = decode("");
      d[10] = decode("");
      d[11] = decode("");
      d[12] = decode("");
      d[13] = decode("");
      d[14] = decode("");
      TEXTS = d;
   }
}
