/*
 * Keeps two crash tallies: a total of crash times held in the common preference, and a daily quota
 * of crash logs held in a preference named after the current process. allowCrashLog resets the
 * daily count when isNewDay reports a new day, then grants up to five logs. The total is changed
 * only through increase and clear.
 */
package com.norlelor.video.hostupgrade.crash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.video.app.stub.inner.OutifManager;
import com.norlelor.video.app.stub.jar.util.Preference;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint({"NewApi"})
public class CrashCounter
{
  private Preference preference;
  private static DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
  private Context context;

  public CrashCounter(Context context)
  {
    if (context != null) {
      this.context = context;
      // The preference name ends with the process name, so each process keeps its own daily log
      // count; with a null context, preference stays null and allowCrashLog would fail.
      this.preference = Preference.get(this.context, "hostPreference" + OutifManager.getProcessHelper().getCurrentProcessName());
    }
  }

  public void increaseCrashTimes() {
    int crashTimes = getCrashTimes();
    // Reads then writes the common preference, so the total grows by one per call and is not
    // guarded against concurrent calls.
    OutifManager.getCommonPref().setCrashTimes(this.context, crashTimes + 1);
  }

  // Allows at most 5 crash logs per day, resetting the count on a new day.
  public boolean allowCrashLog()
  {
    int crash = this.preference.getInt("otherCrash", 0);
    boolean ret = false;
    if (isNewDay()) {
      this.preference.save("FirstCrashTime", dateFormat.format(new Date()));
      crash = 0;
      this.preference.save("otherCrash", crash);
    }
    if (crash < 5) {
      ret = true;
      this.preference.save("otherCrash", ++crash);
    }

    return ret;
  }

  // True when no day is stored, or when the stored day differs from today and parses. A stored
  // earlier day parses to its midnight, which now is after, so it gives true. If parsing fails,
  // the result stays true.
  private boolean isNewDay() {
    boolean isNewDay = true;
    String crashDay = this.preference.get("FirstCrashTime", "");

    if (!TextUtils.isEmpty(crashDay)) {
      String now = dateFormat.format(new Date());
      if (crashDay.equals(now)) {
        isNewDay = false;
      } else {
        try {
          Date date = dateFormat.parse(crashDay);
          isNewDay = new Date().after(date);
        } catch (ParseException e) {
          e.printStackTrace();
        }
      }
    }
    return isNewDay;
  }

  public int getCrashTimes() {
    return OutifManager.getCommonPref().getCrashTimes(this.context);
  }

  public void clearCrashTimes() {
    Log.d("host/Preferences/crash", "clear times");
    OutifManager.getCommonPref().setCrashTimes(this.context, 0);
  }
}
