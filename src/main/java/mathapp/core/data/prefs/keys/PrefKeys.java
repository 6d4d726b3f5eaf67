package mathapp.core.data.prefs.keys;

/** Names of the shared preference files and the keys in them and in the screens' intents. */
public final class PrefKeys {
    public static final String PREFS_NAME = "maths_prefs";
    /**
     * Names both the round's score extra and the best score saved in the preferences.
     */
    public static final String SCORE_KEY = "score";
    public static final String DIFFICULTY_KEY = "difficulty";
    public static final String WRONG_COUNT_KEY = "wrong_count";
    public static final String TRUE_COUNT_KEY = "true_count";
    public static final String TITLE_KEY = "title";
    public static final String OPERATION_TYPE_KEY = "operation_type";
    public static final String TIME_LIMIT_KEY = "time_limit";

    private PrefKeys() {
    }
}
