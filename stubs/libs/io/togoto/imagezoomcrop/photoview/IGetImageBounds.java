// Stand-in for the ImageZoomCrop library (served by no registry): tells a PhotoView which area
// of it is the crop window.
package io.togoto.imagezoomcrop.photoview;

import android.graphics.Rect;

public interface IGetImageBounds {
    Rect getImageBounds();
}
