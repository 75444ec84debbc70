/*
 * ImagePicker reports here: 0 with paths, 2 if empty, otherwise its code.
 */
package com.veltevio.gpgame.engine.image.picker;

import java.util.List;

public interface PickCallback {
    public void onPickResult(int status, List<String> imageList);
}
