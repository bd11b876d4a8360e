// Stand-in for the MSA OAID SDK's IdSupplier (device id service, not available here): the
// members DeviceCodePresent reads.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
