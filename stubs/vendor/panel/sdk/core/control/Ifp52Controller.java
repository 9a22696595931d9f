// Stand-in for the panel vendor's vendor.panel.sdk.core.control.Ifp52Controller (IFP52 panels),
// the listener side only. It keeps the listeners it is given; the host side delivers a source
// change to them with sourceChange(...), as the panel would.
package vendor.panel.sdk.core.control;

import vendor.panel.sdk.core.listener.SdkListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Ifp52Controller {

    private static final Ifp52Controller INSTANCE = new Ifp52Controller();

    /**
     * The listeners added and not yet removed.
     */
    public final List<SdkListener> listeners = new CopyOnWriteArrayList<>();

    public static Ifp52Controller getInstance() {
        return INSTANCE;
    }

    public void addListener(SdkListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SdkListener listener) {
        listeners.remove(listener);
    }

    /**
     * Host side: the panel's input source changed.
     */
    public void sourceChange(int inputSourceType) {
        for (SdkListener listener : listeners) {
            listener.onSourceChange(inputSourceType);
        }
    }
}
