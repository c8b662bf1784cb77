/*
 * Lets the user set AppConfig.serverAddress with five wheel pickers: four address octets from 0 to
 * 255 and a port from 80 to 8100. A status label marks the picked address as local, remote or
 * outside, and every wheel change refreshes it. The confirm button toggles between the two preset
 * addresses and reloads the pickers without saving. The other button, given the login string,
 * builds the address from the pickers and saves it under "serverAdd" in the "serverConfig"
 * preferences, then dismisses.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.ui.BaseActivity;
import com.talrenix.qianshanjy.ui.view.WheelPicker;

import app.config3.AppConfig;
import app.util.Logger;

/**
 * 修改服务器地址
 */
public class ServerConfigDialog extends BaseDialog implements WheelPicker.OnSelectLineChangeListener {

    public TextView statusText;
    public WheelPicker pickers[];
    public static String LOCAL_SERVER_URL = "http://192.168.1.114:80";
    public static String LOCAL_SERVER_HOST = "192.168.1.114";

    public static String REMOTE_SERVER_URL = "http://203.0.113.10:8081";
    public static String REMOTE_SERVER_HOST = "203.0.113.10";

    public ServerConfigDialog(BaseActivity activity, OnDismissListener listener) {
        super(activity);
        setMessage(activity.getString(R.string.server_address_message));
        setContentView(R.layout.dialog_set_server);
        addButtons(activity.getString(R.string.reset), activity.getString(R.string.login));
        setOnDismissListener(listener);
        statusText = (TextView) findViewById(R.id.statusText);
        LinearLayout layout = (LinearLayout) findViewById(R.id.range);
        // The array is sized by the layout's child count, but five wheels are indexed below. Fewer
        // than five children throw ArrayIndexOutOfBoundsException.
        pickers = new WheelPicker[layout.getChildCount()];
        for (int i = 0; i < pickers.length; i++) {
            pickers[i] = (WheelPicker) layout.getChildAt(i);
        }
        pickers[0].setOnSelectLineChangeListener(this);
        pickers[1].setOnSelectLineChangeListener(this);
        pickers[2].setOnSelectLineChangeListener(this);
        pickers[3].setOnSelectLineChangeListener(this);
        pickers[4].setOnSelectLineChangeListener(this);
        pickers[0].setAdapter(new WheelPicker.RangePickerAdapter(0, 255));
        pickers[1].setAdapter(new WheelPicker.RangePickerAdapter(0, 255));
        pickers[2].setAdapter(new WheelPicker.RangePickerAdapter(0, 255));
        pickers[3].setAdapter(new WheelPicker.RangePickerAdapter(0, 255));
        // The port wheel starts at 80, so restorePickers selects port minus 80 for it.
        pickers[4].setAdapter(new WheelPicker.RangePickerAdapter(80, 8100));
        restorePickers();
        updateStatusText();
    }

    @Override
    public void onConfirm() {
        // Any address containing "192.168" counts as local and switches to the remote preset. The
        // remote preset and any other address switch to the local preset.
        if (AppConfig.serverAddress.contains("192.168")) {
            AppConfig.serverAddress = REMOTE_SERVER_URL;
        } else if (AppConfig.serverAddress.contains(REMOTE_SERVER_HOST)) {
            AppConfig.serverAddress = LOCAL_SERVER_URL;
        } else {
            AppConfig.serverAddress = LOCAL_SERVER_URL;
        }
        restorePickers();
    }

    @Override
    public void onCancel() {
        // The address built from the wheels is committed synchronously before dismiss.
        AppConfig.serverAddress = buildServerAddress();
        getContext().getSharedPreferences("serverConfig", Context.MODE_PRIVATE)
                .edit().putString("serverAdd", AppConfig.serverAddress).commit();
        dismiss();
        Logger.log("Config.SERVER_ADD = " + AppConfig.serverAddress);
    }

    /**
     * The octets are written as selected line indexes, which match restorePickers selecting each
     * octet value directly. The port uses the selected item instead.
     */
    public final String buildServerAddress() {
        return new StringBuffer("http://")
                .append(pickers[0].getSelectLine()).append('.')
                .append(pickers[1].getSelectLine()).append('.')
                .append(pickers[2].getSelectLine()).append('.')
                .append(pickers[3].getSelectLine()).append(':')
                .append(pickers[4].getSelectItem()).toString();
    }

    public final void restorePickers() {
        try {
            String hostPort[] = AppConfig.serverAddress.split("/")[2].split(":");
            String address = hostPort[0];
            String tokens[] = address.split("\\.");
            pickers[0].select(Integer.parseInt(tokens[0]), true);
            pickers[1].select(Integer.parseInt(tokens[1]), true);
            pickers[2].select(Integer.parseInt(tokens[2]), true);
            pickers[3].select(Integer.parseInt(tokens[3]), true);
            pickers[4].select(Integer.parseInt(hostPort[1]) - 80, true);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    public final void updateStatusText() {
        String address = buildServerAddress();
        // The local host is tested first with a substring match, so the first preset that occurs
        // anywhere in the address decides the label.
        if (address.contains(LOCAL_SERVER_HOST)) {
            statusText.setText(R.string.server_address_local);
        } else if (address.contains(REMOTE_SERVER_HOST)) {
            statusText.setText(R.string.server_address_remote);
        } else {
            statusText.setText(R.string.server_address_outside);
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm keeps the dialog open so the toggled address can be seen on the wheels.
        if (v.getId() == R.id.confirm) {
            onConfirm();
        } else if (v.getId() == R.id.cancel) {
            dismiss();
            onCancel();
        }
    }

    @Override
    public void onSelectLineChanged(WheelPicker picker, int index) {
        updateStatusText();
    }
}
