/*
 * Pins the duration arrays that the RC5, RC6 and generic 32-bit encoders of IrProtocol produce,
 * and how SignalBuilder turns a pattern into an IrSignal. Durations are in carrier cycles,
 * computed as round(microseconds × frequency). The expected arrays are written out in full, so any
 * change in bit order, merging of equal levels or rounding fails a test.
 */
package ir.codes.protocol.encoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import ir.transmitter.core.pattern.PatternFormat;
import ir.transmitter.core.pattern.SignalBuilder;
import ir.transmitter.core.pattern.SignalPattern;
import ir.transmitter.core.signal.IrSession;
import ir.transmitter.core.signal.IrSignal;

import org.junit.Test;

public class IrProtocolTest {

    @Test
    public void rc5UsesManchesterHalfBitsOf889MicrosAndMergesEqualLevels() {
        // 36 kHz: half-bit = round(889e-6 * 36000) = 32 cycles.
        // Frame 1,1,0 + 00000001100; leading space and trailing space dropped.
        IrProtocol result = IrProtocol.Rc5.encode(36000, 0x0C);
        // A 64 appears where two equal halves meet. The first one is where the second start bit's
        // closing mark joins the toggle bit's opening mark.
        int[] expected = {
            32, 32, 64, 32,
            32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32,
            32, 64, 32, 32, 64, 32, 32
        };
        assertEquals(36000, result.frequency);
        assertArrayEquals(expected, result.pattern);
    }

    @Test
    public void rc6HasLeaderStartModeDoubleWidthTrailerThen16Bits() {
        // 36 kHz: T = 444 us = 16 cycles, 2T = 32, 6T = 96.
        // Leader 6T/2T, start '1', mode 000, trailer '0' (2T halves), then 0x000C.
        IrProtocol result = IrProtocol.Rc6.encode(36000, 0x0C);
        // The 32, 32 in the tenth and eleventh places are the trailer's two double-width halves.
        // The 32s further on are merged equal halves.
        int[] expected = {
            96, 32, 16, 32, 16, 16, 16, 16, 16, 32, 32,
            16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16,
            16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16,
            16, 32, 16, 16, 32, 16, 16, 16
        };
        assertEquals(36000, result.frequency);
        assertArrayEquals(expected, result.pattern);
    }

    @Test
    public void generic32IsPulseDistanceAt38kHzWithLeaderAndStopMark() {
        // 9000 us = 342, 4500 us = 171, 560 us = 21, 1690 us = 64 cycles at 38 kHz.
        IrProtocol result = IrProtocol.Generic32.encode(4, 0b1010);
        assertEquals(38000, result.frequency);
        // Bits go out most significant first, so 0b1010 sends 1, 0, 1, 0. A 1 is 21 then 64 and a
        // 0 is 21 then 21, after the 342/171 leader and before the closing 21.
        assertArrayEquals(new int[] {342, 171, 21, 64, 21, 21, 21, 64, 21, 21, 21},
                result.pattern);
        // 32 bits give 2 leader + 64 bit + 1 stop durations = 67.
        assertEquals(2 + 2 * 32 + 1, IrProtocol.Generic32.encode(32, 0).pattern.length);
    }

    @Test
    public void signalBuilderConvertsCyclesToRoundedMicrosecondsAndKeepsMicroseconds() {
        SignalBuilder builder = new SignalBuilder(new IrSession());
        // Cycles become microseconds as cycles / frequency. 21 / 38000 s = 552.6 us, rounded to
        // 553, while 342 and 171 come out exactly as 9000 and 4500.
        IrSignal cycles = builder.build(
                new SignalPattern(PatternFormat.Cycles, 38000, new int[] {342, 171, 21}));
        assertEquals(38000, cycles.getFrequency());
        assertArrayEquals(new int[] {9000, 4500, 553}, cycles.getPattern());

        // A microsecond pattern passes through unchanged, and so does its frequency.
        IrSignal micros = builder.build(
                new SignalPattern(PatternFormat.Microseconds, 40000, new int[] {9000, 4500, 560}));
        assertEquals(40000, micros.getFrequency());
        assertArrayEquals(new int[] {9000, 4500, 560}, micros.getPattern());
    }
}
