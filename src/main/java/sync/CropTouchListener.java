/*
 * Turns touches on a crop view into moves and resizes of its crop box, keeping all state on the
 * PhotoCropView itself. A down event picks a touchMode from where the finger lands. Each move
 * event applies the finger's change since the last event according to that mode and clamps the box
 * to the scaled image area. An up event clears the mode, so a move has effect only after a down
 * has set a non-zero mode.
 */
package sync;

import android.view.MotionEvent;
import android.view.View;

import com.zoho.accounts.zohoaccounts.PhotoCropView;

/**
 * The built copy of kind 0 of app.sync.TouchDispatcher, PhotoCropView's touch listener: moves or
 * resizes the crop box. The other kinds of TouchDispatcher are a drop-down popup's internals and
 * stay out of the build (README). The kind is kept for PhotoCropView's call; the target must be a
 * PhotoCropView.
 */
public final class CropTouchListener implements View.OnTouchListener {
    public final int kind;
    /**
     * Cast to PhotoCropView at the start of every event, so any other object makes the first touch
     * throw ClassCastException.
     */
    public final Object target;

    public CropTouchListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int mode;
        PhotoCropView photoCropView = (PhotoCropView) this.target;
        float touchX = motionEvent.getX();
        float touchY = motionEvent.getY();
        // Half the side of each corner's hit square: a corner grabs touches strictly within this
        // distance of it on both axes.
        int handleSizePx = PhotoCropView.dpToPx(14);
        float handle = handleSizePx;
        // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 2 is ACTION_MOVE; other actions change
        // nothing.
        if (motionEvent.getAction() == 0) {
            // Modes 1-4 grab the top-left, top-right, bottom-left and bottom-right corners, 5 drags the whole box.
            float leftEdge = photoCropView.cropBoxLeft - handle;
            float topEdge = photoCropView.cropBoxTop - handle;
            // Corners are tested before the box body, in the order top-left, top-right,
            // bottom-left, bottom-right, so a touch just inside a corner resizes instead of
            // dragging. With handle 20 and a box at left 100, top 100, width 200, the top-right
            // square spans x 280 to 320 and y 80 to 120, so a touch at (295, 110) fails this test
            // and the next one sets mode 2.
            if (leftEdge >= touchX || handle + photoCropView.cropBoxLeft <= touchX || topEdge >= touchY || handle + photoCropView.cropBoxTop <= touchY) {
                float rightEdge = photoCropView.cropBoxWidth + leftEdge;
                if (rightEdge >= touchX || handle + photoCropView.cropBoxLeft + photoCropView.cropBoxWidth <= touchX || topEdge >= touchY || handle + photoCropView.cropBoxTop <= touchY) {
                    float top = photoCropView.cropBoxTop;
                    float height = photoCropView.cropBoxHeight;
                    if (!(leftEdge >= touchX || handle + photoCropView.cropBoxLeft <= touchX || top - handle + height >= touchY || top + handle + height <= touchY)) {
                        photoCropView.touchMode = 3;
                    } else if (rightEdge >= touchX || handle + photoCropView.cropBoxLeft + photoCropView.cropBoxWidth <= touchX || top - handle + height >= touchY || top + handle + height <= touchY) {
                        float left = photoCropView.cropBoxLeft;
                        // Mode 5 needs the touch strictly inside the box; a touch outside it and
                        // outside all four corner squares leaves mode 0, so later moves are
                        // ignored.
                        if (left >= touchX || left + photoCropView.cropBoxWidth <= touchX || photoCropView.cropBoxTop >= touchY || photoCropView.cropBoxTop + photoCropView.cropBoxHeight <= touchY) {
                            photoCropView.touchMode = 0;
                        } else {
                            photoCropView.touchMode = 5;
                        }
                    } else {
                        photoCropView.touchMode = 4;
                    }
                } else {
                    photoCropView.touchMode = 2;
                }
            } else {
                photoCropView.touchMode = 1;
            }
            if (photoCropView.touchMode != 0) {
                // Only a grab of the box claims the gesture, so a touch elsewhere still lets
                // ancestor views intercept it.
                photoCropView.requestDisallowInterceptTouchEvent(true);
            }
            photoCropView.touchStartX = touchX;
            photoCropView.touchStartY = touchY;
        } else if (motionEvent.getAction() == 1) {
            // Clearing the mode makes any move before the next down a no-op.
            photoCropView.touchMode = 0;
        } else if (motionEvent.getAction() == 2 && (mode = photoCropView.touchMode) != 0) {
            // Deltas are measured from the previous event, not from the down point,
            // because touchStart is refreshed after every move.
            float dx = touchX - photoCropView.touchStartX;
            float dy = touchY - photoCropView.touchStartY;
            if (mode == 5) {
                float newLeft = photoCropView.cropBoxLeft + dx;
                photoCropView.cropBoxLeft = newLeft;
                float newTop = photoCropView.cropBoxTop + dy;
                photoCropView.cropBoxTop = newTop;
                int offsetLeft = photoCropView.offsetLeft;
                // The unclamped position is compared with the image area from offsetLeft to
                // offsetLeft + scaledWidth; with offset 0, scaledWidth 500, width 200 and newLeft
                // 350, the sum 550 exceeds 500, so left becomes 300.
                if (newLeft < offsetLeft) {
                    photoCropView.cropBoxLeft = offsetLeft;
                } else {
                    float width = photoCropView.cropBoxWidth;
                    int scaledWidth = photoCropView.scaledWidth;
                    if (newLeft + width > offsetLeft + scaledWidth) {
                        photoCropView.cropBoxLeft = (offsetLeft + scaledWidth) - width;
                    }
                }
                int offsetTop = photoCropView.offsetTop;
                if (newTop < offsetTop) {
                    photoCropView.cropBoxTop = offsetTop;
                } else {
                    float height = photoCropView.cropBoxHeight;
                    int scaledHeight = photoCropView.scaledHeight;
                    if (newTop + height > offsetTop + scaledHeight) {
                        photoCropView.cropBoxTop = (offsetTop + scaledHeight) - height;
                    }
                }
            } else if (mode == 1) {
                // Corner modes use only dx and change width and height by the same amount, so
                // their difference is kept; dy is ignored.
                float width = photoCropView.cropBoxWidth;
                // dx is cut so the width stays at least 160 before the edge clamps run; width 200
                // and dx 50 give dx 40, a box 160 wide.
                if (width - dx < 160.0f) {
                    dx = width - 160.0f;
                }
                float left = photoCropView.cropBoxLeft;
                float minLeft = photoCropView.offsetLeft;
                if (left + dx < minLeft) {
                    dx = minLeft - left;
                }
                float top = photoCropView.cropBoxTop;
                float minTop = photoCropView.offsetTop;
                if (top + dx < minTop) {
                    dx = minTop - top;
                }
                photoCropView.cropBoxLeft = left + dx;
                photoCropView.cropBoxTop = top + dx;
                photoCropView.cropBoxWidth = width - dx;
                photoCropView.cropBoxHeight -= dx;
            } else if (mode == 2) {
                float width = photoCropView.cropBoxWidth;
                if (width + dx < 160.0f) {
                    // Dragging this corner right widens the box and raises its top, so top moves
                    // by minus dx while the left edge stays fixed.
                    dx = -(width - 160.0f);
                }
                float left = photoCropView.cropBoxLeft;
                float maxRight = photoCropView.offsetLeft + photoCropView.scaledWidth;
                if (left + width + dx > maxRight) {
                    dx = maxRight - left - width;
                }
                float top = photoCropView.cropBoxTop;
                float minTop = photoCropView.offsetTop;
                if (top - dx < minTop) {
                    dx = top - minTop;
                }
                photoCropView.cropBoxTop = top - dx;
                photoCropView.cropBoxWidth = width + dx;
                photoCropView.cropBoxHeight += dx;
            } else if (mode == 3) {
                float width = photoCropView.cropBoxWidth;
                if (width - dx < 160.0f) {
                    dx = width - 160.0f;
                }
                float left = photoCropView.cropBoxLeft;
                float minLeft = photoCropView.offsetLeft;
                if (left + dx < minLeft) {
                    dx = minLeft - left;
                }
                float bottom = photoCropView.cropBoxTop + width;
                int offsetTop = photoCropView.offsetTop;
                int scaledHeight = photoCropView.scaledHeight;
                if (bottom - dx > offsetTop + scaledHeight) {
                    dx = bottom - offsetTop - scaledHeight;
                }
                // Only left moves; the top stays fixed and the bottom follows the height change.
                photoCropView.cropBoxLeft = left + dx;
                photoCropView.cropBoxWidth = width - dx;
                photoCropView.cropBoxHeight -= dx;
            } else if (mode == 4) {
                float left = photoCropView.cropBoxLeft;
                float width = photoCropView.cropBoxWidth;
                float maxRight = photoCropView.offsetLeft + photoCropView.scaledWidth;
                if (left + width + dx > maxRight) {
                    dx = maxRight - left - width;
                }
                float top = photoCropView.cropBoxTop;
                float maxBottom = photoCropView.offsetTop + photoCropView.scaledHeight;
                if (top + width + dx > maxBottom) {
                    dx = maxBottom - top - width;
                }
                // Unlike the other corners, the 160 minimum is applied after the update, setting
                // width and height to 160 separately.
                float newWidth = photoCropView.cropBoxWidth = width + dx;
                float newHeight = photoCropView.cropBoxHeight += dx;
                if (newWidth < 160.0f) {
                    photoCropView.cropBoxWidth = 160.0f;
                }
                if (newHeight < 160.0f) {
                    photoCropView.cropBoxHeight = 160.0f;
                }
            }
            photoCropView.touchStartX = touchX;
            photoCropView.touchStartY = touchY;
            // Schedules a redraw so the box shows its new bounds.
            photoCropView.invalidate();
        }
        // Every event is consumed, including those outside the box, so the view keeps receiving
        // the gesture after its down event.
        return true;
    }
}
