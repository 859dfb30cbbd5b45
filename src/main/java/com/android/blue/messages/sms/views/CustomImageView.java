/*
 * Draws an ImageView's image through a BitmapShader clipped to a shape chosen by a styled
 * attribute: a circle with an optional stroke, two rounded-rectangle variants, or a separate
 * resource bitmap drawn at one-to-one scale. Each image setter turns the current drawable into a
 * Bitmap, then updateShader rebuilds the paints, target rectangles and shader matrix from that
 * bitmap and the view size, and onDraw only paints what updateShader prepared. Setup cannot run
 * until the constructor reaches applyScaleType; earlier requests wait in pendingSetup. Turning the
 * custom setting off hands drawing and scale-type handling back to ImageView.
 */
package com.android.blue.messages.sms.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import caller.id.phone.number.block.R;

import app.util2.AppUtils;

public class CustomImageView extends ImageView {

  /**
   * RGB_565 has no alpha channel, so bitmaps built by toBitmap lose any transparency of the source
   * drawable.
   */
  private static final Bitmap.Config DEFAULT_BITMAP_CONFIG = Bitmap.Config.RGB_565;
  private final RectF borderRect = new RectF();
  private final RectF imageRect = new RectF();
  private final Matrix shaderMatrix = new Matrix();
  private final Paint bitmapPaint = new Paint();
  private final Paint borderPaint = new Paint();
  private boolean borderOverlay;
  private int borderColor = Color.BLACK;
  private int borderWidth = 0;
  private Bitmap bitmap;
  private BitmapShader bitmapShader;
  private int bitmapWidth;
  private int bitmapHeight;
  private float circleRadius;
  private float borderInnerRadius;
  private ColorFilter colorFilter;
  private boolean ready;
  /**
   * Set when updateShader is asked to run before ready is true, so applyScaleType can replay the
   * setup once.
   */
  private boolean pendingSetup;
  private ScaleType scaleType = ScaleType.FIT_CENTER;
  //---------------------指定形状用
  private RectF roundRect = new RectF();
  private Bitmap drawableBitmap;

  private Rect srcRect = new Rect();
//圆形、圆角标记
  private boolean customSettingEnabled = true;

  /**
   * Read once from styled attributes; shapeType selects the branch in both updateShader and
   * onDraw, so the two switches must keep the same numbering.
   */
  private int shapeType,  cornerRadius, imageResId;

  public CustomImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    TypedArray attributes = context.obtainStyledAttributes(attrs,
            R.styleable.CustomImageView, defStyle, 0);
    // Attributes are read by index; a missing corner size gives 1 px and a missing image resource
    // gives -1, which the shape 2 branch of updateShader treats as no image.
    shapeType = attributes.getInt(2, 0);
    cornerRadius = attributes.getDimensionPixelSize(1, 1);
    imageResId = attributes.getResourceId(0, -1);
    // Shapes 0 and 3 get CENTER_CROP, matching their centre-crop matrices; setScaleType later
    // accepts only the value chosen here while the custom setting is on.
    if(shapeType==3 || shapeType==0){
      scaleType = ScaleType.CENTER_CROP;
    }
    attributes.recycle();
    applyScaleType();
  }
//设置需要裁剪的bitmap
  private Bitmap toBitmap(Drawable drawable) {
    // A BitmapDrawable's own bitmap is returned as is; any other drawable is rendered into a new
    // bitmap of its intrinsic size.
    if (drawable == null) {
      return null;
    } else if (drawable instanceof BitmapDrawable) {
      return ((BitmapDrawable) drawable).getBitmap();
    }

    try {
      Bitmap bitmap;
      // A ColorDrawable has no intrinsic size, so a 2x2 bitmap is filled with its colour and later
      // stretched by the shader.
      if (drawable instanceof ColorDrawable) {
        bitmap = Bitmap.createBitmap(2, 2, DEFAULT_BITMAP_CONFIG);
      } else {
        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
            drawable.getIntrinsicHeight(), DEFAULT_BITMAP_CONFIG);
      }

      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      drawable.draw(canvas);
      return bitmap;
    }catch (OutOfMemoryError e){
    }catch (IllegalArgumentException e){
    }
    // Reached when allocation fails or a drawable reports a non-positive size, which createBitmap
    // rejects; a null bitmap makes updateShader return without drawing setup.
    return null;
  }

  /**
   * Marks the view ready and runs any setup that was deferred while construction was still in
   * progress.
   */
  private void applyScaleType() {
    super.setScaleType(scaleType);
    ready = true;

    if (pendingSetup) {
      updateShader();
      pendingSetup = false;
    }
  }

  /**
   * Guards run in order: custom setting off skips all work, not ready defers it, no bitmap leaves
   * the old shader in place.
   */
  private void updateShader() {
    if (!customSettingEnabled) {
      return;
    }
    if (!ready) {
      pendingSetup = true;
      return;
    }
    if (bitmap == null) {
      return;
    }
//通用
    bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    bitmapPaint.setAntiAlias(true);
    bitmapPaint.setShader(bitmapShader);

    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setAntiAlias(true);
    borderPaint.setColor(borderColor);
    borderPaint.setStrokeWidth(borderWidth);

    bitmapHeight = bitmap.getHeight();
    bitmapWidth = bitmap.getWidth();

    // Uses the laid-out size; before layout both are 0, which is why onSizeChanged runs this
    // again.
    imageRect.set(0, 0, getWidth(), getHeight());
//通用
    borderInnerRadius = Math.min((imageRect.height() - borderWidth) / 2.0f,
            (imageRect.width() - borderWidth) / 2.0f);
    // borderInnerRadius centres the stroke inside the view: for 100x100 with borderWidth 4 it is
    // min(48, 48) = 48, so the 4 px stroke spans radius 46 to 50.
    switch (shapeType){
      case 1:
        roundRect = new RectF(0, 0, getWidth(), getHeight());
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        updateRoundRectMatrix();
        break;
      case 2:
        srcRect = new Rect(0, 0, getWidth(), getHeight());
        if (imageResId != -1) {
          Drawable drawable = getResources().getDrawable(imageResId);
          if (drawable != null) {
            drawable.setColorFilter(0, PorterDuff.Mode.SRC_IN);//filter这个参数表示过滤色
            drawableBitmap = AppUtils.drawableToBitmap(drawable);
          }
        }
        break;
      case 3:
        borderRect.set(imageRect);
        if (!borderOverlay) {
          borderRect.inset(borderWidth, borderWidth);//缩小的大小
        }
        circleRadius = Math.min(borderRect.height() / 2.0f, borderRect.width() / 2.0f);
        updateRectMatrix();
        break;
      case 0:
        borderRect.set(imageRect);
        // Without overlay the image area shrinks by borderWidth on every side: a 100 px view with
        // a 4 px border gives a 92 px rect and circleRadius 46, so the image ends where the stroke
        // begins.
        if (!borderOverlay) {
          borderRect.inset(borderWidth, borderWidth);//缩小的大小
        }
        circleRadius = Math.min(borderRect.height() / 2.0f, borderRect.width() / 2.0f);
        updateCircleMatrix();
        break;
      default:
        break;
    }
    invalidate();
  }

  //圆矩形
  private void updateRectMatrix() {
    float scale;
    float dx;
    float dy;

    // Builds a centre-crop matrix from borderRect, then sizes roundRect to borderRect's width and
    // height at the origin for onDraw.
    shaderMatrix.set(null);

    if (bitmapWidth * borderRect.height() > borderRect.width() * bitmapHeight) {
      scale = borderRect.height() / bitmapHeight;
      dx = (borderRect.width() - bitmapWidth * scale) * 0.5f;
      dy = 0;
    } else {
      scale = borderRect.width() / bitmapWidth;
      dx = 0;
      dy = (borderRect.height() - bitmapHeight * scale) * 0.5f;
    }

    int ox = (int) (dx + 0.5f);
    int oy = (int) (dy + 0.5f);
    shaderMatrix.setScale(scale, scale);
    shaderMatrix.postTranslate(ox, oy);
    roundRect = new RectF(0, 0, borderRect.width(), borderRect.height());

    bitmapShader.setLocalMatrix(shaderMatrix);
  }
//圆形
  private void updateCircleMatrix() {
    float scale;
    float dx;
    float dy;
    shaderMatrix.set(null);

    // Scales by the axis that must fill exactly and centres the overflow: a 200x100 bitmap in a
    // 100x100 rect gives 200*100 > 100*100, so scale is 100/100 = 1 and dx is (100 - 200) * 0.5 =
    // -50, cropping equal parts from left and right.
    if (bitmapWidth * borderRect.height() > borderRect.width() * bitmapHeight) {
      scale = borderRect.height() / bitmapHeight;
      dx = (borderRect.width() - bitmapWidth * scale) * 0.5f;
      dy = 0;
    } else {
      scale = borderRect.width() / bitmapWidth;
      dx = 0;
      dy = (borderRect.height() - bitmapHeight * scale) * 0.5f;
    }

    int ox = (int) (dx + 0.5f);
    int oy = (int) (dy + 0.5f);
    shaderMatrix.setScale(scale, scale);
    // Adding the rect's left and top keeps the image aligned with the inset circle, shifting it by
    // borderWidth when the border does not overlay.
    shaderMatrix.postTranslate(ox + borderRect.left, oy + borderRect.top);

    bitmapShader.setLocalMatrix(shaderMatrix);
  }
//圆角矩形

  private void updateRoundRectMatrix() {

    // Stretches each axis on its own to fill roundRect, so aspect ratio is not kept: a 100x50
    // bitmap in a 200x200 view gets scale 2 horizontally and 4 vertically.
    shaderMatrix.set(null);
    float scaleX = 1.0f;
    float scaleY = 1.0f;

    if (roundRect.width() != bitmapWidth) {
      scaleX = roundRect.width() / bitmapWidth;
    }
    if (roundRect.height() != bitmapHeight) {
      scaleY = roundRect.height() / bitmapHeight;
    }

    int ox = (int) (0.5f);
    int oy = (int) (0.5f);
    shaderMatrix.setScale(scaleX, scaleY);
    shaderMatrix.postTranslate(ox, oy);
    bitmapShader.setLocalMatrix(shaderMatrix);
  }

  public int getBorderColor() {
    return borderColor;
  }

  public int getBorderWidth() {
    return borderWidth;
  }

  @Override
  public ScaleType getScaleType() {
    // Reports the stored type, not ImageView's, while custom drawing is on.
    if (customSettingEnabled) {
      return scaleType;
    }
    return super.getScaleType();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (!customSettingEnabled) {
      super.onDraw(canvas);
      return;
    }
    // With no drawable nothing is drawn, even if an older shader still exists.
    if (getDrawable() == null) {
      return;
    }
    switch (shapeType){
      case 0:
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, bitmapPaint);
        if (borderWidth != 0) {
          canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderInnerRadius, borderPaint);
        }
        break;
      case 1:
        canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, bitmapPaint);
        break;
      case 2:
        if (drawableBitmap != null) {
          // Source and destination are the same view-sized rect, so the bitmap is drawn at
          // one-to-one scale from its top-left corner.
          canvas.drawBitmap(drawableBitmap, srcRect, srcRect, bitmapPaint);
        }
        break;
      case 3:
        canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, bitmapPaint);
        break;
      default:
        break;
    }

  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The target rects and radii depend on the view size, so they are rebuilt on every size
    // change.
    updateShader();
  }

  @Override public void setAdjustViewBounds(boolean adjustViewBounds) {
    // Enabling adjustViewBounds is refused only while custom drawing is on.
    if (adjustViewBounds && customSettingEnabled) {
      throw new IllegalArgumentException("adjustViewBounds not supported.");
    }
    super.setAdjustViewBounds(adjustViewBounds);
  }

  public void setBorderColor(int borderColor) {
    if (borderColor == this.borderColor) {
      return;
    }
    this.borderColor = borderColor;
    // A colour change only touches the paint, so a redraw is enough without rebuilding the shader.
    borderPaint.setColor(this.borderColor);
    invalidate();
  }

  public void setBorderColorResource(@ColorRes int borderColorRes) {
    setBorderColor(getContext().getResources().getColor(borderColorRes));
  }

  public void setBorderOverlay(boolean borderOverlay) {
    if (borderOverlay == this.borderOverlay) {
      return;
    }

    this.borderOverlay = borderOverlay;
    // Overlay changes the inset of borderRect, so the geometry and matrix are rebuilt.
    updateShader();
  }

  public void setBorderWidth(int px) {
    if (px == this.borderWidth) {
      return;
    }
    this.borderWidth = px;
    updateShader();
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    if (cf == colorFilter) {
      return;
    }
    colorFilter = cf;
    // bitmapPaint draws every shape, so the filter applies to all of them.
    bitmapPaint.setColorFilter(colorFilter);
    invalidate();
  }

  public void setEnableCustomSetting(boolean enable) {
    // This neither rebuilds nor clears the shader; bitmaps set while the setting was off are not
    // prepared for custom drawing.
    this.customSettingEnabled = enable;
    invalidate();
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    super.setImageBitmap(bm);
    bitmap = bm;
    updateShader();
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    bitmap = toBitmap(drawable);
    updateShader();
  }

  @Override
  public void setImageResource(@DrawableRes int resId) {
    super.setImageResource(resId);
    // The superclass call runs first so getDrawable already returns the new image before it is
    // converted.
    bitmap = toBitmap(getDrawable());
    updateShader();
  }

  @Override
  public void setImageURI(Uri uri) {
    super.setImageURI(uri);
    bitmap = toBitmap(getDrawable());
    updateShader();
  }

  @Override
  public void setScaleType(ScaleType scaleType) {
    // While custom drawing is on, only the type already stored is accepted and any other throws;
    // with it off every type is passed to ImageView.
    if (scaleType == this.scaleType || !customSettingEnabled) {
      super.setScaleType(scaleType);
      return;
    }

    throw new IllegalArgumentException(
        String.format("ScaleType %s not supported.", scaleType));
  }
}
