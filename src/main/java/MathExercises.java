/*
 * Runs the exercise program as a single AWT window and holds the one Random that the generators
 * draw from through getInstance. main creates one object of each of five generators and keeps them
 * for the whole run. Choosing a set rebuilds the option boxes and the level list, New asks the
 * selected generator for a question, and Check grades the typed text with that same generator,
 * which still holds the question it made. Check is enabled only after New has produced a question
 * for the current set.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Random;

/** The program: its window, and the one random source that the exercise generators share. */
public class MathExercises {

    /**
     * Created when the class loads, so every caller of getInstance shares the same Random.
     */
    private static final MathExercises instance = new MathExercises();

    private static final String[] SETS = {"Arithmetic", "Word problems", "Fractions", "Equations", "Expressions"};

    private final Random random = new Random();

    public static MathExercises getInstance() {
        return instance;
    }

    /** A number from low to high, both ends included; low when high is not above it. */
    public int randomInt(int low, int high) {
        // For (3, 5), nextInt(3) gives 0 to 2, so the result is 3 to 5.
        return high <= low ? low : low + random.nextInt(high - low + 1);
    }

    /** A number in [0, n). */
    public int nextInt(int n) {
        // n must be positive; Random throws IllegalArgumentException otherwise.
        return random.nextInt(n);
    }

    /** A number in [0, 1). */
    public double randomDouble() {
        return random.nextDouble();
    }

    /** Opens the exercise window: pick a set, a level and options, ask for a question, type an answer and check it. */
    public static void main(String[] args) {
        final ArithmeticQuestion arithmetic = new ArithmeticQuestion();
        final ProblemGenerator wordProblems = new ProblemGenerator();
        final FractionExercise fractions = new FractionExercise();
        final ExerciseGenerator equations = new ExerciseGenerator();
        final ExpressionExerciseGenerator expressions = new ExpressionExerciseGenerator();
        // answers within 0.1 % of the value count as close; the exact value counts as exact
        wordProblems.setTolerance(0.001);

        final Frame frame = new Frame();
        frame.setLayout(new TableLayout(0, 1, 4, 4, true, ""));
        final Choice set = new Choice();
        for (int i = 0; i < SETS.length; i++) {
            set.add(SETS[i]);
        }
        final Choice level = new Choice();
        final Panel options = new Panel();
        final Button newButton = new Button("New");
        final Label question = new Label();
        final TextField answer = new TextField(40);
        final Button check = new Button("Check");
        final Label verdict = new Label();
        Component[] rows = {set, level, options, newButton, question, answer, check, verdict};
        for (int i = 0; i < rows.length; i++) {
            frame.add(rows[i]);
        }

        final Runnable showOptions = () -> {
            int s = set.getSelectedIndex();
            // the option names are blank in this copy, so each is numbered
            String[] names = s == 0 ? arithmetic.exerciseNames : s == 1 ? wordProblems.labels
                    : s == 2 ? fractions.categoryNames : s == 3 ? equations.choices : expressions.optionLabels;
            // generateExpression reads a fourth option that optionLabels does not name
            int count = s == 4 ? 4 : names.length;
            // arithmetic and word problems take one option, the others any of them
            CheckboxGroup group = s < 2 ? new CheckboxGroup() : null;
            // Old boxes and levels are cleared first; otherwise the previous set's entries would
            // remain.
            options.removeAll();
            for (int i = 0; i < count; i++) {
                // The first box starts checked, so New has an option without any click.
                options.add(new Checkbox((i + 1) + " " + (i < names.length ? names[i] : ""), group, i == 0));
            }
            level.removeAll();
            // The first three sets offer levels 0 to 2; equations and expressions offer 0 to 3.
            for (int l = 0; l <= (s < 3 ? 2 : 3); l++) {
                level.add(String.valueOf(l));
            }
            // Otherwise Check would grade with the newly selected generator, not the one that made
            // the shown question.
            check.setEnabled(false);
            frame.pack();
        };
        set.addItemListener(e -> showOptions.run());

        newButton.addActionListener(e -> {
            Component[] boxes = options.getComponents();
            boolean[] chosen = new boolean[boxes.length];
            int first = -1;
            // Scanning from the end leaves first at the lowest checked index.
            for (int i = boxes.length - 1; i >= 0; i--) {
                chosen[i] = ((Checkbox) boxes[i]).getState();
                if (chosen[i]) {
                    first = i;
                }
            }
            // With no box checked, no generator is called and the old question stays.
            if (first < 0) {
                return;
            }
            int l = level.getSelectedIndex();
            String text;
            // Arithmetic and word problems take the single index first; the others take the whole
            // chosen array.
            switch (set.getSelectedIndex()) {
                case 0:
                    arithmetic.setLevel(l);
                    text = arithmetic.generateProblem(first);
                    break;
                case 1:
                    wordProblems.setLevel(l);
                    text = wordProblems.generateProblem(first);
                    break;
                case 2:
                    fractions.setLevel(l);
                    text = fractions.generateQuestion(chosen);
                    break;
                case 3:
                    equations.setDifficulty(l);
                    text = equations.generateProblem(chosen);
                    break;
                default:
                    expressions.setDifficulty(l);
                    text = expressions.generateExpression(chosen);
            }
            // no exercise (null) leaves nothing to check
            question.setText(text == null ? "" : text);
            // A new question clears the old answer and verdict.
            answer.setText("");
            verdict.setText("");
            check.setEnabled(text != null);
        });

        check.addActionListener(e -> {
            // The set is read again here. It matches the generator that made the question because
            // changing the set disables Check.
            int s = set.getSelectedIndex();
            String typed = answer.getText();
            int result;
            String right;
            switch (s) {
                case 0:
                    result = arithmetic.checkAnswer(typed);
                    right = arithmetic.getAnswer();
                    break;
                case 1:
                    result = wordProblems.gradeAnswer(typed);
                    right = wordProblems.getAnswer();
                    break;
                case 2:
                    result = fractions.checkAnswer(typed);
                    right = fractions.getAnswerText();
                    break;
                case 3:
                    result = equations.checkResponse(typed);
                    right = equations.getExpression();
                    break;
                default:
                    result = expressions.checkAnswer(typed);
                    right = expressions.evaluateExpression();
            }
            // -1 and 0 map directly. Word problems tell 2 (exact) from other codes (close), while
            // any other code from the other sets reads Right, so a word problem graded 1 shows
            // "Right, close".
            String said = result == -1 ? "Wrong" : result == 0 ? "Unreadable"
                    : s != 1 ? "Right" : result == 2 ? "Right, exact" : "Right, close";
            verdict.setText(said + "   " + right);
        });

        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        // Fills the options and levels for the first set before the window appears.
        showOptions.run();
        frame.setVisible(true);
    }
}
