/*
 * Gives a loading layout a flipping arrow. The arrow turns half a circle when releaseToRefresh is
 * reported and turns back on pullToRefresh; during refresh it is hidden and the progress spinner
 * is shown instead. Both rotations are built once, mirror each other and keep their end angle
 * through fill-after, so the arrow stays flipped between calls until onReset or onRefreshing
 * clears it.
 */
package com.yr.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import com.yr.pulltorefresh.library.Orientation;

public final class FlipLoadingLayout extends LoadingLayout {

    private final Animation rotateUpAnimation;
    private final Animation rotateDownAnimation;

    public FlipLoadingLayout(Context context, Mode mode,
            Orientation scrollDirection, AttributeResolver attributeResolver) {
        super(context, mode, scrollDirection, attributeResolver);
        // The direction of the turn depends on the mode: -180 degrees for start and 180 for any
        // other mode. Either way the arrow ends half a turn from rest.
        int rotateAngle = mode == Mode.PULL_FROM_START ? -180 : 180;
        rotateUpAnimation = new RotateAnimation(0, rotateAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(interpolator);
        rotateUpAnimation.setDuration(150);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(rotateAngle, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(interpolator);
        rotateDownAnimation.setDuration(150);
        rotateDownAnimation.setFillAfter(true);
    }

    @Override
    protected final void onPullToRefresh() {
        arrowImage.setVisibility(View.VISIBLE);
        // The arrow reverses only while the flip-up animation is still attached, so after a reset
        // cleared it, a pull-to-refresh plays no turn back.
        if (rotateUpAnimation == arrowImage.getAnimation()) {
            arrowImage.startAnimation(rotateDownAnimation);
        }
    }

    @Override
    protected final void onPullProgress(float pullProgress) {

    }

    @Override
    protected final void setLoadingDrawable(Drawable drawable) {
        if (drawable != null) {
            ViewGroup.LayoutParams lp = arrowImage.getLayoutParams();
            // Makes the image view square on the larger intrinsic side; for example, a 24x48
            // drawable gets a 48x48 view.
            lp.width = lp.height = Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            arrowImage.requestLayout();
        }
    }

    @Override
    protected final void onRefreshing() {
        // Clearing drops the kept flip, so the arrow is unrotated when it is shown again.
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.INVISIBLE);
        if (showProgress) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void onReleaseToRefresh() {
        arrowImage.setVisibility(View.VISIBLE);
        arrowImage.startAnimation(rotateUpAnimation);
    }

    @Override
    protected final void onReset() {
        // Removing the kept flip also makes the check in onPullToRefresh skip its reverse turn on
        // the next pull.
        arrowImage.clearAnimation();
        if (showProgress) {
            progressBar.setVisibility(View.GONE);
        }
    }

}
