// Stand-in for the IR library the app calls (stubs/): turns a SignalPattern into an IrSignal
// in microseconds. Written for this project from the app's calls.
package ir.transmitter.core.pattern;

import ir.transmitter.core.signal.IrSession;
import ir.transmitter.core.signal.IrSignal;

public class SignalBuilder {

    private final IrSession session;

    public SignalBuilder(IrSession session) {
        this.session = session;
    }

    /**
     * Cycles become microseconds (round(cycles * 1e6 / frequency)); Microseconds are kept.
     * Throws IllegalArgumentException for a cycles pattern with a frequency of 0 or less.
     */
    public IrSignal build(SignalPattern p) {
        int frequency = p.getFrequency();
        int[] source = p.getPattern();
        if (p.getFormat() == PatternFormat.Microseconds) {
            return new IrSignal(frequency, source.clone());
        }
        if (frequency <= 0) {
            throw new IllegalArgumentException("frequency must be positive: " + frequency);
        }
        int[] micros = new int[source.length];
        for (int i = 0; i < source.length; i++) {
            micros[i] = (int) Math.round(source[i] * 1e6 / frequency);
        }
        return new IrSignal(frequency, micros);
    }
}
