/*
 * Shows the battery charge on an ImageView supplied at construction. Each received broadcast is
 * read for its "level" and "scale" extras, which are turned into a whole-number percent. The
 * percent then selects one of ten battery drawables in steps of ten.
 */
package com.obtatro.mobiemanagerpro.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.obtatro.mobiemanagerpro.R;

public class BatteryReceiver extends BroadcastReceiver{
    private ImageView batteryIcon;
    public BatteryReceiver(ImageView batteryIcon){
        this.batteryIcon=batteryIcon;
    }
    @Override
    public void onReceive(Context context, Intent intent){
        Bundle extras=intent.getExtras();
        // With no extras there is nothing to read, so the icon keeps whatever image it already
        // had.
        if (extras==null){
            return;
        }
        int current=extras.getInt("level");
        int total=extras.getInt("scale");
        // Integer division truncates the result, so level 37 of scale 100 gives 37, which falls
        // below 45 and shows battery_40.
        int percent=current*100/total;
        // Each numbered icon covers the range from 5 below its number to 4 above it, so 45..54
        // shows battery_50. The ranges are checked in ascending order, so the first bound that the
        // value is below wins, and 95 or more shows the full icon.
        if (percent<15)
            batteryIcon.setImageResource(R.drawable.ic_action_battery_10);
        else if (percent<25)
            batteryIcon.setImageResource(R.drawable.ic_action_battery_20);
        else if (percent<35)
            batteryIcon.setImageResource(R.drawable.ic_action_battery_30);
        else if (percent<45)
            batteryIcon.setImageResource(R.drawable.ic_action_battery_40);
        else if (percent<55)
            batteryIcon.setImageResource(R.drawable.ic_action_battery_50);
        else if (percent<65)
            batteryIcon.setImageResource(R.drawable.ic_action_battery_60);
        else if (percent<75)
            batteryIcon.setImageResource(R.drawable.ic_action_battery_70);
        else if (percent<85)
            batteryIcon.setImageResource(R.drawable.ic_action_battery_80);
        else if (percent<95)
            batteryIcon.setImageResource(R.drawable.ic_action_battery_90);
        else
            batteryIcon.setImageResource(R.drawable.ic_action_battery);
    }
}
