// Stand-in for the IR library the app calls (stubs/): encodes RC5, RC6 and NEC-style codes
// into carrier-cycle patterns. Written for this project from the app's calls.
package ir.codes.protocol.encoder;

import java.util.ArrayList;
import java.util.List;

public class IrProtocol {

    /** Carrier frequency in Hz. */
    public final int frequency;
    /** Alternating mark/space durations in carrier cycles, starting with a mark. */
    public final int[] pattern;

    private IrProtocol(int frequency, int[] pattern) {
        this.frequency = frequency;
        this.pattern = pattern;
    }

    /** RC5: 11-bit code (address << 6 | command), Manchester, half-bit 889 us. */
    public static class Rc5 {
        public static IrProtocol encode(int frequency, int code) {
            int half = (int) Math.round(889e-6 * frequency);
            Levels levels = new Levels();
            int[] header = {1, 1, 0};
            // A '1' is space then mark, a '0' mark then space.
            for (int bit : header) {
                levels.addBit(bit == 0, half);
            }
            for (int i = 10; i >= 0; i--) {
                levels.addBit(((code >>> i) & 1) == 0, half);
            }
            levels.dropLeadingSpace();
            levels.dropTrailingSpace();
            return new IrProtocol(frequency, levels.toArray());
        }
    }

    /** RC6 mode 0: 16-bit code (address << 8 | command), T = 444 us. */
    public static class Rc6 {
        private static final int T = 444;

        public static IrProtocol encode(int frequency, int code) {
            // Durations are collected in microseconds, merged, then converted to cycles.
            Levels levels = new Levels();
            levels.add(true, 6 * T);
            levels.add(false, 2 * T);
            // A '1' is mark then space, a '0' space then mark.
            levels.addBit(true, T);
            for (int i = 0; i < 3; i++) {
                levels.addBit(false, T);
            }
            levels.addBit(false, 2 * T);
            for (int i = 15; i >= 0; i--) {
                levels.addBit(((code >>> i) & 1) == 1, T);
            }
            levels.dropTrailingSpace();
            int[] micros = levels.toArray();
            int[] cycles = new int[micros.length];
            for (int i = 0; i < micros.length; i++) {
                cycles[i] = (int) Math.round(micros[i] * (double) frequency / 1e6);
            }
            return new IrProtocol(frequency, cycles);
        }
    }

    /** NEC-style pulse distance coding at 38 kHz, MSB first. */
    public static class Generic32 {
        private static final int FREQUENCY = 38000;

        public static IrProtocol encode(int bits, int code) {
            List<Integer> out = new ArrayList<>();
            out.add(cycles(9000));
            out.add(cycles(4500));
            for (int i = bits - 1; i >= 0; i--) {
                int bit = i < 32 ? (code >>> i) & 1 : 0;
                out.add(cycles(560));
                out.add(cycles(bit == 1 ? 1690 : 560));
            }
            out.add(cycles(560));
            int[] pattern = new int[out.size()];
            for (int i = 0; i < pattern.length; i++) {
                pattern[i] = out.get(i);
            }
            return new IrProtocol(FREQUENCY, pattern);
        }

        private static int cycles(int micros) {
            return (int) Math.round(micros * (double) FREQUENCY / 1e6);
        }
    }

    /** Run-length list of mark (true) / space (false) levels; equal neighbours are merged. */
    private static class Levels {
        private final List<Boolean> marks = new ArrayList<>();
        private final List<Integer> durations = new ArrayList<>();

        void add(boolean mark, int duration) {
            int last = marks.size() - 1;
            if (last >= 0 && marks.get(last) == mark) {
                durations.set(last, durations.get(last) + duration);
            } else {
                marks.add(mark);
                durations.add(duration);
            }
        }

        /** One Manchester bit: two halves of opposite level, the first a mark when markFirst. */
        void addBit(boolean markFirst, int half) {
            add(markFirst, half);
            add(!markFirst, half);
        }

        void dropLeadingSpace() {
            if (!marks.isEmpty() && !marks.get(0)) {
                marks.remove(0);
                durations.remove(0);
            }
        }

        void dropTrailingSpace() {
            int last = marks.size() - 1;
            if (last >= 0 && !marks.get(last)) {
                marks.remove(last);
                durations.remove(last);
            }
        }

        int[] toArray() {
            int[] result = new int[durations.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = durations.get(i);
            }
            return result;
        }
    }
}
