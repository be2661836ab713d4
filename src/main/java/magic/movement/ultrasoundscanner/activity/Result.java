/*
 * Draws the drawable chosen by Bodynamescneer.selectedOrgan on a custom view that slides it down
 * from above the screen and then back up a short way, redrawing every frame. The order of
 * organImages must match the indexes 0 to 9 set on the picker screen. Back finishes with
 * RESULT_OK, which CamTestActivity handles for request 102.
 */
package magic.movement.ultrasoundscanner.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import magic.movement.ultrasoundscanner.R;

public class Result extends Activity {
    Result resultActivity;
    public static int screenWidth;
    public static int screenHeight;
    int[] organImages;
    Bitmap image;
    int scrollOffset;
    boolean reversing;

    public Result() {
        this.organImages = new int[]{R.drawable.pregnancy_r,
                R.drawable.liver_l, R.drawable.gallbladder_r, R.drawable.brain_r,
                R.drawable.kidneys_r, R.drawable.pancreas_r, R.drawable.spleen_r,
                R.drawable.ovarie_rs, R.drawable.thyroid_r, R.drawable.uterus_r};
        // Starts the image 900 pixels above the top edge, so it slides in from off screen.
        this.scrollOffset = -900;
        this.reversing = false;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.resultActivity = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getActionBar();
        }
        final DisplayMetrics dm = this.getApplicationContext().getResources().getDisplayMetrics();
        // screenWidth and screenHeight are stored after setContentView, but the view reads them
        // only in onDraw, which runs after onCreate returns.
        this.setContentView(new ResultView(this.getApplicationContext()));
        Result.screenWidth = dm.widthPixels;
        Result.screenHeight = dm.heightPixels;
    }

    @Override
    public void onBackPressed() {
        this.setResult(RESULT_OK);
        this.finish();
    }

    public class ResultView extends View {
        Paint paint;

        public ResultView(final Context context) {
            super(context);
            this.paint = new Paint();
            // Decoded once when the view is built; an index outside 0 to 9 throws here.
            Result.this.image = BitmapFactory.decodeResource(this.getResources(), Result.this.organImages[Bodynamescneer.selectedOrgan]);
        }

        // Slides the image down, then back up a little, redrawing every frame
        @Override
        public void onDraw(final Canvas canvas) {
            // Centres horizontally: with a screen 1080 wide and an image 600 wide, x = (1080 -
            // 600) / 2 = 240.
            canvas.drawBitmap(
                    Result.this.image,
                    (Result.screenWidth - Result.this.image.getWidth()) / 2,
                    Result.this.scrollOffset, this.paint);
            // With screenHeight 1920, the offset rises 5 per frame from -900 until it first
            // exceeds 1920 / 3.5 ≈ 548.6, at 550. reversing then keeps this branch, and the offset
            // falls 5 per frame while it is above 1920 / 17 = 112 (integer division), stopping at
            // 110, where invalidate keeps redrawing it.
            if (Result.this.scrollOffset > Result.screenHeight / 3.5 || Result.this.reversing) {
                if (Result.this.scrollOffset > Result.screenHeight / 17) {
                    Result.this.reversing = true;
                    Result.this.scrollOffset -= 5;
                    System.out.println("xxxxx" + Result.this.scrollOffset);
                }
            } else {
                Result.this.scrollOffset += 5;
            }
            this.invalidate();
            super.onDraw(canvas);
        }
    }
}
