// Stand-in for the IR library the app calls (stubs/): sends IrSignals through the platform
// ConsumerIrManager. Written for this project from the app's calls.
package ir.transmitter.core;

import android.app.Application;
import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.util.Log;

import ir.transmitter.core.signal.IrSession;
import ir.transmitter.core.signal.IrSignal;

public class IrController {

    private static final String TAG = "IrController";

    private final Application app;
    private IrSession session;

    public IrController(Application app) {
        this.app = app;
    }

    public IrSession createSession() {
        return new IrSession();
    }

    public void setSession(IrSession session) {
        this.session = session;
    }

    /** Transmits the signal; without an IR emitter it only logs and sends nothing. */
    public void send(IrSignal signal) {
        ConsumerIrManager manager =
                (ConsumerIrManager) app.getSystemService(Context.CONSUMER_IR_SERVICE);
        if (manager == null || !manager.hasIrEmitter()) {
            Log.w(TAG, "No IR emitter available; signal not sent");
            return;
        }
        manager.transmit(signal.getFrequency(), signal.getPattern());
    }
}
