// Stand-in for the IR library the app calls (stubs/): units of a SignalPattern.
// Written for this project from the app's calls.
package ir.transmitter.core.pattern;

public enum PatternFormat {
    Cycles,
    Microseconds
}
