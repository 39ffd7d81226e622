package com.talvatia.pay.saas.nfc;

import android.nfc.NfcAdapter;

import com.talvatia.pay.baselibrary.util.AppGlobals;

/**
 * The NFC reader that card pay and member cards are read with; not there on a device without NFC.
 */
public class NfcPayDeviceManager {
    private static final NfcPayDeviceManager INSTANCE = new NfcPayDeviceManager();
    private NfcAdapter nfcAdapter;

    public static NfcPayDeviceManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(AppGlobals.INSTANCE.get());
    }

    public boolean isSupportNfc() {
        return nfcAdapter != null;
    }
}
