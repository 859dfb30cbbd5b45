/*
 * A Button that routes its text drawing through a ShimmerHelper, which receives the view, its text
 * paint and the XML attributes when the view is built. The gradient, color and shimmer-state
 * accessors all delegate to that helper. The text color overrides keep the helper's primary color
 * equal to the button's current text color. Size changes and every draw are passed to the helper
 * before the normal Button handling.
 */
package com.android.blue.aa.view.shimmer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * An implementation of {@link android.widget.Button}, which is {@link com.android.blue.aa.view.shimmer.Shimmerable}.
 */
public class ShimmerButton extends Button implements Shimmerable {

  private ShimmerHelper shimmerHelper;

  public ShimmerButton(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.buttonStyle);
  }

  public ShimmerButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    shimmerHelper = new ShimmerHelper(this, getPaint(), attrs);
    // Seeds the shimmer's base color from the text color already resolved from the style and
    // attributes, so the base matches the plain text.
    shimmerHelper.setPrimaryColor(getCurrentTextColor());
  }

  public float getGradientX() {
    return shimmerHelper.getGradientX();
  }

  public void setGradientX(float gradientX) {
    shimmerHelper.setGradientX(gradientX);
  }

  @Override
  public void setShimmering(boolean shimmering) {
    shimmerHelper.setShimmering(shimmering);
  }

  @Override
  public boolean isShimmering() {
    return shimmerHelper.isShimmering();
  }

  @Override
  public void setAnimationSetupCallback(ShimmerHelper.AnimationSetupCallback callback) {
    shimmerHelper.setAnimationSetupCallback(callback);
  }

  public int getPrimaryColor() {
    return shimmerHelper.getPrimaryColor();
  }

  public void setPrimaryColor(int primaryColor) {
    shimmerHelper.setPrimaryColor(primaryColor);
  }

  public int getReflectionColor() {
    return shimmerHelper.getReflectionColor();
  }

  public void setReflectionColor(int reflectionColor) {
    shimmerHelper.setReflectionColor(reflectionColor);
  }

  @Override
  public void setTextColor(int color) {
    super.setTextColor(color);
    // The superclass constructor runs before shimmerHelper is assigned, so if it calls this
    // override the field is still null here.
    if (shimmerHelper != null) {
      // Reads getCurrentTextColor() rather than the argument, so the helper gets the color for the
      // current drawable state.
      shimmerHelper.setPrimaryColor(getCurrentTextColor());
    }
  }

  @Override
  public void setTextColor(ColorStateList colors) {
    super.setTextColor(colors);
    if (shimmerHelper != null) {
      shimmerHelper.setPrimaryColor(getCurrentTextColor());
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (shimmerHelper != null) {
      shimmerHelper.onSizeChanged();
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (shimmerHelper != null) {
      // The helper runs before super.onDraw, so any change it makes to the shared text paint
      // applies to the text drawn in this same frame.
      shimmerHelper.onDraw();
    }
    super.onDraw(canvas);
  }
}
