// Stand-in for the IR library the app calls (stubs/): a transmit session. It keeps no state;
// it only ties a SignalBuilder to an IrController. Written for this project from the app's calls.
package ir.transmitter.core.signal;

public class IrSession {

    public IrSession() {
    }
}
