/*
 * Shows a custom lighting-mode screen on which the user builds a list of colors from a color wheel
 * or a color dialog, picks one of three effect tiles and sets brightness and speed sliders, and
 * each change is sent to the lights through CmdUtils.sendLight. sendCmd is the single send path:
 * it reads the shared fields chooseCustomColor, mCurrentSelectType, bright and speed, so callers
 * must update those fields first. The same settings can be saved under a typed name as a stored
 * command for every known device in DBManager. After any save, edit or delete, sendAlexa reloads
 * the list and uploads it by HTTP PUT to each bound device. The command list and its add button
 * are hidden when more than one device is present.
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
import com.orhanobut.logger.Logger;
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
import com.belrevel.wifi.ui.adapter.ModeEffectAdapter;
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

public class ControlModeCustomFragment extends CommonFragment implements View.OnClickListener {
    private static final String TAG = ControlModeCustomFragment.class.getName();
    @BindView(R.id.mRecyclerView)
    RecyclerView myRecyclerView;
    @BindView(R.id.refreshlayout)
    SwipeRefreshLayout myRefreshLayout;
    @BindView(R.id.btn_switch)
    ImageView btnSwitch;
    @BindView(R.id.light_line)
    RelativeLayout lightLineView;
    /**
     * Holds the saved named commands; its data list is the same object as alexaCmdList once
     * initParams has run.
     */
    private BaseQuickAdapter alexaCmdAdapter;
    private DBManager dbManager;
    private List<AlexaCmd> alexaCmdList;
    /**
     * Row of the last long-pressed command, kept so the dialog listeners opened afterwards act on
     * that row; being static, every instance of this fragment shares it.
     */
    private static int ROW_INDEX = 0;
    private ListSelectorDialog mSelectDialog;
    /**
     * Two entries, rename and delete, whose order matches the positions handled in itemLongClick.
     */
    private String[] mSelectList;    // 选择对话选项


    @BindView(R.id.colorful_frame)
    RelativeLayout colorfulFrame;

    @BindView(R.id.choose_colorful_circle)
    ColorPickerView chooseColorfulCircle;

    @BindView(R.id.choose_custom_color_recyclerView)
    RecyclerView chooseCustomColorRecyclerView;
    @BindView(R.id.long_click_delete_hint)
    TextView longClickDeleteHint;
    @BindView(R.id.light_seekBar)
    SeekBar lightSeekBar;
    @BindView(R.id.speed_seekBar)
    SeekBar speedSeekBar;
    @BindView(R.id.mode_effect_recycler)
    RecyclerView modeEffectRecycler;

    @BindView(R.id.show_have_choose_color)
    Button showHaveChooseColor;

    /**
     * Last brightness sent; -1 is used while the linked mode is active.
     */
    private int bright = 100;
    private int speed = 50;
    private ModeEffectAdapter modeEffectAdapter;//灯光效果模式
    /**
     * Index of the chosen effect tile, used by initViews to restore the highlighted tile.
     */
    private int modeEffectSelectIndex = 0;
    private SelectColorDialog selectColorDialog;
    /**
     * Color last reported by the wheel; 0 means nothing chosen yet.
     */
    private int currentColor = 0;
    /**
     * Last non-zero wheel color, used in place of a 0 report.
     */
    private int lastColor = 0;
    /**
     * Color that the save button appends to chooseCustomColor; it stays 0 until the wheel reports
     * a color, and then saving is refused.
     */
    private int currentChooseColor = 0;
    private ChooseCustomColorAdapter chooseCustomColorAdapter;
    /**
     * Ordered colors of the custom effect, shown by chooseCustomColorAdapter and converted into
     * the group array on every send.
     */
    private ArrayList<Integer> chooseCustomColor = new ArrayList<>();
    private ArrayList<ModeEffectbean> modeEffect = new ArrayList<>();
    /**
     * Effect type that decides the model number in getModel and whether brightness is sent; JUMP
     * until a tile is tapped.
     */
    private ControlParams.SELECT_CUSTOMIZE_TYPE mCurrentSelectType = ControlParams.SELECT_CUSTOMIZE_TYPE.JUMP;

    public ControlModeCustomFragment() {
        modeEffectSelectIndex = 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_control_mode_custom;
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // Reassigning alexaCmdList to the adapter's own data list lets refresh fill the list the
        // adapter displays without handing it a new one.
        dbManager = DBManager.getInstance(mActivity);
        alexaCmdList = new ArrayList<>();
        alexaCmdAdapter = new AlexaCmdAdapter(alexaCmdList);
        alexaCmdList = alexaCmdAdapter.getData();
        mSelectList = new String[]{getResources().getString(R.string.change_alexa_name),
                getResources().getString(R.string.delete_alexa)};
    }

    @Override
    public void initViews(View view) {
        // With more than one device the named-command list, its add button and its divider are
        // hidden, so commands are only managed from the single-device screen.
        if (AppData.getInstance().getmDeviceList().size() > 1) {
            view.findViewById(R.id.btn_add_alexa).setVisibility(View.GONE);
            myRefreshLayout.setVisibility(View.GONE);
            view.findViewById(R.id.divider_normal_line_color).setVisibility(View.GONE);
        }
        UIUtil.getInstance().initSwitchClickInControl(mActivity, btnSwitch);
        view.findViewById(R.id.tab_classic).setOnClickListener(this);
        view.findViewById(R.id.save_current_color).setOnClickListener(this);
        view.findViewById(R.id.select_color).setOnClickListener(this);
        view.findViewById(R.id.btn_add_alexa).setOnClickListener(this);
        selectColorDialog = new SelectColorDialog(mActivity);

        //alexa列表
        myRefreshLayout.setEnabled(false);
        UIUtil.getInstance().initListView(mActivity, myRefreshLayout, myRecyclerView, alexaCmdAdapter);
        mSelectDialog = new ListSelectorDialog(mActivity, mSelectList);

        //颜色体系

        //**初始化颜色显示**
        // 1.设置RecyclerView属性
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        chooseCustomColorRecyclerView.setLayoutManager(linearLayoutManager);
        // 2.初始化adapter
        chooseCustomColorAdapter = new ChooseCustomColorAdapter(chooseCustomColor, mActivity);
        chooseCustomColorRecyclerView.setAdapter(chooseCustomColorAdapter);
        chooseCustomColorAdapter.setOnDeleteChooseCustomColorListener(new ChooseCustomColorAdapter.OnDeleteChooseCustomColorListener() {

            @Override
            public void onDeleteCustomColor(int position) {
                // Removes the color at the long-pressed position and resends at once, so the
                // lights drop that color without another tap.
                chooseCustomColor.remove(position);
                chooseCustomColorAdapter.notifyDataSetChanged();
                Logger.t("tag").d("删除了" + position);
                // Hides the delete hint once the last color is gone; saveCustomColor methods show
                // it again.
                if (chooseCustomColor.isEmpty()) {
                    longClickDeleteHint.setVisibility(View.GONE);
                }
                sendCmd();
            }
        });
        chooseCustomColorAdapter.SetOnClickChooseCustomColorListener(new ChooseCustomColorAdapter.OnClickChooseCustomColorListener() {

            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            public void onClickCustomColor(int position) {

            }
        });

        //定制
        ModeEffectbean customMode2 = new ModeEffectbean();
        if (modeEffect.size() == 0) {
            customMode2.setModeEffectIsChoose(false);
            customMode2.setModeEffectName(getResources().getString(R.string.seven_color_mode_2));
            customMode2.setModeEffectCmd("1");
            modeEffect.add(customMode2);
            //光谱
            ModeEffectbean customMode1 = new ModeEffectbean();
            customMode1.setModeEffectIsChoose(false);
            customMode1.setModeEffectName(getResources().getString(R.string.seven_color_mode_1));
            customMode1.setModeEffectCmd("2");
            modeEffect.add(customMode1);
            ModeEffectbean customMode3 = new ModeEffectbean();
            customMode3.setModeEffectIsChoose(false);
            customMode3.setModeEffectName(getResources().getString(R.string.seven_color_mode_3));
            customMode3.setModeEffectCmd("3");
            modeEffect.add(customMode3);
        }
        modeEffectAdapter = new ModeEffectAdapter(modeEffect, mActivity);
        modeEffectAdapter.setOnModeEffectChooseListener(new ModeEffectAdapter.OnModeEffectChooseListener() {

              @Override
            public void doShowChooseModeEffect(int position) {
                // Marks only the tapped tile as chosen and records its index.
                for (int i = 0; i < modeEffect.size(); i++) {
                    if (position == i) {
                        modeEffectSelectIndex = i;
                        modeEffect.get(i).setModeEffectIsChoose(true);
                    } else {
                        modeEffect.get(i).setModeEffectIsChoose(false);
                    }
                }
                // The second tile hides the brightness row, since the sliders are reset for that
                // mode in sendCmdByMode.
                if (position == 1) {
                    lightLineView.setVisibility(View.INVISIBLE);
                } else {
                    lightLineView.setVisibility(View.VISIBLE);
                }
                // The tile position is shifted by one into the enum, so tile 0 maps to
                // values()[1], tile 2 to values()[3], and values()[0] is never picked by a tap.
                mCurrentSelectType = ControlParams.SELECT_CUSTOMIZE_TYPE.values()[position + 1];
                modeEffectAdapter.notifyDataSetChanged();
                sendCmdByMode();
            }
        });
        modeEffectRecycler.setLayoutManager(new GridLayoutManager(mActivity, 3));
        modeEffectRecycler.setAdapter(modeEffectAdapter);
        // 3.设置颜色选择监听
        chooseColorfulCircle.setColorListener(new ColorListener() {
            private long lastClickTime = 0;

            @Override
            public void onColorInit(int x, int y, int color) {
                // On first show the wheel's initial color is replaced by -1, which as an ARGB int
                // is opaque white, and made the color to save.
                if (currentColor == 0) {
                    currentColor = -1;
                    GradientDrawable drawable = (GradientDrawable) showHaveChooseColor.getBackground();
                    drawable.setColor(currentColor);
                    currentChooseColor = currentColor;
                }
            }

            @Override
            public void onColorSelected(int x, int y, int color) {
                currentColor = color;
                // 这里不形成黑色，上次封存起来
                if (currentColor == 0) {
                    currentColor = lastColor;
                } else { //有颜色则存起来
                    lastColor = currentColor;
                    GradientDrawable drawable = (GradientDrawable) showHaveChooseColor.getBackground();
                    drawable.setColor(currentColor);
                    currentChooseColor = currentColor;
                }
            }

            @Override
            public void onColorSelectedDone(int x, int y, int color) {
                // Same handling as onColorSelected for the final color of a drag; neither callback
                // sends a command, so a color only reaches the lights once it is saved to the
                // list.
                currentColor = color;
                if (currentColor == 0) {
                    currentColor = lastColor;
                } else {
                    lastColor = currentColor;
                    GradientDrawable drawable = (GradientDrawable) showHaveChooseColor.getBackground();
                    drawable.setColor(currentColor);
                    currentChooseColor = currentColor;
                }
            }
        });
        //颜色亮度拖动
        lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private long lastClickTime = 0;

            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Sends during a drag at most once every 250 ms, since each send is a network
                // command; for example, moves at 0, 100 and 300 ms send only at 0 and 300.
                if (fromUser) {
                    bright = lightSeekBar.getProgress();
                    long currentTime = Calendar.getInstance().getTimeInMillis();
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
                // Always sends the final position when the finger lifts, so a value skipped by the
                // 250 ms throttle is not lost.
                bright = lightSeekBar.getProgress();
                sendCmd();

            }
        });
        //颜色粘性拖动
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private long lastClickTime = 0;

            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Same 250 ms throttle as the brightness slider, applied to speed.
                    speed = speedSeekBar.getProgress();
                    long currentTime = Calendar.getInstance().getTimeInMillis();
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
                sendCmd();
            }
        });
        // Restores the chosen mark from modeEffectSelectIndex, so the highlighted tile stays in
        // step with the stored index.
        for (int i = 0; i < modeEffect.size(); i++) {
            if (modeEffectSelectIndex == i) {
                modeEffect.get(i).setModeEffectIsChoose(true);
            } else {
                modeEffect.get(i).setModeEffectIsChoose(false);
            }
        }
        // 设置listView点击事件
        alexaCmdAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                itemClick(view, position);
            }
        });

        // 设置listView长点击事件
        alexaCmdAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Long press opens the rename and delete menu for the row.
                itemLongClick(view, position);
                // Consumed, so the tap that ends the long press does not also send the command.
                return true;
            }
        });
        selectColorDialog.saveAsFavTextView.setOnClickListener(this);
        selectColorDialog.btnCancel.setOnClickListener(this);

    }

    @Override
    public void initData(View view) {
        refresh();

    }

    /**
     * listView点击事件
     *
     * @param view
     * @param position
     */
    private void itemClick(View view, int position) {
        // Tapping a row replays its stored command string.
        CmdUtils.sendAlexa(mActivity, alexaCmdList.get(position).getCmd());
    }

    /**
     * listView长点击事件 选择选择对话框
     */
    private void itemLongClick(View view, int position) {
        ROW_INDEX = position;
        // The listener is set anew on each long press; the exception is printed and the menu stays
        // closed.
        try {
            mSelectDialog.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
                    mSelectDialog.dismiss();
                    switch (position) {
                        case 0:
                            // Passes the static row index so the edit dialog replaces that row
                            // instead of adding.
                            showEditPopView(ROW_INDEX);
                            break;
                        case 1:
                            // 删除选项
                            new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(mSelectList[position] + "?")
                                    .setCancelText(getResources().getString(R.string.btn_cancel))
                                    .setConfirmText(getResources().getString(R.string.btn_sure))
                                    .showCancelButton(true)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // Reads the row from ROW_INDEX, which still holds the
                                            // long-pressed position, deletes it by its MAC and
                                            // name, then reloads and uploads the list.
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
     * Maps the effect type to the model number for sendLight and saved commands: SHADOW gives 4,
     * RATE 3, JUMP and any other value 2.
     */
    public int getModel(){
        int model = 2;
        // 通过模式进行操作
        switch (mCurrentSelectType) {
            case SHADOW: // 联动
                model = 4;
                break;
            case JUMP:
                model = 2;
                break;
            case RATE:
                model = 3;
                break;
            default:
                break;
        }
        return model;

    }
    /**
     * Called after a color is appended: resets brightness to the slider maximum and speed to half
     * of its maximum, then sends; for a maximum of 100 that sends bright 100 and speed 50.
     */
    public void sendCmdByColor() {
        bright = lightSeekBar.getMax(); // 亮度最大
        speed = speedSeekBar.getMax()/2; // 速度暂时定为一半
        lightSeekBar.setProgress(bright);
        speedSeekBar.setProgress(speed);

        try {
            sendCmd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //通过定制模式发送命令
    public void sendCmdByMode() {
        // In the linked SHADOW mode brightness is -1, which sendCmd replaces with -1 anyway;
        // setProgress clamps it so the slider shows 0.
        switch (mCurrentSelectType) {
            case SHADOW: // 联动
                bright = -1;
                speed = speedSeekBar.getMax()/2; // 速度暂时定为一半
                break;
            default: // 其他
                bright = lightSeekBar.getMax(); // 亮度最大
                speed = speedSeekBar.getMax()/2; // 速度暂时定为一半
                break;
        }
        lightSeekBar.setProgress(bright);
        speedSeekBar.setProgress(speed);
        try {
            sendCmd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendCmd(){
        int model = getModel();
        // Builds the color group in list order; an empty list sends a zero-length array.
        int[] group = new int[chooseCustomColor.size()];
        for (int i = 0; i < chooseCustomColor.size(); i++) {
            group[i] = CmdUtils.hexColorToInt(chooseCustomColor.get(i));
        }

        // 如果是颜色联动模式则不传递亮度参数。
        switch (mCurrentSelectType) {
            case SHADOW: // 联动
               CmdUtils.sendLight(mActivity, model, -1, speed, group);
                break;
            default:
                CmdUtils.sendLight(mActivity, model, bright, speed, group);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The two dialog ids are handled here because initViews set this fragment as the listener
        // on the dialog's save and cancel views.
        switch (v.getId()) {
            case R.id.tab_classic:
                onTabClick(v);
                break;
            case R.id.btn_add_alexa:
                showEditPopView(-1);
                break;
            case R.id.save_current_color:
                onSaveCustomColorClick(v);
                break;
            case R.id.select_color:
                selectColorDialog.show();
                break;
            case R.id.save_as_fav_textView:
                // Adds the dialog's color first and then closes the dialog, even if the add was
                // refused for having no color.
                onSelectColorViewSaveCustomColorClick(v);
                selectColorDialog.dismiss();
                break;
            case R.id.btn_cancel_textView:
                selectColorDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化编辑弹出窗口
     */

    private void showEditPopView(int ROW_INDEX) {

        new SweetAlertDialog(mActivity, 6)
                .setTitleText(getResources().getString(R.string.enter_alexa_skill_name))
                .setCancelText(getResources().getString(R.string.btn_cancel))
                .setConfirmText(getResources().getString(R.string.btn_sure))
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Hides the keyboard before validating, so it also closes when the dialog
                        // stays open.
                        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(sweetAlertDialog.getmContentEditView().getWindowToken(), 0);
                        if (StringUtil.isEmptyOrNull(sweetAlertDialog.getEditText())) {
                            Toast.makeText(mActivity, R.string.need_edit_device_name_can_be_empty, Toast.LENGTH_SHORT).show();
                        } else if (sweetAlertDialog.getEditText().contains("\\")
                                || sweetAlertDialog.getEditText().contains("\"")
                                || sweetAlertDialog.getEditText().contains(",")
                                || sweetAlertDialog.getEditText().contains("{")
                                || sweetAlertDialog.getEditText().contains("}")) {
                            return;
                        } else {

                            // Builds the stored command from the current settings, dropping
                            // brightness to -1 when getModel is 4, matching what sendCmd sends in
                            // linked mode.
                            JSONObject newCmd = JsonUtil.cmdToJSONObj(sweetAlertDialog.getEditText(), 5
                                    , getModel()
                                    , getModel() == 4 ? -1 : bright, speed, chooseCustomColor, new ArrayList<>(), -1, -1);
                            if (ROW_INDEX < 0) {
                                // Adding stores one copy of the command under the same name for
                                // each known device.
                                for (Device device : AppData.getInstance().getmDeviceList()) {
                                    AlexaCmd alexaCmd = new AlexaCmd();
                                    alexaCmd.setMac(device.getMac());
                                    alexaCmd.setName(sweetAlertDialog.getEditText());
                                    alexaCmd.setCmd(newCmd.toString());
                                    dbManager.addAlexaCmd(alexaCmd);
                                }
                            } else {
                                // Replacing deletes only the old row's MAC and name, then adds the
                                // new name and command for every device with the old row's id.
                                AlexaCmd cmd = alexaCmdList.get(ROW_INDEX);
                                dbManager.deleteAlexaCmd(cmd.getMac(), cmd.getName());
                                for (Device device : AppData.getInstance().getmDeviceList()) {
                                    AlexaCmd alexaCmd = new AlexaCmd();
                                    alexaCmd.setId(cmd.getId());
                                    alexaCmd.setCmd(newCmd.toString());
                                    alexaCmd.setName(sweetAlertDialog.getEditText());
                                    alexaCmd.setMac(device.getMac());
                                    dbManager.addAlexaCmd(alexaCmd);
                                }
                            }
                            // Reloads the list and uploads it before closing the dialog.
                            sendAlexa();
                            sweetAlertDialog.cancel();
                        }
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(sweetAlertDialog.getmContentEditView().getWindowToken(), 0);
                        sweetAlertDialog.cancel();
                    }
                }).show();
    }

    private void refresh() {
        // Clears the adapter's own list and refills it with the commands of every device in order,
        // so the list shows each device's copies.
        alexaCmdList.clear();
        for (Device device : AppData.getInstance().getmDeviceList()) {
            alexaCmdList.addAll(dbManager.getAllAlexaCmd(device.getMac()));
        }
        alexaCmdAdapter.notifyDataSetChanged();
    }

    private void sendAlexa() {
        // Reloads first so the upload matches what the database now holds.
        refresh();
        // Converts the entire command list into one JSON body, and that same body goes to every
        // device.
        JSONObject paramObj = JsonUtil.stringToJson(alexaCmdList);
        // Each device is looked up by its id in the URL; the callbacks only delegate to the base
        // class, so the result is not checked here.
        for (Device device : AppData.getInstance().getmDeviceList()) {
            // An unbound device is skipped; the bound devices after it still get the upload.
            if (!device.getIsBind()) {
                continue;
            }
            OkHttpUtils
                    .put()
                    .url("http://api.onenet.hk.chinamobile.com/devices/" + device.getId())
                    .addHeader("api-key", "YOUR_ONENET_API_KEY")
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

    /**
     * 切换到经典界面
     *
     * @param view
     */
    private void onTabClick(View view) {

        // Switches the parent pager to page 0 only when the parent is ControlModeFragment,
        // compared by class name before the cast.
        if ("com.belrevel.wifi.ui.fragment.ControlModeFragment".equals(getParentFragment().getClass().getName())) {
            ((ControlModeFragment) getParentFragment()).setPage(0);
        }
    }

    /**
     * 保存定制的颜色
     *
     * @param view
     */
    private void onSaveCustomColorClick(View view) {
        // When the list already holds seven colors the last is dropped before the new one is
        // appended, so it never grows past seven; from empty, saves give sizes 1 to 7, then stay
        // at 7.
        if (chooseCustomColor.size() > 6) { //先写6个
            chooseCustomColor.remove(chooseCustomColor.size() - 1);//超过6个色彩则移除最后一个色彩
        }
        // A color of 0 means no wheel color has been chosen, so nothing is added and a message is
        // shown.
        if (currentChooseColor == 0) { //无色彩则提示并做异常处理
            Toast.makeText(mActivity, R.string.have_no_choose_current_color_can_not_save, Toast.LENGTH_SHORT).show();
        } else {
            if (chooseCustomColor.size() >= 0) {
                longClickDeleteHint.setVisibility(View.VISIBLE);
            }
            chooseCustomColor.add(currentChooseColor);//有色彩则添加
            chooseCustomColorAdapter.notifyDataSetChanged();//刷新
            // Appending resets brightness and speed and sends the new color group at once.
            sendCmdByColor();
        }
    }

    private void onSelectColorViewSaveCustomColorClick(View view) {

        // Same seven-color limit as onSaveCustomColorClick, but trimming happens only when the
        // dialog has a color, so a refused save leaves the list unchanged.
        if (chooseCustomColor.size() > 6 && selectColorDialog.currentChooseColor != 0) { //先写6个
            chooseCustomColor.remove(chooseCustomColor.size() - 1);//超过6个色彩则移除最后一个色彩
        }
        // Uses the dialog's own chosen color instead of the wheel's currentChooseColor.
        if (selectColorDialog.currentChooseColor == 0) { //无色彩则提示并做异常处理
            Toast.makeText(mActivity, R.string.have_no_choose_current_color_can_not_save, Toast.LENGTH_SHORT).show();
        } else {
            if (chooseCustomColor.size() >= 0) {
                longClickDeleteHint.setVisibility(View.VISIBLE);
            }
            chooseCustomColor.add(selectColorDialog.currentChooseColor);//有色彩则添加
            chooseCustomColorAdapter.notifyDataSetChanged();//刷新
            sendCmdByColor();
        }
    }

    @Override
    public void updateUI() {
        // Refreshes the power switch state; onResume calls this so it is current each time the
        // screen returns.
        UIUtil.getInstance().resumeSwitchClickInControl(mActivity, btnSwitch);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }
}
