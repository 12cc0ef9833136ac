// Stand-in for the IR library the app calls (stubs/): a pattern plus its units and carrier
// frequency. Written for this project from the app's calls.
package ir.transmitter.core.pattern;

public class SignalPattern {

    private final PatternFormat format;
    private final int frequency;
    private final int[] pattern;

    public SignalPattern(PatternFormat format, int frequency, int[] pattern) {
        this.format = format;
        this.frequency = frequency;
        this.pattern = pattern;
    }

    public PatternFormat getFormat() {
        return format;
    }

    public int getFrequency() {
        return frequency;
    }

    public int[] getPattern() {
        return pattern;
    }
}
