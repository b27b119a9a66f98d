/**
 * Generates arithmetic practice problems of three kinds: sums of three-digit numbers, products of
 * two- and three-digit numbers, and percentage word problems. It also grades typed answers against
 * the stored result. generateProblem must run before getAnswer or gradeAnswer: it selects the
 * exercise and topic through inherited methods, draws random operands from the MathExercises
 * singleton, and leaves the question, the expected value and the formatted answer in fields.
 * level, set beforehand, controls how many operands there are or how large they are, and tolerance
 * widens the band gradeAnswer accepts. Text fragments come from a table decoded once at class
 * load.
 */
public class ProblemGenerator extends ExerciseBase {

    /**
     * Entries 0, 3, 4 and 5 are question fragments, 2 is the question prefix, 1 the error message,
     * and 6 to 8 the labels.
     */
    private static final String strings[] = {decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
    
    private final int modeSum = 0;  
    private final int modeProduct = 1;  
    private final int modeWordPercent = 2;  
    private int level;  
    private String question;  
    private String answer; 
    private double expected;    
    private double tolerance = 0;   
    
    public ProblemGenerator() {
        super();
        
        // The three labels take table entries in reverse order, from 8 down to 6.
        labels = new String[3];
        labels[0] = strings[8];
        labels[1] = strings[7];
        labels[2] = strings[6];
    }    
    
    public void setTolerance(double tol) {  
        // Storing the absolute value makes a negative tolerance give the same band as its positive
        // form.
        tolerance = Math.abs(tol);
    }
    
    public void setLevel(int newLevel) {  
        level = newLevel;
    }
    
    public String getAnswer() {
        return answer;
    }
    
    public String getQuestion() {
        return question;
    }
    
    public int gradeAnswer(String userInput) {
        
        int result = 2;
        
        // The band is relative to the result: expected 200 with tolerance 0.05 accepts 190 to 210.
        double upper = expected*(1+tolerance);
        double lower = expected*(1-tolerance);        
        double userAnswer;
        
        // Input that Double.valueOf cannot parse, including null, returns 0 instead of a grade.
        try {
            userAnswer = Double.valueOf(userInput).doubleValue();
        }
        catch (Exception e) {
            return 0;
        }
        
        // The grade is 2 for an exact match, 1 inside the band and -1 outside it.
        if (userAnswer == expected) result = 2;
        else if (userAnswer <= upper && userAnswer >= lower) result = 1;
        else result = -1;
        
        return result;
    }
    
    
    public String generateProblem(int type) {
        int a;
        int b;
        int c;
        
        selectExercise(type);
        
        // The last case has no break, but nothing follows it; any other type sets no topic.
        switch (type) {
            
            case modeSum : {
                setTopic(11);
                break;
            }
            case modeProduct : {
                setTopic(12);
                break;
            }
            case modeWordPercent : {
                setTopic(135);
            }
        }
        
        question = strings[2];  
        
        
        if (type == modeSum) {         
            expected = 0;
            // Adds 2 + level terms, each 100 plus nextInt(900), so each term runs from 100 to 999;
            // level 1 gives three terms.
            for (int i = 0; i < 2+level; i++) {             
                a = 100 + MathExercises.getInstance().nextInt(900);               
                expected+=a;
                
                question += a+strings[5];
            }
            question = question.substring(0,question.length()-3)+""; 
            // The sum answer is the plain integer text, unlike products, which go through
            // NumberText.
            answer = ""+(int)expected;      
            
            attempts = 0;
            return question;
        }
        
        
        if (type == modeProduct) {            
            // Level 0 multiplies two operands from 11 to 99. Level 1 pairs one from 11 to 99 with
            // one from 100 to 999, in random order. Any other level uses two operands from 100 to
            // 999.
            if (level==0) {
                a = MathExercises.getInstance().randomInt(11, 99);
                b = MathExercises.getInstance().randomInt(11, 99);
                
                expected = a*b;                
                question += a+" "+'×'+" "+b+"";     
            }
            else if (level==1) {
                a = MathExercises.getInstance().randomInt(11, 99);
                b = MathExercises.getInstance().randomInt(100, 999);                
                
                expected = a*b;                
                
                if (MathExercises.getInstance().randomDouble()<0.5) {
                    question += a+" "+'×'+" "+b+"";
                }
                else {
                    question += b+" "+'×'+" "+a+"";    	
                }
            }
            else {          
                a = MathExercises.getInstance().randomInt(100, 999);
                b = MathExercises.getInstance().randomInt(100, 999);                
                
                expected = a*b;
                
                question += a+" "+'×'+" "+b+"";
            }
            
            // Products stay below 999 × 999, so the int cast keeps the exact value.
            answer = NumberText.formatInteger((int) expected);
            
            attempts = 0;
            return question;
        }
        
        
        if (type == modeWordPercent) {          
            if (level==0) {
                a = MathExercises.getInstance().randomInt(1, 999);
                // b is a multiple of five: randomInt returning 3 gives 15 percent, and with a =
                // 240 the expected value is 15*240/100.0 = 36.0.
                b = 5*MathExercises.getInstance().randomInt(1, 19);
                // Dividing by 100.0 keeps the fraction: 15 percent of 7 gives 1.05, not the
                // integer 1.
                expected = b*a/100.0;
                
                question += b+strings[4]+a+"";        
                answer = NumberText.formatDecimal(expected, 3);
                attempts = 0;
                return question;    
            }
            if (level==1) {
                a = MathExercises.getInstance().randomInt(1, 999);
                b = MathExercises.getInstance().randomInt(1, 99);
                expected = b*a/100.0;
                
                question += b+strings[4]+a+"";
                answer = NumberText.formatDecimal(expected, 3);
                attempts = 0;
                return question;    
                
            }
            
            a = MathExercises.getInstance().randomInt(1, 99);
            b = MathExercises.getInstance().randomInt(11, 999);
            c = MathExercises.getInstance().randomInt(11, 999);
            
            // The top level asks for a percent of the sum b + c: a = 10, b = 120 and c = 80 give
            // 10*200/100.0 = 20.0.
            question += a+strings[0]+b+strings[5]+c+strings[3];
            
            expected = a*(b+c)/100.0;
            answer = NumberText.formatDecimal(expected, 3);
            attempts = 0;
            return question;
        }
        
        // For an unknown type the message goes to standard error, the question becomes a single
        // space, and answer and expected keep their values from the previous call.
        System.err.println(strings[1]);
        question = " ";
        attempts = 0;
        return question;   
    }
    
    // Decodes a text with a rotating five-value XOR key
    private static String decode(String encoded) {
        char chars[] = encoded.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int key;
            // The key depends on position modulo five: position 6 gives 6 % 5 = 1, so key 102.
            // Because XOR undoes itself, running decode twice returns the input.
            switch (k % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        return new String(chars).intern();
    }
    
}
