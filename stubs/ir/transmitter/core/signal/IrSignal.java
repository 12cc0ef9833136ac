// Stand-in for the IR library the app calls (stubs/): a ready-to-send signal,
// pattern in microseconds. Written for this project from the app's calls.
package ir.transmitter.core.signal;

public class IrSignal {

    private final int frequency;
    private final int[] pattern;

    public IrSignal(int frequency, int[] pattern) {
        this.frequency = frequency;
        this.pattern = pattern;
    }

    public int getFrequency() {
        return frequency;
    }

    /** Alternating mark/space durations in microseconds, starting with a mark. */
    public int[] getPattern() {
        return pattern;
    }
}
