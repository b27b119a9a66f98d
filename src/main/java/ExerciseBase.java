/**
 * Superclass of the exercise generators: the names of their options and what
 * each generator records of the exercise it chose.
 */
public class ExerciseBase {

    /** The generators' option names; each generator fills one of them. */
    protected String[] exerciseNames;
    protected String[] choices;
    protected String[] optionLabels;
    protected String[] categoryNames;
    protected String[] labels;

    protected int forcedChoice;
    protected int kind;
    protected int answerType;
    protected int attempts;
    protected boolean debug;
    protected boolean cheatingBroken;

    /** Switches every generator into its error path when true. */
    public static boolean alternateFlow = false;

    /** What the generator chose: its exercise or type, its category and its topic. */
    protected int exercise;
    protected int category;
    protected int topic;

    protected void selectExercise(int number) {
        exercise = number;
    }

    protected void setCategory(int number) {
        category = number;
    }

    protected void setTopic(int id) {
        topic = id;
    }
}
