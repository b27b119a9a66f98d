/** A switch that ExerciseGenerator reads; off. */
public class GridBagLayoutSample {

    public static boolean enabled = false;
}
