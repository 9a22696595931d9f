// Stand-in for the panel vendor's listener interface vendor.panel.sdk.core.listener.SdkListener
// (IFP52 panels), with the three callbacks com.pelrotro.systemapi.SystemApiService implements.
package vendor.panel.sdk.core.listener;

public interface SdkListener {

    void onLightValueChanged(int lightValue);

    void onStateChanged(int state);

    void onSourceChange(int inputSourceType);
}
