// Stand-in for the MSA OAID SDK's IIdentifierListener (device id service, not available here).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
