/*
 * Renders each Timer as a row with its time, a one-line summary and an on/off switch. The summary
 * joins the light action, a repeat description and, for on-timers, brightness and mode. Flipping
 * the switch sends the timer to the device through CmdUtils and updates the item's status. It then
 * saves the item through the fragment's dbManager, picking the save method by the app's version
 * string. Finally it refreshes every row. The items are changed in place.
 */
package com.belrevel.wifi.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrevel.wifi.R;
import com.belrevel.wifi.entity.Timer;
import com.belrevel.wifi.entity.bean.ColorModeBean;
import com.belrevel.wifi.http.CmdUtils;
import com.belrevel.wifi.ui.fragment.TimerFragment;
import com.belrevel.wifi.util.Cmd.AppData;
import com.belrevel.wifi.util.DateUtil;
import com.suke.widget.SwitchButton;

import java.util.Date;
import java.util.List;

public class TimerSwitchAdapter extends BaseQuickAdapter<Timer, BaseViewHolder> {

    /**
     * Supplies the dbManager used to save a timer after its switch changes.
     */
    private TimerFragment fragment;

    public TimerSwitchAdapter(TimerFragment fragment, @Nullable List<Timer> infos) {
        super(R.layout.row_timer_switch, infos);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Timer item) {
        TextView time = (TextView) helper.itemView.findViewById(R.id.time);
        TextView desc = (TextView) helper.itemView.findViewById(R.id.desc);
        SwitchButton switchButton = (SwitchButton) helper.itemView.findViewById(R.id.switch_button);

        // The stored time is a numeric string. A non-numeric value throws NumberFormatException
        // here and in the switch handler.
        time.setText(DateUtil.getMinuteString(DateUtil.getDate(Long.parseLong(item.getTime()))));
        StringBuilder sb = new StringBuilder();
        if (item.isAction()) {
            sb.append(mContext.getResources().getString(R.string.light_on));
        } else {
            sb.append(mContext.getResources().getString(R.string.light_off));
        }
        sb.append("/");
        // Repeat code 0 shows the timer's own date as yyyy-MM-dd. Codes 1, 3 and 4 each show a
        // fixed label. Code 2 shows the weekly label followed by a day word. Any other code adds
        // nothing after the slash.
        switch (item.getRepeat()) {
            case 0:
                sb.append(DateUtil.getDateString(DateUtil.getDate(Long.parseLong(item.getTime())), "yyyy-MM-dd"));
                break;
            case 1:
                sb.append(mContext.getResources().getString(R.string.repeat_days));
                break;
            case 3:
                sb.append(mContext.getResources().getString(R.string.work_day));
                break;
            case 4:
                sb.append(mContext.getResources().getString(R.string.weekend_day));
                break;
            case 2:
                sb.append(mContext.getResources().getString(R.string.repeat_weeks) + " ");
                // Days 1 to 7 map to the seven day words. Any other value leaves just the weekly
                // label and a space.
                switch (item.getDays()) {
                    case 1:
                        sb.append(mContext.getResources().getString(R.string.one));
                        break;
                    case 2:
                        sb.append(mContext.getResources().getString(R.string.two));
                        break;
                    case 3:
                        sb.append(mContext.getResources().getString(R.string.three));
                        break;
                    case 4:
                        sb.append(mContext.getResources().getString(R.string.four));
                        break;
                    case 5:
                        sb.append(mContext.getResources().getString(R.string.five));
                        break;
                    case 6:
                        sb.append(mContext.getResources().getString(R.string.six));
                        break;
                    case 7:
                        sb.append(mContext.getResources().getString(R.string.seven));
                        break;
                }
                break;
        }
        if (item.isAction()) {
            sb.append("/");
            // The brightness part is left out when the version is V0.9. Brightness 0–255 is scaled
            // with integer division; for example, 128*100/255 gives 50, so the text shows 50%, and
            // 255 gives 100%.
            if (!AppData.getInstance().getVersion().equals("V0.9")) {
                sb.append(mContext.getResources().getString(R.string.light_choose_hint)).append(": ").append(item.getBright().intValue() * 100 / 255).append("%").append("\n");
            }

            // Mode 1 shows the static-colour label. Any other mode is looked up by model number in
            // the scroll mode list, and if no entry matches, no mode name is added.
            if(item.getMode() != 1){
                List<ColorModeBean> list = AppData.getInstance().getScrollModeList(mContext);
                for(ColorModeBean bean : list){
                    if(bean.getmModel() == item.getMode()){
                        sb.append(bean.getmName());
                        break;
                    }
                }
            }else{
                sb.append(mContext.getResources().getString(R.string.seven_color_static_mode));
            }
        }
        desc.setText(sb.toString());

        // Status 1 is shown as enabled, and every other value as disabled.
        if (item.getStatus() == 1) {
            switchButton.setChecked(true);
        } else {
            switchButton.setChecked(false);
        }
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    // Enabling a timer takes the current time in seconds as its create time. It
                    // then recomputes the next fire time from that moment, the stored time, the
                    // repeat code and the days, and stores today's week value.
                    long currenttime = DateUtil.getTimeInSeconds(new Date());
                    item.setCreate_time(String.valueOf(currenttime));
                    item.setTime(String.valueOf(DateUtil.caculateTime(currenttime, Long.parseLong(item.getTime()), item.getRepeat() + 1, item.getDays())));
                    item.setWeek(DateUtil.getWeekDays(new Date()));
                    // The device receives the repeat code plus one, so stored code 0 is sent as 1.
                    // The mode is sent only for on-timers, and off-timers send 0.
                    CmdUtils.sendTimer(AppData.getInstance().getmContext(), Long.parseLong(item.getCreate_time()), Long.parseLong(item.getTime()), item.getRepeat() + 1, item.isAction() ? item.getMode() : 0, item.getWeek(), item.getBright(), item.getSpeed(), item.getGroup(), item.getTimid(), 0);
                    item.setStatus(1);
                    // The version string picks which save method is used, so saved rows match the
                    // format for that version.
                    if (AppData.getInstance().getVersion().equals("V0.9")) {
                        fragment.dbManager.saveTimerOld(item);
                    } else {
                        fragment.dbManager.saveTimer(item);
                    }
                    // Rebinding every row refreshes the summary, which now shows the recomputed
                    // time and date.
                    notifyDataSetChanged();
                } else {
                    // Disabling keeps the stored times, brightness, speed, group and id. It sends
                    // repeat, mode and week as 0 and does not recompute the time.
                    CmdUtils.sendTimer(mContext, Long.parseLong(item.getCreate_time()), Long.parseLong(item.getTime()), 0, 0, 0, item.getBright(), item.getSpeed(), item.getGroup(), item.getTimid(), 0);
                    item.setStatus(0);
                    if (AppData.getInstance().getVersion().equals("V0.9")) {
                        fragment.dbManager.saveTimerOld(item);
                    } else {
                        fragment.dbManager.saveTimer(item);
                    }
                    // Rebinding all rows keeps the switch in line with the saved status.
                    notifyDataSetChanged();
                }
            }
        });
    }
}
