/*
 * Edits device settings with two groups of switches that act as radio groups, one with six sort
 * options and one with three IC-type options, plus numeric fields for pixel count and light
 * number. initViews builds the switch arrays and attaches the listeners. initData then reads
 * AppData, checks the stored switches and fills the fields, and it relies on those arrays already
 * existing. Choosing a switch sends a command through CmdUtils and stores its array index through
 * SPUtils. Saving the pixel count also sends a command, while the light number is only stored.
 * TextWatchers keep each save button disabled until its field holds an allowed value.
 */
package com.belrevel.wifi.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.belrevel.wifi.R;
import com.belrevel.wifi.http.CmdUtils;
import com.belrevel.wifi.ui.activity.base.ToolbarActivity;
import com.belrevel.wifi.util.Cmd.AppData;
import com.belrevel.wifi.util.SPUtils;
import com.belrevel.wifi.util.UIUtil.StringUtil;
import com.suke.widget.SwitchButton;

public class HighSettingActivity extends ToolbarActivity implements View.OnClickListener {
    @BindView(R.id.switch_button1) SwitchButton switchButton1;
    @BindView(R.id.switch_button2) SwitchButton switchButton2;
    @BindView(R.id.switch_button3) SwitchButton switchButton3;
    @BindView(R.id.switch_button4) SwitchButton switchButton4;
    @BindView(R.id.switch_button5) SwitchButton switchButton5;
    @BindView(R.id.switch_button6) SwitchButton switchButton6;

    @BindView(R.id.symphony_layout) LinearLayout symphonyLayout;

    @BindView(R.id.switch_button201) SwitchButton switchButton201;
    @BindView(R.id.switch_button202) SwitchButton switchButton202;
    @BindView(R.id.switch_button203) SwitchButton switchButton203;

    @BindView(R.id.edit_pixel) EditText editPixel;
    @BindView(R.id.save_pixel) TextView savePixel;

    @BindView(R.id.layout_light_number) LinearLayout layoutLightNumber;
    @BindView(R.id.edit_light_number) EditText editLightNumber;
    @BindView(R.id.save_light_number) TextView saveLightNumber;

    /**
     * Read from the launching intent in initParams; it decides whether the light number row is
     * visible.
     */
    private boolean isShowLightNumber = false;

    /**
     * The position of a switch in each array is the value that gets stored and sent, so the order
     * in which the arrays are filled matters.
     */
    SwitchButton[] switch_button_sort_list;
    SwitchButton[] switch_button_ictype_list;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_setting_high;
    }

    @Override
    public void initToolbar() {
        setTitle(getResources().getString(R.string.setting_high_text));
        setLeftImage();
    }

    @Override
    public void initParams() {
        // Defaults to false when the intent has no such extra, which hides the light number row.
        isShowLightNumber = getIntent().getBooleanExtra("isshowlightnumber", false);
    }

    @Override
    public void initViews() {
        findViewById(R.id.id_toolbar_leftimage).setOnClickListener(this);

        // The symphony row is shown only when the stored device type is 4; otherwise it keeps the
        // visibility set by the layout.
        if (SPUtils.getInteger("sp_devicetype", 0) == 4)
        {
            symphonyLayout.setVisibility(View.VISIBLE);
        }

        // switchButton1 is index 0 and switchButton6 is index 5; sortSwitchCheckedListener turns
        // these indexes into sort commands.
        switch_button_sort_list = new SwitchButton[] {
                switchButton1,
                switchButton2,
                switchButton3,
                switchButton4,
                switchButton5,
                switchButton6};
        for (SwitchButton button : switch_button_sort_list)
        {
            button.setOnCheckedChangeListener(sortSwitchCheckedListener);
        }

        // switchButton201 is index 0 and switchButton203 is index 2; these indexes are sent as the
        // IC type.
        switch_button_ictype_list = new SwitchButton[] {
                switchButton201,
                switchButton202,
                switchButton203};
        for (SwitchButton button : switch_button_ictype_list)
        {
            button.setOnCheckedChangeListener(icTypeSwitchCheckedListener);
        }

        editPixel.addTextChangedListener(mPixelButtonEnable);
        savePixel.setOnClickListener(this);

        if (isShowLightNumber)
        {
            layoutLightNumber.setVisibility(View.VISIBLE);
        }else
        {
            layoutLightNumber.setVisibility(View.GONE);
        }
        // The watcher and click listener are attached even when the row is hidden.
        editLightNumber.addTextChangedListener(mLightNumberButtonEnable);
        saveLightNumber.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A negative stored sort leaves every sort switch unchecked. Any other value indexes the
        // six-element array, so it has to lie in 0..5.
        int sort = AppData.getInstance().getSortType();
        if (sort >= 0)
        {
            SwitchButton sb = switch_button_sort_list[sort];
            sb.setChecked(true);
        }
        // The same rule applies to the IC type, which indexes the three-element array, so it has
        // to lie in 0..2.
        int ictype = AppData.getInstance().getICType();
        if (ictype >= 0)
        {
            SwitchButton sb = switch_button_ictype_list[ictype];
            sb.setChecked(true);
        }
        int pixel = AppData.getInstance().getPixel();
        // setText triggers mPixelButtonEnable, so the save button's state matches the stored value
        // right away; the light number field below works the same way.
        editPixel.setText(String.valueOf(pixel));
        int lightnumber = AppData.getInstance().getLightNumber();
        editLightNumber.setText(String.valueOf(lightnumber));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.save_pixel:
                // Empty text does nothing. Otherwise the value is sent with the current IC type
                // from AppData, then stored under sp_pixel. The watcher only enables this button
                // for multiples of 32 from 32 to 1024.
                String pixValue = editPixel.getText().toString();
                if (!StringUtil.isEmptyOrNull(pixValue)) {
                    int pixel = Integer.parseInt(pixValue);
                    CmdUtils.sendLed(AppData.getInstance().getmContext(), AppData.getInstance().getICType(), pixel);
                    SPUtils.put("sp_pixel", Integer.parseInt(editPixel.getText().toString()));
                    Toast.makeText(this,getResources().getString(R.string.do_success) , Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.save_light_number:
                // Parsed without an empty check, relying on the watcher to enable the button only
                // for 1..10. The value is stored only, and no device command is sent.
                SPUtils.put("sp_light_number", Integer.parseInt(editLightNumber.getText().toString()));
                Toast.makeText(this,getResources().getString(R.string.do_success) , Toast.LENGTH_SHORT).show();
                break;
            case R.id.id_toolbar_leftimage:
                onBackClick(v);
                break;
        }
    }

    SwitchButton.OnCheckedChangeListener sortSwitchCheckedListener =  new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            // Reacts only to checks. Every other switch in the group is unchecked, and any
            // callback those unchecks cause carries isChecked false, which this guard ignores. The
            // switch that fired is found by id: for example, switchButton3 is index 2, so sendSort
            // receives 3 while sp_sorttype stores 2.
            if (isChecked)
            {
                for (int i = 0; i < switch_button_sort_list.length; i++)
                {
                    SwitchButton sb = switch_button_sort_list[i];
                    if (view.getId() != sb.getId())
                    {
                        sb.setChecked(false);
                    }else
                    {
                        CmdUtils.sendSort(AppData.getInstance().getmContext(), i+1);
                        SPUtils.put("sp_sorttype", i);
                    }
                }
            }
        }
    };

    SwitchButton.OnCheckedChangeListener icTypeSwitchCheckedListener =  new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            // Same radio-group logic as the sort listener.
            if (isChecked)
            {
                for (int i = 0; i < switch_button_ictype_list.length; i++)
                {
                    SwitchButton sb = switch_button_ictype_list[i];
                    if (view.getId() != sb.getId())
                    {
                        sb.setChecked(false);
                    }else
                    {
                        // The IC type index is sent as is, with no +1, together with AppData's
                        // pixel count; for example, switchButton202 sends 1 and stores 1.
                        CmdUtils.sendLed(AppData.getInstance().getmContext(), i, AppData.getInstance().getPixel());
                        SPUtils.put("sp_ictype", i);
                    }
                }
            }
        }
    };

    private TextWatcher mPixelButtonEnable = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String pixString = editPixel.getText().toString();
            // Empty text disables the save button before any parsing happens.
            if (StringUtil.isEmptyOrNull(pixString))
            {
                savePixel.setBackgroundResource(R.drawable.bg_radius_color_gray);
                savePixel.setEnabled(false);
            }else
            {
                int pix = Integer.parseInt(pixString);
                int mod = pix % 32;
                // Accepts 32..1024 in steps of 32. For example, 64 passes because 64 % 32 == 0, 48
                // fails the modulus, 0 is below the range and 2048 is above it.
                if (pix >= 32 && pix <= 1024 && mod == 0)
                {
                    savePixel.setBackgroundResource(R.drawable.bg_radius_color);
                    savePixel.setEnabled(true);
                }else
                {
                    savePixel.setBackgroundResource(R.drawable.bg_radius_color_gray);
                    savePixel.setEnabled(false);
                }
            }
        }
    };

    private TextWatcher mLightNumberButtonEnable = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String numberString = editLightNumber.getText().toString();
            if (StringUtil.isEmptyOrNull(numberString))
            {
                saveLightNumber.setBackgroundResource(R.drawable.bg_radius_color_gray);
                saveLightNumber.setEnabled(false);
            }else
            {
                int number = Integer.parseInt(numberString);
                // Accepts 1 to 10 inclusive; 0 and 11 leave the save button disabled and gray.
                if (number >= 1 && number <= 10)
                {
                    saveLightNumber.setBackgroundResource(R.drawable.bg_radius_color);
                    saveLightNumber.setEnabled(true);
                }else
                {
                    saveLightNumber.setBackgroundResource(R.drawable.bg_radius_color_gray);
                    saveLightNumber.setEnabled(false);
                }
            }
        }
    };

    private void onBackClick(View view) {
        this.finish();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Requests dark status bar icons, with 0.2 passed as the alpha argument, and enables
        // keyboard handling so the layout can react when the keyboard opens.
        mImmersionBar
                .statusBarView(view)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true)
                .init();
    }
}
