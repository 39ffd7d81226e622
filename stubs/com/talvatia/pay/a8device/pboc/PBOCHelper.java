/* Stand-in for the A8 terminal's card reader helper (see DeviceManager). */
package com.talvatia.pay.a8device.pboc;

public class PBOCHelper {
}
