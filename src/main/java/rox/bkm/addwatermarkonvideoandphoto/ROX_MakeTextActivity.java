/*
 * Lets the user type text, choose a font from the asset fonts folder and a colour from a fixed
 * palette, and previews both in the edit box. The list and picker listeners update the typeface
 * and text_color fields, and getTextBitmap reads those fields when Done is pressed. Done rejects
 * blank text with a toast. Otherwise it renders every line onto a new bitmap sized to the widest
 * line and the line count, stores it in a ROX_helper static, and finishes with RESULT_OK. The
 * caller therefore reads the result from that static, not from an Intent.
 */
package rox.bkm.addwatermarkonvideoandphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import rox.bkm.addwatermarkonvideoandphoto.Adapters.ROX_Font_Adapter;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_helper;
import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

/**
 * Text sticker maker: the typed text, a font from assets/fonts and a colour. Done draws the text
 * on a transparent bitmap in ROX_helper.mBitmap and returns RESULT_OK.
 */
public class ROX_MakeTextActivity extends AppCompatActivity {
    Context mContext;
    TextView title;
    Button back, done;
    LinearLayout top_bar;
    EditText edit_text;
    ListView font_list;
    LineColorPicker picker;
    ArrayList<String> font_arr;
    ROX_Font_Adapter font_adapter;
    /**
     * Used for the bitmap even when no font was tapped; DEFAULT keeps it non-null.
     */
    Typeface typeface = Typeface.DEFAULT;
    /**
     * Black is also the first palette entry, and it is set as the picker's selected colour in
     * init.
     */
    int text_color = Color.BLACK;

    /**
     * Parsed once in init into the int array that is handed to the picker.
     */
    String[] pallete = new String[]{"#000000", "#ffffff", "#999999", "#ff0033", "#ff6666", "#ffd700",
            "#daa520", "#adff2f", "#00ff00", "#3cb371", "#339999", "#006666", "#0000ff", "#9933cc"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rox_activity_make_text);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mContext = ROX_MakeTextActivity.this;

        // ROX_Font_Adapter and the text size scale with these.
        ROX_helper.width = getResources().getDisplayMetrics().widthPixels;
        ROX_helper.height = getResources().getDisplayMetrics().heightPixels;

        // init must run first, because resize sizes top_bar, which init looks up.
        init();
        resize();
    }

    private void resize() {
        top_bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROX_helper.h(150)));
    }

    private void init() {
        title = findViewById(R.id.title);
        back = findViewById(R.id.back);
        done = findViewById(R.id.done);
        top_bar = findViewById(R.id.top_bar);
        edit_text = findViewById(R.id.edit_text);
        font_list = findViewById(R.id.font_list);
        picker = findViewById(R.id.picker);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // File names under assets/fonts. The same list backs the adapter and the click handler, so
        // one position indexes both.
        font_arr = ROX_helper.getAssetList(mContext, "fonts");
        font_adapter = new ROX_Font_Adapter(mContext, font_arr);
        font_list.setAdapter(font_adapter);
        font_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The asset path is rebuilt as fonts/ plus the name, matching the folder listed
                // above.
                typeface = ROX_helper.getTypeface(mContext, "fonts/" + font_arr.get(position));
                edit_text.setTypeface(typeface);
            }
        });

        int[] paletteColors = new int[pallete.length];
        for (int i = 0; i < paletteColors.length; i++) {
            paletteColors[i] = Color.parseColor(pallete[i]);
        }
        picker.setColors(paletteColors);
        picker.setSelectedColor(text_color);
        picker.setOnColorChangedListener(new OnColorChangedListener() {
            public void onColorChanged(int color) {
                text_color = color;
                edit_text.setTextColor(color);
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edit_text.getText().toString();
                // trim is used only for this check. The bitmap gets the text as typed, so leading
                // spaces and blank middle lines are kept.
                if (text.trim().length() == 0) {
                    Toast.makeText(mContext, "Please Enter Text", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The caller adds ROX_helper.mBitmap as a new sticker (request 555).
                ROX_helper.mBitmap = getTextBitmap(text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * One row per line of the text, on a transparent bitmap just large enough for it.
     */
    private Bitmap getTextBitmap(String text) {
        // Anti-aliasing smooths the glyph edges in the saved bitmap.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setColor(text_color);
        // Sized in ROX_helper's width units, so the text scales with the screen like the layout
        // does.
        paint.setTextSize(ROX_helper.w(150));

        // split drops trailing empty strings, so "a\n\n" gives one line, while "\na" gives two
        // lines with an empty first row.
        String[] lines = text.split("\n");
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // bottom minus top is the full extent any glyph can reach, so rows never overlap. For
        // example, top -140 and bottom 36 give 176 px per row.
        int line_h = fm.bottom - fm.top;
        // Room for glyphs that reach past their advance, as italic ones do.
        int pad = ROX_helper.w(20);
        int wid = 0;
        for (String line : lines) {
            // The widest line sets the width. ceil keeps a fractional measure such as 301.2 from
            // cutting off the last pixel, giving 302.
            wid = Math.max(wid, (int) Math.ceil(paint.measureText(line)));
        }

        // Math.max keeps both sides at least 1, which createBitmap needs for an empty measure.
        // ARGB_8888 leaves the unpainted background transparent. With a pad of 20, two lines and
        // the numbers above, the bitmap is 342 by 352.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, wid + 2 * pad), Math.max(1, line_h * lines.length), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < lines.length; i++) {
            // The baseline of row i is i*line_h - fm.top. Since top is negative, row 0 sits 140 px
            // down and row 1 at 176 + 140 = 316.
            canvas.drawText(lines[i], pad, i * line_h - fm.top, paint);
        }
        return bitmap;
    }
}
