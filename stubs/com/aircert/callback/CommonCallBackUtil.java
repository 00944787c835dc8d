// Stand-in for the AirCert SDK's generic callback (not served).
package com.aircert.callback;

public interface CommonCallBackUtil<T> {
    void call(T t);
}
