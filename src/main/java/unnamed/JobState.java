package unnamed;

/** A state that a job can be in. */
public class JobState {
}
