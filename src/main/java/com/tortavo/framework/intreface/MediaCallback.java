/*
 * Callback that receives either one camera result or a list of selected photos.
 */
package com.tortavo.framework.intreface;

import java.util.List;

public interface MediaCallback<T> {

    void onCameraResult(T t);

    void onPhotoSelect(List<T> t);
}
