package com.belrevel.wifi.util.Cmd;

import android.content.Context;

import com.belrevel.wifi.entity.bean.ColorModeBean;
import com.belrevel.wifi.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The effect lists that the mode, music and timer screens show, built per device type from the string resources. */
@RunWith(RobolectricTestRunner.class)
public class AppDataTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static List<Integer> models(List<ColorModeBean> modes) {
        List<Integer> models = new ArrayList<>();
        for (ColorModeBean mode : modes) {
            models.add(mode.getmModel());
        }
        return models;
    }

    @Test
    public void modeListsFollowTheStoredDeviceType() {
        SPUtils.put("sp_devicetype", 2);
        ArrayList<ColorModeBean> single = AppData.getInstance().getScrollModeList(context);
        assertEquals("[17, 39, 22]", models(single).toString());
        assertEquals("Static", single.get(0).getmName());

        SPUtils.put("sp_devicetype", 0);
        List<Integer> rgb = models(AppData.getInstance().getScrollModeList(context));
        assertEquals(4 + 22, rgb.size());
        assertEquals("[17, 32, 19, 20, 18]", rgb.subList(0, 5).toString());
        assertEquals(4, AppData.getInstance().getMusicModeList(context).size());

        SPUtils.put("sp_devicetype", 4);
        List<Integer> symphony = models(AppData.getInstance().getScrollModeList(context));
        assertEquals("[28, 155, 156, 157, 18]", symphony.subList(0, 5).toString());
        assertEquals(4 + 22 + 115, symphony.size());
        assertEquals("Effect 205", AppData.getInstance().getMusicModeList(context).get(5).getmName());
    }
}
