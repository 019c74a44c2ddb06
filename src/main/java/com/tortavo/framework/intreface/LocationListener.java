/*
 * Callback pair that reports either a new coordinate or a failure message.
 */
package com.tortavo.framework.intreface;

import com.tortavo.framework.util.map.LatLng;

public interface LocationListener {

     void onLocationChanged( LatLng latLng);

    void onLocationFailed( String err);
}
