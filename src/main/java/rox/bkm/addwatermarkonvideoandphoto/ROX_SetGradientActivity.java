/*
 * Starting from red and blue, each colour button opens a picker seeded with its current colour. OK
 * stores the new colour and redraws, while cancel keeps the old one. setPreview paints both
 * buttons in their colours and renders a fresh gradient into the preview. Done renders the same
 * gradient at ROX_helper.width pixels square, a value read from the display in onCreate. That
 * bitmap becomes the result.
 */
package rox.bkm.addwatermarkonvideoandphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_helper;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Two colours chosen with AmbilWarnaDialog make a diagonal gradient. Done puts a square gradient
 * bitmap in ROX_helper.mBitmap and returns RESULT_OK.
 */
public class ROX_SetGradientActivity extends AppCompatActivity {
    Context mContext;
    TextView title;
    Button back, done, color1, color2;
    LinearLayout top_bar;
    ImageView preview;
    /**
     * These defaults show in the preview before any colour is picked.
     */
    int first_color = Color.RED;
    int second_color = Color.BLUE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rox_activity_set_gradient);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mContext = ROX_SetGradientActivity.this;

        // Stored before init, resize and setPreview. Done also uses the width as the bitmap side,
        // so a screen 1080 pixels wide gives a 1080×1080 gradient.
        ROX_helper.width = getResources().getDisplayMetrics().widthPixels;
        ROX_helper.height = getResources().getDisplayMetrics().heightPixels;

        init();
        resize();
        // This runs after init, because it sets backgrounds and the image on the views found
        // there.
        setPreview();
    }

    private void resize() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROX_helper.h(150));
        top_bar.setLayoutParams(lp);

        // Both sides use the same w value, so the preview is square, like the bitmap it shows.
        lp = new LinearLayout.LayoutParams(ROX_helper.w(720), ROX_helper.w(720));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.setMargins(0, ROX_helper.h(60), 0, 0);
        preview.setLayoutParams(lp);
    }

    private void init() {
        title = findViewById(R.id.title);
        back = findViewById(R.id.back);
        done = findViewById(R.id.done);
        top_bar = findViewById(R.id.top_bar);
        color1 = findViewById(R.id.color1);
        color2 = findViewById(R.id.color2);
        preview = findViewById(R.id.preview);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set on this path, so the caller gets RESULT_CANCELED and
                // ROX_helper.mBitmap is left as it was.
                onBackPressed();
            }
        });

        color1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AmbilWarnaDialog(mContext, first_color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    // Empty, so cancelling keeps the current colour and the preview is not
                    // redrawn.
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        first_color = color;
                        setPreview();
                    }
                }).show();
            }
        });

        color2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AmbilWarnaDialog(mContext, second_color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        second_color = color;
                        setPreview();
                    }
                }).show();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller shows ROX_helper.mBitmap on the square shape (request 333).
                ROX_helper.mBitmap = getGradient(ROX_helper.width);
                // The result is set before finish so that it reaches the caller's
                // onActivityResult.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void setPreview() {
        color1.setBackgroundColor(first_color);
        color2.setBackgroundColor(second_color);
        // A new bitmap is made on every colour change; the previous one is simply replaced in the
        // view.
        preview.setImageBitmap(getGradient(ROX_helper.w(720)));
    }

    /**
     * first_color at the top-left corner to second_color at the bottom-right.
     */
    private Bitmap getGradient(int size) {
        // ARGB_8888 keeps any transparency in the picked colours. A size of zero or less makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The gradient runs along the main diagonal, so a pixel's colour depends on where it falls
        // along that line. At size 720, the pixels (360,360) and (720,0) are both an even blend.
        // CLAMP only matters outside the square, and nothing is drawn there.
        paint.setShader(new LinearGradient(0, 0, size, size, first_color, second_color, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, size, size, paint);
        return bitmap;
    }
}
