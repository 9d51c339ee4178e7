/*
 * Runs a light-effect screen where the user picks an effect type from five tiles, a direction from
 * four, a speed, a list of theme colors and one background color. Each change is turned into one
 * device command by sendCmd, which reads all of these fields at send time. Colors come either from
 * the inline ColorPickerView, which fills currentChooseColor, or from SelectColorDialog, whose own
 * currentChooseColor the dialog save handlers read. A change of type, direction or a color list
 * first resets the speed to half the seek bar's range through sendCmdByDefaultValue, while
 * dragging the speed bar sends the new speed as it is. Named commands are also managed here:
 * showEditPopView stores the current settings as JSON, one DBManager row per device, and sendAlexa
 * reloads that list and PUTs it to each bound device.
 */
package com.belrevel.wifi.ui.fragment;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.skydoves.colorpickerview.ColorListener;
import com.skydoves.colorpickerview.ColorPickerView;
import com.belrevel.wifi.R;
import com.belrevel.wifi.app.db.DBManager;
import com.belrevel.wifi.entity.AlexaCmd;
import com.belrevel.wifi.entity.Device;
import com.belrevel.wifi.entity.bean.ModeEffectbean;
import com.belrevel.wifi.http.CmdUtils;
import com.belrevel.wifi.http.okhttp.OkHttpUtils;
import com.belrevel.wifi.http.okhttp.callback.JsonCallbackOneNet;
import com.belrevel.wifi.ui.adapter.AlexaCmdAdapter;
import com.belrevel.wifi.ui.adapter.ChooseCustomColorAdapter;
import com.belrevel.wifi.ui.adapter.ModeEffectSymphonyAdapter;
import com.belrevel.wifi.ui.adapter.ModeEffectSymphonyDirectionAdapter;
import com.belrevel.wifi.ui.fragment.base.CommonFragment;
import com.belrevel.wifi.ui.views.dialog.ListSelectorDialog;
import com.belrevel.wifi.ui.views.dialog.SelectColorDialog;
import com.belrevel.wifi.util.Cmd.AppData;
import com.belrevel.wifi.util.Cmd.ControlParams;
import com.belrevel.wifi.util.JsonUtil;
import com.belrevel.wifi.util.UIUtil.StringUtil;
import com.belrevel.wifi.util.UIUtil.UIUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class ControlModeCustomSymphonyFragment extends CommonFragment implements View.OnClickListener {
    private static final String TAG = ControlModeCustomFragment.class.getName();
    @BindView(R.id.btn_switch)
    ImageView btnSwitch;
    @BindView(R.id.choose_colorful_circle)
    ColorPickerView chooseColorfulCircle;
    @BindView(R.id.show_have_choose_color)
    Button showHaveChooseColor;
    @BindView(R.id.colorful_frame)
    RelativeLayout colorfulFrame;
    @BindView(R.id.speed_seekBar)
    SeekBar speedSeekBar;
    @BindView(R.id.choose_custom_color_recyclerView)
    RecyclerView chooseCustomColorRecyclerView;

    @BindView(R.id.choose_custom_bg_color_recyclerView)
    RecyclerView chooseCustomBgColorRecyclerView;
    @BindView(R.id.mode_effect_direction_recycler)
    RecyclerView modeEffectDirectionRecycler;
    @BindView(R.id.mode_effect_recycler)
    RecyclerView modeEffectRecycler;
    @BindView(R.id.mRecyclerView)
    RecyclerView myRecyclerView;
    @BindView(R.id.refreshlayout)
    SwipeRefreshLayout myRefreshLayout;
    /**
     * Assigned only here, so every live command and every saved command carries a brightness of
     * 100.
     */
    private int bright = 100;  //亮度
    /**
     * Holds the seek bar progress at the last send; sendCmdByDefaultValue overwrites it with half
     * the bar's maximum.
     */
    private int speed = 50;  //速度
    /**
     * Index of the highlighted direction tile; the loops near the end of initViews use it to
     * restore the choose flags when the view is set up again.
     */
    private int modeEffectDirectorSelectIndex = 0;
    /**
     * Index of the highlighted effect tile, restored the same way as the direction index.
     */
    private int modeEffectSelectIndex = 0;

    private BaseQuickAdapter alexaCmdAdapter;

    /**
     * Raw color from the picker; 0 is read as no pick, and lastColor is used in its place.
     */
    private int currentColor = 0x000000; // 当前滑动选择的颜色
    private int lastColor = 0x000000; // 保存上一次选择的颜色
    /**
     * Color that the inline save buttons store; while it is 0 those buttons show a toast and save
     * nothing.
     */
    private int currentChooseColor = 0x000000; //已经选好的一个颜色

    @BindView(R.id.long_click_delete_hint)
    TextView longClickDeleteHint;


    private ChooseCustomColorAdapter chooseCustomColorAdapter;
    /**
     * Each entry is converted with CmdUtils.hexColorToInt in sendCmd, but is passed unconverted to
     * JsonUtil.cmdToJSONObj when a named command is saved.
     */
    private ArrayList<Integer> chooseCustomColor = new ArrayList<>(); // 选择好的颜色,主题自定义颜色

    @BindView(R.id.long_click_bg_delete_hint)
    TextView longClickBgDeleteHint;

    private ChooseCustomColorAdapter chooseCustomBgColorAdapter;
    /**
     * The save handlers remove the last entry before adding, so this list holds at most one color.
     */
    private ArrayList<Integer> chooseCustomBgColor = new ArrayList<>(); // 选择好的颜色,背景色颜色

    private ArrayList<ModeEffectbean> modeEffect = new ArrayList<>();
    private ArrayList<ModeEffectbean> modeEffectDirector = new ArrayList<>();

    private ModeEffectSymphonyAdapter modeEffectAdapter;
    private ModeEffectSymphonyDirectionAdapter modeEffectDirectionAdapter;

    /**
     * Sent until an effect tile is tapped; getModel maps HORSE to 5.
     */
    private ControlParams.SELECT_CUSTOMIZE_SYMPHONY_TYPE mCurrentSelectType = ControlParams.SELECT_CUSTOMIZE_SYMPHONY_TYPE.HORSE;
    /**
     * Sent until a direction tile is tapped; getSide maps RIGHT to its ordinal.
     */
    private ControlParams.SELECT_CUSTOMIZE_SYMPHONY_SIDE_TYPE mCurrentSelectSideType = ControlParams.SELECT_CUSTOMIZE_SYMPHONY_SIDE_TYPE.RIGHT;


    private DBManager dbManager;

    private String[] mSelectList;

    /**
     * Static, so every instance of this fragment shares the long-pressed row that the delete and
     * rename callbacks read later.
     */
    private static int ROW_INDEX = 0;

    private ListSelectorDialog mSelectDialog;

    /**
     * Reassigned in initParams to the adapter's getData list, so clearing or filling it changes
     * what the adapter shows.
     */
    private List<AlexaCmd> alexaCmdList;

    private SelectColorDialog selectColorDialog;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_control_mode_custom_symphony;
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // The adapter is built first, and the field then points at the list the adapter reports,
        // so later work uses one shared list and not a detached copy.
        dbManager = DBManager.getInstance(mActivity);
        alexaCmdList = new ArrayList<>();
        alexaCmdAdapter = new AlexaCmdAdapter(alexaCmdList);
        alexaCmdList = alexaCmdAdapter.getData();
        // Item order matters: itemLongClick treats position 0 as rename and 1 as delete.
        mSelectList = new String[]{getResources().getString(R.string.change_alexa_name),
                getResources().getString(R.string.delete_alexa)};
    }

    @Override
    public void initViews(View view) {

        // With more than one device, the add button, the saved-command list and its divider are
        // hidden; the handlers stay attached but cannot be reached.
        if (AppData.getInstance().getmDeviceList().size() > 1) {
            view.findViewById(R.id.btn_add_alexa).setVisibility(View.GONE);
            myRefreshLayout.setVisibility(View.GONE);
            view.findViewById(R.id.divider_normal_line_color).setVisibility(View.GONE);
        }

        UIUtil.getInstance().initSwitchClickInControl(mActivity, btnSwitch);

        // tab home
        view.findViewById(R.id.tab_classic).setOnClickListener(this);

        //保存自定义颜色
        view.findViewById(R.id.save_current_color).setOnClickListener(this);

        //保存自定义背景颜色
        view.findViewById(R.id.save_current_bg_color).setOnClickListener(this);


        //显示鲜艳颜色选择界面
        view.findViewById(R.id.select_color).setOnClickListener(this);

        // add
        view.findViewById(R.id.btn_add_alexa).setOnClickListener(this);


        selectColorDialog = new SelectColorDialog(mActivity);


        // Pull-to-refresh is disabled; the list is reloaded only through refresh().
        myRefreshLayout.setEnabled(false);
        UIUtil.getInstance().initListView(mActivity, myRefreshLayout, myRecyclerView, alexaCmdAdapter);
        mSelectDialog = new ListSelectorDialog(mActivity, mSelectList);

        // 选择自定义颜色
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        chooseCustomColorRecyclerView.setLayoutManager(linearLayoutManager);
        chooseCustomColorAdapter = new ChooseCustomColorAdapter(chooseCustomColor, mActivity);
        chooseCustomColorRecyclerView.setAdapter(chooseCustomColorAdapter);

        chooseCustomColorAdapter.setOnDeleteChooseCustomColorListener(new ChooseCustomColorAdapter.OnDeleteChooseCustomColorListener() {
            @Override
            public void onDeleteCustomColor(int position) {
                // Removes at the adapter position, redraws, and hides the hint once the list is
                // empty, then sends at once so the lights drop that color; the speed is not reset
                // here.
                chooseCustomColor.remove(position);
                chooseCustomColorAdapter.notifyDataSetChanged();
                if (chooseCustomColor.isEmpty()) {
                    longClickDeleteHint.setVisibility(View.GONE);
                }

                sendCmd();

            }
        });


        // 选择自定义背景色颜色

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        chooseCustomBgColorRecyclerView.setLayoutManager(linearLayoutManager1);
        chooseCustomBgColorAdapter = new ChooseCustomColorAdapter(chooseCustomBgColor, mActivity);
        chooseCustomBgColorRecyclerView.setAdapter(chooseCustomBgColorAdapter);

        chooseCustomBgColorAdapter.setOnDeleteChooseCustomColorListener(new ChooseCustomColorAdapter.OnDeleteChooseCustomColorListener() {
            @Override
            public void onDeleteCustomColor(int position) {
                // Same flow as the theme list; deleting the only background color sends an empty
                // background array.
                chooseCustomBgColor.remove(position);
                chooseCustomBgColorAdapter.notifyDataSetChanged();
                if (chooseCustomBgColor.isEmpty()) {
                    longClickBgDeleteHint.setVisibility(View.GONE);
                }

                sendCmd();

            }
        });


        // 添加方向数据
        if (modeEffectDirector.size() == 0) {
            ModeEffectbean rightDirection = new ModeEffectbean();
            rightDirection.setModeEffectIsChoose(false);
            modeEffectDirector.add(rightDirection);

            ModeEffectbean leftDirection = new ModeEffectbean();
            leftDirection.setModeEffectIsChoose(false);
            modeEffectDirector.add(leftDirection);

            ModeEffectbean toCenterDirection = new ModeEffectbean();
            toCenterDirection.setModeEffectIsChoose(false);
            modeEffectDirector.add(toCenterDirection);

            ModeEffectbean toSidesDirection = new ModeEffectbean();
            toSidesDirection.setModeEffectIsChoose(false);
            modeEffectDirector.add(toSidesDirection);
        }

        modeEffectDirectionAdapter = new ModeEffectSymphonyDirectionAdapter(modeEffectDirector, mActivity);
        modeEffectDirectionAdapter.setOnModeEffectChooseListener(new ModeEffectSymphonyDirectionAdapter.OnModeEffectChooseListener() {
            @Override
            public void doShowChooseModeEffect(int position) {


                // Exactly one direction tile ends up flagged; for example, tapping position 2 sets
                // the index to 2 and clears the other three flags.
                for (int i = 0; i < modeEffectDirector.size(); i++) {
                    if (position == i) {
                        modeEffectDirectorSelectIndex = i;
                        modeEffectDirector.get(i).setModeEffectIsChoose(true);
                    } else {
                        modeEffectDirector.get(i).setModeEffectIsChoose(false);
                    }
                }

                // The adapter position indexes the enum's values, so the four beans above must
                // line up with that enum's order and count, or this throws or picks the wrong
                // direction.
                mCurrentSelectSideType = ControlParams.SELECT_CUSTOMIZE_SYMPHONY_SIDE_TYPE.values()[position];

                modeEffectDirectionAdapter.notifyDataSetChanged();
                // A direction change resets the speed to the middle of the bar before sending.
                sendCmdByDefaultValue();
            }
        });
        modeEffectDirectionRecycler.setLayoutManager(new GridLayoutManager(mActivity, 4));
        modeEffectDirectionRecycler.setAdapter(modeEffectDirectionAdapter);


        // Same duplicate guard as the direction list; the command strings "0" to "4" stored here
        // are not read by sendCmd, which uses getModel instead.
        if (modeEffect.size() == 0) {
            ModeEffectbean modeEffectbean0 = new ModeEffectbean();
            modeEffectbean0.setModeEffectIsChoose(false);
            modeEffectbean0.setModeEffectName(getResources().getString(R.string.symphony_color_custom_mode0));
            modeEffectbean0.setModeEffectCmd("0");
            modeEffect.add(modeEffectbean0);

            ModeEffectbean modeEffectbean1 = new ModeEffectbean();
            modeEffectbean1.setModeEffectIsChoose(false);
            modeEffectbean1.setModeEffectName(getResources().getString(R.string.symphony_color_custom_mode1));
            modeEffectbean1.setModeEffectCmd("1");
            modeEffect.add(modeEffectbean1);

            ModeEffectbean modeEffectbean2 = new ModeEffectbean();
            modeEffectbean2.setModeEffectIsChoose(false);
            modeEffectbean2.setModeEffectName(getResources().getString(R.string.symphony_color_custom_mode2));
            modeEffectbean2.setModeEffectCmd("2");
            modeEffect.add(modeEffectbean2);

            ModeEffectbean modeEffectbean3 = new ModeEffectbean();
            modeEffectbean3.setModeEffectIsChoose(false);
            modeEffectbean3.setModeEffectName(getResources().getString(R.string.symphony_color_custom_mode3));
            modeEffectbean3.setModeEffectCmd("3");
            modeEffect.add(modeEffectbean3);

            ModeEffectbean modeEffectbean4 = new ModeEffectbean();
            modeEffectbean4.setModeEffectIsChoose(false);
            modeEffectbean4.setModeEffectName(getResources().getString(R.string.symphony_color_custom_mode4));
            modeEffectbean4.setModeEffectCmd("4");
            modeEffect.add(modeEffectbean4);
        }
        modeEffectAdapter = new ModeEffectSymphonyAdapter(modeEffect, mActivity);
        modeEffectAdapter.setOnModeEffectChooseListener(new ModeEffectSymphonyAdapter.OnModeEffectChooseListener() {
            @Override
            public void doShowChooseModeEffect(int position) {


                for (int i = 0; i < modeEffect.size(); i++) {
                    if (position == i) {
                        modeEffectSelectIndex = i;
                        modeEffect.get(i).setModeEffectIsChoose(true);
                    } else {
                        modeEffect.get(i).setModeEffectIsChoose(false);
                    }
                }

                // Position also indexes SELECT_CUSTOMIZE_SYMPHONY_TYPE.values(), so the five beans
                // must follow that enum's order.
                mCurrentSelectType = ControlParams.SELECT_CUSTOMIZE_SYMPHONY_TYPE.values()[position];

                modeEffectAdapter.notifyDataSetChanged();
                sendCmdByDefaultValue();
            }
        });


        modeEffectRecycler.setLayoutManager(new GridLayoutManager(mActivity, 5));
        modeEffectRecycler.setAdapter(modeEffectAdapter);

        /**
         * select color form colorpickerview
         */
        chooseColorfulCircle.setColorListener(new ColorListener() {
            private long lastClickTime = 0;

            @Override
            public void onColorInit(int x, int y, int color) {
//                获取默认颜色
                if (currentColor == 0x000000) {
                    // As an ARGB int, -1 is opaque white, so the preview button starts white and
                    // the inline save works before the user touches the picker.
                    currentColor = -1;

                    GradientDrawable drawable = (GradientDrawable) showHaveChooseColor.getBackground();
                    drawable.setColor(currentColor);
                    currentChooseColor = currentColor;
                }

            }

            @Override
            public void onColorSelected(int x, int y, int color) {
//                获取颜色数值
                currentColor = color;
                // A 0 from the picker keeps the previous color and leaves the preview and
                // currentChooseColor untouched.
                if (currentColor == 0x000000) {
                    currentColor = lastColor;
                } else {
                    lastColor = currentColor;
                    // 设置color选择的颜色值
                    GradientDrawable drawable = (GradientDrawable) showHaveChooseColor.getBackground();
                    drawable.setColor(currentColor);
                    currentChooseColor = currentColor;
                }
            }

            @Override
            public void onColorSelectedDone(int x, int y, int color) {
//                已经完成色值选择
                //                获取颜色数值
                currentColor = color;
                // Same rule as onColorSelected, applied to the final color when the touch ends.
                if (currentColor == 0x000000) {
                    currentColor = lastColor;
                } else {
                    lastColor = currentColor;
                    // 设置color选择的颜色值
                    GradientDrawable drawable = (GradientDrawable) showHaveChooseColor.getBackground();
                    drawable.setColor(currentColor);
                    currentChooseColor = currentColor;
                }
            }
        });


        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private long lastClickTime = 0;

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags count; the setProgress call in sendCmdByDefaultValue reports
                // fromUser as false, so it does not send a second command.
                if (fromUser) {

                    speed = speedSeekBar.getProgress();

                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    // Throttles drag sends to one per 250 ms: moves at 0, 100 and 300 ms send at 0
                    // and 300 ms only.
                    if (currentTime - lastClickTime > 250) {
                        lastClickTime = currentTime;
                        sendCmd();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                speed = speedSeekBar.getProgress();
                // Always sends on release, so the last position reaches the lights even if the
                // throttle skipped it.
                sendCmd();
            }
        });

        // Reapplies the stored selections to the flags, so a rebuilt view highlights the same
        // tiles as before; with both indices at 0, the first tile of each row starts highlighted.
        for (int i = 0; i < modeEffectDirector.size(); i++) {
            if (modeEffectDirectorSelectIndex == i) {
                modeEffectDirector.get(i).setModeEffectIsChoose(true);
            } else {
                modeEffectDirector.get(i).setModeEffectIsChoose(false);
            }
        }


        for (int i = 0; i < modeEffect.size(); i++) {
            if (modeEffectSelectIndex == i) {
                modeEffect.get(i).setModeEffectIsChoose(true);
            } else {
                modeEffect.get(i).setModeEffectIsChoose(false);
            }
        }

        alexaCmdAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                itemClick(view, position);
            }
        });
        // ListViewItem长按监听
        alexaCmdAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                itemLongClick(view, position);
                // Consumed, so the tap that ends the long press does not also send the command.
                return true;
            }
        });


        // The dialog's buttons share this fragment's onClick, which is why their ids appear in
        // that switch.
        selectColorDialog.btnCancel.setOnClickListener(this);
        selectColorDialog.saveAsFavTextView.setOnClickListener(this);
        selectColorDialog.saveAsBgTextView.setOnClickListener(this);
    }

    @Override
    public void initData(View view) {
        // Loads the saved commands for all devices once the views exist.
        refresh();
    }


    private void itemClick(View view, int position) {
        // Sends the stored command string of the tapped row as it is; current screen settings are
        // not used.
        CmdUtils.sendAlexa(mActivity, alexaCmdList.get(position).getCmd());
    }

    private void itemLongClick(View view, int position) {
        // Saved in the static field because the dialog listener below reuses the name position for
        // the menu row.
        ROW_INDEX = position;
        try {

            mSelectDialog.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterview, View view, int position,
                                        long id) {
                    mSelectDialog.dismiss();
                    switch (position) {
                        case 0:
                            showEditPopView(ROW_INDEX);
                            break;
                        case 1:
                            new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(mSelectList[position] + "?")
                                    .setCancelText(getResources().getString(R.string.btn_cancel))
                                    .setConfirmText(getResources().getString(R.string.btn_sure))
                                    .showCancelButton(true)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // Reads the row through ROW_INDEX when the user
                                            // confirms, then deletes it by device MAC and name,
                                            // and sendAlexa reloads and pushes the shorter list.
                                            AlexaCmd alexaCmd = alexaCmdList.get(ROW_INDEX);
                                            dbManager.deleteAlexaCmd(alexaCmd.getMac(), alexaCmd.getName());
                                            sendAlexa();
                                            sDialog.cancel();
                                        }
                                    })
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                        }
                                    })
                                    .show();
                            break;
                        default:
                            break;
                    }
                }
            });
            mSelectDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * send Command
     */
    public void sendCmdByDefaultValue() {
        // Halves the bar's maximum, for example 100 becomes 50, and moves the thumb there before
        // sending.
        speed = speedSeekBar.getMax() / 2;
        speedSeekBar.setProgress(speed);
        try {
            sendCmd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps the effect type to the model number sent: HORSE 5, POUR 6, TRAIL 7, INCREASES 8, MOVE
     * 9; a type not listed keeps 2.
     */
    public int getModel() {

        int model = 2;
        switch (mCurrentSelectType) {
            case HORSE:
                model = 5;
                break;
            case POUR:
                model = 6;
                break;
            case TRAIL:
                model = 7;
                break;
            case MOVE:
                model = 9;
                break;
            case INCREASES:
                model = 8;
                break;
        }
        return model;

    }


    /**
     * RIGHT and LEFT send their enum ordinals, while TWOSIDES_TO_CENTER sends 3 and
     * CENTER_TO_TWOSIDES sends 2; any other value sends 0.
     */
    public int getSide() {

        int side = 0;
        switch (mCurrentSelectSideType) {
            case RIGHT:
                side = ControlParams.SELECT_CUSTOMIZE_SYMPHONY_SIDE_TYPE.RIGHT.ordinal();
                break;
            case LEFT:
                side = ControlParams.SELECT_CUSTOMIZE_SYMPHONY_SIDE_TYPE.LEFT.ordinal();
                break;
            case TWOSIDES_TO_CENTER:
                side = 3;
                break;
            case CENTER_TO_TWOSIDES:
                side = 2;
                break;
        }
        return side;

    }

    /**
     * Builds a snapshot of every setting at call time; empty color lists give zero-length arrays,
     * and the light count comes from AppData.
     */
    public void sendCmd() {
        int model = getModel();
        int[] group = new int[chooseCustomColor.size()];
        for (int i = 0; i < chooseCustomColor.size(); i++) {
            group[i] = CmdUtils.hexColorToInt(chooseCustomColor.get(i));
        }
        int[] bg_group = new int[chooseCustomBgColor.size()];
        for (int i = 0; i < chooseCustomBgColor.size(); i++) {
            bg_group[i] = CmdUtils.hexColorToInt(chooseCustomBgColor.get(i));
        }
        int side = getSide();
        CmdUtils.sendLightSymphony(mActivity, model, bright, speed, group, bg_group, side,
                AppData.getInstance().getLightNumber());
    }


    @Override
    public void onClick(View v) {
        // Dispatches both screen buttons and SelectColorDialog buttons; the two dialog save paths
        // close the dialog after saving, including when nothing was picked.
        switch (v.getId()) {
            case R.id.tab_classic:
                onTabClick(v);
                break;
            case R.id.save_current_color:
                onSaveCustomColorClick(v);
                break;
            case R.id.save_current_bg_color:
                onSaveCustomBgColorClick(v);
                break;
            case R.id.select_color:
                selectColorDialog.show();
                break;
            case R.id.save_as_fav_textView:
                onSelectColorViewSaveCustomColorClick(v);
                selectColorDialog.dismiss();
                break;
            case R.id.save_as_bg_textView:
                onSelectColorViewSaveCustomBgColorClick(v);
                selectColorDialog.dismiss();
                break;
            case R.id.btn_cancel_textView:
                selectColorDialog.dismiss();
                break;
            case R.id.btn_add_alexa:
                showEditPopView(-1);
                break;
            default:
                break;
        }
    }

    /**
     * The parameter hides the static ROW_INDEX; -1 adds a new named command, and any other value
     * overwrites the row at that index.
     */
    private void showEditPopView(final int ROW_INDEX) {
        new SweetAlertDialog(mActivity, 6).setTitleText(getResources().getString(R.string.enter_alexa_skill_name))
                .setCancelText(getResources().getString(R.string.btn_cancel))
                .setConfirmText(getResources().getString(R.string.btn_sure))
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        InputMethodManager imm = (InputMethodManager) mActivity.
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(sweetAlertDialog.getmContentEditView().getWindowToken(), 0);
                        // On an empty name the toast is shown and the dialog stays open so the
                        // user can retry.
                        if (StringUtil.isEmptyOrNull(sweetAlertDialog.getEditText())) {
                            Toast.makeText(mActivity, R.string.need_edit_device_name_can_be_empty, Toast.LENGTH_SHORT).show();
                        } else if (sweetAlertDialog.getEditText().contains("\\") || sweetAlertDialog.getEditText().contains("\"") || sweetAlertDialog.getEditText().contains(",")
                                || sweetAlertDialog.getEditText().contains("{") || sweetAlertDialog.getEditText().contains("}")) {
                            // names containing JSON-breaking characters are ignored
                        } else {
                            // The JSON is built from the current live settings, not from the row
                            // being edited, so a rename also replaces the stored effect.
                            JSONObject newCmd = JsonUtil.cmdToJSONObj(sweetAlertDialog.getEditText(),
                                    5, getModel(), getModel() == 4 ? -1 : bright, speed, chooseCustomColor, chooseCustomBgColor, getSide(), AppData.getInstance().getLightNumber());

                            // A new name is saved once per device in the list, with that device's
                            // MAC on each row.
                            if (ROW_INDEX < 0) {
                                for (Device device : AppData.getInstance().getmDeviceList()) {
                                    AlexaCmd alexaCmd = new AlexaCmd();
                                    alexaCmd.setMac(device.getMac());
                                    alexaCmd.setName(sweetAlertDialog.getEditText());
                                    alexaCmd.setCmd(newCmd.toString());
                                    dbManager.saveAlexaCmd(alexaCmd);
                                }
                            } else {
                                AlexaCmd cmd = alexaCmdList.get(ROW_INDEX);
                                for (Device device : AppData.getInstance().getmDeviceList()) {
                                    AlexaCmd alexaCmd = new AlexaCmd();
                                    // Reuses the edited row's id for every device; how DBManager
                                    // resolves several saves with one id is up to saveAlexaCmd.
                                    alexaCmd.setId(cmd.getId());
                                    alexaCmd.setCmd(newCmd.toString());
                                    alexaCmd.setName(sweetAlertDialog.getEditText());
                                    alexaCmd.setMac(device.getMac());
                                    dbManager.saveAlexaCmd(alexaCmd);
                                }
                            }
                            // Reloads and pushes the list only after the database writes, so
                            // devices get the updated set.
                            sendAlexa();
                            sweetAlertDialog.cancel();
                        }
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        InputMethodManager imm = (InputMethodManager) mActivity.
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(sweetAlertDialog.getmContentEditView().getWindowToken(), 0);
                        sweetAlertDialog.cancel();
                    }
                }).show();
    }

    /**
     * Rebuilds the shared list from the database, device by device in AppData order, then redraws.
     */
    private void refresh() {
        alexaCmdList.clear();
        for (Device device : AppData.getInstance().getmDeviceList()) {
            alexaCmdList.addAll(dbManager.getAllAlexaCmd(device.getMac()));
        }
        alexaCmdAdapter.notifyDataSetChanged();
    }

    /**
     * Calls refresh first so the payload reflects the latest database state, then sends the same
     * JSON body to each bound device.
     */
    private void sendAlexa() {
        refresh();
        JSONObject paramObj = JsonUtil.stringToJson(alexaCmdList);
        for (Device device : AppData.getInstance().getmDeviceList()) {
            // An unbound device is skipped; the bound devices after it are still updated.
            if (!device.getIsBind()) continue;
            // Each PUT is keyed by the device id, and the callbacks only defer to the base class,
            // so no response changes the screen.
            OkHttpUtils.put().url("http://api.onenet.hk.chinamobile.com/devices/" + device.getId())
                    .addHeader("api-key", "YOUR_API_KEY")
                    .content(paramObj.toString())
                    .build()
                    .execute(new JsonCallbackOneNet() {

                        @Override
                        public void onSuccess(JSONObject result) {
                            super.onSuccess(result);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
        }
    }


    private void onTabClick(View v) {
        // Switches to page 0 only when the parent fragment is a ControlModeFragment; under any
        // other parent the tap does nothing.
        if (ControlModeFragment.class.getName().equals(this.getParentFragment().getClass().getName())) {
            ((ControlModeFragment) this.getParentFragment()).setPage(0);
        }
    }

    /**
     * Saves the color picked in SelectColorDialog as a theme color; with no pick, the toast is
     * shown and the list is unchanged.
     */
    private void onSelectColorViewSaveCustomColorClick(View v) {
        // The trim runs only once the list already holds more than 6 entries and a color was
        // picked, before the new color is added. With 7 entries, one is removed and one added, so
        // the list stays at 7. A list of 6 grows to 7 on this save.
        if (chooseCustomColor.size() > 6 && selectColorDialog.currentChooseColor != 0x000000) {
            chooseCustomColor.remove(chooseCustomColor.size() - 1);
        }

        // The hint becomes visible on every successful save, and the new color is sent with the
        // speed reset to mid-range.
        if (selectColorDialog.currentChooseColor == 0x000000) {
            Toast.makeText(mActivity, R.string.have_no_choose_current_color_can_not_save, Toast.LENGTH_SHORT).show();
        } else {
            if (chooseCustomColor.size() >= 0) {
                longClickDeleteHint.setVisibility(View.VISIBLE);
            }
            chooseCustomColor.add(selectColorDialog.currentChooseColor);
            chooseCustomColorAdapter.notifyDataSetChanged();
            sendCmdByDefaultValue();
        }

    }

    /**
     * Saves the dialog's picked color as the background color; with no pick, the toast is shown
     * and the list is unchanged.
     */
    private void onSelectColorViewSaveCustomBgColorClick(View v) {
        // Removing the last entry before adding means the background list never holds more than
        // one color. Each save of a picked color replaces the previous background color rather
        // than adding to it.
        if (chooseCustomBgColor.size() > 0 && selectColorDialog.currentChooseColor != 0x000000) {
            chooseCustomBgColor.remove(chooseCustomBgColor.size() - 1);
        }

        if (selectColorDialog.currentChooseColor == 0x000000) {
            Toast.makeText(mActivity, R.string.have_no_choose_current_color_can_not_save, Toast.LENGTH_SHORT).show();
        } else {
            if (chooseCustomBgColor.size() >= 0) {
                longClickBgDeleteHint.setVisibility(View.VISIBLE);
            }
            chooseCustomBgColor.add(selectColorDialog.currentChooseColor);
            chooseCustomBgColorAdapter.notifyDataSetChanged();
            sendCmdByDefaultValue();
        }

    }

    /**
     * Inline counterpart of the dialog save, using the picker's currentChooseColor; with 7 entries
     * and a picked color, one is removed and one added, so the list stays at 7.
     */
    private void onSaveCustomColorClick(View v) {
        if (chooseCustomColor.size() > 6) {
            chooseCustomColor.remove(chooseCustomColor.size() - 1);
        }

        if (currentChooseColor == 0x000000) {
            Toast.makeText(mActivity, R.string.have_no_choose_current_color_can_not_save, Toast.LENGTH_SHORT).show();
        } else {
            if (chooseCustomColor.size() >= 0) {
                longClickDeleteHint.setVisibility(View.VISIBLE);
            }
            chooseCustomColor.add(currentChooseColor);
            chooseCustomColorAdapter.notifyDataSetChanged();
            sendCmdByDefaultValue();
        }

    }

    /**
     * Inline background save: the last entry is removed before the color check, so the list holds
     * at most one color after any tap.
     */
    private void onSaveCustomBgColorClick(View v) {
        if (chooseCustomBgColor.size() > 0) {
            chooseCustomBgColor.remove(chooseCustomBgColor.size() - 1);
        }

        if (currentChooseColor == 0x000000) {
            Toast.makeText(mActivity, R.string.have_no_choose_current_color_can_not_save, Toast.LENGTH_SHORT).show();
        } else {
            if (chooseCustomBgColor.size() >= 0) {
                longClickBgDeleteHint.setVisibility(View.VISIBLE);
            }
            // The single background color is replaced, the list redrawn and the command sent with
            // the speed reset to mid-range.
            chooseCustomBgColor.add(currentChooseColor);
            chooseCustomBgColorAdapter.notifyDataSetChanged();
            sendCmdByDefaultValue();
        }

    }

    @Override
    public void updateUI() {
        // Syncs the power switch each time updateUI runs, which onResume triggers on every return
        // to the screen.
        UIUtil.getInstance().resumeSwitchClickInControl(mActivity, btnSwitch);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }


}
